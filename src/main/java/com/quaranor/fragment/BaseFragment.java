package com.quaranor.fragment;

import android.support.v4.app.Fragment;

/**
 * Common base of the school picker's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
