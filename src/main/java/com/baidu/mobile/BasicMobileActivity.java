package com.baidu.mobile;

import android.app.Activity;

/**
 * Common base of the app's plain activities.
 */
public abstract class BasicMobileActivity extends Activity {
}
