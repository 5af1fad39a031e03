/*
 * Holds the news tab's data as plain mutable beans. The outer object wraps one ListBean, which
 * carries two lists, articles and banner pictures, and each element is a bean of String fields.
 * Nothing is validated or converted; every value, ids and times included, stays a String exactly
 * as set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles and banner pictures of the news tab (index/article).
 */
public class NewsEntity {

    /**
     * Starts as an empty ListBean, so getList on a new object never returns null. setList can
     * still store null, and callers then see that null.
     */
    private ListBean list = new ListBean();

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * The articles and the banner pictures.
     */
    public static class ListBean {

        /**
         * Both lists start empty and mutable. The getters return the stored list itself, so adding
         * to what getArticle or getJdpic returns changes this object.
         */
        private List<ArticleBean> article = new ArrayList<>();
        private List<JdpicBean> jdpic = new ArrayList<>();

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        public List<JdpicBean> getJdpic() {
            return jdpic;
        }

        public void setJdpic(List<JdpicBean> jdpic) {
            this.jdpic = jdpic;
        }

        /**
         * One article.
         */
        public static class ArticleBean {

            /**
             * The id is a String, so comparing two articles' ids needs equals, not ==.
             */
            private String id;
            private String title;
            private String image;
            /**
             * Kept as text in whatever format it is given. Nothing here parses it or orders
             * articles by it.
             */
            private String add_time;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One banner picture.
         */
        public static class JdpicBean {

            private String id;
            private String thumbnail;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
    }
}
