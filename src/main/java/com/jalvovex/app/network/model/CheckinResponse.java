/*
 * Maps the check-in reply to a code, a message and optional check-in details, all read through
 * getters.
 */
package com.jalvovex.app.network.model;

/**
 * Reply of user/checkin.jsp: code 0 = checked in now, 2 = already checked in today.
 */
public class CheckinResponse {
    /**
     * Starts at -1, so a reply that never sets code reads as neither 0 nor 2.
     */
    private int code = -1;
    private String msg;
    /**
     * May be null when the reply carries no check-in details.
     */
    private CheckInInfo checkInInfo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CheckInInfo getCheckInInfo() {
        return checkInInfo;
    }

    /**
     * lastCheckIn starts with yyyy-MM-dd; currentTotal is the server's streak.
     */
    public static class CheckInInfo {
        private String lastCheckIn;
        private int currentTotal;

        public String getLastCheckIn() {
            return lastCheckIn;
        }

        public int getCurrentTotal() {
            return currentTotal;
        }
    }
}
