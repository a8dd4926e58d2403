package com.garrilix.walk.home.view.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.u16ab;
import com.garrilix.walk.R;

public class AtmTask2Guide implements u16ab {
    @Override
    public int ḅ() {
        return 32;
    }

    @Override
    public View ᚫ(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's XML layout params are ignored and the
        // returned view is not attached anywhere.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layer_atm_task2, null);
        TextView mTvKnow = (TextView) layout.findViewById(R.id.knowTv);
        return layout;
    }

    @Override
    public int ᚦ() {
        return 2;
    }

    @Override
    public int ೱ() {
        return 10;
    }

    @Override
    public int ᛦ() {
        return 0;
    }
}
