/*
 * Defines string constants used as type keys for custom messages and notifications; as interface
 * fields they are implicitly public, static and final. Keys are matched as exact, case-sensitive
 * text, so it is the constant's value, not its name, that must agree with incoming data.
 */
package com.ralbedor.healthservicedoctor.vo;

public interface CustMessageType {
    String APPLY_REGISTRATION_QUESTION = "apply_registration_question";
    String APPLY_REGISTRATION_ANSWER = "apply_registration_answer";
    String CHAT_FORM_ANSWER = "chat_form_answer";
    String CHAT_FORM_QUESTION = "chat_form_question";
    /**
     * Capitalised, unlike the lowercase keys around it, so a lowercase "symptom" would not match.
     */
    String SYMPTOM = "Symptom";
    String SYMPTOM_ANSWER = "Symptom_Answer";
    String NOTIFY_HEALTH = "notify_health";
    String NOTIFY_FOLLOWUP_PLAN = "notify_followup_plan";
    String NOTIFY_FOLLOWUP_MANAGEPLAN = "notify_followup_manageplan";
    String NOTIFY_FOLLOWUP_TAG = "notify_followup_tag";//标签/随访
    //紧急预警
    String NOTIFY_SYS_SOS = "notify_sys_sos";
    String NOTIFY_SYS_TEMP_ABNORMAL = "notify_sys_temp_abnormal";//体温
    String NOTIFY_SYS_HR_ABNORMAL = "notify_sys_hr_abnormal";//心率
    String NOTIFY_SYS_BP_ABNORMAL = "notify_sys_bp_abnormal";//血压
    String NOTIFY_SYS_BS_ABNORMAL = "notify_sys_bs_abnormal";//血糖
    String NOTIFY_SYS_HEART_ABNORMAL = "notify_sys_heart_abnormal";
    String NOTIFY_SYS_DOC_BP_H = "notify_sys_doc_bp_h";//血压，高
    String NOTIFY_SYS_DOC_BP_L = "notify_sys_doc_bp_l";//血压，低
    String NOTIFY_SYS_DOC_BP_NO_UPDATE = "notify_sys_doc_bp_no_update";//血压，未更新
    String NOTIFY_SYS_DOC_BS_H = "notify_sys_doc_bs_h";//血糖，高
    String NOTIFY_SYS_DOC_BS_L = "notify_sys_doc_bs_l";//血糖，低
    String NOTIFY_SYS_DOC_BS_NO_UPDATE = "notify_sys_doc_bs_no_update";//血糖，未更新
    String NOTIFY_SYS_DOC_DOCUMENT_CHECK = "notify_sys_doc_document_check";//提交信息核对
    String NOTIFY_SYS_DOC_SIGN = "notify_sys_doc_sign";//签署
    String NOTIFY_SIGN_DOC_TEXT_ONLY = "notify_sign_doc_text_only";
    /**
     * The value is "notify_text_only", without the sys segment that the constant's name has.
     */
    String NOTIFY_SYS_TEXT = "notify_text_only";
    String NOTIFY_TRANSMISSION_SYNC = "notify_transmission_sync";

    //胸痛救急
    String CHEST_PAIN_SOS = "chat_notify_120cpc";

}
