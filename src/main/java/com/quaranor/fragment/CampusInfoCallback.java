/*
 * Fills CampusFragment's view from the first entry of the logo list that AppLogoLoader returns:
 * slogan text, an image tag, then the main image. On failure it clears logoPath, hides the title
 * layout and falls back to the default drawable. The image step then runs for both outcomes. An
 * empty logoPath shows the first stored bitmap or the default drawable. A file name already known
 * shows the stored bitmap. An unknown file triggers an expired-file cleanup and a LogoLoadTask
 * download.
 */
package com.quaranor.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

class CampusInfoCallback implements ResultCallback {
    final CampusFragment campusFragment;

    CampusInfoCallback(CampusFragment campusFragment) {
        this.campusFragment = campusFragment;
    }

    @Override
    public void onResult(boolean isSuccess, Object result) {
        if (isSuccess) {
            campusFragment.logos = (ArrayList) result;
            // An empty list returns before the image step, so the image keeps the background set
            // in onActivityCreated.
            if (campusFragment.logos.isEmpty()) {
                return;
            }
            campusFragment.logoPath = (String) ((HashMap) campusFragment.logos.get(0))
                    .get("logo_path");
            // 设置标语和广告词
            String adWords = (String) ((HashMap) campusFragment.logos.get(0))
                    .get("logo_name");
            adWords = adWords.trim();
            // Searches for a backslash followed by n as two characters, not a newline character,
            // and the second part starts after both. Example: the text ab\ncd gives title ab and
            // ad words cd.
            int index = adWords.indexOf("\\n");
            // 含\n时分两行显示
            if (index != -1) {
                campusFragment.campusView.getTitleTextView().setText(adWords.substring(0, index));
                campusFragment.campusView.getAdWordsText().setText(adWords.substring(index + 2, adWords.length()));
            } else {
                // A single-line slogan hides the title view.
                campusFragment.campusView.getTitleTextView().setVisibility(View.GONE);
                campusFragment.campusView.getAdWordsText().setText(adWords);
            }
            campusFragment.campusView.getMainPageImage().setTag(
                    campusFragment.logos.get(0));
        } else {
            campusFragment.logoPath = "";

            campusFragment.campusView.getTitleLayout().setVisibility(View.INVISIBLE);
            campusFragment.campusView.getMainPageImage().setBackgroundResource(R.drawable.my_school);
        }
        // Runs before the checks below, which read logoBitmaps and loadedUrls.
        campusFragment.imageLoader.loadBitmaps();
        if (campusFragment.logoPath.equals("")) {
            if (campusFragment.logoBitmaps.size() > 0) {
                campusFragment.campusView.getMainPageImage().setImageBitmap(
                        (Bitmap) campusFragment.logoBitmaps.get(0));
            } else if (campusFragment.getActivity() != null) {
                BitmapDrawable bitmap = (BitmapDrawable) campusFragment.getActivity().getResources()
                        .getDrawable(R.drawable.my_school);
                campusFragment.campusView
                        .getMainPageImage().setImageBitmap(bitmap.getBitmap());
            }
        } else {
            String fileName = campusFragment.imageLoader.getFileName(campusFragment.logoPath);
            if (campusFragment.loadedUrls.contains(fileName)) {
                if (campusFragment.logoBitmaps.size() > 0) {
                    campusFragment.campusView.getMainPageImage().setImageBitmap(
                            (Bitmap) campusFragment.logoBitmaps.get(0));
                }
            } else {
                campusFragment.imageLoader.deleteExpiredFiles();
                // The name is recorded before the download finishes, so a later callback for the
                // same path takes the stored-bitmap branch.
                campusFragment.loadedUrls.add(fileName);
                campusFragment.new LogoLoadTask()
                        .execute(campusFragment.logoPath);
            }
        }
    }
}
