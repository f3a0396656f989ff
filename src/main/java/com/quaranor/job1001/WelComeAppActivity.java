/*
 * Shows the launch screen: an ImageSwitcher cross-fades welcome images with a slogan each time a
 * looping animation ends, and a button moves on to the main screen. Images come from the file
 * cache or bundled assets first. When the netIsOk preference is true, AppLogoLoader delivers
 * server entries to onResult, LogoLoadTask downloads uncached logos into remoteBitmaps, and the
 * next slide switches to those and saves them. onCreate hands cacheManager the path and bitmap
 * lists that the slide code reads afterwards.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quaranor.paging.AppLogoLoader;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.ImageFileCache;
import com.quaranor.cache.PrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WelComeAppActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener, ViewSwitcher.ViewFactory, ResultCallback {
	private ImageView openMainButton;
	private TextView showTextView;
	private ImageSwitcher imageSwitcher;
	private ImageView loadingAnimView;
	private TextView timeTextView;
	/**
	 * Bitmaps downloaded by LogoLoadTask in this run; once non-empty they replace localBitmaps at
	 * the next slide.
	 */
	private ArrayList<Bitmap> remoteBitmaps;
	/**
	 * Bitmaps currently on show, in order; slideIndex indexes into this list.
	 */
	private ArrayList<Bitmap> localBitmaps;
	/**
	 * Slogan for each slide, matched to bitmaps by index; it starts with two fixed entries, so
	 * index 0 always exists.
	 */
	private ArrayList slogans;
	private ArrayList logoPaths;
	private ArrayList serverPaths;
	private ImageFileCache cacheManager;
	/**
	 * Raw server entries, each a HashMap with logo_path and logo_name; cleared once its slogans
	 * have been taken.
	 */
	private ArrayList serverData;
	private AppLogoLoader dataLoader;
	/**
	 * Index of the next slide to show; wraps to 0 when it passes the end of localBitmaps.
	 */
	private int slideIndex = 0;
	/**
	 * True until the first animation start has put up the first image and slogan.
	 */
	private boolean firstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_layout);
		openMainButton = (ImageView) findViewById(R.id.openMain);
		showTextView = (TextView) findViewById(R.id.showText);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		loadingAnimView = (ImageView) findViewById(R.id.loadingAnim);
		timeTextView = (TextView) findViewById(R.id.time);
		cacheManager = new ImageFileCache();
		openMainButton.setOnClickListener(this);

		remoteBitmaps = new ArrayList<Bitmap>();
		localBitmaps = new ArrayList<Bitmap>();
		logoPaths = new ArrayList();
		serverPaths = new ArrayList();
		slogans = new ArrayList();
		serverData = new ArrayList();
		dataLoader = new AppLogoLoader(this);

		// The cache is handed the lists this class reads later; the size checks after loadBitmaps
		// in showNextSlide and onAnimationStart depend on that.
		cacheManager.setFileNames(logoPaths);
		cacheManager.setPendingBitmaps(remoteBitmaps);
		cacheManager.setLoadedBitmaps(localBitmaps);
		cacheManager.setDirName("elanwgraduate/welcome/");
		cacheManager.setExtensions(serverPaths);

		timeTextView.setText(DateUtil.formatMillis(System.currentTimeMillis()));

		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.welcome_anim2);
		// The activity listens to its own animation: each end shows the next slide and restarts
		// it, which is what makes the slideshow loop.
		anim.setAnimationListener(this);
		loadingAnimView.setAnimation(anim);

		slogans
				.add("整个宇宙是一个联邦，上帝和人类都是它的成员!\n——西塞罗");
		slogans.add("自信是英雄的本质!\n——爱默生");

		// With netIsOk true, the default when unset, server entries are requested and arrive in
		// onResult; otherwise only cached bitmaps are loaded.
		if (PrefUtil.getBoolean(this, "netIsOk", true)) {
			cacheManager.listFileNames();
			dataLoader.load("campus_client", "graduate_welcome_page", this);
		} else {
			cacheManager.loadBitmaps();
		}

		anim.start();
	}

	/**
	 * For each server entry, literal backslash-n sequences in the name become line breaks, the
	 * remote path is mapped to a local file name, and a download starts only if that file is not
	 * cached. Paths and slogans are appended even for cached files; the returned list fills later
	 * as downloads finish.
	 */
	public ArrayList loadRemoteLogos() {
		if (serverData != null && serverData.size() > 0) {
			for (Object obj : serverData) {
				HashMap itemMap = (HashMap) obj;
				String logoRemotePath = (String) itemMap.get("logo_path");
				String sloganString = (String) itemMap.get("logo_name");
				sloganString = sloganString.replace("\\n", "\n");
				String logoLoacalPath = cacheManager.getFileName(logoRemotePath);
				if(cacheManager.isNotCached(logoLoacalPath)){
					new LogoLoadTask().execute(new String[] { logoRemotePath });
				}
				logoPaths.add(logoLoacalPath);
				slogans.add(sloganString);
			}
		}
		return remoteBitmaps;
	}

	/**
	 * Decodes the bundled conver1.jpg and conver2.jpg in order; an exception stops the loop and
	 * the images decoded so far are returned, while the finally closes the stream held in input.
	 */
	public ArrayList loadAssetBitmaps() throws IOException {
		ArrayList list = new ArrayList();
		final AssetManager assets = getResources().getAssets();
		InputStream input = null;
		Bitmap bitmap = null;
		try {
			for (int index = 0; index < 2; index++) {
				input = assets.open("conver" + (index + 1) + ".jpg");
				bitmap = BitmapFactory.decodeStream(input);
				list.add(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				input.close();
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openMain:
			// has_shown is read before MainActivity starts; on the first launch MenBanActivity
			// starts as well, on top of it, and the flag is then set so this happens once.
			boolean menuHasShown = PrefUtil.getBoolean(WelComeAppActivity.this, "has_shown", false);
			startActivity(new Intent(this, MainActivity.class));
			if (!menuHasShown) {
				startActivity(new Intent(WelComeAppActivity.this, MenBanActivity.class));
				PrefUtil.putBoolean(WelComeAppActivity.this, "has_shown", true);
			}
			finish();
			// The push-left pair replaces the default transition for leaving this screen.
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Called at each animation end. Steps run in order: wrap the index, fill an empty list from
	 * cache then assets, replace it with downloaded bitmaps, take slogans from fresh server data
	 * once, then show the bitmap at slideIndex and advance. With two bitmaps, slideIndex 2 wraps
	 * to 0, index 0 is shown and slideIndex becomes 1.
	 */
	private void showNextSlide() {
		if (slideIndex >= localBitmaps.size()) {
			slideIndex = 0;
		}

		if (localBitmaps.size() == 0) {
			try {
				cacheManager.loadBitmaps();
				if (localBitmaps.size() == 0) {
					localBitmaps.addAll(loadAssetBitmaps());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Downloaded bitmaps take over whenever any exist and are saved through the cache on each
		// call; with none, the cached or asset images stay.
		if (remoteBitmaps.size() > 0) {
			localBitmaps.clear();
			localBitmaps.addAll(remoteBitmaps);
			cacheManager.saveBitmaps();
		}

		// Server slogans replace the fixed ones only once, because serverData is cleared right
		// after.
		if (PrefUtil.getBoolean(this, "netIsOk", true)
				&& serverData.size() > 0) {
			slogans.clear();
			for (Object obj : serverData) {
				HashMap itemMap = (HashMap) obj;
				String sloganString = (String) itemMap.get("logo_name");
				sloganString = sloganString.replace("\\n", "\n");
				slogans.add(sloganString);
			}
			serverData.clear();
		}

		if (localBitmaps.size() > 0 && slideIndex <= localBitmaps.size() - 1) {
			Bitmap bitmap = localBitmaps.get(slideIndex);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			imageSwitcher.setImageDrawable(bitmapDrawable);
			// A slide with no slogan at its index keeps the previous text.
			if (slideIndex < slogans.size()) {
				showTextView.setText((CharSequence) slogans.get(slideIndex));
			}
			slideIndex++;
		}
	}

	@Override
	public void onResult(boolean ok, Object obj) {
		// On success it stores the entries, starts downloads for uncached logos and has the cache
		// delete expired files; a failure changes nothing and the cached images keep playing.
		if (ok) {
			serverData = (ArrayList) obj;
			loadRemoteLogos();
			cacheManager.deleteExpiredFiles();
		}
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// Runs once, on the first animation start: shows the first cached image, or the first
		// asset image if the cache gave none, plus the first slogan, and sets slideIndex to 1 so
		// the next slide is the second image.
		if (firstRun) {
			cacheManager.loadBitmaps();
			if (this.localBitmaps.size() > 0) {
				Bitmap bitmap = localBitmaps.get(0);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				imageSwitcher.setImageDrawable(bitmapDrawable);
			} else {
				try {
					localBitmaps.addAll(loadAssetBitmaps());
					Bitmap bitmap = localBitmaps.get(0);
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
					imageSwitcher.setImageDrawable(bitmapDrawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.showTextView.setText((CharSequence) this.slogans.get(0));
			slideIndex = 0;
			slideIndex++;
			firstRun = false;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		showNextSlide();
		// Restarting here is what loops the slideshow; each restart fires onAnimationStart again,
		// which firstRun turns into a no-op.
		animation.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public View makeView() {
		// Each view the switcher creates stretches its image to fill the frame with FIT_XY.
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return view;
	}

	/**
	 * Downloads one logo per task through the cache; a non-null bitmap is appended to
	 * remoteBitmaps on the UI thread, so it shows from the next slide on.
	 */
	public class LogoLoadTask extends AsyncTask {
		protected Bitmap loadLogoBitmap(String... args) {
			String sUrl = args[0];
			final ImageFileCache cache = cacheManager;
			return cache.downloadBitmap(sUrl);

		}

		protected void onLogoLoaded(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null) {
				WelComeAppActivity.this.remoteBitmaps.add(bitmap);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The untyped AsyncTask receives an Object array; the cast to String[] holds because
			// loadRemoteLogos passes a String array.
			return loadLogoBitmap((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLogoLoaded((Bitmap) result);
		}
	}
	
}
