/*
 * Fragment base whose onResume calls two empty hooks, initImmersionBar and then setStatusBar, for
 * subclasses to style the bars. isAlive tells whether the fragment may still touch its page.
 */
package com.garrilix.common.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public boolean isPageFinished() {
        Activity activity = getActivity();
        // A null activity counts as finished, so this is true before attach and after detach.
        return activity == null || activity.isFinishing() || isDetached();
    }

    public boolean isAlive() {
        return isAdded() && !isPageFinished();
    }

    public void initImmersionBar() {
    }

    public void setStatusBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
        setStatusBar();
    }
}
