/*
 * Reads the record_number string resource through AppGlobal's application, so callers need no
 * Context.
 */
package com.garrilix.common.helper;

import com.garrilix.common.app.AppGlobal;
import com.garrilix.wnjb.R;

public class RecordNumberHelper {

    public static String getRecordNumber() {
        return AppGlobal.application.getString(R.string.record_number);
    }
}
