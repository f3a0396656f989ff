/*
 * Dials the phone number chosen in a list dialog. The tapped index picks the tel: URI at the same
 * position, and an ACTION_DIAL intent opens the dialer with that number filled in.
 */
package com.quaranor.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class PhoneDialListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final ArrayList phones;

    PhoneDialListener(ArrayList phones, Context context) {
        this.phones = phones;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse((String) phones.get(which)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }
}
