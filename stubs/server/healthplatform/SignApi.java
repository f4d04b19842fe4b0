// Stand-in for the health platform's API server (for tests and the start): the endpoints of 签约 (the residents to
// sign, the service bags, guiding hospitals and agreement of a sign, person and family signs, approval, orders and
// payment, the signed list and rescission, intent to sign, statistics) over State.Signs and this area's data.
package healthplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static healthplatform.State.str;

class SignApi {
    /** how long an order can be paid after it was made */
    static final long PAY_TIME = 30 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StandInServer server;
    private final State state;
    private int serial;

    SignApi(StandInServer server) {
        this.server = server;
        this.state = server.state();
        server.route("POST", "api/Signed/GetPaggingWaitSignCitizen", this::waitSignCitizens);
        server.route("GET", "api/Signed/GetServiceBags", this::serviceBags);
        server.route("GET", "api/Signed/GetGuidHospitals", call -> ok(where(state.GuidHospitals, "OrgId", call.query.get("orgId"))));
        server.route("GET", "api/Signed/GetSignAgreement", this::agreement);
        server.route("POST", "api/Signed/SignPerson", this::signPerson);
        server.route("POST", "api/Signed/SignFamily", this::signFamily);
        server.route("GET", "api/Signed/CrossHospitalSign", this::crossHospitalSign);
        server.route("GET", "api/Signed/GetApplicant", this::applicants);
        server.route("GET", "api/Signed/GetSignInfoByLsh", this::signInfo);
        server.route("POST", "api/Signed/ApprovelSignForPerson", this::approve);
        server.route("POST", "api/Pay/QueryPayAllList", this::orders);
        server.route("GET", "api/Pay/QueryPayList", this::queryPay);
        server.route("POST", "api/Pay/PaySign", this::pay);
        server.route("POST", "api/Signed/GetPaggingCompleteSign", this::completeSigns);
        server.route("GET", "api/Signed/BreakSignReasonDic", call -> ok(state.BreakSignReasons));
        server.route("POST", "api/Signed/RelieveSign", this::relieveSign);
        server.route("POST", "api/Signed/BreakFamily", this::breakFamily);
        server.route("GET", "api/Signed/ListMindSignCitzen", this::mindSigns);
        server.route("GET", "api/Signed/GetCitizenByIdType", this::citizenByIdType);
        server.route("POST", "api/Signed/GetSignStatistics", this::statistics);
    }

    private static StandInServer.Envelope ok(Object data) {
        return StandInServer.Envelope.ok(data);
    }

    private static StandInServer.Envelope fail(String msg) {
        return StandInServer.Envelope.fail(msg);
    }

    private JsonObject body(StandInServer.Call call) {
        return server.body(call, JsonObject.class);
    }

    private static List<JsonObject> where(List<JsonObject> list, String name, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list) {
            if (str(item, name).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject first(List<JsonObject> list, String name, String value) {
        List<JsonObject> found = where(list, name, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** page index (from 1) of the given size */
    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static List<String> strings(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        if (object.has(name) && object.get(name).isJsonArray()) {
            for (JsonElement e : object.getAsJsonArray(name)) {
                values.add(e.getAsString());
            }
        }
        return values;
    }

    private static List<String> labelCodes(JsonObject record) {
        List<String> codes = new ArrayList<>();
        if (record.has("Labels") && record.get("Labels").isJsonArray()) {
            for (JsonElement label : record.getAsJsonArray("Labels")) {
                codes.add(str(label.getAsJsonObject(), "LabelCode"));
            }
        }
        return codes;
    }

    private static String money(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private String newSerial(String prefix, List<JsonObject> list, String name) {
        String value;
        do {
            value = prefix + LocalDate.now().toString().replace("-", "") + String.format("%04d", ++serial);
        } while (first(list, name, value) != null);
        return value;
    }

    /** the resident's sign that is in force or awaiting approval, or null */
    private JsonObject signOrApplication(String grdaid) {
        for (JsonObject sign : where(state.Signs, "Grdaid", grdaid)) {
            if (str(sign, "State").equals("1") || str(sign, "State").equals("2")) {
                return sign;
            }
        }
        return null;
    }

    private State.UserGroupInfo group(String id) {
        for (State.Doctor doctor : state.Doctors) {
            for (State.UserGroupInfo group : doctor.Info.Groups) {
                if (group.Id.equals(id)) {
                    return group;
                }
            }
        }
        return null;
    }

    private List<JsonObject> bags(List<String> ids) {
        List<JsonObject> bags = new ArrayList<>();
        for (String id : ids) {
            JsonObject bag = first(state.ServiceBags, "Id", id);
            if (bag != null) {
                bags.add(bag);
            }
        }
        return bags;
    }

    private static BigDecimal sum(List<JsonObject> bags, String name) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject bag : bags) {
            total = total.add(new BigDecimal(str(bag, name).isEmpty() ? "0" : str(bag, name)));
        }
        return total;
    }

    // ---- the residents to sign and the parts of a new sign

    private StandInServer.Envelope waitSignCitizens(StandInServer.Call call) {
        JsonObject p = body(call);
        String committee = str(p, "CommmitteeCode");
        String zjlx = str(p, "Zjlx");
        String zjhm = str(p, "IdentityNo");
        List<String> labels = str(p, "LabelCodes").isEmpty() ? Collections.<String>emptyList()
                : Arrays.asList(str(p, "LabelCodes").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : state.Records) {
            if (str(record, "Ywgljgdm").equals(str(p, "HospitalId")) && signOrApplication(str(record, "Grdaid")) == null
                    && (committee.isEmpty() || committee.equals(str(record, "JzdJwbm")))
                    && (zjlx.isEmpty() || zjhm.isEmpty() || zjlx.equals(str(record, "Zjlx")))
                    && (zjhm.isEmpty() || zjhm.equalsIgnoreCase(str(record, "Zjhm")))
                    && str(record, "Xm").contains(str(p, "Name"))
                    && (labels.isEmpty() || !Collections.disjoint(labels, labelCodes(record)))) {
                found.add(record);
            }
        }
        return ok(page(found, p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
    }

    /** the bags the team offers to the resident: those of every team or this one, for everyone or the resident's labels */
    private StandInServer.Envelope serviceBags(StandInServer.Call call) {
        JsonObject record = state.record(call.query.get("grdaid"));
        if (record == null) {
            return fail("未查询到居民档案");
        }
        List<JsonObject> bags = new ArrayList<>();
        for (JsonObject bag : state.ServiceBags) {
            String groupId = str(bag, "GroupId");
            String label = str(bag, "LabelCode");
            if ((groupId.isEmpty() || groupId.equals(call.query.get("groupId")))
                    && (label.isEmpty() || labelCodes(record).contains(label))) {
                bags.add(bag);
            }
        }
        return ok(bags);
    }

    /** the agreement of a sign to be made: its text for the resident, team, period and bags, and a new number */
    private StandInServer.Envelope agreement(StandInServer.Call call) {
        JsonObject record = state.record(call.query.get("grdaid"));
        State.UserGroupInfo group = group(call.query.get("groupId"));
        if (record == null || group == null) {
            return fail("未查询到签约居民或签约团队");
        }
        List<JsonObject> bags = bags(Arrays.asList(call.query.get("bags").split(",")));
        String xybh = newSerial("XY", state.Signs, "Xybh");
        StringBuilder html = new StringBuilder("<html><body><h3 style=\"text-align:center\">家庭医生签约服务协议</h3>");
        html.append("<p>协议编号：").append(xybh).append("</p>");
        html.append("<p>甲方（签约居民）：").append(str(record, "Xm")).append("，证件号码：").append(str(record, "Zjhm")).append("</p>");
        html.append("<p>乙方（家庭医生团队）：").append(group.Name).append("，").append(group.HospitalName).append("</p>");
        html.append("<p>服务期限：").append(call.query.get("start")).append(" 至 ").append(call.query.get("end")).append("</p><ul>");
        for (JsonObject bag : bags) {
            html.append("<li>").append(str(bag, "Name")).append("：").append(str(bag, "Content"))
                    .append("（原价").append(str(bag, "PRIMECOST")).append("元，现价").append(str(bag, "AMOUNT")).append("元）</li>");
        }
        html.append("</ul><p>服务费用合计：").append(money(sum(bags, "AMOUNT"))).append("元。乙方按服务包内容为甲方提供服务，")
                .append("甲方如实提供健康信息并配合服务。</p></body></html>");
        JsonObject result = new JsonObject();
        result.addProperty("HtmlContent", html.toString());
        result.addProperty("Xybh", xybh);
        return ok(result);
    }

    /** why the resident can't sign now, or null */
    private String refusal(JsonObject record) {
        if (record == null) {
            return "未查询到居民档案";
        }
        if (str(record, "DAZT").equals("1")) {
            return "临时档案不能签约，请先完善居民档案";
        }
        return signOrApplication(str(record, "Grdaid")) == null ? null : str(record, "Xm") + "已签约或已申请签约";
    }

    /** a sign in force for the resident, made by the caller with the team, period and bags the request names */
    private JsonObject newSign(StandInServer.Call call, JsonObject p, JsonObject record, String type, String jtdaid) {
        JsonObject sign = new JsonObject();
        sign.addProperty("Lsh", newSerial("QY", state.Signs, "Lsh"));
        sign.addProperty("Grdaid", str(record, "Grdaid"));
        sign.addProperty("Jtdaid", jtdaid);
        sign.addProperty("Type", type);
        sign.addProperty("State", "1");
        sign.addProperty("GroupId", str(p, "GroupId"));
        sign.addProperty("DoctorId", call.session.doctor.Info.Id);
        sign.addProperty("OrgId", call.session.org.ORGANIZATION_CODE);
        sign.addProperty("SignDate", LocalDate.now().toString());
        sign.addProperty("StartDate", str(p, "XYKSRQ"));
        sign.addProperty("EndDate", str(p, "XYJSRQ"));
        sign.add("Bags", p.has("Bags") ? p.get("Bags") : new JsonArray());
        sign.addProperty("GuidHospital", str(p, "GuidHospital"));
        sign.addProperty("Xybh", str(p, "XYBH"));
        sign.addProperty("Qyxy", str(p, "QYXY"));
        sign.addProperty("SignImg", str(p, "SignImg"));
        state.Signs.add(sign);
        record.addProperty("Qyzt", "1");
        return sign;
    }

    /** the order for the sign's bags that cost money: its id, or "" when nothing is to be paid */
    private String newOrder(JsonObject sign) {
        JsonArray paid = new JsonArray();
        List<JsonObject> bags = bags(strings(sign, "Bags"));
        for (JsonObject bag : bags) {
            if (sum(Collections.singletonList(bag), "AMOUNT").signum() > 0) {
                paid.add(str(bag, "Id"));
            }
        }
        if (paid.size() == 0) {
            return "";
        }
        JsonObject order = new JsonObject();
        order.addProperty("T_SP_TID", newSerial("O", state.Orders, "T_SP_TID"));
        order.addProperty("T_SP_ID", newSerial("DD", state.Orders, "T_SP_ID"));
        order.addProperty("Lsh", str(sign, "Lsh"));
        order.add("Bags", paid);
        order.addProperty("Price", money(sum(bags, "AMOUNT")));
        order.addProperty("T_STATE", "0");
        order.addProperty("Time", LocalDateTime.now().format(TIME));
        state.Orders.add(order);
        return str(order, "T_SP_TID");
    }

    private StandInServer.Envelope signPerson(StandInServer.Call call) {
        JsonObject p = body(call);
        JsonObject record = state.record(str(p, "Grdaid"));
        String refusal = refusal(record);
        if (refusal != null) {
            return fail(refusal);
        }
        JsonObject sign = newSign(call, p, record, "1", null);
        JsonObject result = new JsonObject();
        result.addProperty("LSH", str(sign, "Lsh"));
        result.addProperty("QYDDH", newOrder(sign));
        return ok(result);
    }

    /** every member named signs with the family record of the first, each with an order for the bags that cost money */
    private StandInServer.Envelope signFamily(StandInServer.Call call) {
        JsonObject p = body(call);
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement member : p.getAsJsonArray("Memebers")) {
            JsonObject record = state.record(str(member.getAsJsonObject(), "GRDAID"));
            String refusal = refusal(record);
            if (refusal != null) {
                return fail(refusal);
            }
            records.add(record);
        }
        if (records.isEmpty() || str(records.get(0), "Jtdaid").isEmpty()) {
            return fail("未查询到家庭档案");
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : records) {
            JsonObject sign = newSign(call, p, record, "2", str(records.get(0), "Jtdaid"));
            JsonObject signed = new JsonObject();
            signed.addProperty("GRDAID", str(record, "Grdaid"));
            signed.addProperty("LSH", str(sign, "Lsh"));
            signed.addProperty("QYDDH", newOrder(sign));
            result.add(signed);
        }
        return ok(result);
    }

    private StandInServer.Envelope crossHospitalSign(StandInServer.Call call) {
        String refusal = refusal(state.record(call.query.get("grdaid")));
        return refusal == null ? ok("true") : fail(refusal);
    }

    // ---- applications and sign details

    /** the resident's and the sign's fields under the names the applicant, order and pay-list beans share */
    private JsonObject signBean(JsonObject sign, JsonObject record) {
        State.UserGroupInfo group = group(str(sign, "GroupId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("LSH", str(sign, "Lsh"));
        bean.addProperty("SIGNLSH", str(sign, "Lsh"));
        bean.addProperty("GRDAID", str(record, "Grdaid"));
        bean.addProperty("XM", str(record, "Xm"));
        bean.addProperty("XB", str(record, "Xb"));
        bean.addProperty("ZJLX", str(record, "Zjlx"));
        bean.addProperty("ZJHM", str(record, "Zjhm"));
        bean.addProperty("JZDZ", str(record, "Jzdz"));
        bean.addProperty("ZD", str(record, "Jzdz"));
        bean.addProperty("DAZT", str(record, "DAZT"));
        bean.addProperty("XYKSRQ", str(sign, "StartDate"));
        bean.addProperty("XYJSRQ", str(sign, "EndDate"));
        bean.addProperty("QYRQ", str(sign, "SignDate"));
        bean.addProperty("QYTDBM", str(sign, "GroupId"));
        bean.addProperty("QYTDDM", str(sign, "GroupId"));
        bean.addProperty("QYTDMC", group == null ? "" : group.Name);
        bean.addProperty("QYYSBM", str(sign, "DoctorId"));
        bean.addProperty("QYYSXM", state.doctorName(str(sign, "DoctorId")));
        return bean;
    }

    private StandInServer.Envelope applicants(StandInServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sign : where(state.Signs, "State", "2")) {
            JsonObject record = state.record(str(sign, "Grdaid"));
            if (str(sign, "DoctorId").equals(call.query.get("docUserId")) && record != null) {
                JsonObject a = signBean(sign, record);
                a.addProperty("QYZT", "申请");
                a.addProperty("QYLX", str(sign, "Type"));
                found.add(a);
            }
        }
        return ok(found);
    }

    private long overTime(JsonObject order) {
        LocalDateTime made = LocalDateTime.parse(str(order, "Time"), TIME);
        long left = java.time.Duration.between(LocalDateTime.now(), made).toMillis() + PAY_TIME;
        return str(order, "T_STATE").equals("0") ? Math.max(0, left) : 0;
    }

    /** vo.ORDERSBean */
    private JsonObject ordersBean(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("T_SP_ID", str(order, "T_SP_ID"));
        info.addProperty("T_SP_TID", str(order, "T_SP_TID"));
        info.addProperty("T_STATE", str(order, "T_STATE"));
        info.addProperty("PayState", str(order, "T_STATE").equals("1") ? "已支付" : "待支付");
        info.addProperty("Price", str(order, "Price") + "元");
        info.addProperty("OverTime", overTime(order));
        JsonObject bean = new JsonObject();
        bean.add("Orderinfo", info);
        bean.add("ServiceBags", server.gson().toJsonTree(bags(strings(order, "Bags"))));
        return bean;
    }

    private StandInServer.Envelope signInfo(StandInServer.Call call) {
        JsonObject sign = first(state.Signs, "Lsh", call.query.get("lsh"));
        JsonObject record = sign == null ? null : state.record(str(sign, "Grdaid"));
        if (record == null) {
            return fail("未查询到签约信息");
        }
        List<JsonObject> orders = where(state.Orders, "Lsh", str(sign, "Lsh"));
        Set<String> bagIds = new HashSet<>(strings(sign, "Bags"));
        JsonArray ordersBeans = new JsonArray();
        String payState = "";
        for (JsonObject order : orders) {
            bagIds.addAll(strings(order, "Bags"));
            ordersBeans.add(ordersBean(order));
            payState = payState.equals("0") || str(order, "T_STATE").equals("0") ? "0" : "1";
        }
        List<JsonObject> bags = bags(new ArrayList<>(bagIds));
        JsonObject info = new JsonObject();
        info.addProperty("Lsh", str(sign, "Lsh"));
        info.addProperty("Grdaid", str(record, "Grdaid"));
        info.addProperty("Xm", str(record, "Xm"));
        info.addProperty("Zjlx", str(record, "Zjlx"));
        info.addProperty("Zjhm", str(record, "Zjhm"));
        info.addProperty("DAZT", str(record, "DAZT"));
        info.addProperty("Qyzt", Arrays.asList("", "签约", "申请", "解约").get(Integer.parseInt(str(sign, "State"))));
        info.addProperty("Qysj", str(sign, "SignDate"));
        info.addProperty("Xyksrq", str(sign, "StartDate"));
        info.addProperty("Xyjsrq", str(sign, "EndDate"));
        info.addProperty("Qyysbm", str(sign, "DoctorId"));
        info.addProperty("Qyysxm", state.doctorName(str(sign, "DoctorId")));
        info.addProperty("PRIMECOST", money(sum(bags, "PRIMECOST")));
        info.addProperty("AMOUNT", money(sum(bags, "AMOUNT")));
        info.addProperty("PAYSTATE", payState);
        info.add("ORDERS", ordersBeans);
        info.add("ServiceBags", server.gson().toJsonTree(bags));
        info.addProperty("Xybh", str(sign, "Xybh"));
        info.addProperty("HtmlContent", str(sign, "Qyxy"));
        return ok(info);
    }

    private StandInServer.Envelope approve(StandInServer.Call call) {
        JsonObject sign = first(state.Signs, "Lsh", str(body(call), "LSH"));
        JsonObject record = sign == null ? null : state.record(str(sign, "Grdaid"));
        if (record == null || !str(sign, "State").equals("2")) {
            return fail("该签约申请不存在或已处理");
        }
        if (str(record, "DAZT").equals("1")) {
            return fail("临时档案不能签约，请先完善居民档案");
        }
        sign.addProperty("State", "1");
        record.addProperty("Qyzt", "1");
        StandInServer.Envelope envelope = ok(null);
        envelope.RstMsg = "签约成功";
        return envelope;
    }

    // ---- orders and payment

    /** the orders of the signs of the org (and team), newest first */
    private StandInServer.Envelope orders(StandInServer.Call call) {
        JsonObject p = body(call);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : state.Orders) {
            JsonObject sign = first(state.Signs, "Lsh", str(order, "Lsh"));
            JsonObject record = sign == null ? null : state.record(str(sign, "Grdaid"));
            if (record != null && str(sign, "OrgId").equals(str(p, "HospitalId"))
                    && (str(p, "GroupId").isEmpty() || str(p, "GroupId").equals(str(sign, "GroupId")))) {
                JsonObject info = ordersBean(order).getAsJsonObject("Orderinfo");
                JsonObject bean = signBean(sign, record);
                bean.addProperty("T_SP_TID", str(order, "T_SP_TID"));
                bean.addProperty("T_TITLE", "家庭医生签约服务费");
                bean.addProperty("PayState", str(info, "PayState"));
                bean.addProperty("T_STATE", str(order, "T_STATE"));
                bean.addProperty("Price", str(info, "Price"));
                bean.addProperty("Time", str(order, "Time"));
                found.add(bean);
            }
        }
        found.sort((a, b) -> str(b, "Time").compareTo(str(a, "Time")));
        return ok(page(found, p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
    }

    /** vo.QueryPayBean: the sign with its orders, or only the order qyddh names */
    private StandInServer.Envelope queryPay(StandInServer.Call call) {
        JsonObject sign = first(state.Signs, "Lsh", call.query.get("lsh"));
        JsonObject record = sign == null ? null : state.record(str(sign, "Grdaid"));
        if (record == null) {
            return fail("未查询到签约信息");
        }
        JsonObject bean = signBean(sign, record);
        JsonArray orders = new JsonArray();
        String qyddh = call.query.get("qyddh");
        for (JsonObject order : where(state.Orders, "Lsh", str(sign, "Lsh"))) {
            if (qyddh == null || qyddh.isEmpty() || qyddh.equals(str(order, "T_SP_TID"))) {
                orders.add(ordersBean(order));
            }
        }
        bean.add("ORDERS", orders);
        return ok(bean);
    }

    /** the address a payer's phone opens to pay the order; no payment service answers it, so the order stays unpaid */
    private StandInServer.Envelope pay(StandInServer.Call call) {
        JsonObject p = body(call);
        JsonObject order = first(state.Orders, "T_SP_TID", str(p, "OrderId"));
        if (order == null || !str(order, "Lsh").equals(str(p, "SignId"))) {
            return fail("未查询到订单");
        }
        if (!str(order, "T_STATE").equals("0")) {
            return fail("订单已支付");
        }
        if (overTime(order) == 0) {
            return fail("支付超时，订单不能再支付");
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", server.baseUrl() + "pay/" + str(p, "T_PAY_TYPE") + "/" + str(order, "T_SP_TID"));
        return ok(result);
    }

    // ---- the signed list and rescission

    private StandInServer.Envelope completeSigns(StandInServer.Call call) {
        JsonObject p = body(call);
        String zjhm = str(p, "IdentityNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sign : where(state.Signs, "State", "1")) {
            JsonObject record = state.record(str(sign, "Grdaid"));
            if (record != null && str(sign, "OrgId").equals(str(p, "HospitalId")) && str(sign, "DoctorId").equals(str(p, "Id"))
                    && (zjhm.isEmpty() || zjhm.equalsIgnoreCase(str(record, "Zjhm")) && str(p, "Zjlx").equals(str(record, "Zjlx")))
                    && str(record, "Xm").contains(str(p, "Name"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("JTQYID", str(sign, "Type").equals("2") ? str(sign, "Jtdaid") : null);
                bean.addProperty("Grdaid", str(sign, "Grdaid"));
                bean.addProperty("LSH", str(sign, "Lsh"));
                bean.addProperty("Xm", str(record, "Xm"));
                bean.addProperty("XYKSRQ", str(sign, "StartDate"));
                bean.addProperty("XYJSRQ", str(sign, "EndDate"));
                found.add(bean);
            }
        }
        return ok(found);
    }

    private void rescind(JsonObject sign, JsonObject p) {
        sign.addProperty("State", "3");
        sign.addProperty("BreakReason", str(p, "JYYYMC") + " " + str(p, "JYYYQT"));
        JsonObject record = state.record(str(sign, "Grdaid"));
        if (record != null) {
            record.addProperty("Qyzt", "0");
        }
    }

    /** rescinds a person's sign */
    private StandInServer.Envelope relieveSign(StandInServer.Call call) {
        JsonObject p = body(call);
        JsonObject sign = first(state.Signs, "Lsh", str(p, "LSH"));
        if (sign == null || !str(sign, "State").equals("1")) {
            return fail("未查询到签约信息");
        }
        rescind(sign, p);
        return ok("");
    }

    /** rescinds the sign of every member of a family */
    private StandInServer.Envelope breakFamily(StandInServer.Call call) {
        JsonObject p = body(call);
        List<JsonObject> signs = new ArrayList<>();
        for (JsonObject sign : where(state.Signs, "Jtdaid", str(p, "JTQYID"))) {
            if (str(sign, "State").equals("1") && str(sign, "Type").equals("2")) {
                signs.add(sign);
            }
        }
        if (signs.isEmpty()) {
            return fail("未查询到家庭签约信息");
        }
        for (JsonObject sign : signs) {
            rescind(sign, p);
        }
        return ok("");
    }

    // ---- intent to sign, statistics

    private StandInServer.Envelope mindSigns(StandInServer.Call call) {
        return ok(page(where(state.MindSigns, "OrgId", call.query.get("orgId")),
                Integer.parseInt(call.query.get("page")), Integer.parseInt(call.query.get("num"))));
    }

    private StandInServer.Envelope citizenByIdType(StandInServer.Call call) {
        JsonObject record = state.recordByCard(call.query.get("TypeOfCertificate"), call.query.get("IdentityNo"));
        return ok(record == null ? new ArrayList<JsonObject>() : Collections.singletonList(record));
    }

    /** per team of the doctor: persons and families signed, and per crowd label the org's residents and those signed */
    private StandInServer.Envelope statistics(StandInServer.Call call) {
        JsonObject p = body(call);
        JsonArray groups = new JsonArray();
        for (State.UserGroupInfo group : call.session.doctor.Info.Groups) {
            List<JsonObject> signs = new ArrayList<>();
            Set<String> families = new HashSet<>();
            for (JsonObject sign : where(where(state.Signs, "GroupId", group.Id), "State", "1")) {
                signs.add(sign);
                if (str(sign, "Type").equals("2")) {
                    families.add(str(sign, "Jtdaid"));
                }
            }
            JsonArray rates = new JsonArray();
            for (JsonObject label : state.Labels) {
                int all = 0;
                int signed = 0;
                for (JsonObject record : where(state.Records, "Ywgljgdm", str(p, "orgId"))) {
                    if (labelCodes(record).contains(str(label, "LabelCode"))) {
                        all++;
                        JsonObject sign = state.signOf(str(record, "Grdaid"));
                        signed += sign != null && str(sign, "GroupId").equals(group.Id) ? 1 : 0;
                    }
                }
                if (all > 0) {
                    JsonObject rate = new JsonObject();
                    rate.addProperty("LABELCODE", str(label, "LabelCode"));
                    rate.addProperty("NAME", str(label, "Name"));
                    rate.addProperty("总人数", all);
                    rate.addProperty("签约人数", signed);
                    rate.addProperty("签约率", signed / (double) all);
                    rates.add(rate);
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("个人签约人数", signs.size() - where(signs, "Type", "2").size());
            count.addProperty("家庭签约户数", families.size());
            JsonArray counts = new JsonArray();
            counts.add(count);
            JsonObject bean = new JsonObject();
            bean.add("SignRates", rates);
            bean.add("SignCounts", counts);
            bean.addProperty("TotalSignCount", String.valueOf(signs.size()));
            bean.addProperty("GroupID", group.Id);
            bean.addProperty("GroupName", group.Name);
            groups.add(bean);
        }
        JsonObject result = new JsonObject();
        result.addProperty("NumberOfCurrDoctorSignWork",
                String.valueOf(where(where(state.Signs, "DoctorId", str(p, "doctorUserId")), "State", "1").size()));
        result.add("SignStatisticsViewModelList", groups);
        return ok(result);
    }
}
