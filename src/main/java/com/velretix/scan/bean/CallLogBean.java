/*
 * Plain mutable holder for one call-log entry: name, number, date, type and duration. Values are
 * set and read through getters and setters with no checks or conversions, and each starts at null
 * or zero until it is set.
 */
package com.velretix.scan.bean;

/**
 * 一条通话记录
 */
public class CallLogBean {

    private String name;
    private String number;
    private long date;
    private int type;
    private int duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
