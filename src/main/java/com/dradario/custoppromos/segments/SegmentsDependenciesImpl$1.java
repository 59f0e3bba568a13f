/*
 * Maps a list of purchased items to the distinct purchase types they belong to, using a map that
 * UserOptionsUtil rereads on each call. If there is no map, the result is an empty list. A HashSet
 * removes duplicates, so order is lost: items [a, b, c] mapping to [x, x, y] give [x, y] in some
 * order. An item missing from the map adds null.
 */
package com.dradario.custoppromos.segments;

import android.content.Context;

import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Func1;

final class SegmentsDependenciesImpl$1 implements Func1<List<String>, List<String>> {

	final Context context;
	final Logger logger;

	SegmentsDependenciesImpl$1(Context context, Logger logger) {
		this.context = context;
		this.logger = logger;
	}

	@Override
	public final List<String> call(List<String> list) {
		Map map = UserOptionsUtil.getPurchaseTypesMap(context);
		if (map == null) {
			logger.d("SegmentsDependenciesImp", "purchasedTypes map == null, result = EMPTY_LIST");
			return Collections.emptyList();
		}
		Set set = new HashSet();
		for (String s : list) {
			set.add(map.get(s));
		}

		logger.d("SegmentsDependenciesImp", (new StringBuilder()).append("purchasedTypes map != null, result : ").append(set).toString());
		return new ArrayList(set);
	}
}
