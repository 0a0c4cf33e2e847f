/*
 * Plain holder of a coupon's name, amount, unit and validity times, all strings with getters.
 */
package com.obratix.android.model;

/**
 * A coupon handed out with a login.
 */
public class Coupon {
    public String name;
    public String amount;
    public String unit;
    public String start_time;
    public String end_time;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }
}
