/*
 * A themed dialog with a helper that centres a dialog, sizes it to a share of the display width
 * and shows it.
 */
package com.quaranor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ScaledDialog extends Dialog{
    public ScaledDialog(Context context,int theme) {
        super(context,theme);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 使Dialog的宽度为屏幕宽的百分之八十
     */
    public void fitWidth(ScaledDialog dialog) {
        Window wind = dialog.getWindow();
        WindowManager.LayoutParams wlp = wind.getAttributes();
        WindowManager wm = wind.getWindowManager();
        Display d = wm.getDefaultDisplay();
        wind.setGravity(Gravity.CENTER);
        // On a display 1080 px wide, the dialog becomes 864 px wide.
        wlp.width = (int) (d.getWidth() * 0.8);
        wind.setAttributes(wlp);
        dialog.show();
    }
}
