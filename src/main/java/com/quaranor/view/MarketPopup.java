/*
 * A popup showing a place's name, address and phone, 5/6 as wide as the given width. bind fills
 * the text and parses the phone string into tel: URIs. Tapping the phone icon opens a chooser
 * dialog, and PhoneDialListener dials the entry picked there.
 */
package com.quaranor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;

import java.util.ArrayList;

public class MarketPopup extends PopupWindow implements View.OnClickListener {

    private MaqueeTextView nameText;
    private MaqueeTextView addressText;
    private MaqueeTextView telText;
    private ImageView telIcon;

    private Context context;
    private ArrayList phoneNumbers;

    public MarketPopup(Context context, int width) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.market_popu_layout, null);
        setContentView(contentView);

        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_list_bg));
        // For example, a width of 720 gives a popup 600 px wide.
        setWidth(width * 5 / 6);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation);
        // Focusable, so the popup receives touch and key focus while it is shown.
        setFocusable(true);

        nameText = (MaqueeTextView) contentView.findViewById(R.id.text_name);
        addressText = (MaqueeTextView) contentView.findViewById(R.id.text_addr);
        telText = (MaqueeTextView) contentView.findViewById(R.id.text_tel);
        telIcon = (ImageView) contentView.findViewById(R.id.tel_img);
        telIcon.setOnClickListener(this);
    }

    public void bind(String name, String address, String tel) {
        nameText.setText(name);
        addressText.setText(address);
        if (!StringUtil.isBlank(tel)) {
            // The phone text is shown underlined.
            telText.setText(Html.fromHtml("<u>" + tel + "</u>"));

            phoneNumbers = parseTelephones(tel);
            // The icon is hidden when no entry parses, so the chooser is never offered with an
            // empty list.
            if (phoneNumbers.isEmpty()) {
                telIcon.setVisibility(View.GONE);
            }
        } else {
            telIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Splits on commas and keeps only entries that contain both '(' and ')'. The text inside the
     * parentheses, a '-', then the text after ')' form the number, prefixed with "tel:". For
     * example, "(010)1234, (021)5678" gives "tel:010-1234" and "tel:021-5678", while a bare "5678"
     * entry is skipped.
     */
    private ArrayList parseTelephones(String telStr) {
        ArrayList result = new ArrayList();
        int start = 0;
        while (start < telStr.length()) {
            int end = telStr.indexOf(",", start);
            if (end != -1) {
                String temp = telStr.substring(start, end).trim();
                int start1 = temp.indexOf("(");
                int end1 = temp.indexOf(")");
                if (start1 != -1 && end1 != -1) {
                    String tel = temp.substring(start1 + 1, end1) + "-" + temp.substring(end1 + 1);
                    result.add("tel:" + tel);
                }
                // Steps past the comma. A trailing comma ends the loop, because start then equals
                // the length.
                start = end + 1;
            } else {
                String temp = telStr.substring(start, telStr.length()).trim();
                int start1 = temp.indexOf("(");
                int end1 = temp.indexOf(")");
                if (start1 != -1 && end1 != -1) {
                    String tel = temp.substring(start1 + 1, end1) + "-" + temp.substring(end1 + 1);
                    result.add("tel:" + tel);
                }
                // The last segment takes the rest of the string, which ends the loop.
                start = telStr.length();
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tel_img:
            showPhoneDialog(phoneNumbers, context);
            break;
        }
    }

    private void showPhoneDialog(ArrayList tels, Context context) {
        String[] telItems = new String[tels.size()];
        for (int i = 0; i < telItems.length; i++) {
            String phoneNumber = (String) tels.get(i);
            // Cuts off the four-character "tel:" prefix for display. Item order matches the list,
            // so the tapped index maps back to the URI.
            telItems[i] = phoneNumber.substring(4);
        }

        AlertDialog tabDialog = new AlertDialog.Builder(context).setTitle(R.string.select_phone)
            .setItems(telItems, new PhoneDialListener(tels, context)).setNegativeButton(R.string.cancel, null).create();
        tabDialog.show();
    }
}
