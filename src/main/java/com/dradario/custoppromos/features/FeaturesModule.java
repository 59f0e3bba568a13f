/*
 * Module step that turns the "features" object of a configuration into a FeaturesProvider, limited
 * to the conditions the previous module reports as valid. One parser map is created with the
 * module and passed to each dependencies object built here, so all of them see the same map.
 */
package com.dradario.custoppromos.features;

import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.compat.modules.ConditionsProvider;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.features.parsers.Parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func0;

public class FeaturesModule extends Module<ConditionsProvider, FeaturesProvider, FeaturesDependencies> {

    private static final String JSON_KEY = "features";

    private static final String TAG = "FeaturesModule";

    Map<Class, Parser> mParsers;

    public FeaturesModule() {
        this(new HashMap<Class, Parser>());
    }

    public FeaturesModule(Map<Class, Parser> parsers) {
        mParsers = parsers;
    }

    @Override
    protected FeaturesProvider process(JSONObject data,
                                       FeaturesDependencies dependencies,
                                       ConditionsProvider upper) {
        // A missing or non-object "features" entry lands in the catch, is logged, and yields
        // FeaturesProvider.EMPTY instead of failing the module.
        try {
            FeaturesProvider result = new FeaturesProviderImpl(data.getJSONObject(JSON_KEY), upper.getValidConditions(),
                    dependencies.getParsers(), dependencies.getUpper().getLogger());
            dependencies.getUpper().getLogger().d(TAG, "result : " + result);
            return result;
        } catch (JSONException e) {
            dependencies.getUpper().getLogger().e(TAG, "Can't find features");
        }
        return FeaturesProvider.EMPTY;
    }

    @Override
    protected Func0<FeaturesDependencies> mapDependencies(final Func0<DependenciesProvider> provider) {
        // Deferred: the DependenciesProvider is fetched only when the returned function is called,
        // and each call wraps it in a new dependencies object.
        return new Func0<FeaturesDependencies>() {
            @Override
            public FeaturesDependencies call() {
                return new FeaturesDependenciesImpl(provider.call(), mParsers);
            }
        };
    }
}
