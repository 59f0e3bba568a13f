package com.pririlix.android.mopubadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.admarvel.android.ads.internal.util.Logging;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * MoPub custom banner event that requests AdMarvel banners.
 */
public class PririLixBannerAdapter extends CustomEventBanner {
	
	private Context context = null;

	private AdMarvelView adMarvelView = null;
	
	// Flag to indicate whether AdMarvel SDK initialized or not
	static boolean sdkInitialized = false;

	/**
	 * Merges pairs parsed from the string with the map under OMW_TargetParams in localExtras. The
	 * map is applied last, so it overrides keys that appear in both. If that value is not a Map,
	 * the failure is logged and the parsed pairs are kept.
	 */
	private static Map generateTargetParams(Map localExtras, String targetParams) {
		Logging.log("PririLixBannerAdapter - generateTargetParams");

		Map targetPrms = new HashMap();

		if (targetParams != null && targetParams.length() > 0) {

			// Format: key1:value1|key2:value2
			String[] params = targetParams.split("\\|");
			if (params != null && params.length > 0) {

				for (int i = 0; i < params.length; i++) {
					// A piece must split into exactly two non-empty parts, otherwise it is
					// dropped. For example, "age:30|bad|a:b:c|g:m" yields {age=30, g=m}.
					String[] keyValuePair = params[i].split("\\:");
					if (keyValuePair != null && keyValuePair.length == 2 && keyValuePair[0].length() > 0 && keyValuePair[1].length() > 0) {

						targetPrms.put(keyValuePair[0], keyValuePair[1]);

					}

				}

			}
		}

		if (localExtras != null && localExtras.size() > 0) {

			try {
				Object targetParamsFromExtras = localExtras.get("OMW_TargetParams");
				if (targetParamsFromExtras != null) {
					if (((Map) targetParamsFromExtras).size() > 0) {
						targetPrms.putAll(((Map) targetParamsFromExtras));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return targetPrms;

	}

	@Override
	protected void loadBanner(Context context, 
			CustomEventBannerListener customEventBannerListener, 
			Map localExtras, 
			Map serverExtras) {

		Logging.log("PririLixBannerAdapter - loadBanner");

		// Only requesting OMW (AdMarvel) banner ads for Android OS >= 4.0 (ICS)
		int minimumOSVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH; // 14
		int currentOSVersion = Build.VERSION.SDK_INT;

		// Below API 14 the listener is told NETWORK_NO_FILL and nothing is requested.
		if (currentOSVersion >= minimumOSVersion) {

			this.context = context;

			// Check for SDK initialization 
			if (!sdkInitialized && this.context instanceof Activity) {
				Logging.log("PririLixBannerAdapter: Initalizing AdMarvel SDK with Adapter Version - "+AdapterConfig.VERSION);
				HashMap<AdMarvelUtils.SDKAdNetwork, String> params = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
				AdMarvelUtils.initialize((Activity) this.context, params);  
				sdkInitialized = true;
			}

			String pId = null,sId = null,extras = null;

			try {
				// With a null listener or context, nothing is requested and no callback is made.
				if (customEventBannerListener != null && this.context != null) {
					if (serverExtras != null && serverExtras.size() > 0) {

						// Read publisher id, site id and target params from the server extras
						for (Map.Entry<String, String> entry : ((Map<String, String>) serverExtras).entrySet()) {
							// Keys are matched case-insensitively after trimming, and a repeated
							// key keeps its last value. Any exception in this block is logged
							// by the catch below, and the listener gets NETWORK_NO_FILL.
							if (entry.getKey().trim().equalsIgnoreCase("pid"))
								pId = entry.getValue().trim();
							else if (entry.getKey().trim().equalsIgnoreCase("sid"))
								sId = entry.getValue().trim();
							else if (entry.getKey().trim().equalsIgnoreCase("targetParams"))
								extras = entry.getValue().trim();
						}
					} 

					// Both pid and sid must be present and non-empty, otherwise the listener gets
					// NETWORK_NO_FILL.
					if (pId != null && pId.length() != 0 && sId != null && sId.length() != 0) {

						Map<String, Object> targetParams = generateTargetParams(localExtras, extras);

						// Registering AdMarvel Listener to get AdMarvel (OMW) events
						AdMarvelBannerListener adMarvelBannerListener = new AdMarvelBannerListener(customEventBannerListener);

						this.adMarvelView = new AdMarvelView(this.context, AdSize.HEIGHT_AUTO);
						this.adMarvelView.setListener(adMarvelBannerListener);
						this.adMarvelView.setEnableClickRedirect(true);

						// Requesting OMW (AdMarvel) Banner
						this.adMarvelView.requestNewAd(targetParams, pId, sId);

					} else {
						// dispatch failure callback 
						// When fail to receive OMW Publisher_ID and OMW Site_ID from MoPub dashboard.
						customEventBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (customEventBannerListener != null) {
					customEventBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		} else {
			// dispatch failure callback 
			Logging.log("MoPub not supported for Android verdsion < 14. Current version is "+currentOSVersion);
			if (customEventBannerListener != null) {
				customEventBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}
	}

	@Override
	protected void onInvalidate() {
		// Only logs. The AdMarvelView field is left as it is.
		Logging.log("PririLixBannerAdapter - onInvalidate");
	}

}
