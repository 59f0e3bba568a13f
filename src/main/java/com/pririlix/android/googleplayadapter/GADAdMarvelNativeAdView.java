/*
 * LinearLayout that holds an AdMarvelNativeAd reference, null until assigned.
 */
package com.pririlix.android.googleplayadapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;

public class GADAdMarvelNativeAdView extends LinearLayout {

	AdMarvelNativeAd adMarvelNativeAd = null;
	public GADAdMarvelNativeAdView(Context context) {
		super(context);
	}

}
