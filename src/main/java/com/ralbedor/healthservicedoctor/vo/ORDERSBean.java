/*
 * Read-only order record pairing one OrderinfoBean header with the service bags listed under it.
 * Both getters return the stored fields as they are, so either may be null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

/**
 * 签约订单
 */
public class ORDERSBean {
    private OrderinfoBean Orderinfo;
    private List<ServiceBagBean> ServiceBags;

    public OrderinfoBean getOrderinfo() {
        return Orderinfo;
    }

    public List<ServiceBagBean> getServiceBags() {
        return ServiceBags;
    }

    /**
     * Order header. getT_STATE and getPrice turn a missing value into "", while T_SP_ID, T_SP_TID
     * and PayState stay nullable.
     */
    public static class OrderinfoBean {
        private String T_SP_ID;
        private String T_SP_TID;
        private String T_STATE;
        private String PayState;
        private String Price;
        /**
         * A long, so a missing OverTime reads as 0 rather than as absent.
         */
        private long OverTime;

        public String getT_SP_ID() {
            return T_SP_ID;
        }

        public String getT_SP_TID() {
            return T_SP_TID;
        }

        public String getT_STATE() {
            return T_STATE == null ? "" : T_STATE;
        }

        public String getPayState() {
            return PayState;
        }

        public String getPrice() {
            return Price == null ? "" : Price;
        }

        public long getOverTime() {
            return OverTime;
        }
    }
}
