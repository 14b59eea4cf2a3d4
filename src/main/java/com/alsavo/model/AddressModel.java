/*
 * Holds a status, a message and a list of Addreess entries. Each entry has an id, a contact name
 * and phone, province, city and district names, a detailed line, a postcode, a real name, an id
 * number and a default flag. Most entry fields have both a getter and a setter, so an entry can be
 * edited in place after it is filled.
 */
package com.alsavo.model;

import java.io.Serializable;
import java.util.List;

public class AddressModel {
    private int status;
    private String msg;
    private List<Addreess> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Addreess> getData() {
        return data;
    }

    /**
     * Static and nested, so an instance holds no reference to the enclosing AddressModel. Only the
     * address itself is written when it is serialized, for example as a Serializable extra.
     */
    public static class Addreess implements Serializable {
        private int id;
        private String name;
        private String phoneNumber;
        private String province;
        private String city;
        private String district;
        private String detailedAddress;
        private String postcode;
        /**
         * reallyName and idNumber have getters but no setters, so they keep whatever value they
         * were filled with.
         */
        private String reallyName;
        private String idNumber;
        /**
         * The accessors are named isIsDefault and setIsDefault; a new entry starts as false.
         */
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getReallyName() {
            return reallyName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
