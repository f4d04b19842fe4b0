// Stand-in for the health platform's API server (for tests and the start): the endpoints of 档案 (personal and family
// records over State.Records and State.Families, the past history kept in a record as JWJBS, JWSSS, JWWSS and JWSXS,
// the population register, crowd judgment, managing hospitals, system config and special-disease archives).
package healthplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class RecordsApi {
    /** what a save of the record itself leaves as it is */
    private static final List<String> KEPT = Arrays.asList("Grdaid", "Jtdaid", "Qyzt", "DAZT", "Uid", "IM", "Rqfl");

    private final StandInServer server;

    RecordsApi(StandInServer server) {
        this.server = server;
        server.route("GET", "api/Signed/GetSystemConfig", this::systemConfig);
        server.route("GET", "api/Archives/GetInfoByIdNameType", this::search);
        server.route("GET", "api/Archives/GetCitizenByGrdaid", this::citizen);
        server.route("POST", "api/Archives/JmdaSaveEntity", this::save);
        server.route("POST", "api/Archives/SaveFamilyRecord", this::saveFamily);
        server.route("POST", "api/Signed/GetCitizenPending", this::pending);
        server.route("POST", "api/Archives/GetPopulationData", this::population);
        server.route("POST", "api/Archives/PopulationCitizen", this::realName);
        server.route("GET", "api/Archives/CrowdJudgmentBySfzh", this::crowdJudgment);
        server.route("GET", "api/Archives/GetYwgljgByDzbm", this::hospitals);
        server.route("GET", "api/Archives/ListByClassif", this::specialArchives);
        server.page("page/SpecialArchive/", this::specialArchivePage);
        for (final String list : new String[]{"JWJBS", "JWSSS", "JWWSS", "JWSXS"}) {
            server.route("POST", "api/CitizenData/Save" + list, call -> savePastHistory(call, list));
        }
    }

    private State state() {
        return server.state();
    }

    private static String query(StandInServer.Call call, String name) {
        String value = call.query.get(name);
        return value == null ? "" : value.trim();
    }

    private StandInServer.Envelope systemConfig(StandInServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : state().SystemConfig) {
            if (State.str(item, "Csbm").equals(query(call, "csbm"))) {
                items.add(item);
            }
        }
        return items.isEmpty() ? StandInServer.Envelope.fail("没有此配置项") : StandInServer.Envelope.ok(items);
    }

    /** a record against the search's ID type, number, name (part of it) and committee; empty ones don't filter */
    private static boolean matches(JsonObject record, StandInServer.Call call) {
        String zjlx = query(call, "ZJLX");
        String zjhm = query(call, "ZJHM");
        String name = query(call, "Name");
        String committee = query(call, "JWHCode");
        return (zjlx.isEmpty() || zjlx.equals(State.str(record, "Zjlx")))
                && (zjhm.isEmpty() || zjhm.equalsIgnoreCase(State.str(record, "Zjhm")))
                && (name.isEmpty() || State.str(record, "Xm").contains(name))
                && (committee.isEmpty() || committee.equals(State.str(record, "JzdJwbm")));
    }

    /** DAType "1": personal records; "2": the family records one of whose members matches */
    private StandInServer.Envelope search(StandInServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        if (query(call, "DAType").equals("2")) {
            for (JsonObject family : state().Families) {
                JsonObject shown = family(family);
                for (JsonElement member : shown.getAsJsonArray("FamilyMemberList")) {
                    if (matches(member.getAsJsonObject(), call)) {
                        found.add(result("2", "FamilyRecord", shown));
                        break;
                    }
                }
            }
        } else {
            for (JsonObject record : state().Records) {
                if (matches(record, call)) {
                    found.add(result("1", "PersonalRecord", record));
                }
            }
        }
        return StandInServer.Envelope.ok(found);
    }

    private static JsonObject result(String type, String name, JsonObject record) {
        JsonObject result = new JsonObject();
        result.addProperty("DaType", type);
        result.add(name, record);
        return result;
    }

    /** a family record as the app reads it: the householder's name and ID, the members from their records */
    private JsonObject family(JsonObject family) {
        JsonObject shown = family.deepCopy();
        shown.remove("Members");
        JsonArray members = new JsonArray();
        for (JsonElement e : family.getAsJsonArray("Members")) {
            JsonObject record = state().record(State.str(e.getAsJsonObject(), "Grdaid"));
            if (record == null) {
                continue;
            }
            JsonObject member = record.deepCopy();
            member.addProperty("Hzbs", State.str(e.getAsJsonObject(), "Hzbs"));
            member.addProperty("Yhzgxmc", State.str(e.getAsJsonObject(), "Yhzgxmc"));
            if (State.str(member, "Hzbs").equals("1")) {
                for (String name : new String[]{"Xm", "Zjlx", "Zjhm"}) {
                    shown.addProperty(name, State.str(record, name));
                }
            }
            members.add(member);
        }
        shown.add("FamilyMemberList", members);
        return shown;
    }

    private JsonObject findFamily(String jtdaid) {
        for (JsonObject family : state().Families) {
            if (State.str(family, "Jtdaid").equals(jtdaid)) {
                return family;
            }
        }
        return null;
    }

    /** a record with Rqfl, its crowd labels' names, as the record screens read them */
    private StandInServer.Envelope citizen(StandInServer.Call call) {
        JsonObject record = state().record(query(call, "grdaid"));
        if (record == null) {
            return StandInServer.Envelope.fail("档案不存在");
        }
        JsonObject shown = record.deepCopy();
        List<String> names = new ArrayList<>();
        if (record.get("Labels") instanceof JsonArray) {
            for (JsonElement label : record.getAsJsonArray("Labels")) {
                names.add(State.str(label.getAsJsonObject(), "Name"));
            }
        }
        shown.addProperty("Rqfl", String.join(",", names));
        return StandInServer.Envelope.ok(shown);
    }

    /** a new record (no Grdaid) or changes to one; a saved temporary record is temporary no more */
    private StandInServer.Envelope save(StandInServer.Call call) {
        JsonObject body = server.body(call, JsonObject.class);
        String grdaid = State.str(body, "Grdaid");
        String zjhm = State.str(body, "Zjhm");
        JsonObject same = zjhm.isEmpty() ? null : state().recordByCard(State.str(body, "Zjlx"), zjhm);
        if (same != null && !State.str(same, "Grdaid").equals(grdaid)) {
            return StandInServer.Envelope.fail("该证件号码已建立个人档案");
        }
        JsonObject record = state().record(grdaid);
        if (record == null) {
            long last = 0;
            for (JsonObject r : state().Records) {
                last = Math.max(last, Long.parseLong(State.str(r, "Grdaid")));
            }
            grdaid = String.valueOf(last + 1);
            record = new JsonObject();
            record.addProperty("Grdaid", grdaid);
            record.add("Jtdaid", JsonNull.INSTANCE);
            record.addProperty("Qyzt", "0");
            record.addProperty("Uid", UUID.randomUUID().toString());
            record.addProperty("IM", "");
            state().Records.add(record);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!KEPT.contains(e.getKey())) {
                record.add(e.getKey(), e.getValue());
            }
        }
        JsonArray labels = new JsonArray();
        for (JsonElement e : body.has("Labels") ? body.getAsJsonArray("Labels") : new JsonArray()) {
            JsonObject label = new JsonObject();
            for (String name : new String[]{"Id", "Name", "LabelCode"}) {
                label.addProperty(name, State.str(e.getAsJsonObject(), name));
            }
            labels.add(label);
        }
        record.add("Labels", labels);
        record.addProperty("DAZT", "0");
        if (State.str(record, "Jkdabh").isEmpty()) {
            record.addProperty("Jkdabh", grdaid.substring(0, 6) + "00" + grdaid.substring(6));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Grdaid", grdaid);
        return StandInServer.Envelope.ok(result);
    }

    /** one past-history list of a record (Grdaid and the whole new list under its name) */
    private StandInServer.Envelope savePastHistory(StandInServer.Call call, String list) {
        JsonObject body = server.body(call, JsonObject.class);
        JsonObject record = state().record(State.str(body, "Grdaid"));
        if (record == null) {
            return StandInServer.Envelope.fail("档案不存在");
        }
        record.add(list, body.has(list) ? body.get(list) : new JsonArray());
        return StandInServer.Envelope.ok("保存成功");
    }

    /** a family record's members: the records that leave lose the Jtdaid, those that join get it */
    private StandInServer.Envelope saveFamily(StandInServer.Call call) {
        JsonObject body = server.body(call, JsonObject.class);
        String jtdaid = State.str(body, "Jtdaid");
        JsonObject family = findFamily(jtdaid);
        if (family == null) {
            return StandInServer.Envelope.fail("家庭档案不存在");
        }
        JsonArray members = new JsonArray();
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("FamilyMemberList")) {
            JsonObject record = state().record(State.str(e.getAsJsonObject(), "Grdaid"));
            if (record == null) {
                return StandInServer.Envelope.fail("个人档案不存在");
            }
            if (!State.str(record, "Jtdaid").isEmpty() && !State.str(record, "Jtdaid").equals(jtdaid)) {
                return StandInServer.Envelope.fail(State.str(record, "Xm") + "已存在家庭，不允许加入家庭。");
            }
            JsonObject member = new JsonObject();
            for (String name : new String[]{"Grdaid", "Hzbs", "Yhzgxmc"}) {
                member.addProperty(name, State.str(e.getAsJsonObject(), name));
            }
            members.add(member);
            records.add(record);
        }
        for (JsonObject record : state().Records) {
            if (State.str(record, "Jtdaid").equals(jtdaid)) {
                record.add("Jtdaid", JsonNull.INSTANCE);
            }
        }
        for (JsonObject record : records) {
            record.addProperty("Jtdaid", jtdaid);
        }
        family.add("Members", members);
        for (String name : new String[]{"Jtdh", "Jtxxdz"}) {
            if (body.has(name)) {
                family.add(name, body.get(name));
            }
        }
        return StandInServer.Envelope.ok(family(family));
    }

    /** the temporary records the doctor's hospital manages, waiting to be completed */
    private StandInServer.Envelope pending(StandInServer.Call call) {
        JsonObject body = server.body(call, JsonObject.class);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : state().Records) {
            if (State.str(record, "DAZT").equals("1")
                    && State.str(record, "Ywgljgdm").equals(call.session.org.ORGANIZATION_CODE)
                    && State.str(record, "Zjhm").contains(State.str(body, "IdentityNo"))
                    && State.str(record, "Xm").contains(State.str(body, "Name"))) {
                found.add(record);
            }
        }
        return StandInServer.Envelope.ok(found);
    }

    private JsonObject person(String zjhm) {
        for (JsonObject person : state().Population) {
            if (State.str(person, "Sfz").equalsIgnoreCase(zjhm)) {
                return person;
            }
        }
        return null;
    }

    /** the register's entry for an ID number, none when it has none */
    private StandInServer.Envelope population(StandInServer.Call call) {
        return StandInServer.Envelope.ok(person(State.str(server.body(call, JsonObject.class), "ZJHM")));
    }

    /** "true" when the register holds the ID number under this name */
    private StandInServer.Envelope realName(StandInServer.Call call) {
        JsonObject body = server.body(call, JsonObject.class);
        JsonObject person = person(State.str(body, "ZJHM"));
        return StandInServer.Envelope.ok(String.valueOf(person != null && State.str(person, "Xm").equals(State.str(body, "XM"))));
    }

    private StandInServer.Envelope crowdJudgment(StandInServer.Call call) {
        JsonObject result = new JsonObject();
        JsonArray labels = new JsonArray();
        result.add("Labels", labels);
        result.add("Cjqks", new JsonArray());
        result.addProperty("IsItAPoor", "");
        for (JsonObject judgment : state().CrowdJudgments) {
            if (State.str(judgment, "Zjlx").equals(query(call, "zjlx")) && State.str(judgment, "Zjhm").equalsIgnoreCase(query(call, "zjhm"))) {
                for (JsonObject label : state().Labels) {
                    if (judgment.getAsJsonArray("LabelCodes").contains(label.get("LabelCode"))) {
                        labels.add(label);
                    }
                }
                result.add("Cjqks", judgment.get("Cjqks"));
                result.add("IsItAPoor", judgment.get("IsItAPoor"));
            }
        }
        return StandInServer.Envelope.ok(result);
    }

    /** the hospitals managing an area or the areas under it */
    private StandInServer.Envelope hospitals(StandInServer.Call call) {
        String dzbm = query(call, "strDzbm");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hospital : state().Hospitals) {
            for (JsonElement area : hospital.getAsJsonArray("Dzbm")) {
                if (!dzbm.isEmpty() && (dzbm.startsWith(areaPrefix(area.getAsString())) || area.getAsString().startsWith(areaPrefix(dzbm)))) {
                    JsonObject shown = hospital.deepCopy();
                    shown.remove("Dzbm");
                    found.add(shown);
                    break;
                }
            }
        }
        return StandInServer.Envelope.ok(found);
    }

    /** the digits of a 12-digit area code that the codes of the areas under it begin with */
    private static String areaPrefix(String code) {
        for (int length : new int[]{2, 4, 6, 9}) {
            if (code.length() == 12 && code.substring(length).matches("0+")) {
                return code.substring(0, length);
            }
        }
        return code;
    }

    /** a resident's forms of one class of special-disease archive, grouped by Key; each opens its page */
    private StandInServer.Envelope specialArchives(StandInServer.Call call) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject form : state().SpecialArchives) {
            if (State.str(form, "Zjhm").equalsIgnoreCase(query(call, "IdentityNo"))
                    && State.str(form, "Classif").equals(query(call, "Classif"))) {
                JsonObject value = new JsonObject();
                value.addProperty("SurveryWay", server.baseUrl() + "page/SpecialArchive/" + State.str(form, "Id"));
                groups.computeIfAbsent(State.str(form, "Key"), key -> new JsonArray()).add(value);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("Key", group.getKey());
            bean.add("Value", group.getValue());
            found.add(bean);
        }
        return StandInServer.Envelope.ok(found);
    }

    private String specialArchivePage(StandInServer.Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (JsonObject form : state().SpecialArchives) {
            if (State.str(form, "Id").equals(id)) {
                return "<html><head><meta charset=\"utf-8\"><title>随访表单</title></head><body><h3>"
                        + State.str(form, "Classif") + " " + State.str(form, "Key") + "</h3><p>"
                        + State.str(form, "Content") + "</p></body></html>";
            }
        }
        return null;
    }
}
