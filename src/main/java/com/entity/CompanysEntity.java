/*
 * Holds the companies tab's list; each ListEntity carries one company's id, picture, name,
 * business text and view, all as Strings that read null until set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies of the companies tab (index/company ?ID=4), shown by CompanysAdapter.
 */
public class CompanysEntity {

    /**
     * Starts empty, so getList is not null unless setList is given null.
     */
    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One company row.
     */
    public static class ListEntity {

        /**
         * Unlike EnterproseEntity.ListEntity, these rows carry an id and view but no url.
         */
        private String id;
        private String image;
        private String name;
        private String business;
        /**
         * Kept as text as received; nothing here parses or checks it.
         */
        private String view;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }
    }
}
