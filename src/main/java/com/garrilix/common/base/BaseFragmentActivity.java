/*
 * Activity base that calls an empty initImmersionBar hook right after super.onCreate. It offers
 * two ways to put a fragment in a container: add, which stacks it, and show, which hides the
 * container's other fragments.
 */
package com.garrilix.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    protected void initImmersionBar() {
    }

    protected void addFragment(Fragment fragment, int containerId) {
        // commit is asynchronous, and it throws when called after the activity has saved its
        // state.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    protected void showFragment(Fragment fragment, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            // Matches by container id, so fragments in other containers stay visible. The target
            // itself is skipped so that it is not hidden and shown in the same transaction.
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        // Adds the fragment only on first use; later calls show the same instance again, keeping
        // its state.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        transaction.show(fragment).commit();
    }
}
