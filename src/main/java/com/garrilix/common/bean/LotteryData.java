/*
 * A lottery cell whose name has no setter, so only parsing fills it, while the selection flag can
 * be changed at any time.
 */
package com.garrilix.common.bean;

/** One cell of the nine-grid lottery; select marks the cell the highlight is on. */
public class LotteryData {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
