/*
 * Inflates policy_layout and keeps its root in view; onResume adds nothing beyond the base call.
 */
package com.rallero.nepali.keyboard.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallero.nepali.keyboard.R;

public class PolicyFragment extends Fragment {

    View view;

    /**
     * RequiresApi only tells lint that this method needs API 18 or higher; it makes no version
     * check at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.policy_layout, container, false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


}
