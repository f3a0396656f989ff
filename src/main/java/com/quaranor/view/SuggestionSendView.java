/*
 * Shows how many characters are left in a linked text box and offers to clear it. The counter text
 * is limit minus length, so getLength returns the remaining count, not the typed length: it equals
 * limit when the text is empty and is negative when over limit, which the forms check when
 * validating. A tap, unless locked or the box is empty, opens a confirmation dialog whose confirm
 * handler gets this view. Owners register a ClearCallBack, and EducationFormView's clears its
 * description box.
 */
package com.quaranor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.cache.DialogHelper;
import com.quaranor.job1001.R;

public class SuggestionSendView extends LinearLayout implements View.OnClickListener {

    private TextView countView;

    private Context context;

    int limit;

    ClearCallBack callBack;
    private boolean locked = false;

    public SuggestionSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_delwords);
        setOnClickListener(this);
        countView = new TextView(context);
        Resources resources = getResources();
        countView.setTextColor(resources.getColor(R.color.small_title_bgcolor));
        countView.setGravity(Gravity.CENTER);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stores the limit and shows limit minus length; e.g. limit 500 and length 120 show 380.
     */
    public void updateCount(int limit, int length) {
        this.limit = limit;
        countView.setText(String.valueOf(limit - length));
    }

    public void setCallBack(ClearCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Parses the shown counter, so updateCount must have run first; before that the text is empty
     * and parseInt throws.
     */
    public int getLength() {
        return Integer.parseInt(countView.getText().toString().trim());
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onClick(View v) {
        if (!locked) {
            if (getLength() == limit) {
                return;
            } else {
                confirmClear();
            }
        }

    }

    /**
     * Receiver registered by the owning form; EducationFormView's version empties its description
     * box.
     */
    public interface ClearCallBack {
        void notifyLoader();
    }

    private void confirmClear() {
        DialogHelper.showQuitDialog(
                context,
                R.string.wariness,
                R.string.clearnotetip,
                R.string.sure,
                -1,
                R.string.cancel,
                new CancelClickListener(this),
                null);
    }
}
