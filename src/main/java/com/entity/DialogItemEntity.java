package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories offered in the category dialogs (productCategory, companyCategory, needCategory, articleCategory).
 */
public class DialogItemEntity {

    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One category: its id is sent as cid.
     */
    public static class ListEntity {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
