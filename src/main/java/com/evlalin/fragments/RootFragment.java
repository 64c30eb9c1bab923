/*
 * Shared base for the app's fragments, built on the support-library Fragment with nothing added.
 */
package com.evlalin.fragments;

import android.support.v4.app.Fragment;

public class RootFragment extends Fragment {

    public RootFragment() {
        super();
    }

}
