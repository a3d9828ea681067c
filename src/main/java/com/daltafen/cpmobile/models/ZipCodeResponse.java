/*
 * Holds a reply to a zip code search: an int status and a list of locations, each with a name, zip
 * code, uln and src string. It has plain accessors only. Under the LOWER_CASE_WITH_UNDERSCORES
 * policy in RetrofitModule, the snake_case field names match the JSON keys directly.
 */
package com.daltafen.cpmobile.models;

import java.util.List;

public class ZipCodeResponse {

    private int status;
    private List<ZipCodeBean> locations;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself. The list stays null if it was never set or the reply had no
     * locations key, so callers should check it before iterating.
     */
    public List<ZipCodeBean> getLocations() {
        return locations;
    }

    public void setLocations(List<ZipCodeBean> locations) {
        this.locations = locations;
    }

    public static class ZipCodeBean {

        private String location_name;
        private String zipcode;
        private String uln;
        private String src;

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getUln() {
            return uln;
        }

        public void setUln(String uln) {
            this.uln = uln;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
