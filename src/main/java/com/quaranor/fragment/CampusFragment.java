/*
 * Shows a home page view whose main image is a logo fetched by AppLogoLoader and cached through an
 * ImageFileCache. onCreateView builds the view and hands four lists to the cache.
 * onActivityCreated sets a default background and asks the loader for logo data, with a
 * CampusInfoCallback as the receiver. That callback picks either a stored bitmap or a LogoLoadTask
 * download. The package-private fields are shared state that the callback reads and writes
 * directly.
 */
package com.quaranor.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.cache.ImageFileCache;
import com.quaranor.fragment.view.HomepageView;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.AppLogoLoader;

import java.util.ArrayList;

public class CampusFragment extends Fragment {
	/**
	 * Passed to HomepageView when the view is built, so it must be set before onCreateView runs.
	 */
	private ResultCallback callback;

	public CampusFragment() {
	}

	public CampusFragment(ResultCallback callback) {
		this.callback = callback;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	HomepageView campusView;
	private AppLogoLoader campusApi;
	ArrayList logos; // logo信息(logo_path、logo_name)的list;
	ImageFileCache imageLoader;
	/* 已缓存下来的文件名*/
	ArrayList loadedUrls;
	private ArrayList cachedBitmaps;
	ArrayList logoBitmaps;
	String logoPath = "";
	private ArrayList pendingUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		campusView = new HomepageView(getActivity(),
				callback);
		imageLoader = new ImageFileCache();
		loadedUrls = new ArrayList();
		cachedBitmaps = new ArrayList();
		logoBitmaps = new ArrayList();
		pendingUrls = new ArrayList();
		// The same list instances stay in the fragment's fields: the callback reads loadedUrls and
		// logoBitmaps, and LogoLoadTask adds to cachedBitmaps.
		imageLoader.setFileNames(loadedUrls);
		imageLoader.setPendingBitmaps(cachedBitmaps);
		imageLoader.setLoadedBitmaps(logoBitmaps);
		imageLoader.setDirName("elanwgraduate/mainpage/");
		imageLoader.setExtensions(pendingUrls);

		return campusView.getRootView();
	}

	@Override
	public void onResume() {
		campusView.refreshSchoolName();
		campusView.refreshHeadImage();
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		campusApi = new AppLogoLoader(getActivity());
		campusView.getMainPageImage().setBackgroundResource(R.drawable.my_school);
		campusApi.load("campus_client", "campus_main_page",
				new CampusInfoCallback(this));
		reload();
	}

	public void reload() {
		campusView.scheduleReminder();
	}

	/**
	 * Downloads the bitmap for the first argument off the main thread, then on the main thread
	 * records it in cachedBitmaps, asks the cache to save and shows it.
	 */
	class LogoLoadTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... challenges) {
			return loadBitmap(challenges);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showLogo(bitmap);
		}

		protected Bitmap loadBitmap(String... challenges) {
			return imageLoader.downloadBitmap(challenges[0]);
		}

		protected void showLogo(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// A failed download leaves the image as it was and saves nothing.
			if (bitmap == null) {
				return;
			}
			cachedBitmaps.add(bitmap);
			imageLoader.saveBitmaps();
			campusView.getMainPageImage().setImageBitmap(bitmap);
		}

	}

	@Override
	public void onDestroy() {
		campusView.release();
		super.onDestroy();
	}

}
