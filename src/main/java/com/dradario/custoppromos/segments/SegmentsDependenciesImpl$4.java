/*
 * Emits the purchased items cached by UserOptionsUtil as one list and then completes. The read
 * happens inside call, so each subscriber triggers a fresh read rather than one read at creation.
 */
package com.dradario.custoppromos.segments;

import android.content.Context;

import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class SegmentsDependenciesImpl$4 implements Observable.OnSubscribe<List<String>> {
	final Logger logger;
	final Context context;

	SegmentsDependenciesImpl$4(Logger logger, Context context) {
		this.logger = logger;
		this.context = context;
	}

	@Override
	public final void call(Subscriber<? super List<String>> subscriber) {
		logger.d("SegmentsDependenciesImp", "caching purchased items");
		subscriber.onNext(UserOptionsUtil.getCachedPurchasedItems(context));
		subscriber.onCompleted();
	}
}
