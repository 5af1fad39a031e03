package com.entity;

/**
 * The answer to placing an order (order/addorder).
 */
public class SubmitOrderRequestEntity {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * The new order's id.
     */
    public static class ListBean {

        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
