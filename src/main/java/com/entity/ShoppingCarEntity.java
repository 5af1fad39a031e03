/*
 * Data holder for a shopping cart: a status code plus a list of inner lists, each inner list
 * holding item records. Items carry seller and goods fields as strings with plain getters and
 * setters. toString prints the status and the nested list.
 */
package com.entity;

import java.util.List;

public class ShoppingCarEntity {

    private int status;

    /**
     * Two levels: an outer list of groups, each a List of items; null until setList is called.
     */
    private List<List<ListShoppingCarDetail>> list;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
    /**
     * Returns the stored nested list itself, so changes made through it alter this entity.
     */
    public List<List<ListShoppingCarDetail>> getList() {
        return list;
    }

    public void setList(List<List<ListShoppingCarDetail>> list) {
        this.list = list;
    }


    /**
     * One cart item; nums, unitprice and totalprice stay as text, and no field is checked or
     * computed from another.
     */
    public static class ListShoppingCarDetail {

        private String seller;
        private String sellerid;
        private String goodid;
        private String goodname;
        private String nums;
        private String unitprice;
        private String totalprice;
        private String logo;
        private String gpic;
        private String url;

        public String getSellerid() {
            return sellerid;
        }

        public String getSeller() {
            return seller;
        }

        public String getGoodid() {
            return goodid;
        }

        public String getGoodname() {
            return goodname;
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

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public void setSellerid(String sellerid) {
            this.sellerid = sellerid;

        }

        public void setGoodname(String goodname) {
            this.goodname = goodname;
        }

        public void setGoodid(String goodid) {
            this.goodid = goodid;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setGpic(String gpic) {
            this.gpic = gpic;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }


    @Override
    public String toString() {
        // The item class defines no toString, so each item prints as Object's default class name
        // and hash; a null list prints as "null".
        return "ShoppingCarEntity{" +
                "status=" + status +
                ", list=" + list +
                '}';
    }
}
