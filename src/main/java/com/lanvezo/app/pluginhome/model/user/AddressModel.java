/*
 * Carries the delivery address read back from the server. The outer model exposes only data, and
 * DataBean keeps one private field per address part, each with a getter. Only province, city and
 * district have setters, so code can replace the region while name, phone, detail and zip code
 * stay as received.
 */
package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of user/get_address: the user's delivery address, fields as user/update_address takes them.
 */
public class AddressModel extends CommonModel {

    /**
     * Nothing in this class assigns it, so it stays null unless it is filled when the answer is
     * parsed.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String addr_name;
        private String addr_phone;
        private String addr_province;
        private String addr_city;
        private String addr_district;
        private String addr_detail;
        private String addr_zipcode;

        public String getAddr_name() {
            return addr_name;
        }

        public String getAddr_phone() {
            return addr_phone;
        }

        public String getAddr_province() {
            return addr_province;
        }

        public void setAddr_province(String addr_province) {
            this.addr_province = addr_province;
        }

        public String getAddr_city() {
            return addr_city;
        }

        public void setAddr_city(String addr_city) {
            this.addr_city = addr_city;
        }

        public String getAddr_district() {
            return addr_district;
        }

        public void setAddr_district(String addr_district) {
            this.addr_district = addr_district;
        }

        public String getAddr_detail() {
            return addr_detail;
        }

        public String getAddr_zipcode() {
            return addr_zipcode;
        }
    }
}
