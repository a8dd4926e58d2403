package com.garrilix.common.bean.walk;

/** The server's answer to a paid withdrawal. */
public class WithdrawResult {
}
