/*
 * Turns the segments section of a config into the list of segment names that ConditionParser
 * accepts, using the config provider and the segment dependencies. process reads the segments
 * object, resolves the user's region, parses it, logs the result, reports the names to analytics
 * and returns a ConditionsProviderImpl over them. A JSONException from the lookup or the parser
 * returns ConditionsProvider.EMPTY before anything is sent to analytics.
 */
package com.dradario.custoppromos.segments;

import com.dradario.custoppromos.compat.modules.ConditionsProvider;
import com.dradario.custoppromos.configure.ConfigurationProvider;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.segments.conditions.ConditionParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func0;

public class SegmentsModule
        extends com.dradario.custoppromos.Module<ConfigurationProvider, ConditionsProvider, SegmentDependencies> {

	private static final String TAG = "SegmentsModule";

	/**
	 * Config KEYS
	 **/
	private static final String SEGMENTS_KEY = "segments";

	private static final String HEADER_COUNTRY_CODE = "Country-Code";

	private List<String> handleSegments(JSONObject json,
										ConfigurationProvider configurationProvider,
										SegmentDependencies segmentDependeciesProvider) throws JSONException {

		return new ConditionParser(
				configurationProvider,
				segmentDependeciesProvider).getCorrectConditionsFromJson(
				json,
				getUserRegion(
						configurationProvider.getHeaders(),
						segmentDependeciesProvider));
	}

	private static String getUserRegion(Map<String, String> headers, SegmentDependencies dependencies) {
		// A Country-Code header from the configuration provider takes precedence, and the device
		// region applies only when the header is absent. For example, header "DE" with device
		// region "FR" gives "DE".
		String regionCode = headers.get(HEADER_COUNTRY_CODE);
		return regionCode == null ? dependencies.getRegion() : regionCode;
	}

	@Override
	protected ConditionsProvider process(JSONObject jsonObject,
										 SegmentDependencies dependencies,
										 ConfigurationProvider provider) {
		try {
			JSONObject segmentJSON = jsonObject.getJSONObject(SEGMENTS_KEY);
			List<String> segments = handleSegments(segmentJSON, provider, dependencies);
			dependencies.getUpper().getLogger().d(TAG, "current segments : " + segments);
			ConditionsProviderImpl conditionsProvider = new ConditionsProviderImpl(segments);
			sendValidSegmentsToAnalytics(dependencies.getUpper().getAnalytics(), segments);
			dependencies.getUpper().getLogger().d(TAG, "result : " + conditionsProvider);
			return conditionsProvider;
		} catch (JSONException e) {
			dependencies.getUpper().getLogger().e(TAG, "Can't find segments in config");
			return ConditionsProvider.EMPTY;
		}
	}

	@Override
	protected Func0<SegmentDependencies> mapDependencies(final Func0<DependenciesProvider> depenenciesProvider) {
		return new SegmentsModule$1(this, depenenciesProvider);
	}

	private void sendValidSegmentsToAnalytics(Analytics analytics, List<String> segments) {
		// Each segment becomes a key with an empty value, so duplicate names collapse into one
		// tag. For example, [a, b, a] sends {a:"", b:""} under the segments key.
		Map<String, String> segmentsTags = new HashMap<>();
		for (String segment : segments) segmentsTags.put(segment, "");
		analytics.send(SEGMENTS_KEY, segmentsTags);
	}

}
