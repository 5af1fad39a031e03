/*
 * Holds one company's page: company_info carries the company's contact details, map position,
 * favourite mark, logo and qqurl, and list carries its products. company_info has no default and
 * is null until set, while list starts empty, so readers must check the first but can walk the
 * second.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One company's page (index/product ?company_id=): its details at the top level and its products.
 */
public class CompanyEntity {

    /**
     * No default: getCompany_info returns null when nothing was set, and any getter call on it
     * would then throw.
     */
    private CompanyInfoBean company_info;
    private List<ListBean> list = new ArrayList<>();

    public CompanyInfoBean getCompany_info() {
        return company_info;
    }

    public void setCompany_info(CompanyInfoBean company_info) {
        this.company_info = company_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The company's details. sign is "已收藏" or "未收藏"; lat and lng are its position.
     */
    public static class CompanyInfoBean {

        private String contact_user;
        private String subphone;
        private String name;
        private String url;
        /**
         * lat and lng are text; any use as numbers needs them parsed first, e.g.
         * Double.parseDouble("31.2") gives 31.2, and an empty or null value makes that parse
         * throw.
         */
        private String lat;
        private String lng;
        /**
         * Defaults to "", which is neither "已收藏" nor "未收藏", so a test for either value is false
         * until a setter stores one.
         */
        private String sign = "";
        /**
         * logo and qqurl default to "" rather than null, so their getters return "" until set,
         * though a setter can still store null.
         */
        private String logo = "";
        private String qqurl = "";

        public String getContact_user() {
            return contact_user;
        }

        public void setContact_user(String contact_user) {
            this.contact_user = contact_user;
        }

        public String getSubphone() {
            return subphone;
        }

        public void setSubphone(String subphone) {
            this.subphone = subphone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getQqurl() {
            return qqurl;
        }

        public void setQqurl(String qqurl) {
            this.qqurl = qqurl;
        }
    }

    /**
     * One product of the company.
     */
    public static class ListBean {

        private String image;
        private String title;
        private String short_title;
        private String price;
        /**
         * Each product row keeps its own id, price and picture; nothing here links it back to
         * company_info.
         */
        private String id;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
