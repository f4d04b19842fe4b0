// Stand-in for the health platform's API server (for tests and the start): the endpoints of 管理计划、健康监测、预约挂号.
package healthplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class PlansApi {
    private final StandInServer server;

    PlansApi(StandInServer server) {
        this.server = server;
        server.route("GET", "api/FollowUp/ListManagePlan", this::plans);
        server.route("POST", "api/FollowUp/SaveManagePlan", this::savePlan);
        server.page("page/ManagePlan/Form/", this::planForm);
        server.page("page/ManagePlan/Submit/", this::submitPlan);
        server.route("GET", "api/Datas/Measurements", this::measurements);
        server.route("GET", "api/Appointment/Hospitals", call -> StandInServer.Envelope.ok(server.state().AppointmentHospitals));
        server.route("GET", "api/Appointment/ScheduleDoctors", this::scheduleDoctors);
        server.route("POST", "api/Appointment/Book", this::book);
        server.route("GET", "api/Appointment/History", this::history);
    }

    /** a person's (uid) or a label group's (tag) plans in one state */
    private StandInServer.Envelope plans(StandInServer.Call call) {
        String uid = call.query.getOrDefault("uid", "");
        String tag = call.query.getOrDefault("tag", "");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : server.state().Plans) {
            boolean owner = uid.isEmpty() ? !tag.isEmpty() && tag.equals(State.str(plan, "Tag")) : uid.equals(State.str(plan, "Uid"));
            if (owner && State.str(server.state().withState(plan), "State").equals(call.query.getOrDefault("state", ""))) {
                plans.add(plan);
            }
        }
        return StandInServer.Envelope.ok(plans);
    }

    /** a new plan of the caller's, not executed yet, with its form page */
    private StandInServer.Envelope savePlan(StandInServer.Call call) {
        JsonObject plan = server.body(call, JsonObject.class);
        String id;
        for (int n = server.state().Plans.size() + 1; ; n++) {
            id = String.format("MP%04d", n);
            if (plan(id) == null) {
                break;
            }
        }
        plan.addProperty("Id", id);
        plan.addProperty("State", "未执行");
        plan.addProperty("DoctorId", call.session.doctor.Info.Id);
        plan.addProperty("Url", server.baseUrl() + "page/ManagePlan/Form/" + id);
        server.state().Plans.add(plan);
        return StandInServer.Envelope.ok(plan);
    }

    private JsonObject plan(String id) {
        for (JsonObject plan : server.state().Plans) {
            if (State.str(plan, "Id").equals(id)) {
                return plan;
            }
        }
        return null;
    }

    /** the plan's form: the member it is done for, the date and the result, sent to submitPlan */
    private String planForm(StandInServer.Call call) {
        JsonObject plan = plan(call.path.substring(call.path.lastIndexOf('/') + 1));
        if (plan == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>随访表单</title></head><body><h3>"
                + State.str(plan, "PlanName") + "</h3><p>" + State.str(plan, "PlanDate") + " " + State.str(plan, "PlanTime")
                + "</p><p>" + State.str(plan, "PlanDetail") + "</p><form method=\"post\" action=\"" + server.baseUrl()
                + "page/ManagePlan/Submit/" + State.str(plan, "Id") + "\"><p>居民 <select name=\"Grdaid\">");
        for (JsonObject record : server.state().planMembers(plan)) {
            html.append("<option value=\"").append(State.str(record, "Grdaid")).append("\">").append(State.str(record, "Xm"))
                    .append("</option>");
        }
        return html.append("</select></p><p>随访日期 <input name=\"ServiceDate\" value=\"").append(FollowUpApi.today("yyyy-MM-dd"))
                .append("\"></p><p>随访结论 <textarea name=\"Result\"></textarea></p><button>提交</button></form></body></html>").toString();
    }

    /** the plan's form sent: a completed service carrying the plan for the member chosen, then back to the app */
    private String submitPlan(StandInServer.Call call) throws Exception {
        JsonObject plan = plan(call.path.substring(call.path.lastIndexOf('/') + 1));
        Map<String, String> fields = FollowUpApi.formFields(call.body);
        JsonObject member = null;
        for (JsonObject record : plan == null ? Collections.<JsonObject>emptyList() : server.state().planMembers(plan)) {
            member = State.str(record, "Grdaid").equals(fields.get("Grdaid")) ? record : member;
        }
        if (member == null) {
            return null;
        }
        String date = fields.getOrDefault("ServiceDate", "").isEmpty() ? FollowUpApi.today("yyyy-MM-dd") : fields.get("ServiceDate");
        JsonObject form = new JsonObject();
        form.addProperty("ServiceDate", date);
        form.addProperty("Result", fields.getOrDefault("Result", ""));
        String doctor = server.state().doctorName(State.str(plan, "DoctorId"));
        JsonObject service = new JsonObject();
        service.addProperty("DocId", "S" + System.nanoTime());
        service.addProperty("Grdaid", State.str(member, "Grdaid"));
        service.addProperty("ServiceItemName", State.str(plan, "PlanName"));
        service.addProperty("ServiceDate", date);
        service.addProperty("ServiceUserName", doctor);
        service.addProperty("UserId", State.str(plan, "DoctorId"));
        service.addProperty("UserName", doctor);
        service.addProperty("RegisterTime", FollowUpApi.today("yyyy-MM-dd HH:mm"));
        service.addProperty("PlanId", State.str(plan, "Id"));
        service.add("Form", form);
        server.state().FollowUpServices.add(service);
        return FollowUpApi.goBack(State.str(plan, "Url") + "?act=goback");
    }

    /** a resident's measurements of one kind, newest first: BP and BS as GET_NEWESTBPANDBS gives them, the other kinds in DataList */
    private StandInServer.Envelope measurements(StandInServer.Call call) {
        String kind = call.query.getOrDefault("kind", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : server.state().Measurements) {
            if (State.str(m, "Uid").equals(call.query.get("uid")) && State.str(m, "Kind").equals(kind)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> State.str(b, "Time").compareTo(State.str(a, "Time")));
        int count = Integer.parseInt(call.query.getOrDefault("count", "1"));
        JsonObject result = new JsonObject();
        result.add(kind.equals("BP") ? "BPList" : kind.equals("BS") ? "BSList" : "DataList",
                server.gson().toJsonTree(found.subList(0, Math.min(count, found.size()))));
        return StandInServer.Envelope.ok(result);
    }

    private boolean booked(String slotId) {
        for (JsonObject booking : server.state().Appointments) {
            if (State.str(booking, "SlotId").equals(slotId) && !State.str(booking, "Cancelled").equals("true")) {
                return true;
            }
        }
        return false;
    }

    /** the hospital's doctors that have free slots, each with only those */
    private StandInServer.Envelope scheduleDoctors(StandInServer.Call call) {
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject doctor : server.state().ScheduleDoctors) {
            if (!State.str(doctor, "HospitalId").equals(call.query.get("hospitalId"))) {
                continue;
            }
            JsonArray free = new JsonArray();
            for (JsonElement slot : doctor.getAsJsonArray("Slots")) {
                if (!booked(State.str(slot.getAsJsonObject(), "Id"))) {
                    free.add(slot);
                }
            }
            if (free.size() > 0) {
                JsonObject copy = doctor.deepCopy();
                copy.add("Slots", free);
                doctors.add(copy);
            }
        }
        return StandInServer.Envelope.ok(doctors);
    }

    /** books a free slot for a resident; the booking goes to the doctor's history */
    private StandInServer.Envelope book(StandInServer.Call call) {
        JsonObject param = server.body(call, JsonObject.class);
        String slotId = State.str(param, "SlotId");
        for (JsonObject doctor : server.state().ScheduleDoctors) {
            for (JsonElement e : doctor.getAsJsonArray("Slots")) {
                JsonObject slot = e.getAsJsonObject();
                if (!State.str(slot, "Id").equals(slotId)) {
                    continue;
                }
                if (booked(slotId)) {
                    return StandInServer.Envelope.fail("该号源已被预约，请选择其他时段");
                }
                JsonObject record = new JsonObject();
                record.addProperty("AppointmentNumber", String.format("%s%04d", slot.get("Date").getAsString().replace("-", ""),
                        server.state().Appointments.size() + 1));
                record.addProperty("HospitalName", hospitalName(State.str(doctor, "HospitalId")));
                record.addProperty("DepartmentName", State.str(doctor, "DepartmentName") + " " + State.str(doctor, "Name"));
                record.addProperty("BookDate", State.str(slot, "Date"));
                record.addProperty("BookTime", State.str(slot, "Time"));
                record.addProperty("PayMoney", State.str(slot, "Price"));
                record.addProperty("MedicalFee", State.str(slot, "MedicalFee"));
                record.addProperty("PayWay", "到院支付");
                record.addProperty("PatientName", State.str(param, "PatientName"));
                record.addProperty("TreatmentCard", State.str(param, "Zjhm"));
                record.addProperty("Grdaid", State.str(param, "Grdaid"));
                record.addProperty("SlotId", slotId);
                record.addProperty("DoctorId", call.session.doctor.Info.Id);
                record.addProperty("Successed", true);
                record.addProperty("Cancelled", false);
                server.state().Appointments.add(record);
                return StandInServer.Envelope.ok(record);
            }
        }
        return StandInServer.Envelope.fail("号源不存在");
    }

    private String hospitalName(String id) {
        for (JsonObject hospital : server.state().AppointmentHospitals) {
            if (State.str(hospital, "Id").equals(id)) {
                return State.str(hospital, "Name");
            }
        }
        return "";
    }

    /** the bookings this doctor made, newest first */
    private StandInServer.Envelope history(StandInServer.Call call) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject booking : server.state().Appointments) {
            if (State.str(booking, "DoctorId").equals(call.session.doctor.Info.Id)) {
                records.add(booking);
            }
        }
        Collections.reverse(records);
        return StandInServer.Envelope.ok(records);
    }
}
