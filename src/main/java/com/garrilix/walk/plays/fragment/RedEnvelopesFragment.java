/*
 * The draw request and its JSON parse run on a new thread, and the result is applied back on the
 * UI thread. The open button stays disabled while a draw is in flight. A non-zero code toasts the
 * server's message and enables the button again; success hides the button.
 */
package com.garrilix.walk.plays.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.backend.Backend;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.walk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.AppInfo;
import unnamed.TaskUtils;

/** Draws one red envelope: a tap opens it, and the backend tells its amount and the new balance. */
public class RedEnvelopesFragment extends BaseFragment {

    private TextView openTv;
    private TextView amountTv;
    private TextView balanceTv;

    /**
     * Always build the fragment through this method: onCreateView reads hideBack with
     * requireArguments, which throws when no arguments were set.
     */
    public static RedEnvelopesFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        RedEnvelopesFragment fragment = new RedEnvelopesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_envelopes, container, false);
        View back = view.findViewById(R.id.backIv);
        back.setVisibility(requireArguments().getBoolean("hideBack") ? View.GONE : View.VISIBLE);
        back.setOnClickListener(v -> requireActivity().finish());
        openTv = view.findViewById(R.id.openTv);
        amountTv = view.findViewById(R.id.amountTv);
        balanceTv = view.findViewById(R.id.balanceTv);
        openTv.setOnClickListener(v -> draw());
        return view;
    }

    private void draw() {
        openTv.setEnabled(false);
        String uid = AppInfo.getInstance().getUserId();
        // The user id is read on the UI thread before the thread starts, so the thread only does
        // the blocking request and the parse.
        new Thread(() -> {
            JsonObject body = JsonParser.parseString(Backend.getInstance().request("/redpacket/draw", "uid", uid)).getAsJsonObject();
            TaskUtils.runOnUi(() -> {
                // The reply can arrive after the fragment is gone. When isAlive() is false, the
                // views are left untouched.
                if (!isAlive())
                    return;
                if (body.get("code").getAsInt() != 0) {
                    ToastUtils.showToast(body.get("msg").getAsString());
                    openTv.setEnabled(true);
                    return;
                }
                JsonObject data = body.getAsJsonObject("data");
                openTv.setVisibility(View.GONE);
                amountTv.setText("+" + data.get("amount").getAsString() + "元");
                balanceTv.setText("余额 " + data.get("balance").getAsString() + "元");
            });
        }).start();
    }
}
