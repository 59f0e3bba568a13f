/*
 * Accepts each purchased-items list and does nothing with it.
 */
package com.dradario.custoppromos.segments;

import java.util.List;

import rx.functions.Action1;

final class SegmentsDependenciesImpl$2 implements Action1<List<String>> {

	SegmentsDependenciesImpl$2() {
	}

	@Override
	public final void call(List<String> list) {
	}
}
