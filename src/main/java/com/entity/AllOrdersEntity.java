/*
 * Plain data holder for a list of orders: a status code plus orders, each with an id, a price, a
 * state and a list of item records. Nested static classes mirror that two-level shape. Every
 * member is a bare field with a getter and a setter, so nothing is checked or converted.
 */
package com.entity;

import java.util.List;

public class AllOrdersEntity {

    /**
     * Stays 0 until set.
     */
    private int status;

    /**
     * Null until setList is called; getList returns this same list object, so changes made through
     * it change the entity.
     */
    private List<ListEntity> list;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One order; price and state are kept as text, so callers parse them if they need numbers.
     */
    public static class ListEntity {
        /**
         * The order fields use underscore names while the item fields do not; the getters and
         * setters keep each spelling as it is.
         */
        private String order_id;
        private String order_price;
        private String order_state;

        /**
         * The items of this order; null when never set, and returned as the stored list itself.
         */
        private List<OrderInfoEntity> order_info;

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public void setOrder_info(List<OrderInfoEntity> order_info) {
            this.order_info = order_info;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOrder_state() {
            return order_state;
        }

        public List<OrderInfoEntity> getOrder_info() {
            return order_info;
        }

        /**
         * One item within an order; every field, the amounts and count included, is a String that
         * stays null until its setter is called.
         */
        public static class OrderInfoEntity {
            private String orderid;
            private String goodid;
            private String nums;
            private String totalprice;
            private String unitprice;
            private String gpic;
            private String state;
            private String paymoney;
            private String url;

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public void setGoodid(String goodid) {
                this.goodid = goodid;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public void setTotalprice(String totalprice) {
                this.totalprice = totalprice;
            }

            public void setUnitprice(String unitprice) {
                this.unitprice = unitprice;
            }

            public void setGpic(String gpic) {
                this.gpic = gpic;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setPaymoney(String paymoney) {
                this.paymoney = paymoney;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getGoodid() {
                return goodid;
            }

            public String getNums() {
                return nums;
            }

            public String getTotalprice() {
                return totalprice;
            }

            public String getUnitprice() {
                return unitprice;
            }

            public String getGpic() {
                return gpic;
            }

            public String getState() {
                return state;
            }

            public String getPaymoney() {
                return paymoney;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
