/*
 * Turns the "promo_templates" object of a JSON config into a PromoController, building only the
 * promos whose names the "promotions" feature lists. process gets those names, parseList looks
 * each one up in the templates and reads its "promoType", and createPromo builds the matching
 * config and promo. While building, it queues images for precaching and, when the config asks,
 * clears click and impression counters if the app's version code has changed. Built promos go into
 * a Promos list that passes their events on to one listener, and PromoControllerImpl receives that
 * list with the interceptors, analytics, counters, logger and activity stream. parseList also
 * subscribes to the activity stream so that each created PromoActivity is given the same
 * dependencies.
 */
package com.dradario.custoppromos.promos;

import android.app.Activity;
import android.util.Log;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.PackageResolver;
import com.dradario.custoppromos.PromoConstants.PromoType;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.compat.modules.features.ActivePromos;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.promos.activities.PromoActivity;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.promos.config.BasePromoConfig;
import com.dradario.custoppromos.promos.config.CustomActionConfig;
import com.dradario.custoppromos.promos.config.GraphicsPromoConfig;
import com.dradario.custoppromos.promos.config.HtmlInAppPromoConfig;
import com.dradario.custoppromos.promos.config.InAppPromoConfig;
import com.dradario.custoppromos.promos.config.SimpleAlertPromoConfig;
import com.dradario.custoppromos.promos.config.SimpleLanviTecConfig;
import com.dradario.custoppromos.promos.config.WebGraphicsPromoConfig;
import com.dradario.custoppromos.promos.promo.BasePromo;
import com.dradario.custoppromos.promos.promo.BasePromo.EventDetails;
import com.dradario.custoppromos.promos.promo.BasePromo.PromoActionListener;
import com.dradario.custoppromos.promos.promo.CustomActionPromo;
import com.dradario.custoppromos.promos.promo.GraphicsPromo;
import com.dradario.custoppromos.promos.promo.HtmlInAppPromo;
import com.dradario.custoppromos.promos.promo.InAppPromo;
import com.dradario.custoppromos.promos.promo.InterstitialPromo;
import com.dradario.custoppromos.promos.promo.InterstitialStaticPromo;
import com.dradario.custoppromos.promos.promo.InterstitialVideoPromo;
import com.dradario.custoppromos.promos.promo.SimpleAlertPromo;
import com.dradario.custoppromos.promos.promo.SimpleLanviTec;
import com.dradario.custoppromos.promos.promo.WebGraphicsPromo;
import com.dradario.custoppromos.rxbinding.ActivityState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class PromosModule extends Module<FeaturesProvider, PromoController, PromosDependencies> {

    public static final String PROMO_FEATURE_NAME = "promotions";
    private static final String TAG = "PromosModule";
    private static final String CONFIG_KEY = "promo_templates";

    /**
     * Interceptors keyed by promo type, passed as they are to every PromoControllerImpl that
     * process builds; the no-argument constructor supplies an empty map.
     */
    private Map<PromoType, PromoActionInterceptor> mAdapters;

    public PromosModule(Map<PromoType, PromoActionInterceptor> adapters) {
        mAdapters = adapters;
    }

    public PromosModule() {
        this(Collections.<PromoType, PromoActionInterceptor>emptyMap());
    }

    /**
     * Keeps only the array entries that are JSON objects, so [{a}, "x", {b}] gives a list of two.
     */
    private static List<JSONObject> toList(JSONArray jsonArray) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                result.add(jsonObject);
            }
        }
        return result;
    }

    /**
     * Builds one promo of the given type from its JSON. Returns null only for a SimpleLanviTec
     * whose package check fails, and callers must skip that null.
     */
    protected static BasePromo createPromo(PromoType type, JSONObject json, PromosDependencies deps) {
        // All dependencies are fetched before the switch, even those the chosen branch does not
        // use.
        CounterFactory counterFactory = deps.getCounterFactory();
        BasePromo promo;
        SimpleLanviTecConfig.PackageFilter packages = deps.getPackageFilter();
        Precache precache = deps.getPrecache();
        DependenciesProvider upperDeps = deps.getUpper();
        switch (type) {
            case Interstitial:
                BasePromoConfig interstitialConfig = new BasePromoConfig(json);
                promo = new InterstitialPromo(interstitialConfig);
                break;
            case INTERSTITIAL_STATIC:
                BasePromoConfig interstitialStaticConfig = new BasePromoConfig(json);
                promo = new InterstitialStaticPromo(interstitialStaticConfig);
                break;
            case INTERSTITIAL_VIDEO:
                BasePromoConfig interstitialVideoConfig = new BasePromoConfig(json);
                promo = new InterstitialVideoPromo(interstitialVideoConfig);
                break;
            case CustomAction:
                CustomActionConfig customActionConfig = new CustomActionConfig(json);
                promo = new CustomActionPromo(customActionConfig);
                break;
            case SimpleAlert:
                SimpleAlertPromoConfig simpleAlertPromoConfig = new SimpleAlertPromoConfig(json, counterFactory);
                promo = new SimpleAlertPromo(simpleAlertPromoConfig);
                break;
            case SimpleLanviTec:
                SimpleLanviTecConfig simpleLanviTecConfig = SimpleLanviTecConfig.createConfig(json, counterFactory, packages);
                // A failed package check ends here, before the reset check at the end runs for
                // this promo.
                if (!simpleLanviTecConfig.checkPackages()) {
                    return null;
                }
                promo = new SimpleLanviTec(simpleLanviTecConfig);
                break;
            case GraphicsPromo:
                GraphicsPromoConfig graphicsPromoConfig = GraphicsPromoConfig.createConfig(json, counterFactory, packages);
                // The image URL is queued before the promo exists, and the same Precache instance
                // is handed to the promo.
                precache.addToQueue(graphicsPromoConfig.getImageUrl());
                promo = new GraphicsPromo(graphicsPromoConfig, precache, deps.getPromoOrientation());
                break;
            case InAppPromo:
                InAppPromoConfig inAppPromoConfig = InAppPromoConfig.createConfig(json, counterFactory, packages);
                precache.addToQueue(inAppPromoConfig.getImageUrl());
                promo = new InAppPromo(inAppPromoConfig, precache, deps.getPromoOrientation());
                break;
            case HtmlInAppPromo:
                // This branch takes its cache and context from the upper provider and does not use
                // the counter factory.
                HtmlInAppPromoConfig htmlInAppPromoConfig = new HtmlInAppPromoConfig(json, upperDeps.getCache(), upperDeps.getContext());
                promo = new HtmlInAppPromo(htmlInAppPromoConfig);
                break;
            // Every type not named above falls through to the web graphics promo.
            default:
                WebGraphicsPromoConfig webGraphicsPromoConfig = new WebGraphicsPromoConfig(json, counterFactory);
                promo = new WebGraphicsPromo(webGraphicsPromoConfig);
                break;
        }
        // Runs for each built type whose config asks for it, so the version check and possible
        // counter reset happen while the promo is being created, not when it is shown.
        if (promo.getPromoConfig().resetOnUpdate()) {
            Log.d("Promo", "checking if app updated");
            PackageResolver packageResolver = upperDeps.getPackageResolver();
            resetClicksIfNeeded(promo.getPromoConfig(), packageResolver, counterFactory);
        }
        return promo;
    }

    private static Promos parseList(JSONObject promos, List<String> names, PromosDependencies deps) {
        // Subscribes to the activity stream before any promo is built, and does so again on each
        // call.
        injectActivityDependencies(deps);
        Promos result = new Promos();
        for (String name : names) {
            JSONObject promoJson = promos.optJSONObject(name);
            // A listed name with no template is logged and skipped, so one missing template does
            // not stop the rest.
            if (promoJson == null) {
                deps.getUpper().getLogger().e(TAG, "can't find promo with name " + name);
                continue;
            }
            PromoType type;
            // A template without "promoType" makes getString throw, and that template is skipped.
            try {
                type = PromoType.fromString(promoJson.getString("promoType"));
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            BasePromo promo = createPromo(type, promoJson, deps);
            // Drops the null that createPromo returns when a SimpleLanviTec package check fails.
            if (promo != null) {
                result.addPromo(promo);
            }
        }
        return result;
    }

    // Injects the dependencies into every PromoActivity once it is created
    private static void injectActivityDependencies(final PromosDependencies deps) {
        deps.getUpper().getActivityListener()
                .filter(new Func1<ActivityState, Boolean>() {
                    @Override
                    public Boolean call(ActivityState activityState) {
                        // The activity is held weakly and may already be gone, which the null
                        // check covers.
                        Activity activity = activityState.activity.get();
                        return activityState.state == ActivityState.State.CREATED
                                && activity != null && activity instanceof PromoActivity;
                    }
                })
                .map(new Func1<ActivityState, PromoActivity>() {
                    @Override
                    public PromoActivity call(ActivityState activityState) {
                        // The reference is read again and may have cleared since the filter ran,
                        // so subscribe checks for null once more.
                        return (PromoActivity) activityState.activity.get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PromoActivity>() {
                    @Override
                    public void call(PromoActivity activity) {
                        if (activity != null)
                            activity.injectDependencies(deps);
                    }
                });
    }

    private static void resetClicksIfNeeded(BasePromoConfig config, PackageResolver resolver, CounterFactory counterFactory) {
        if (isUpdating(config.getPromoName(), resolver, counterFactory)) {
            // Both counters are set to zero, so the promo's click and impression limits start over
            // after an update.
            counterFactory.getClicksCounter(config.getPromoName()).set(0);
            counterFactory.getImpressionsCounter(config.getPromoName()).set(0);
        }
    }

    /**
     * Saves the current version code on every successful call, so only the first check after a
     * change returns true. Example: saved 11, current 12 gives true and saves 12; the next check
     * compares 12 with 12 and gives false. If the version code can't be resolved, it returns true
     * and leaves the saved value as it was.
     */
    private static boolean isUpdating(String promoName, PackageResolver resolver, CounterFactory counterFactory) {
        try {
            int newVersionCode = resolver.getVersionCode();
            Log.d("Promo", "current version code : " + newVersionCode);
            Counter savedVersionCounter = counterFactory.getVersionCounter(promoName);
            int savedVersionCode = savedVersionCounter.get();
            Log.d("Promo", "saved version for : " + promoName + " is : " + savedVersionCode);
            boolean result = savedVersionCode != newVersionCode;
            Log.d("Promo", "result : " + result);
            savedVersionCounter.set(newVersionCode);
            return result;
        } catch (PackageResolver.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    private static List<String> getValidPromos(FeaturesProvider features, Logger logger) {
        // Without the feature the list is empty, so the controller is still built but with no
        // promos.
        if (!features.containsFeature(PROMO_FEATURE_NAME))
            return Collections.emptyList();
        return Arrays.asList(features.get(PROMO_FEATURE_NAME).as(ActivePromos.class).getPromotions());
    }

    @Override
    protected PromoController process(JSONObject config, PromosDependencies dependencies, FeaturesProvider features) {
        Logger logger = dependencies.getUpper().getLogger();
        try {
            Promos promos = parseList(config.getJSONObject(CONFIG_KEY), getValidPromos(features, dependencies.getUpper().getLogger()), dependencies);
            CounterFactory counterFactory = dependencies.getCounterFactory();
            PromoControllerImpl result = new PromoControllerImpl(
                    promos,
                    mAdapters,
                    dependencies.getUpper().getAnalytics(),
                    counterFactory,
                    logger,
                    dependencies.getUpper().getActivityListener(),
                    dependencies.getActivityFilter()
            );
            logger.v(TAG, "result : " + result);
            return result;

        } catch (JSONException e) {
            logger.e(TAG, "Can't find promos in config : " + config);
            // The JSONException is not kept, so callers see only this message and the config
            // logged above.
            throw new IllegalArgumentException("can't find promos in json");
        }
    }

    @Override
    protected Func0<PromosDependencies> mapDependencies(final Func0<DependenciesProvider> provider) {
        return new Func0<PromosDependencies>() {
            @Override
            public PromosDependencies call() {
                return new PromosDependenciesImpl(provider.call());
            }
        };
    }

    /**
     * Acts as the listener for every promo it holds and passes each event on to one outside
     * listener.
     */
    public static class Promos extends BasePromo.PromoActionListener {
        private final List<BasePromo> mPromos = new ArrayList<>();
        /**
         * Stays null until setListener is called, and events that arrive before then are dropped.
         */
        private PromoActionListener mListener;

        public void setListener(PromoActionListener listener) {
            mListener = listener;
        }

        /**
         * Registers itself on the promo when adding it, so each promo's events reach the listener
         * set here.
         */
        public void addPromo(BasePromo promo) {
            mPromos.add(promo);
            promo.addActionListener(this);
        }

        public List<BasePromo> getPromos() {
            // Returns the list itself, not a copy.
            return mPromos;
        }

        @Override
        public void onEvent(EventDetails eventDetails, BasePromoConfig promoConfig) {
            if (mListener != null) {
                mListener.onEvent(eventDetails, promoConfig);
            }
        }
    }
}
