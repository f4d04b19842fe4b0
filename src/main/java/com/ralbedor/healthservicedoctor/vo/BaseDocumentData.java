/*
 * Only a container for the nested ChildItem, a Serializable pair of Name and Value strings with
 * getters and no setters.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 基础资料
 */
public class BaseDocumentData {

    public static class ChildItem implements Serializable {
        private String Name;
        private String Value;

        public String getName() {
            return Name;
        }

        public String getValue() {
            return Value;
        }
    }
}
