/*
 * Holds app-wide constants: a mutable static flag for messaging residents and the enum of
 * health-platform API paths. Each enum constant stores a path relative to the server root. getUrl
 * joins that path to the configured server address at call time. Paths containing braces, such as
 * {uid} or {hospitalId}, are templates that callers fill by string replacement before sending the
 * request. ScheduleDoctorListFragment does this with replace("{hospitalId}", id).
 */
package com.ralbedor.healthservicedoctor.comm;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.MyApplication;

/**
 * 常量
 */
public class Contants {

    /**
     * 是否可以给居民发消息
     */
    public static boolean IsCanSendMessage = true;

    /**
     * 健康平台接口；地址前缀取自配置 R.string.server_url
     */
    public enum APIURL {
        /**
         * Placeholders in braces are not filled by this enum. Every one must be replaced by the
         * caller, or the braces themselves end up in the query string. Values are inserted exactly
         * as the caller passes them, with no encoding here.
         */
        GET_ACCOUNTS_LOADACCOUNT("api/Accounts/LoadAccount"),
        GET_APPLYGETCANSERVICELIST("api/FollowUp/ApplyGetCanServiceList?ItemId={ItemId}"),
        GET_APPOINTMENT_HISTORY("api/Appointment/History"),
        GET_APPOINTMENT_HOSPITALS("api/Appointment/Hospitals"),
        GET_APPOINTMENT_SCHEDULEDOCTORS("api/Appointment/ScheduleDoctors?hospitalId={hospitalId}"),
        GET_ARCHIVESLISTBYCLASSIF("api/Archives/ListByClassif?IdentityNo={IdentityNo}&Classif={Classif}&citizenName={citizenName}"),
        GET_ARCHIVES_GETCITIZENBYGRDAID("api/Archives/GetCitizenByGrdaid?grdaid={grdaid}"),
        /**
         * This template carries five placeholders. Each must be replaced separately, and any left
         * unreplaced stays literally in the URL.
         */
        GET_ARCHIVES_GETINFOBYIDNAMETYPE("api/Archives/GetInfoByIdNameType?DAType={DAType}&ZJLX={ZJLX}&ZJHM={ZJHM}&Name={Name}&JWHCode={JWHCode}"),
        GET_BREAKSIGNREASONDIC("api/Signed/BreakSignReasonDic"),
        GET_CITIZENBYIDTYPE("api/Signed/GetCitizenByIdType?IdentityNo={IdentityNo}&TypeOfCertificate={TypeOfCertificate}"),
        GET_CONTACTS_LOADCONTACTS("api/Contacts/LoadContacts"),
        GET_CROWDJUDGMENTBYSFZH("api/Archives/CrowdJudgmentBySfzh?zjlx={zjlx}&zjhm={zjhm}"),
        GET_DATAS_MEASUREMENTS("api/Datas/Measurements?kind={kind}&count={count}&uid={uid}"),
        GET_FOLLOWUP_APPLYGETCANSERVICE("api/FollowUp/ApplyGetCanService?GRDAID={GRDAID}"),
        GET_FOLLOWUP_GETFOLLOWUPTYPESUNSUBMITTED("api/FollowUp/GetFollowUpTypesUnsubmitted"),
        GET_FOLLOWUP_LOADFOLLOWURL("api/FollowUp/LoadFollowUrl"),
        GET_GETAPPLICANT("api/Signed/GetApplicant?docUserId={docUserId}"),
        GET_GETLABELS_BY_ZJHM_ZJLX("api/Signed/GetLabels?ZJHM={ZJHM}&ZJLX={ZJLX}"),
        GET_LASTEST_VERSION_FNFO("api/Version/LastestVersionInfo"),
        GET_LIST_FOLLOW_PLAN_MANAGE("api/FollowUp/ListFollowPlanManage?manageId={manageId}"),
        GET_LIST_MANAGE_PLAN("api/FollowUp/ListManagePlan?uid={uid}&tag={tag}&state={state}"),
        /**
         * Unlike the query-string entries, this path ends in a slash and has no placeholder.
         * Whatever follows it has to be appended to the string returned by getUrl().
         */
        GET_LOAD_MANAGER_PLAN("api/FollowUp/LoadManagePlan/"),
        GET_NEWESTBPANDBS("api/Datas/NewestBPAndBS?count={count}&uid={uid}"),
        GET_PRIMACYPOLICYINFO("api/Accounts/PrimacyPolicyInfo"),
        GET_QUERYPAYLIST("api/Pay/QueryPayList?lsh={lsh}&qyddh={qyddh}"),
        GET_SFFS_BY_SERVICEITEMID("api/FollowUp/GetSffsByServiceItemId?serviceItemId={serviceItemId}"),
        GET_SIGNED_CROSSHOSPITALSIGN("api/Signed/CrossHospitalSign?grdaid={grdaid}"),
        GET_SIGNED_GETALLCITIZENLABELS("api/Signed/GetAllCitizenLabels"),
        GET_SIGNED_GETALLPROVINCE("api/Signed/GetAllProvince"),
        GET_SIGNED_GETCITYSBYPROVINCECODE("api/Signed/GetCitysByProvinceCode?provinceCode={provinceCode}"),
        GET_SIGNED_GETREGIONSBYCITYCODE("api/Signed/GetRegionsByCityCode?citycode={citycode}"),
        GET_SIGNED_GETSTREETSBYREGIONCODE("api/Signed/GetStreetsByRegionCode?regionCode={regionCode}"),
        GET_SIGNED_GETCOMMITTEESBYSTREETCODE("api/Signed/GetCommitteesByStreetCode?streetCode={streetCode}"),
        GET_SIGNED_GETGUIDHOSPITALS("api/Signed/GetGuidHospitals?orgId={orgId}"),
        GET_SIGNED_GETSERVICEBAGS("api/Signed/GetServiceBags?groupId={groupId}&grdaid={grdaid}"),
        GET_SIGNED_GETSIGNAGREEMENT("api/Signed/GetSignAgreement?grdaid={grdaid}&groupId={groupId}&start={start}&end={end}&bags={bags}"),
        GET_SIGNED_GETSYSTEMCONFIG("api/Signed/GetSystemConfig?csbm={csbm}"),
        GET_SIGNED_LISTMINDSIGNCITZEN("api/Signed/ListMindSignCitzen?orgId={orgId}&page={page}&num={num}"),
        GET_SIGNINFOBYLSH("api/Signed/GetSignInfoByLsh?lsh={lsh}"),
        GET_UPLOADIMG("api/FollowUp/GetUploadImg?ywlsh={ywlsh}"),
        GET_YWGLIJGBYDZBM("api/Archives/GetYwgljgByDzbm?strDzbm={strDzbm}"),
        /**
         * LOGINV3 and REQUEST_CAPTCHA carry no GET_ or POST_ prefix, so the HTTP method cannot be
         * read from their names.
         */
        LOGINV3("api/Accounts/LoginV3"),
        POST_ACCOUNTS_ORGLISTV2("api/Accounts/OrgListV2"),
        POST_APPOINTMENT_BOOK("api/Appointment/Book"),
        POST_APPROVEL_SIGNFORPERSON("api/Signed/ApprovelSignForPerson"),
        POST_ARCHIVES_JMDASAVEENTITY("api/Archives/JmdaSaveEntity"),
        POST_ARCHIVES_SAVEFAMILYRECORD("api/Archives/SaveFamilyRecord"),
        POST_BREAKFAMILY("api/Signed/BreakFamily"),
        POST_CHECKUHIDSMSCODE("api/Datas/CheckUHIDSMSCode"),
        POST_CITIZENDATA_SAVEJWJBS("api/CitizenData/SaveJWJBS"),
        POST_CITIZENDATA_SAVEJWSSS("api/CitizenData/SaveJWSSS"),
        POST_CITIZENDATA_SAVEJWWSS("api/CitizenData/SaveJWWSS"),
        POST_CITIZENDATA_SAVEJWSXS("api/CitizenData/SaveJWSXS"),
        POST_DATAS_MEDICALSERVICEV1("api/Datas/MedicalServiceV1"),
        POST_DATAS_MEDICALSERVICEV2("api/Datas/MedicalServiceV2"),
        POST_FOLLOWUP_APPLYGETCOMPLETESERVICE("api/FollowUp/ApplyGetCompleteService"),
        POST_FOLLOWUP_UPLOADIMG("api/FollowUp/UploadImg"),
        POST_GETCITIZENPENDING("api/Signed/GetCitizenPending"),
        POST_GETPAGGINGCOMPLETESIGN("api/Signed/GetPaggingCompleteSign"),
        POST_GETPAGGINGWAITSIGNCITIZEN("api/Signed/GetPaggingWaitSignCitizen"),
        POST_GETPOPULATIONDATA("api/Archives/GetPopulationData"),
        POST_GETSIGNSTATISTICS("api/Signed/GetSignStatistics"),
        POST_HEALTHCARDINFO("api/HealthCard/HealthCardInfo"),
        POST_PAYSIGN("api/Pay/PaySign"),
        POST_POPULATIONCITIZEN("api/Archives/PopulationCitizen"),
        POST_QUERYPAYALLLIST("api/Pay/QueryPayAllList"),
        POST_RELIEVESIGN("api/Signed/RelieveSign"),
        POST_SAVE_MANAGE_PLAN("api/FollowUp/SaveManagePlan"),
        POST_SEARCHUHID("api/Datas/SearchUHID"),
        POST_SENDUHIDSMSCODE("api/Datas/SendUHIDSMSCode"),
        POST_SIGNED_RATESTATISTICS("api/Signed/RateStatistics"),
        POST_SIGNED_SIGNCOUNTSTATISTICS("api/Signed/SignCountStatistics"),
        POST_SIGNFAMILY("api/Signed/SignFamily"),
        POST_SIGNPERSON("api/Signed/SignPerson"),
        REQUEST_CAPTCHA("api/Accounts/RequestCaptcha?Mobile={Mobile}");

        /**
         * A relative path with no leading slash. The joined URL is only well formed when
         * server_url ends with a slash. For example, a server_url of S ending in "/" gives S +
         * "api/Accounts/LoadAccount" for GET_ACCOUNTS_LOADACCOUNT.
         */
        private final String path;

        APIURL(String path) {
            this.path = path;
        }

        /**
         * Reads R.string.server_url through the application object on every call, so nothing is
         * cached in the enum. The result is plain concatenation of prefix and path, with no
         * placeholder substitution.
         */
        public String getUrl() {
            return MyApplication.newInstance().getString(R.string.server_url) + path;
        }
    }
}
