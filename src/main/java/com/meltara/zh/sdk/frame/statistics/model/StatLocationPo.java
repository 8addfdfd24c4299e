/*
 * Only a container for the nested Location type, which AmOfficeLocationPo uses as its data.
 * Location holds a position's coordinates and its address parts, all as strings, through plain
 * getters and setters, with no validation or conversion.
 */
package com.meltara.zh.sdk.frame.statistics.model;

/**
 * Location statistics records.
 */
public class StatLocationPo {

    /**
     * One located position: coordinates and the address down to the place name (detail).
     */
    public static class Location {
        /**
         * Coordinates are kept as text, and nothing in this class parses or range-checks them.
         */
        private String longitude;
        private String latitude;
        /**
         * The address parts run from the broadest (country) to the narrowest (street and detail).
         * Each may be null independently.
         */
        private String country;
        private String province;
        private String city;
        private String district;
        private String street;
        private String detail;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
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

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
