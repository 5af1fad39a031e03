/*
 * Holds recharge records as a list of small String beans. The list starts empty and each record's
 * state starts as an empty string, so neither reads null on a fresh object.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's recharge records (member/rechargeList).
 */
public class TopUpEntity {

    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One recharge record; state "0" means not paid yet.
     */
    public static class ListEntity {

        private String id;
        /**
         * The amount is text; parse it before summing or comparing records.
         */
        private String pay_money;
        private String add_time;
        /**
         * Initialised so that calling equals on getState() cannot throw for a record whose state
         * was never set. setState(null) removes that guarantee.
         */
        private String state = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
