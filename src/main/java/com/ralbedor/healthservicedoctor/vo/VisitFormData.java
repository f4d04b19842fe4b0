/*
 * Outer holder with no members of its own. Its one nested type, DoctorLocationModel, keeps a
 * longitude and latitude, a position string and a location address.
 */
package com.ralbedor.healthservicedoctor.vo;

public class VisitFormData {

    /**
     * 医生签到时的定位
     */
    public static class DoctorLocationModel {
        /**
         * Doubles default to 0.0, so an unset coordinate cannot be told apart from a real reading
         * of 0.0.
         */
        private double longitude;
        private double latitude;
        private String position;
        private String locationAddress;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        /**
         * position has a setter but no getter, so nothing in this class reads it back.
         */
        public void setPosition(String position) {
            this.position = position;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public void setLocationAddress(String locationAddress) {
            this.locationAddress = locationAddress;
        }
    }
}
