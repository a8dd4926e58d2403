/*
 * Builds a loading dialog from dialog_loading and writes msg into its text view. cancelable
 * governs the back key, and cancelOutside governs touches outside the dialog.
 */
package com.garrilix.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wnjb.R;

/** A spinner with a message. */
public class LoadingDialog extends CommonDialog {

    public LoadingDialog(Activity activity, String msg, boolean cancelable, boolean cancelOutside) {
        super(activity, cancelable);
        setCanceledOnTouchOutside(cancelOutside);
        // Inflated with no parent, so the root's layout params from the XML are dropped; setView
        // then makes it the content.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.msgTv)).setText(msg);
        setView(view);
    }
}
