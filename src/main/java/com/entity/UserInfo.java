/*
 * Holds the member page's data: one ListBean with a Member_Info, a list of State_Nums and a list
 * of SettingsBean. The two lists start empty, and Member_Info's name and head_pic start as empty
 * strings. list and member_info have no default and read null until set. Each bean only stores and
 * returns values.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's page (index/member): member info, order counts and settings.
 */
public class UserInfo {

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
     * The member's info, the order count of each state and the setting rows.
     */
    public static class ListBean {

        /**
         * Null until set, unlike the two lists below, which start empty.
         */
        private Member_Info member_info;
        /**
         * Order is kept as set. Nothing stops two entries from sharing a title.
         */
        private List<State_Nums> state_nums = new ArrayList<>();
        private List<SettingsBean> settings = new ArrayList<>();

        public Member_Info getMember_info() {
            return member_info;
        }

        public void setMember_info(Member_Info member_info) {
            this.member_info = member_info;
        }

        public List<State_Nums> getState_nums() {
            return state_nums;
        }

        public void setState_nums(List<State_Nums> state_nums) {
            this.state_nums = state_nums;
        }

        public List<SettingsBean> getSettings() {
            return settings;
        }

        public void setSettings(List<SettingsBean> settings) {
            this.settings = settings;
        }
    }

    /**
     * The member; name and head_pic are "" when not set.
     */
    public static class Member_Info {

        private String name = "";
        private String head_pic = "";
        private String nick_name;
        private String email;
        private String mphone;
        /**
         * The balance is text; parse it before comparing it with an amount.
         */
        private String balance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMphone() {
            return mphone;
        }

        public void setMphone(String mphone) {
            this.mphone = mphone;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * The number of orders with this title (待付款, 待发货, ...).
     */
    public static class State_Nums {

        private String title;
        /**
         * A primitive int, so an unset count reads 0.
         */
        private int num;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * One setting: id 1 phone, 2 about us, 3 feedback, 4 activity; url is its page.
     */
    public static class SettingsBean {

        /**
         * A primitive int, so an unset row reads 0, which matches none of the listed ids.
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
