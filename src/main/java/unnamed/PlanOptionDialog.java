/*
 * A bottom-anchored, full-width dialog with edit, delete and cancel entries; edit and delete
 * dismiss the sheet first and then tell the listener, while cancel only dismisses. The listener
 * may be set before or after show, since the click handlers read it only when tapped, and a null
 * listener just closes the sheet.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.garrilix.wnjb.R;

/**
 * Bottom sheet for a plan: 编辑, 删除 or 取消.
 */
public class PlanOptionDialog extends Dialog {

    private OnPlanOptionListener listener;

    public PlanOptionDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnPlanOptionListener(OnPlanOptionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plan_option);
        Window window = getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.planOptionEditTv).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onEdit();
        });
        findViewById(R.id.planOptionDeleteTv).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onDelete();
        });
        findViewById(R.id.planOptionCancelTv).setOnClickListener(v -> dismiss());
    }
}
