/*
 * Holds an order confirmation as nested beans. One ListBean carries an optional address, a total
 * count and price as text, and goods as a list of lists of ProduceList. Each inner list is one
 * group, so showing every item means walking both levels. ProduceList is nested in the outer
 * class, not inside ListBean.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order to confirm (order/confirmorder): default address, totals and goods.
 */
public class SubmitOrderEntity {

    /**
     * No default, so getList is null on a new object.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * The confirmation; address_info is null when the member has no default address.
     */
    public static class ListBean {

        /**
         * No default either, so callers must check for null before reading name, phone or
         * address_id.
         */
        private AddressInfoBean address_info;
        private String total_num;
        /**
         * Stored as given text. Nothing here checks it against the items' prices and quantities.
         */
        private String total_price;
        /**
         * Starts as an empty outer list. Counting items means summing each inner list's size:
         * [[a,b],[c]] holds 3 items in 2 groups.
         */
        private List<List<ProduceList>> goods_arr = new ArrayList<>();

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressInfoBean address_info) {
            this.address_info = address_info;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public List<List<ProduceList>> getGoods_arr() {
            return goods_arr;
        }

        public void setGoods_arr(List<List<ProduceList>> goods_arr) {
            this.goods_arr = goods_arr;
        }

        /**
         * The default address.
         */
        public static class AddressInfoBean {

            private String name;
            private String phone;
            private String address_detail;
            private String address_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress_detail() {
                return address_detail;
            }

            public void setAddress_detail(String address_detail) {
                this.address_detail = address_detail;
            }

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }
        }
    }

    /**
     * One of the goods, grouped by seller in goods_arr.
     */
    public static class ProduceList {

        private String img;
        private String title;
        private String price;
        /**
         * Stored as text. A line total needs both values parsed first: buy_nums "2" and price
         * "9.50" give 19.00.
         */
        private String buy_nums;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBuy_nums() {
            return buy_nums;
        }

        public void setBuy_nums(String buy_nums) {
            this.buy_nums = buy_nums;
        }
    }
}
