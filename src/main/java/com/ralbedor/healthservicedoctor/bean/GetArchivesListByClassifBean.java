/*
 * Holds one group of disease-specific archive forms as read from the server: a group name plus its
 * forms, each carrying a form address.
 */
package com.ralbedor.healthservicedoctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专病档案的一组表单：Key 为分组名，Value 为该组的表单。
 */
public class GetArchivesListByClassifBean {
    private String Key;
    private List<ValueBean> Value;

    public String getKey() {
        return Key;
    }

    /**
     * Never returns null. A missing list is replaced by an empty ArrayList stored in the field, so
     * later calls return that same list.
     */
    public List<ValueBean> getValue() {
        if (Value == null) {
            Value = new ArrayList<>();
        }
        return Value;
    }

    public static class ValueBean {
        /**
         * 表单地址
         */
        private String SurveryWay;

        public String getSurveryWay() {
            return SurveryWay;
        }
    }
}
