/*
 * Holds one product's detail as nested beans: a status code and one ListBean. That ListBean holds
 * a ProductInfoBean plus a count, picture addresses, a sign and two page addresses. Unlike the
 * list entities, no object field here has a default. On a new object getList, getProduct_info and
 * getPic_list all return null until set, so callers must check before use. Values are stored as
 * given.
 */
package com.entity;

import java.util.List;

/**
 * One product's detail (product/detail).
 */
public class ProductDetailENtity {

    /**
     * A primitive int, so an unset status reads 0, not null.
     */
    private int status;
    /**
     * No default, so this is null until setList is called.
     */
    private ListBean list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * The product, its pictures, comment count, favourite sign and pages.
     */
    public static class ListBean {

        private ProductInfoBean product_info;
        /**
         * Held as a String although it is a count; callers parse it before any arithmetic.
         */
        private String count;
        /**
         * Null on a new object. Once set, the stored list is returned as is, so its order is the
         * order it was given in.
         */
        private List<String> pic_list;
        /**
         * Kept as raw text. Which values it takes is decided by whoever sets it, not checked here.
         */
        private String sign;
        private String comment_url;
        private String url;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<String> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<String> pic_list) {
            this.pic_list = pic_list;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getComment_url() {
            return comment_url;
        }

        public void setComment_url(String comment_url) {
            this.comment_url = comment_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The product and its seller; company_logo is a path on the server.
         */
        public static class ProductInfoBean {

            private String company_id;
            private String company_name;
            private String title;
            private String short_title;
            private String price;
            /**
             * Kept exactly as set; nothing here joins it to a host before it is loaded.
             */
            private String company_logo;
            private String id;

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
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

            public String getCompany_logo() {
                return company_logo;
            }

            public void setCompany_logo(String company_logo) {
                this.company_logo = company_logo;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
