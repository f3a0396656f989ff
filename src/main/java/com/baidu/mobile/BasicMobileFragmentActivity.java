package com.baidu.mobile;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's fragment activities.
 */
public abstract class BasicMobileFragmentActivity extends FragmentActivity {
}
