// Stand-in for the ImmersionBar library (not served): plain, only the calls the app makes.
package com.gyf.immersionbar;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    public ImmersionBar ኽ(boolean value) {
        return this;
    }

    public ImmersionBar ᑘ(String color) {
        return this;
    }

    public ImmersionBar ᥣ(String color) {
        return this;
    }

    public ImmersionBar ݥ(boolean value, float alpha) {
        return this;
    }

    public ImmersionBar ṙ(boolean value) {
        return this;
    }

    public ImmersionBar ළ(boolean value) {
        return this;
    }

    public void ᓃ() {
    }

    public void init() {
    }
}
