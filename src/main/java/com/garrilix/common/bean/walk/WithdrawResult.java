package com.garrilix.common.bean.walk;

/** A finished withdrawal: payType 1 is WeChat, 2 Alipay. */
public class WithdrawResult {

    private int payType;
    private String money;
    private boolean showCalendarRemind;

    public int getPayType() {
        return payType;
    }

    public String getMoney() {
        return money;
    }

    public boolean isShowCalendarRemind() {
        return showCalendarRemind;
    }
}
