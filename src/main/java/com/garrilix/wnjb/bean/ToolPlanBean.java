/*
 * A plan record holding an id, a title, a date, start and end times as strings, and a type. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.garrilix.wnjb.bean;

import java.io.Serializable;

public class ToolPlanBean implements Serializable {

    private int id;
    private String title;
    /**
     * The date and times are stored as given; no format is checked.
     */
    private String date;
    private String startTime;
    private String endTime;
    private int type;

    /**
     * Lets the bean be created empty and filled through the setters.
     */
    public ToolPlanBean() {
    }

    /**
     * type is not set here and stays 0 until setType is called.
     */
    public ToolPlanBean(int id, String title, String date, String startTime, String endTime) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
