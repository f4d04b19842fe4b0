// Stand-in for the health platform's API server (for tests and the start): the endpoints several areas share
// (crowd labels, the address tree, the e-health card).
package healthplatform;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CommonApi {
    private final StandInServer server;

    CommonApi(StandInServer server) {
        this.server = server;
        server.route("GET", "api/Signed/GetAllCitizenLabels", call -> StandInServer.Envelope.ok(server.state().Labels));
        server.route("GET", "api/Signed/GetAllProvince", call -> children(""));
        server.route("GET", "api/Signed/GetCitysByProvinceCode", call -> children(call.query.get("provinceCode")));
        server.route("GET", "api/Signed/GetRegionsByCityCode", call -> children(call.query.get("citycode")));
        server.route("GET", "api/Signed/GetStreetsByRegionCode", call -> children(call.query.get("regionCode")));
        server.route("GET", "api/Signed/GetCommitteesByStreetCode", call -> children(call.query.get("streetCode")));
        server.route("POST", "api/HealthCard/HealthCardInfo", this::healthCard);
    }

    private StandInServer.Envelope children(String parent) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject address : server.state().Addresses) {
            if (State.str(address, "Parent").equals(parent == null ? "" : parent)) {
                items.add(address);
            }
        }
        return StandInServer.Envelope.ok(items);
    }

    /** the resident an e-health card's QR code belongs to */
    private StandInServer.Envelope healthCard(StandInServer.Call call) {
        String qr = State.str(server.body(call, JsonObject.class), "QRCodeInfo");
        for (JsonObject card : server.state().HealthCards) {
            JsonObject record = server.state().record(State.str(card, "Grdaid"));
            if (State.str(card, "QRCodeInfo").equals(qr) && record != null) {
                JsonObject result = new JsonObject();
                result.addProperty("Zjlb", State.str(record, "Zjlx"));
                result.addProperty("Zjhm", State.str(record, "Zjhm"));
                result.addProperty("Aac003", State.str(record, "Xm"));
                result.addProperty("Aac005", State.str(record, "Mzbm"));
                return StandInServer.Envelope.ok(result);
            }
        }
        return StandInServer.Envelope.fail("未查询到电子健康卡信息");
    }
}
