package com.garrilix.common.app;

import com.garrilix.wnjb.R;

public class AppConfig {

    public static final int NOTICE_SUFFIX = R.string.notice_suffix;
}
