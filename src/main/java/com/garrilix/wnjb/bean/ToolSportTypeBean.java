/*
 * Serializable record of one sport session: a sport type, a boxed timestamp, and distance,
 * duration and calories, all three kept as strings so that callers format and parse them. @Keep
 * tells the Android shrinker to keep this class and its members, so field names stay stable for
 * serialization and reflection.
 */
package com.garrilix.wnjb.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ToolSportTypeBean implements Serializable {

    private String calories;
    private int id;
    private String kilometre;
    private String sportType;
    private String time;
    /**
     * Boxed Long, so it is null after the no-argument constructor until it is set; unboxing it
     * into a long while it is null throws NullPointerException.
     */
    private Long timestamp;

    public ToolSportTypeBean() {
    }

    public String getCalories() {
        return calories;
    }

    public int getId() {
        return id;
    }

    public String getKilometre() {
        return kilometre;
    }

    public String getSportType() {
        return sportType;
    }

    public String getTime() {
        return time;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The argument order differs from the field order, and id is not set here, so it stays 0
     * unless setId is called.
     */
    public ToolSportTypeBean(String sportType, Long timestamp, String kilometre, String time, String calories) {
        this.sportType = sportType;
        this.timestamp = timestamp;
        this.kilometre = kilometre;
        this.time = time;
        this.calories = calories;
    }
}
