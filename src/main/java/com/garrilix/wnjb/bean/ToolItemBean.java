/*
 * Mutable holder for one list item: a title, a count, content text and three integer tags named
 * type, position and level. It is filled through setters or through the content-only constructor,
 * and the strings stay null and the integers stay 0 until they are set.
 */
package com.garrilix.wnjb.bean;

public class ToolItemBean {

    private String title;
    private int count;
    private String content;
    private int type;
    private int position;
    private int level;

    public ToolItemBean() {
    }

    public int getType() {
        return type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets only the content, so the title stays null and count, type, position and level stay 0.
     */
    public ToolItemBean(String content) {
        this.content = content;
    }
}
