/*
 * Holds the home tab's content in one object: a ListBean with six sections (banner pictures,
 * notices, categories, themes, a product strip and recommended products), each a list of its own
 * nested type. The top-level ListBean has no default and is null until set, while every section
 * list starts empty, so readers must check getList() for null but can walk any section without
 * that check. Product rows repeat title, price, product id and picture in three near-identical
 * types that differ only in having oprice and in which fields default to "".
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's content (index/index ?ID=1).
 */
public class FoneTopEntity {

    /**
     * No default: when it was never set getList returns null, and any section read through it
     * would throw.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * The home tab's sections.
     */
    public static class ListBean {

        /**
         * Each section starts as an empty list, so a missing section shows as nothing rather than
         * null, unless its setter is given null.
         */
        private List<JdpicBean> jdpic = new ArrayList<>();
        private List<ArticleListBean> article_list = new ArrayList<>();
        private List<CategoryBean> category = new ArrayList<>();
        private List<ThemeBean> theme = new ArrayList<>();
        private List<ProductListBean> product_list = new ArrayList<>();
        /**
         * Recommended products use their own row type, which lacks oprice, so code written for
         * product_list rows cannot read them as is.
         */
        private List<ProductRecommendBean> product_recommend = new ArrayList<>();

        public List<JdpicBean> getJdpic() {
            return jdpic;
        }

        public void setJdpic(List<JdpicBean> jdpic) {
            this.jdpic = jdpic;
        }

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        public void setArticle_list(List<ArticleListBean> article_list) {
            this.article_list = article_list;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public List<ThemeBean> getTheme() {
            return theme;
        }

        public void setTheme(List<ThemeBean> theme) {
            this.theme = theme;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductListBean> product_list) {
            this.product_list = product_list;
        }

        public List<ProductRecommendBean> getProduct_recommend() {
            return product_recommend;
        }

        public void setProduct_recommend(List<ProductRecommendBean> product_recommend) {
            this.product_recommend = product_recommend;
        }

        /**
         * One banner picture.
         */
        public static class JdpicBean {

            /**
             * With thumbnail and url this holds the same three values as ADInfo, where the id is
             * called id instead of jdpic_id.
             */
            private String jdpic_id;
            private String thumbnail;
            private String url;

            public String getJdpic_id() {
                return jdpic_id;
            }

            public void setJdpic_id(String jdpic_id) {
                this.jdpic_id = jdpic_id;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One notice.
         */
        public static class ArticleListBean {

            private String title;
            /**
             * A notice carries both article_id and url; neither is derived from the other here.
             */
            private String article_id;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One product category.
         */
        public static class CategoryBean {

            /**
             * logo and name read null until set; no field of a category has a default.
             */
            private String logo;
            private String name;
            /**
             * Held under the same name as ThemeBean.product_category_id; both are text, so
             * matching them means comparing Strings with equals.
             */
            private String product_category_id;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProduct_category_id() {
                return product_category_id;
            }

            public void setProduct_category_id(String product_category_id) {
                this.product_category_id = product_category_id;
            }
        }

        /**
         * One theme: a picture, its category and up to three products.
         */
        public static class ThemeBean {

            /**
             * theme_img has no default and reads null until set.
             */
            private String theme_img;
            private String product_category_id;
            /**
             * The list holds whatever count it is given and starts empty, so it is not null unless
             * setProduct is given null.
             */
            private List<ProductBean> product = new ArrayList<>();

            public String getTheme_img() {
                return theme_img;
            }

            public void setTheme_img(String theme_img) {
                this.theme_img = theme_img;
            }

            public String getProduct_category_id() {
                return product_category_id;
            }

            public void setProduct_category_id(String product_category_id) {
                this.product_category_id = product_category_id;
            }

            public List<ProductBean> getProduct() {
                return product;
            }

            public void setProduct(List<ProductBean> product) {
                this.product = product;
            }

            /**
             * One product of a theme; oprice is the old price, "" when none.
             */
            public static class ProductBean {

                /**
                 * img has no default and reads null when absent, unlike ProductListBean.img, which
                 * defaults to "".
                 */
                private String img;
                private String title;
                /**
                 * Prices are text in every product type here, so any sum or comparison needs
                 * parsing first, e.g. new BigDecimal("9.90").
                 */
                private String price;
                private String product_id;
                /**
                 * Defaults to "", so an empty check on oprice, not a null check, tells whether an
                 * old price is given.
                 */
                private String oprice = "";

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

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getOprice() {
                    return oprice;
                }

                public void setOprice(String oprice) {
                    this.oprice = oprice;
                }
            }
        }

        /**
         * One product of the product strip; oprice is the old price, "" when none.
         */
        public static class ProductListBean {

            /**
             * title and price have no default and read null until set, while img and oprice below
             * start as "".
             */
            private String title;
            private String price;
            private String product_id;
            /**
             * Defaults to "", so a product without a picture gives an empty String, not null; a
             * null set through setImg still comes back as null.
             */
            private String img = "";
            /**
             * Same rule as ThemeBean.ProductBean.oprice: "" until set.
             */
            private String oprice = "";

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

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOprice() {
                return oprice;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
            }
        }

        /**
         * One recommended product.
         */
        public static class ProductRecommendBean {

            /**
             * Recommended rows have no oprice field at all, and img has no default, so it reads
             * null until set.
             */
            private String img;
            private String title;
            private String price;
            /**
             * product_id is text as in the other two product types, so the same id can be matched
             * across sections with equals.
             */
            private String product_id;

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

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }
        }
    }
}
