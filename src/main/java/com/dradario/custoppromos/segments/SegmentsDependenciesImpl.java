/*
 * Supplies segment rules with device and user values. Most are read once from UserOptionsUtil in
 * the constructor and then returned unchanged by the getters. Only the context is fetched from the
 * upper provider on each call. The static helpers build purchase streams: one maps purchased items
 * to purchase types through SegmentsDependenciesImpl$1. The other builds a stream from live items
 * plus the cached read of SegmentsDependenciesImpl$4 and passes SegmentsDependenciesImpl$3, which
 * logs each list.
 */
package com.dradario.custoppromos.segments;

import android.content.Context;

import com.dradario.custoppromos.ConfigManager$PlatformType;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.segments.conditions.version.Version;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SegmentsDependenciesImpl implements SegmentDependencies {

	/**
	 * Seconds, applied with TimeUnit.SECONDS to the cached read in createPurchasedItemsObs.
	 */
	private static final int CACHED_PURCHASED_ITEMS_DELAY_SEC = 3;
	private static final String TAG = "SegmentsDependenciesImp";

	private DependenciesProvider mUpperProvider;

	private ConfigManager$PlatformType mPlatform;
	private Version mVersion;
	private String mLanguage;
	private String mRegion;
	private int mUserNumber;
	private List<Version> mLaunchedVersions;

	public SegmentsDependenciesImpl(DependenciesProvider upperProvider) {
		mUpperProvider = upperProvider;

		// Taken once for the constructor's reads; getContext asks the provider again each time.
		Context context = mUpperProvider.getContext();

		mPlatform = upperProvider.getPlatform();

		// Every value read here is a snapshot, so later changes to user options are not seen until
		// a new instance is built.
		mVersion = UserOptionsUtil.getCurrentAppVersion(context);

		mLanguage = UserOptionsUtil.getUserLanguageISO(context);
		mRegion = UserOptionsUtil.getUserRegionISO(context);
		mUserNumber = UserOptionsUtil.getUserNumber(context);

		mLaunchedVersions = UserOptionsUtil.getLaunchedVersions(context);

		upperProvider.getLogger().d(TAG, "created");
	}

	/******* - HELPER STATIC FUNCTIONS - ********/

	private static Observable<List<String>> createPurchasedTypesObs(Context context, Logger logger,
			Observable<List<String>> purchasedItems) {
		// map runs SegmentsDependenciesImpl$1 on each emitted list, so the purchase-types map is
		// reread for every emission.
		return purchasedItems.map(new SegmentsDependenciesImpl$1(context, logger));
	}

	private static Observable<List<String>> createPurchasedItemsObs(Context context, Logger logger,
			Observable<List<String>> purchasedItems) {
		purchasedItems.f().c(new SegmentsDependenciesImpl$2());
		// live purchases combined with the cached ones, which arrive after a short delay
		return Observable.a(purchasedItems,
				cachedPurchasedItems(context, logger).c(CACHED_PURCHASED_ITEMS_DELAY_SEC, TimeUnit.SECONDS))
				.b(new SegmentsDependenciesImpl$3(logger));
	}

	private static Observable<List<String>> cachedPurchasedItems(Context context, Logger logger) {
		return Observable.create(new SegmentsDependenciesImpl$4(logger, context));
	}

	@Override
	public ConfigManager$PlatformType getPlatform() {
		return mPlatform;
	}

	@Override
	public Version getVersion() {
		return mVersion;
	}

	@Override
	public String getLanguage() {
		return mLanguage;
	}

	@Override
	public String getRegion() {
		return mRegion;
	}

	@Override
	public int getUserNumber() {
		return mUserNumber;
	}

	@Override
	public Context getContext() {
		// Unlike the other getters, returns no stored value and delegates to the upper provider on
		// every call.
		return mUpperProvider.getContext();
	}

	@Override
	public List<Version> getLaunchedVersions() {
		return mLaunchedVersions;
	}

	@Override
	public DependenciesProvider getUpper() {
		return mUpperProvider;
	}
}
