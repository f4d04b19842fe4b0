/*
 * Holds a person's labels, a list of Cjqks code and name pairs, and a poverty flag kept as text,
 * shaped like the JSON sample in the class comment. Labels are typed as CrowdCategory from the
 * record package. The nested LabelsBean and CjqksBean are plain string holders. Neither list
 * getter replaces null, so a list is null until it is set.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.util.List;

public class LabelsAndCjqksBean {
    /**
     * Labels : [{"Id":"7","Name":"医务人员","Category":"特殊人群"},{"Id":"1","Name":"老年人","Category":"重点人群"},{"Id":"2","Name":"孕产妇","Category":"重点人群"},{"Id":"3","Name":"高血压","Category":"疾病"},{"Id":"4","Name":"冠心病","Category":"疾病"},{"Id":"5","Name":"脑卒中","Category":"疾病"},{"Id":"6","Name":"糖尿病","Category":"疾病"}]
     * Cjqks : [{"Cjdm":"11","Cjmc":"脱贫攻坚"},{"Cjdm":"15","Cjmc":"最低生活保障"},{"Cjdm":"13","Cjmc":"特困供养"},{"Cjdm":"12","Cjmc":"建档立卡贫困户"}]
     * IsItAPoor : 是
     */

    private String IsItAPoor;
    /**
     * Null until setLabels is called; getLabels returns it as stored, with no empty-list default.
     */
    private List<CrowdCategory> Labels;
    /**
     * Null until set; getCjqks does not replace null with an empty list.
     */
    private List<CjqksBean> Cjqks;

    public List<CrowdCategory> getLabels() {
        return Labels;
    }

    public void setLabels(List<CrowdCategory> labels) {
        Labels = labels;
    }

    public List<CjqksBean> getCjqks() {
        return Cjqks;
    }

    public void setCjqks(List<CjqksBean> cjqks) {
        Cjqks = cjqks;
    }

    /**
     * Free text such as 是 in the sample; it is never converted to a boolean, so callers compare
     * the exact string.
     */
    public String getIsItAPoor() {
        return IsItAPoor;
    }

    public void setIsItAPoor(String isItAPoor) {
        IsItAPoor = isItAPoor;
    }

    /**
     * Every field is a String, so ids such as "7" are compared as text, not as numbers.
     */
    public static class LabelsBean {
        /**
         * Id : 7
         * Name : 医务人员
         * Category : 特殊人群
         */

        private String Id;
        private String Name;
        private String Category;
        private String LabelCode;
        /**
         * Paired with LabelCode; both are null until set and are separate from Category.
         */
        private String LabelType;

        /**
         * LabelCode : 所属人群编码
         */
        public String getLabelCode() {
            return LabelCode;
        }

        public void setLabelCode(String labelCode) {
            LabelCode = labelCode;
        }

        /**
         * LabelType : 标签类型
         */
        public String getLabelType() {
            return LabelType;
        }

        public void setLabelType(String labelType) {
            LabelType = labelType;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }
    }

    /**
     * A code and name pair; codes such as "11" stay strings, so any leading zeros are kept.
     */
    public static class CjqksBean {
        /**
         * Cjdm : 11
         * Cjmc : 脱贫攻坚
         */

        private String Cjdm;
        private String Cjmc;

        public String getCjdm() {
            return Cjdm;
        }

        public void setCjdm(String cjdm) {
            Cjdm = cjdm;
        }

        public String getCjmc() {
            return Cjmc;
        }

        public void setCjmc(String cjmc) {
            Cjmc = cjmc;
        }
    }
}
