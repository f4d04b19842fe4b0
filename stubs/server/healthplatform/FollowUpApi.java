// Stand-in for the health platform's API server (for tests and the start): the endpoints of 随访, and the plain
// follow-up form page the app opens (its submission records a completed service or keeps an unsubmitted form).
package healthplatform;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowUpApi {
    private final StandInServer server;

    FollowUpApi(StandInServer server) {
        this.server = server;
        server.route("GET", "api/FollowUp/ApplyGetCanService", call -> StandInServer.Envelope.ok(itemsDue(call.query.get("GRDAID"), null)));
        server.route("GET", "api/FollowUp/ApplyGetCanServiceList", this::residentsDue);
        server.route("GET", "api/FollowUp/LoadFollowUrl", call -> StandInServer.Envelope.ok(server.baseUrl() + "page/followup/form"));
        server.route("GET", "api/FollowUp/GetSffsByServiceItemId", call -> StandInServer.Envelope.ok(methods(call.query.get("serviceItemId"))));
        server.route("POST", "api/FollowUp/ApplyGetCompleteService", this::completedServices);
        server.route("GET", "api/FollowUp/GetFollowUpTypesUnsubmitted", this::unsubmitted);
        server.route("GET", "api/FollowUp/GetUploadImg", call -> StandInServer.Envelope.ok(matching(state().FollowUpImages, "YWLSH", call.query.get("ywlsh"))));
        server.route("POST", "api/FollowUp/UploadImg", this::uploadImg);
        server.route("GET", "api/FollowUp/ListFollowPlanManage", this::planMembers);
        server.page("page/followup/form", this::formPage);
        server.page("page/followup/submit", this::submit);
        server.page("page/followup/done", call -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>已保存</p></body></html>");
    }

    private State state() {
        return server.state();
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static List<JsonObject> matching(List<JsonObject> list, String name, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list) {
            if (State.str(item, name).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** a planned item is done once a completed service of the resident carries its plan */
    private boolean done(JsonObject item) {
        String plan = State.str(item, "Planid");
        for (JsonObject service : matching(state().FollowUpServices, "Grdaid", State.str(item, "Grdaid"))) {
            if (!plan.isEmpty() && State.str(service, "PlanId").equals(plan)) {
                return true;
            }
        }
        return false;
    }

    /** the service items not done yet, of one resident (grdaid) or of one item (itemId) */
    private List<JsonObject> itemsDue(String grdaid, String itemId) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject item : state().FollowUpItems) {
            if ((grdaid == null || State.str(item, "Grdaid").equals(grdaid))
                    && (itemId == null || State.str(item, "Itemid").equals(itemId)) && !done(item)) {
                due.add(item);
            }
        }
        return due;
    }

    private String itemName(String itemId) {
        List<JsonObject> items = matching(state().FollowUpItems, "Itemid", itemId);
        return items.isEmpty() ? "随访" : State.str(items.get(0), "Name");
    }

    private JsonObject methods(String itemId) {
        JsonObject methods = itemId == null ? null : state().FollowUpMethods.getAsJsonObject(itemId);
        return methods == null ? new JsonObject() : methods;
    }

    /** the doctor's signed residents due for a 巡诊 / 访诊 item (vo.ApplyGetCanServiceListBean) */
    private StandInServer.Envelope residentsDue(StandInServer.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : itemsDue(null, call.query.get("ItemId"))) {
            JsonObject record = state().record(State.str(item, "Grdaid"));
            JsonObject sign = state().signOf(State.str(item, "Grdaid"));
            if (record == null || sign == null || !State.str(sign, "DoctorId").equals(call.session.doctor.Info.Id)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String name : new String[]{"Xm", "Csrq", "Zjlx", "Zjhm", "Grdaid", "Dhhm"}) {
                row.addProperty(name, State.str(record, name));
            }
            row.addProperty("Xb", State.str(record, "Xb").equals("1") ? "男" : State.str(record, "Xb").equals("2") ? "女" : "");
            row.addProperty("ItemId", State.str(item, "Itemid"));
            row.addProperty("ItemName", State.str(item, "Name"));
            row.addProperty("DocId", State.str(item, "Docid"));
            row.addProperty("PlanId", State.str(item, "Planid"));
            rows.add(row);
        }
        return StandInServer.Envelope.ok(rows);
    }

    /** a resident's completed services between two dates (yyyy-MM-dd, both included) */
    private StandInServer.Envelope completedServices(StandInServer.Call call) {
        JsonObject param = server.body(call, JsonObject.class);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject service : matching(state().FollowUpServices, "Grdaid", State.str(param, "GrdaId"))) {
            String date = State.str(service, "ServiceDate");
            if (date.compareTo(State.str(param, "BeginTime")) >= 0 && date.compareTo(State.str(param, "EndTime")) <= 0) {
                found.add(service);
            }
        }
        return StandInServer.Envelope.ok(found);
    }

    /** the doctor's saved and not submitted forms (bean.VisitHistoryBean), each opened by its form page */
    private StandInServer.Envelope unsubmitted(StandInServer.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject draft : matching(state().FollowUpDrafts, "DoctorId", call.session.doctor.Info.Id)) {
            JsonObject row = new JsonObject();
            row.addProperty("Name", State.str(draft, "Name"));
            row.addProperty("CreateDate", State.str(draft, "CreateDate"));
            row.addProperty("Type", State.str(draft, "Type"));
            row.addProperty("Url", server.baseUrl() + "page/followup/form?draft=" + State.str(draft, "Id"));
            rows.add(row);
        }
        return StandInServer.Envelope.ok(rows);
    }

    /**
     * stores a business's images (vo.PicUploadModelBean), replacing the record of the same Id, or without an Id the
     * record of the same YWLSH and SFTPLB
     */
    private StandInServer.Envelope uploadImg(StandInServer.Call call) {
        JsonObject bean = server.body(call, JsonObject.class);
        List<JsonObject> old = State.str(bean, "ID").isEmpty()
                ? matching(matching(state().FollowUpImages, "YWLSH", State.str(bean, "YWLSH")), "SFTPLB", State.str(bean, "SFTPLB"))
                : matching(state().FollowUpImages, "Id", State.str(bean, "ID"));
        JsonObject image = old.isEmpty() ? new JsonObject() : old.get(0);
        if (!state().FollowUpImages.contains(image)) {
            image.addProperty("Id", "IMG" + (state().FollowUpImages.size() + 1));
            state().FollowUpImages.add(image);
        }
        for (String name : new String[]{"YWCODE", "YWLSH", "YWIMG", "SCYSBM", "SCYSXM", "SCJGDM", "SCJGMC", "SFTPLB"}) {
            image.addProperty(name, State.str(bean, name));
        }
        image.add("YWLX", bean.get("YWLX"));
        image.addProperty("SCRQ", today("yyyy-MM-dd"));
        return StandInServer.Envelope.ok("");
    }

    /**
     * the members of a management plan (bean.ListFollowFormByManageId: IM, Submitted), as State.planMembers finds them;
     * submitted once a completed service carries the plan
     */
    private StandInServer.Envelope planMembers(StandInServer.Call call) {
        String id = call.query.get("manageId");
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject plan : matching(state().Plans, "Id", id)) {
            for (JsonObject record : state().planMembers(plan)) {
                JsonObject row = new JsonObject();
                row.addProperty("IM", State.str(record, "IM"));
                row.addProperty("Submitted", state().planDone(record, id));
                members.add(row);
            }
        }
        return StandInServer.Envelope.ok(members);
    }

    // ---- the form page: opened with the posted "json=<FollowUpFormParam>", or by an unsubmitted form's address

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> formFields(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private String formPage(StandInServer.Call call) throws Exception {
        JsonObject param;
        JsonObject form = new JsonObject();
        String draftId = call.query.containsKey("draft") ? call.query.get("draft") : "";
        if (!draftId.isEmpty()) {
            List<JsonObject> drafts = matching(state().FollowUpDrafts, "Id", draftId);
            if (drafts.isEmpty()) {
                return null;
            }
            param = drafts.get(0).getAsJsonObject("Param");
            form = drafts.get(0).getAsJsonObject("Form");
        } else {
            String json = call.body.startsWith("json=") ? call.body.substring(5) : "";
            if (json.startsWith("%")) {
                json = URLDecoder.decode(json, "UTF-8");
            }
            param = server.gson().fromJson(json, JsonObject.class);
            if (param == null) {
                return null;
            }
            for (JsonObject service : matching(state().FollowUpServices, "DocId", State.str(param, "ServiceId"))) {
                form = service.getAsJsonObject("Form");
            }
        }
        String date = form.has("ServiceDate") ? State.str(form, "ServiceDate") : today("yyyy-MM-dd");
        String type = State.str(methods(State.str(param, "ServiceItemId")), State.str(param, "FollowType"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><script>\n"
                + "function getimg(m) { window.android.getimg(JSON.stringify({acntiontype: m == '2' ? 'sign' : 'photo', methodtype: m})); }\n"
                + "function setImg(o) { var f = o.methodtype == '2' ? 'Sign' : 'Photo';"
                + " document.getElementById(f).value = o.filetype + o.imgbase64; document.getElementById(f + 'Img').src = o.filetype + o.imgbase64; }\n"
                + "function processBackAction() { return 'false'; }\n</script></head><body>");
        html.append("<h3>").append(esc(itemName(State.str(param, "ServiceItemId")))).append("（")
                .append(esc(State.str(param, "UserName"))).append("）</h3>")
                .append("<form method=\"post\" action=\"").append(server.baseUrl()).append("page/followup/submit\">")
                .append("<input type=\"hidden\" name=\"json\" value=\"").append(esc(param.toString())).append("\">")
                .append("<input type=\"hidden\" name=\"draft\" value=\"").append(esc(draftId)).append("\">")
                .append("<p>随访日期 <input name=\"ServiceDate\" value=\"").append(esc(date)).append("\"></p>")
                .append("<p>随访方式 ").append(esc(type)).append(" ").append(esc(State.str(param, "LocationAddress"))).append("</p>")
                .append("<p>随访结论 <textarea name=\"Result\">").append(esc(State.str(form, "Result"))).append("</textarea></p>");
        for (String[] image : new String[][]{{"Photo", "照片", "1"}, {"Sign", "居民签名", "2"}}) {
            html.append("<p>").append(image[1]).append(" <img id=\"").append(image[0]).append("Img\" src=\"")
                    .append(esc(State.str(form, image[0]))).append("\" width=\"120\"><input type=\"hidden\" id=\"")
                    .append(image[0]).append("\" name=\"").append(image[0]).append("\" value=\"")
                    .append(esc(State.str(form, image[0]))).append("\"><button type=\"button\" onclick=\"getimg('")
                    .append(image[2]).append("')\">选择</button></p>");
        }
        return html.append("<button name=\"Submit\" value=\"1\">提交</button> <button name=\"Submit\" value=\"0\">暂存</button>")
                .append("</form></body></html>").toString();
    }

    /** the form's submission: Submit "1" records (or, for Action "2", changes) a completed service, "0" keeps it unsubmitted */
    private String submit(StandInServer.Call call) throws Exception {
        Map<String, String> fields = formFields(call.body);
        JsonObject param = server.gson().fromJson(fields.get("json"), JsonObject.class);
        if (param == null) {
            return null;
        }
        JsonObject form = new JsonObject();
        for (String name : new String[]{"ServiceDate", "Result", "Photo", "Sign"}) {
            form.addProperty(name, fields.containsKey(name) ? fields.get(name) : "");
        }
        String itemName = itemName(State.str(param, "ServiceItemId"));
        List<JsonObject> drafts = matching(state().FollowUpDrafts, "Id", fields.get("draft"));
        if ("0".equals(fields.get("Submit"))) {
            JsonObject draft = drafts.isEmpty() ? new JsonObject() : drafts.get(0);
            if (drafts.isEmpty()) {
                draft.addProperty("Id", "D" + System.nanoTime());
                draft.addProperty("DoctorId", State.str(param, "DoctorId"));
                draft.addProperty("Name", itemName + "(" + State.str(param, "UserName") + ")");
                draft.addProperty("CreateDate", today("yyyy-MM-dd HH:mm"));
                draft.addProperty("Type", itemName);
                draft.add("Param", param);
                state().FollowUpDrafts.add(draft);
            }
            draft.add("Form", form);
        } else {
            List<JsonObject> services = matching(state().FollowUpServices, "DocId", State.str(param, "ServiceId"));
            JsonObject service = State.str(param, "Action").equals("2") && !services.isEmpty() ? services.get(0) : new JsonObject();
            if (!state().FollowUpServices.contains(service)) {
                service.addProperty("DocId", "S" + System.nanoTime());
                service.addProperty("Grdaid", State.str(param, "DocumentId"));
                service.addProperty("ServiceItemId", State.str(param, "ServiceItemId"));
                service.addProperty("ServiceItemName", itemName);
                service.addProperty("UserId", State.str(param, "RegisteredPersonId"));
                service.addProperty("UserName", State.str(param, "DoctorName"));
                service.addProperty("RegisterTime", today("yyyy-MM-dd HH:mm"));
                service.addProperty("PlanId", State.str(param, "PlanId"));
                service.addProperty("FollowType", State.str(param, "FollowType"));
                state().FollowUpServices.add(service);
            }
            service.addProperty("ServiceDate", form.get("ServiceDate").getAsString().isEmpty() ? today("yyyy-MM-dd") : State.str(form, "ServiceDate"));
            service.addProperty("ServiceUserName", State.str(param, "DoctorName"));
            service.add("Form", form);
            state().FollowUpDrafts.removeAll(drafts);
        }
        return goBack(server.baseUrl() + "page/followup/done?act=goback");
    }

    /** the answer to a form sent: on to the address the app closes the form by */
    static String goBack(String back) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + back
                + "\"></head><body><a href=\"" + back + "\">返回</a></body></html>";
    }
}
