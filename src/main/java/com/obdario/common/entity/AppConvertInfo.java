/*
 * Carries a source string, from, and a Callback that holds a device id together with either a
 * package name or an action time; the Callback is built with one of its two constructors and
 * attached through setCallback.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AppConvertInfo implements Serializable {

    private String from;
    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public String getFrom() {
        return from;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * No no-arg constructor is declared, so each Callback is created with device_id plus one of
     * package_name or action_time, and the value not passed keeps its default.
     */
    public static class Callback implements Serializable {
        private String device_id;
        private String package_name;
        /**
         * action_time is a primitive long, so new Callback("d1", "pkg") leaves it at 0 rather than
         * null, while new Callback("d1", 1700L) leaves package_name null; readers have to treat 0
         * and null as not supplied.
         */
        private long action_time;

        public Callback(String device_id, String package_name) {
            this.device_id = device_id;
            this.package_name = package_name;
        }

        public Callback(String device_id, long action_time) {
            this.device_id = device_id;
            this.action_time = action_time;
        }

        public long getAction_time() {
            return action_time;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setAction_time(long action_time) {
            this.action_time = action_time;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }
}
