/*
 * Dialog base with the CommonDialog style whose cancelability is fixed when it is built; setView
 * only sets the content view.
 */
package com.garrilix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garrilix.wnjb.R;

/** A dialog on a transparent window that shows the view it is given. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, boolean cancelable) {
        super(context, R.style.CommonDialog);
        setCancelable(cancelable);
    }

    public void setView(View view) {
        setContentView(view);
    }
}
