/*
 * A time slot option with a fixed title and fixed start and end times. The selection flag is its
 * only mutable state.
 */
package com.garrilix.wnjb.bean;

public class ToolPlanTimeBean {

    private final String title;
    private final String startTime;
    private final String endTime;
    /**
     * Starts false for every new slot.
     */
    private boolean select;

    public ToolPlanTimeBean(String title, String startTime, String endTime) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
