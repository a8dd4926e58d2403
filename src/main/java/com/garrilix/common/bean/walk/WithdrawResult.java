/*
 * Server answer model of a withdrawal; no field has a setter.
 */
package com.garrilix.common.bean.walk;

/**
 * A withdrawal's answer: payType 1 is WeChat, 2 Alipay. prepay "1" answers the first pass (checked,
 * not paid yet); a paid one is_big when it goes to review, with its tip, button text and the support page.
 */
public class WithdrawResult {

    /**
     * Defaults to 0 when absent, which is neither WeChat nor Alipay.
     */
    private int payType;
    private String money;
    private boolean showCalendarRemind;
    /**
     * A String, so compare it with "1" and not with a number; null when absent.
     */
    private String prepay;
    private boolean is_big;
    private String withdraw_tips2;
    private String detx_btn_text;
    private String waiter_url;

    public int getPayType() {
        return payType;
    }

    public String getMoney() {
        return money;
    }

    public boolean isShowCalendarRemind() {
        return showCalendarRemind;
    }

    public String getPrepay() {
        return prepay;
    }

    /**
     * The getter keeps the field's snake-case name, hence isIs_big.
     */
    public boolean isIs_big() {
        return is_big;
    }

    public String getWithdraw_tips2() {
        return withdraw_tips2;
    }

    public String getDetx_btn_text() {
        return detx_btn_text;
    }

    public String getWaiter_url() {
        return waiter_url;
    }
}
