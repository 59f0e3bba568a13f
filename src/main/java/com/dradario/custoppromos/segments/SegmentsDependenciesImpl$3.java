/*
 * Logs each purchased-items list as it passes through the stream and leaves the list unchanged.
 */
package com.dradario.custoppromos.segments;

import com.dradario.custoppromos.logger.Logger;

import java.util.List;

import rx.functions.Action1;

final class SegmentsDependenciesImpl$3 implements Action1<List<String>> {

	final Logger logger;

	SegmentsDependenciesImpl$3(Logger logger) {
		this.logger = logger;
	}

	@Override
	public final void call(List<String> list) {
		logger.d("SegmentsDependenciesImp", (new StringBuilder()).append("purchaseProvider observable onNext : ").append(list).toString());
	}
}
