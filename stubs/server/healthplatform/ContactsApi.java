// Stand-in for the health platform's API server (for tests and the start): the endpoints of 通讯录、居民详情、健康档案授权.
package healthplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class ContactsApi {
    private final StandInServer server;
    private final Random random = new Random();

    ContactsApi(StandInServer server) {
        this.server = server;
        server.route("GET", "api/Contacts/LoadContacts", this::loadContacts);
        server.route("GET", "api/Datas/NewestBPAndBS", this::newestBPAndBS);
        server.route("GET", "api/Signed/GetLabels", this::labels);
        server.route("POST", "api/Datas/MedicalServiceV1", this::medicalService);
        server.route("POST", "api/Datas/MedicalServiceV2", this::medicalService);
        server.route("POST", "api/Datas/SearchUHID", this::searchUHID);
        server.route("POST", "api/Datas/SendUHIDSMSCode", this::sendSmsCode);
        server.route("POST", "api/Datas/CheckUHIDSMSCode", this::checkSmsCode);
        server.page("page/healthrecord/", this::healthRecordPage);
    }

    private State state() {
        return server.state();
    }

    /** the logged-in doctor's signed residents, as vo.ContactData reads them */
    private StandInServer.Envelope loadContacts(StandInServer.Call call) {
        List<JsonObject> contacts = new ArrayList<>();
        for (JsonObject record : state().Records) {
            JsonObject sign = state().signOf(State.str(record, "Grdaid"));
            if (sign != null && State.str(sign, "DoctorId").equals(call.session.doctor.Info.Id)) {
                contacts.add(contact(record, sign));
            }
        }
        return StandInServer.Envelope.ok(contacts);
    }

    private static JsonObject contact(JsonObject record, JsonObject sign) {
        JsonObject contact = new JsonObject();
        String[][] names = {{"UID", "Uid"}, {"UserSysId", "Uid"}, {"Im_guid", "IM"}, {"Name", "Xm"}, {"BirthDay", "Csrq"},
                {"IdCard", "Zjhm"}, {"Zjhm", "Zjhm"}, {"Zjlx", "Zjlx"}, {"Grdaid", "Grdaid"}, {"Mobile", "Dhhm"},
                {"Lxrdh", "Lxrdh"}, {"Hyzk", "Hyzk"}, {"Jdjgmc", "Jdjgmc"}, {"Jzdz", "Jzdz"}, {"JzdShe", "JzdShe"},
                {"JzdShi", "JzdShi"}, {"JzdXia", "JzdXia"}, {"JzdXng", "JzdXng"}};
        for (String[] name : names) {
            contact.addProperty(name[0], State.str(record, name[1]));
        }
        String xb = State.str(record, "Xb");
        contact.addProperty("Gender", xb.equals("1") ? "男" : xb.equals("2") ? "女" : "");
        contact.addProperty("LSH", State.str(sign, "Lsh"));
        JsonArray labels = record.has("Labels") && record.get("Labels").isJsonArray() ? record.getAsJsonArray("Labels") : new JsonArray();
        contact.add("Labels", labels);
        StringBuilder labelNames = new StringBuilder();
        for (JsonElement label : labels) {
            labelNames.append(labelNames.length() == 0 ? "" : ",").append(State.str(label.getAsJsonObject(), "Name"));
        }
        contact.addProperty("LABELNAMES", labelNames.toString());
        return contact;
    }

    /** the newest {count} blood pressure and glucose measurements of a resident, newest first */
    private StandInServer.Envelope newestBPAndBS(StandInServer.Call call) {
        int count = Integer.parseInt(call.query.getOrDefault("count", "1"));
        JsonObject result = new JsonObject();
        result.add("BPList", newest(call.query.get("uid"), "BP", count));
        result.add("BSList", newest(call.query.get("uid"), "BS", count));
        return StandInServer.Envelope.ok(result);
    }

    private JsonArray newest(String uid, String kind, int count) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : state().Measurements) {
            if (State.str(m, "Uid").equals(uid) && State.str(m, "Kind").equals(kind)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> State.str(b, "Time").compareTo(State.str(a, "Time")));
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < count; i++) {
            list.add(found.get(i));
        }
        return list;
    }

    private StandInServer.Envelope labels(StandInServer.Call call) {
        JsonObject record = state().recordByCard(call.query.get("ZJLX"), call.query.get("ZJHM"));
        return StandInServer.Envelope.ok(record != null && record.has("Labels") ? record.get("Labels") : new JsonArray());
    }

    /** the resident's entry in RecordAccess (the record needs the resident's authorisation), or null */
    private JsonObject access(String name, String value) {
        for (JsonObject access : state().RecordAccess) {
            if (State.str(access, name).equals(value)) {
                return access;
            }
        }
        return null;
    }

    private static boolean authorised(JsonObject access, String doctorId) {
        for (JsonElement id : access.has("Authorized") ? access.getAsJsonArray("Authorized") : new JsonArray()) {
            if (id.getAsString().equals(doctorId)) {
                return true;
            }
        }
        return false;
    }

    /** the record page's address, or what authorisations the resident offers */
    private StandInServer.Envelope medicalService(StandInServer.Call call) {
        String grdaid = State.str(server.body(call, JsonObject.class), "Grdaid");
        if (state().record(grdaid) == null) {
            return StandInServer.Envelope.fail("未查询到居民档案");
        }
        JsonObject access = access("Grdaid", grdaid);
        JsonObject result = new JsonObject();
        boolean openRoot = access != null && !authorised(access, call.session.doctor.Info.Id);
        result.addProperty("OpenRoot", openRoot);
        if (openRoot) {
            result.addProperty("BarCodeRoot", State.str(access, "BarCodeRoot"));
            result.addProperty("MsgCodeRoot", State.str(access, "MsgCodeRoot"));
        } else {
            result.addProperty("Url", server.baseUrl() + "page/healthrecord/" + grdaid);
        }
        return StandInServer.Envelope.ok(result);
    }

    private StandInServer.Envelope searchUHID(StandInServer.Call call) {
        JsonObject params = server.body(call, JsonObject.class);
        JsonObject record = null;
        for (JsonElement cert : params.getAsJsonArray("Certifications")) {
            JsonObject c = cert.getAsJsonObject();
            record = record != null ? record : state().recordByCard(State.str(c, "CertType"), State.str(c, "CertId"));
        }
        JsonObject access = record == null || !State.str(record, "Xm").equals(State.str(params, "Name")) ? null
                : access("Grdaid", State.str(record, "Grdaid"));
        if (access == null) {
            return StandInServer.Envelope.fail("未查询到居民的电子健康档案");
        }
        JsonObject result = new JsonObject();
        result.addProperty("UID", State.str(access, "UHID"));
        return StandInServer.Envelope.ok(result);
    }

    /** "sends" the resident a code: kept in SmsCode, where the resident's phone would show it */
    private StandInServer.Envelope sendSmsCode(StandInServer.Call call) {
        String uhid = State.str(server.body(call, JsonObject.class), "UID");
        JsonObject access = access("UHID", uhid);
        if (access == null || !State.str(access, "MsgCodeRoot").equals("1")) {
            return StandInServer.Envelope.fail("该居民未开通短信验证码授权");
        }
        access.addProperty("SmsCode", String.format("%06d", random.nextInt(1000000)));
        JsonObject result = new JsonObject();
        result.addProperty("UID", uhid);
        return StandInServer.Envelope.ok(result);
    }

    /** the right code authorises the doctor to read the record */
    private StandInServer.Envelope checkSmsCode(StandInServer.Call call) {
        JsonObject params = server.body(call, JsonObject.class);
        JsonObject access = access("UHID", State.str(params, "UID"));
        String code = State.str(access, "SmsCode");
        if (access == null || code.isEmpty() || !code.equals(State.str(params, "Code"))) {
            return StandInServer.Envelope.fail("验证码错误，请重新输入");
        }
        access.remove("SmsCode");
        if (!access.has("Authorized")) {
            access.add("Authorized", new JsonArray());
        }
        access.getAsJsonArray("Authorized").add(call.session.doctor.Info.Id);
        return StandInServer.Envelope.ok(null);
    }

    private String healthRecordPage(StandInServer.Call call) {
        JsonObject record = state().record(call.path.substring("page/healthrecord/".length()));
        if (record == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>健康档案</title></head><body><h3>")
                .append(State.str(record, "Xm")).append("的健康档案</h3><p>档案编号：").append(State.str(record, "Jkdabh"))
                .append("</p><p>出生日期：").append(State.str(record, "Csrq")).append("</p><p>现住址：")
                .append(State.str(record, "Jzdz")).append("</p><ul>");
        for (JsonObject m : state().Measurements) {
            String kind = State.str(m, "Kind");
            if (State.str(m, "Uid").equals(State.str(record, "Uid")) && (kind.equals("BP") || kind.equals("BS"))) {
                html.append("<li>").append(State.str(m, "Time")).append(kind.equals("BP") ? " 血压 " + State.str(m, "High")
                        + "/" + State.str(m, "Low") + " mmHg" : " 血糖 " + State.str(m, "Bs") + " mmol/L").append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
