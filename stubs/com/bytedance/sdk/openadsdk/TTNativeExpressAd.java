// Stand-in for the ad SDK (an ad service, not served): plain; an express ad renders as a grey "广告" box, then is shown, each on the main thread after the call returns.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {

    private final Context context;
    private final MediationBaseManager mediationManager;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, MediationBaseManager mediationManager) {
        this.context = context;
        this.mediationManager = mediationManager;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        int height = (int) (90 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, -1, height);
        });
        main.post(() -> {
            if (listener != null) listener.onAdShow(view, 0);
        });
    }

    /**
     * The SDK's listener also declares onAdClicked and onRenderFail; this stub has neither, and
     * its render never fails.
     */
    public interface ExpressAdInteractionListener {

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }
}
