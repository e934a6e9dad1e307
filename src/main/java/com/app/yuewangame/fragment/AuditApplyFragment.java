/*
 * Shows a fixed blank layout with no state or behaviour of its own; the fragment manager places
 * the inflated view.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuewan.main.R;

/**
 * Smallest page that opens: the tree holds no logic for it.
 */
public class AuditApplyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would return the container instead.
        return inflater.inflate(R.layout.activity_yw_blank, container, false);
    }
}
