/*
 * Cancel-button handler for the location dialog: it dismisses the dialog and opens the school list
 * with type 0 and fromType 1, the same extras HomepageView uses for an address tap once the
 * isLocated flag is saved.
 */
package com.quaranor.fragment.view;

import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.SchoolFragmentListActivity;
import com.quaranor.view.ScaledDialog;

class SchoolPickClickListener implements View.OnClickListener {

    final HomepageView homepage;
    private final ScaledDialog dialog;

    SchoolPickClickListener(HomepageView homepage, ScaledDialog paramScaledDialog) {
        this.homepage = homepage;
        dialog = paramScaledDialog;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        Intent localIntent2 = new Intent();
        localIntent2.putExtra("type", 0);
        localIntent2.putExtra("fromType", 1);
        localIntent2.setClass(homepage.context, SchoolFragmentListActivity.class);
        homepage.context.startActivity(localIntent2);
    }
}
