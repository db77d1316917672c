/*
 * Builds fragment views through xUtils injection and falls back to injecting into the existing
 * view when a subclass supplies its own onCreateView.
 */
package com.pritatra.easylife.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    /**
     * Set when the base onCreateView runs, so that onViewCreated does not inject a second time.
     */
    private boolean isViewInjected = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewInjected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reached only when a subclass inflated its own view without calling the base
        // onCreateView.
        if (!isViewInjected) {
            x.view().inject(this, getView());
        }
    }
}
