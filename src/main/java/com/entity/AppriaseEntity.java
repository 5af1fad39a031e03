/*
 * Holds orders waiting for a comment in two levels: the outer list has one ListBean per order, and
 * each ListBean lists that order's goods as OrderInfoBean rows. Both lists start empty, so a walk
 * over orders and goods meets no null list unless a setter stores one.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders waiting for a comment (order/appraise), each with its goods.
 */
public class AppriaseEntity {

    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order.
     */
    public static class ListBean {

        /**
         * Holds only goods rows; the order has no field of its own, so its id is read from a goods
         * row's orderid.
         */
        private List<OrderInfoBean> order_info = new ArrayList<>();

        public List<OrderInfoBean> getOrder_info() {
            return order_info;
        }

        public void setOrder_info(List<OrderInfoBean> order_info) {
            this.order_info = order_info;
        }

        /**
         * One of the order's goods; comment is the address of its comment page.
         */
        public static class OrderInfoBean {

            private String orderid;
            /**
             * paymoney and nums are text; a count of "2" must be parsed, e.g.
             * Integer.parseInt("2"), before any arithmetic, and a non-number there would make the
             * parse throw.
             */
            private String paymoney;
            private String nums;
            private String gpic;
            /**
             * url and comment are two separate addresses kept for the same goods row.
             */
            private String url;
            private String goodid;
            private String comment;

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getPaymoney() {
                return paymoney;
            }

            public void setPaymoney(String paymoney) {
                this.paymoney = paymoney;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public String getGpic() {
                return gpic;
            }

            public void setGpic(String gpic) {
                this.gpic = gpic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getGoodid() {
                return goodid;
            }

            public void setGoodid(String goodid) {
                this.goodid = goodid;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
