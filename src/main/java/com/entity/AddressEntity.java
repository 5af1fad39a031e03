/*
 * Holds the member's address list: the outer class wraps the list and each nested ListEntity
 * carries one address's id, contact name, phone and two address texts. Every value is a String
 * with no checks, so a field never set reads as null.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's addresses (member/addressInfo).
 */
public class AddressEntity {

    /**
     * Starts empty, so getList gives a list rather than null until setList stores another value,
     * null included.
     */
    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One address; address_detail is the full text shown in the list.
     */
    public static class ListEntity {

        /**
         * Kept as text, so ids are compared as Strings, not as numbers.
         */
        private String address_id;
        private String name;
        private String phone;
        private String address_detail;
        private String address;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
