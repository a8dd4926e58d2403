package com.garrilix.wnjb.view;

/**
 * 大窗视图
 */
public class BigWindowView extends WindowView {
}
