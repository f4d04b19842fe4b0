// Stand-in for the health platform's API server (for tests and the start): the endpoints of 首页和我的（签约统计、隐私政策、管理计划）.
package healthplatform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeApi {
    private final StandInServer server;

    HomeApi(StandInServer server) {
        this.server = server;
        server.route("POST", "api/Signed/RateStatistics", this::rateStatistics);
        server.route("POST", "api/Signed/SignCountStatistics", this::signCountStatistics);
        server.route("GET", "api/Accounts/PrimacyPolicyInfo", call -> {
            Map<String, String> policy = new LinkedHashMap<>();
            policy.put("Url", server.baseUrl() + "page/privacy");
            return StandInServer.Envelope.ok(policy);
        });
        server.page("page/privacy", call -> "<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body>"
                + "<h3>隐私政策</h3><p>本应用仅为家庭医生签约、随访和健康管理收集与使用居民信息，未经同意不向第三方提供。</p>"
                + "</body></html>");
        server.route("GET", "api/FollowUp/LoadManagePlan/", this::managePlan);
    }

    /**
     * per crowd label among the org's residents: how many residents (总人数), how many of them the group has signed
     * (签约人数) and the rate (a fraction)
     */
    private StandInServer.Envelope rateStatistics(StandInServer.Call call) {
        JsonObject params = server.body(call, JsonObject.class);
        String orgId = State.str(params, "orgId");
        String groupId = State.str(params, "groudId");
        List<Map<String, Object>> rates = new ArrayList<>();
        for (JsonObject label : server.state().Labels) {
            int total = 0;
            int signed = 0;
            for (JsonObject record : server.state().Records) {
                if (State.str(record, "Ywgljgdm").equals(orgId) && hasLabel(record, State.str(label, "LabelCode"))) {
                    total++;
                    JsonObject sign = server.state().signOf(State.str(record, "Grdaid"));
                    if (State.str(sign, "GroupId").equals(groupId)) {
                        signed++;
                    }
                }
            }
            if (total > 0) {
                Map<String, Object> rate = new LinkedHashMap<>();
                rate.put("LABELCODE", State.str(label, "LabelCode"));
                rate.put("NAME", State.str(label, "Name"));
                rate.put("总人数", total);
                rate.put("签约人数", signed);
                rate.put("签约率", (double) signed / total);
                rates.add(rate);
            }
        }
        return StandInServer.Envelope.ok(rates);
    }

    private static boolean hasLabel(JsonObject record, String labelCode) {
        if (record.has("Labels") && record.get("Labels").isJsonArray()) {
            for (JsonElement label : record.getAsJsonArray("Labels")) {
                if (State.str(label.getAsJsonObject(), "LabelCode").equals(labelCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the group's signs in force made between startDate and endDate: persons, and households of family signs */
    private StandInServer.Envelope signCountStatistics(StandInServer.Call call) {
        JsonObject params = server.body(call, JsonObject.class);
        String groupId = State.str(params, "groudId");
        String start = State.str(params, "startDate");
        String end = State.str(params, "endDate");
        int persons = 0;
        Set<String> families = new HashSet<>();
        for (JsonObject sign : server.state().Signs) {
            String date = State.str(sign, "SignDate");
            if (State.str(sign, "GroupId").equals(groupId) && State.str(sign, "State").equals("1")
                    && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                if (State.str(sign, "Type").equals("2")) {
                    families.add(State.str(sign, "Jtdaid"));
                } else {
                    persons++;
                }
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("个人签约人数", persons);
        counts.put("家庭签约户数", families.size());
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(counts);
        return StandInServer.Envelope.ok(list);
    }

    /** one management plan by its id (appended to the path) */
    private StandInServer.Envelope managePlan(StandInServer.Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (JsonObject plan : server.state().Plans) {
            if (State.str(plan, "Id").equals(id)) {
                return StandInServer.Envelope.ok(server.state().withState(plan));
            }
        }
        return StandInServer.Envelope.fail("未找到该管理计划");
    }
}
