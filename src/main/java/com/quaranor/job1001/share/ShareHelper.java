/*
 * Collects share settings in a string-keyed map and turns them into one ShareSDK share call. share
 * picks the share type from whether the image file exists and whether a non-empty "url" entry is
 * present, writes the platform name and type into the same map, and passes the map to doShare.
 * doShare builds the platform's ShareParams by reflection and calls Platform.share. Setters must
 * run before share, which reads the map as it stands at that moment.
 */
package com.quaranor.job1001.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShareHelper {

	/**
	 * Keys are meant to match ShareParams field names; entries accumulate for the helper's
	 * lifetime, so a reused helper keeps earlier values.
	 */
	private HashMap params = new HashMap();

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void share(Platform plat, PlatformActionListener listener) {
		plat.setPlatformActionListener(listener);
		// The starting value is always replaced, since every branch below assigns shareType.
		int shareType = 4;
		String imagePath = String.valueOf(params.get("imagePath"));
		if (imagePath != null && new File(imagePath).exists()) {
			// A non-empty "url" turns the image share into a webpage share; without one the file
			// is shared as a plain image.
			if(params.containsKey("url") && !TextUtils.isEmpty(params.get("url").toString())){
				shareType = Platform.SHARE_WEBPAGE;
			}else{
				shareType = Platform.SHARE_IMAGE;
			}
		} else {
			// No setter fills "imageUrl", so the SHARE_TEXT branch below is taken when no image
			// file exists.
			Object imageUrl = params.get("imageUrl");
			if (imageUrl != null) {
				if(params.containsKey("url") && !TextUtils.isEmpty(params.get("url").toString())){
					shareType = Platform.SHARE_WEBPAGE;
				}else{
					shareType = Platform.SHARE_IMAGE;
				}
			} else {
				shareType = Platform.SHARE_TEXT;
			}
		}

		setPlatform(plat.getName());
		params.put("shareType", shareType);
		doShare(plat, params);
	}

	/**
	 * Returns false only for null arguments; it returns true even when building the params threw
	 * and nothing was shared.
	 */
	public boolean doShare(Platform plat, HashMap data) {
		if (plat == null || data == null) {
			return false;
		}
		Platform.ShareParams sp = null;
		try {
			sp = createShareParams(plat, data);
		} catch (Throwable t) {
		}
		if (sp != null) {
			plat.share(sp);
		}
		return true;
	}

	// Fills the platform's own ShareParams class by reflection, one public field per map key
	private Platform.ShareParams createShareParams(Platform plat, HashMap data)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		Platform.ShareParams sp = null;
		// The params class is the concrete platform class's nested ShareParams class, found by its
		// binary name with a $ separator.
		Class<?> cls = Class.forName(plat.getClass().getName() + "$ShareParams");
		if (cls != null) {
			Object obj = cls.newInstance();
			if (obj != null) {
				sp = (Platform.ShareParams) obj;
				for (Map.Entry<String, Object> ent : (Set<Map.Entry<String, Object>>) data
						.entrySet()) {
					try {
						// A key with no matching public field, or a value of the wrong type,
						// throws and is skipped, so the remaining keys are still copied.
						Field field = cls.getField(ent.getKey());
						if (field != null) {
							field.setAccessible(true);
							field.set(sp, ent.getValue());
						}
					} catch (Throwable t) {
					}
				}
			}
		}
		return sp;
	}

}
