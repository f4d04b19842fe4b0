// Stand-in for the health platform's API server (for tests and the start): its in-memory data,
// seeded from stubs/server/seed.json. Field names are the JSON names the app parses.
package healthplatform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class State {
    static final String SEED_FILE = "stubs/server/seed.json";

    public List<Doctor> Doctors = new ArrayList<>();
    public VersionInfo Version;
    /**
     * the residents' personal records (vo.record.PersonalRecord's JSON names, the phone in Dhhm; Qyzt "1" or "3" =
     * signed, DAZT "1" = temporary), each with two more names: Uid (the resident's platform user id) and IM (the
     * resident's IM account)
     */
    public List<JsonObject> Records = new ArrayList<>();
    /**
     * the signs: Lsh (serial), Grdaid, Jtdaid (a family sign), Type ("1" person, "2" family), State ("1" signed,
     * "2" awaiting approval, "3" rescinded), GroupId, DoctorId, OrgId, SignDate, StartDate, EndDate (yyyy-MM-dd), Bags (ids)
     */
    public List<JsonObject> Signs = new ArrayList<>();
    /** the crowd labels (vo.record.CrowdCategory: Id, Name, LabelCode) */
    public List<JsonObject> Labels = new ArrayList<>();
    /** the address tree (vo.record.AddressItem: Id, Code, Name) with Parent, the parent's Code ("" for provinces) */
    public List<JsonObject> Addresses = new ArrayList<>();
    /**
     * the residents' measurements: Uid, Kind ("BP", "BS", ...), Time (yyyy-MM-dd HH:mm:ss) and the fields of the
     * kind's bean (BP: High, Low, HeartRate, BPRank, HRRank; BS: Bs, BSRank)
     */
    public List<JsonObject> Measurements = new ArrayList<>();
    /**
     * the management plans (bean.ManagePlanListBean: Id, PlanType, PlanName, PlanDate, PlanTime, State "未执行"/"已执行"
     * as its members leave it (withState), PlanDetail, Url) with Uid (a person's plan) or Tag (a label group's plan)
     * and DoctorId (who made it)
     */
    public List<JsonObject> Plans = new ArrayList<>();
    /** the e-health cards: QRCodeInfo (what the card's QR code holds) and the holder's Grdaid */
    public List<JsonObject> HealthCards = new ArrayList<>();

    // ---- each area's own data below its line (home, me, notices)

    // ---- contacts, resident detail, health-record access, teams
    /**
     * the residents whose health record opens only with their authorisation: Grdaid, UHID (the resident's id on the
     * e-health platform), BarCodeRoot / MsgCodeRoot ("1": authorising by QR code / by SMS code offered), Authorized
     * (the ids of the doctors the resident authorised) and SmsCode (the code last sent to the resident)
     */
    public List<JsonObject> RecordAccess = new ArrayList<>();

    // ---- signing (applications are Signs awaiting approval; a sign made here also carries Xybh, the
    // agreement's number, Qyxy, its text, SignImg, the signature in base64, and GuidHospital; a rescinded one
    // BreakReason)
    /**
     * the service bags (vo.ServiceBagBean: Id, Name, Content, PRIMECOST and AMOUNT in yuan) with GroupId, the team
     * that offers it ("" = every team), and LabelCode, the crowd label a resident needs for it ("" = everyone)
     */
    public List<JsonObject> ServiceBags = new ArrayList<>();
    /** the guiding hospitals (vo.GuidHospitalBean: Name, ProvinceName, CityName, RegionName, StreetName) with OrgId */
    public List<JsonObject> GuidHospitals = new ArrayList<>();
    /**
     * the sign orders: T_SP_TID (order id), T_SP_ID (order number), Lsh (the sign's), Bags (ids), Price (yuan),
     * T_STATE ("0" unpaid, "1" paid), Time (made, yyyy-MM-dd HH:mm:ss)
     */
    public List<JsonObject> Orders = new ArrayList<>();
    /** the reasons for rescinding a sign (vo.BreakSignReasonDicBean: Code, Name) */
    public List<JsonObject> BreakSignReasons = new ArrayList<>();
    /** the citizens who asked to sign (vo.ListMindSignCitzenBean: ID, Name, CardType, CardNo, IMID, Mobile, OrgId, ...) */
    public List<JsonObject> MindSigns = new ArrayList<>();

    // ---- records
    /** the system config items (vo.record.ConfigItem: Csbm, Csz): "1001" record number typed in, "1002" family and
     * past history editable once signed */
    public List<JsonObject> SystemConfig = new ArrayList<>();
    /** the family records: Jtdaid, Jtdh, Jtxxdz and Members (Grdaid, Hzbs "1" = householder, Yhzgxmc); the members'
     * records carry the Jtdaid */
    public List<JsonObject> Families = new ArrayList<>();
    /** the population register (vo.GetPopulationDataBean: Sfz, Xm, Xb, Csrq, Mz, Hjdxz, Jzdxz, Hjddm, Jzddm) */
    public List<JsonObject> Population = new ArrayList<>();
    /** the crowd classes other registers give an ID number: Zjlx, Zjhm, LabelCodes, Cjqks (Cjdm, Cjmc), IsItAPoor */
    public List<JsonObject> CrowdJudgments = new ArrayList<>();
    /** the hospitals that manage residents (vo.YY_HospitalModel: HospitalGuid, HospitalName), Dzbm the area codes */
    public List<JsonObject> Hospitals = new ArrayList<>();
    /** the special-disease archive forms: Id, Zjhm, Classif, Key (the group shown), Content */
    public List<JsonObject> SpecialArchives = new ArrayList<>();

    // ---- follow-up
    /**
     * the follow-up service items each resident can get (vo.followup.ServiceNotDoneItem: Itemid, Name, Havefollowmethod,
     * Docid, Planid) with Grdaid; an item with a Planid is done once a completed service carries that plan.
     * 巡诊 201907231111111111 and 访诊 201906241111111111 list the residents due for them.
     */
    public List<JsonObject> FollowUpItems = new ArrayList<>();
    /** the follow-up methods of a service item: Itemid -> (method code -> method name) */
    public JsonObject FollowUpMethods = new JsonObject();
    /**
     * the completed services (vo.followup.ServiceDoneItem: DocId, ServiceItemId, ServiceItemName, ServiceDate yyyy-MM-dd,
     * ServiceUserName, UserId, UserName, RegisterTime, PlanId) with Grdaid, FollowType and Form (the form page's fields)
     */
    public List<JsonObject> FollowUpServices = new ArrayList<>();
    /** the forms saved and not submitted: Id, DoctorId, Name, CreateDate, Type (bean.VisitHistoryBean), Param (the form's json), Form */
    public List<JsonObject> FollowUpDrafts = new ArrayList<>();
    /**
     * the uploaded images (vo.GetUploadImgBean: Id, YWLX 1 follow-up / 2 sign, YWCODE, YWLSH, YWIMG base64 joined by "§",
     * SCRQ, SCYSBM, SCYSXM, SCJGDM, SCJGMC, SFTPLB "1" signature / "2" photos)
     */
    public List<JsonObject> FollowUpImages = new ArrayList<>();

    // ---- plans, health monitoring, appointments
    // (Measurements of the kinds BO 血氧, RR 呼吸率, TEMP 体温, HS 心脏频谱 have Value and Rank, "0" normal)
    /** the hospitals that take bookings (vo.appointment.AppointmentHospital: Id, Name, Level, Address) */
    public List<JsonObject> AppointmentHospitals = new ArrayList<>();
    /**
     * the doctors on the hospitals' schedules (vo.appointment.ScheduleDoctor: HospitalId, Id, Name, Title,
     * DepartmentName, Slots of Id, Date, Time, Price, MedicalFee)
     */
    public List<JsonObject> ScheduleDoctors = new ArrayList<>();
    /**
     * the bookings (vo.appointment.AppointmentRecord) with SlotId, Grdaid and DoctorId (the doctor who booked);
     * a slot with a booking not Cancelled is not free
     */
    public List<JsonObject> Appointments = new ArrayList<>();

    // ----
    /** token -> login session; filled by LoginV3 */
    public final transient Map<String, Session> sessions = new ConcurrentHashMap<>();

    public static class Org {
        public String ORGANIZATION_CODE;
        public String HOS_NAME;
    }

    public static class Doctor {
        public String Password;
        public List<Org> Orgs = new ArrayList<>();
        public UserInfo Info;

        public Org findOrg(String orgId, String orgName) {
            for (Org org : Orgs) {
                if (orgId != null && !orgId.isEmpty() ? orgId.equals(org.ORGANIZATION_CODE) : org.HOS_NAME.equals(orgName)) {
                    return org;
                }
            }
            return null;
        }
    }

    public static class UserInfo {
        public String Id;
        public String Name;
        public String LoginName;
        public String OrgId;
        public String OrgName;
        public String IM_Token;
        public List<UserGroupInfo> Groups = new ArrayList<>();
    }

    public static class UserGroupInfo {
        public String Id;
        public String Name;
        public String Intro;
        public String HospitalName;
        /** the group's signs in force, counted when the account is loaded */
        public int SignedCount;
        public String ProvinceCode;
        public String ProvinceName;
        public String CityCode;
        public String CityName;
        public String RegionCode;
        public String RegionName;
        public String StreetCode;
        public String StreetName;
        public List<Member> Members = new ArrayList<>();
    }

    public static class Member {
        public String Id;
        public String MemberName;
        public String MemberRole;
        public String Info;
    }

    public static class VersionInfo {
        public int VersionCode;
        public String VersionName;
        public String DownloadUrl;
        public String Share;
        public String Content;
    }

    public static class Session {
        public final Doctor doctor;
        public final Org org;

        Session(Doctor doctor, Org org) {
            this.doctor = doctor;
            this.org = org;
        }
    }

    static State load(Gson gson) throws Exception {
        File file = new File(SEED_FILE);
        InputStream in = file.isFile() ? Files.newInputStream(file.toPath())
                : State.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed data not found: " + file.getAbsolutePath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, State.class);
        }
    }

    public Doctor findDoctor(String loginName) {
        for (Doctor doctor : Doctors) {
            if (doctor.Info.LoginName.equals(loginName)) {
                return doctor;
            }
        }
        return null;
    }

    public JsonObject record(String grdaid) {
        for (JsonObject record : Records) {
            if (str(record, "Grdaid").equals(grdaid)) {
                return record;
            }
        }
        return null;
    }

    public JsonObject recordByCard(String zjlx, String zjhm) {
        for (JsonObject record : Records) {
            if (str(record, "Zjlx").equals(zjlx) && str(record, "Zjhm").equalsIgnoreCase(zjhm)) {
                return record;
            }
        }
        return null;
    }

    /** the resident's sign in force, or null */
    public JsonObject signOf(String grdaid) {
        for (JsonObject sign : Signs) {
            if (str(sign, "Grdaid").equals(grdaid) && str(sign, "State").equals("1")) {
                return sign;
            }
        }
        return null;
    }

    public String doctorName(String id) {
        for (Doctor doctor : Doctors) {
            if (doctor.Info.Id.equals(id)) {
                return doctor.Info.Name;
            }
        }
        return "";
    }

    /** the residents a plan is for: its resident (Uid), or its doctor's signed residents with its label (Tag) */
    public List<JsonObject> planMembers(JsonObject plan) {
        String tag = str(plan, "Tag");
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject record : Records) {
            JsonObject sign = signOf(str(record, "Grdaid"));
            if (tag.isEmpty() ? str(record, "Uid").equals(str(plan, "Uid")) : sign != null
                    && str(sign, "DoctorId").equals(str(plan, "DoctorId")) && str(record, "Labels").contains("\"" + tag + "\"")) {
                members.add(record);
            }
        }
        return members;
    }

    /** whether a completed service of the resident carries the plan */
    public boolean planDone(JsonObject record, String planId) {
        for (JsonObject service : FollowUpServices) {
            if (str(service, "Grdaid").equals(str(record, "Grdaid")) && str(service, "PlanId").equals(planId)) {
                return true;
            }
        }
        return false;
    }

    /** the plan with its State as its members leave it: 已执行 once each has a completed service carrying it */
    public JsonObject withState(JsonObject plan) {
        List<JsonObject> members = planMembers(plan);
        boolean done = !members.isEmpty();
        for (JsonObject record : members) {
            done &= planDone(record, str(plan, "Id"));
        }
        plan.addProperty("State", done ? "已执行" : "未执行");
        return plan;
    }

    /** a field as a string, "" when absent or null */
    public static String str(JsonObject object, String name) {
        JsonElement e = object == null ? null : object.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String newSession(Doctor doctor, Org org) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(doctor, org));
        return token;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }
}
