package com.dradario.custoppromos.promos;

import android.app.Activity;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.di.ModuleDependencies;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.promos.config.SimpleLanviTecConfig;

import rx.functions.Func1;

/**
 * Collection of dependencies for the promos module.
 */
public interface PromosDependencies extends ModuleDependencies {

    /**
     * Getter for {@link CounterFactory}
     *
     * @return instance of CounterFactory
     */
    CounterFactory getCounterFactory();

    /**
     * Getter for {@link SimpleLanviTecConfig.PackageFilter}, it is used for checking is package installed on
     * device.
     *
     * @return instance of {@link SimpleLanviTecConfig.PackageFilter}
     */
    SimpleLanviTecConfig.PackageFilter getPackageFilter();

    /**
     * Getter for {@link Precache}
     *
     * @return instance of {@link Precache}
     */
    Precache getPrecache();

    /**
     * Getter for the promo activity filter
     *
     * @return instance of {@link Func1}
     */
    Func1<Activity, Boolean> getActivityFilter();

    /**
     * Getter for {@link ConfigManager.PromoOrientation}
     *
     * @return instance of {@link ConfigManager.PromoOrientation}
     */
    ConfigManager.PromoOrientation getPromoOrientation();
}
