/*
 * Gathers service getters together with ActionHandler dispatch, so one implementation provides
 * both.
 */
package app.service

import analytics4.Analyst
import app.chord.PromoView
import app.access.SettingsResolver
import app.db2.DatabaseHelper2
import app.nativeads.AdResolver
import billing3.BillingService
import lanvitec.placement.LanviTecListener
import session.SessionInfoResolver
import json.ConfigDownloader
import moreapps.ui.MoreAppsHost
import sellator.SubscriptionChecker
import status.StatusProvider

interface AppComponent : ActionHandler {

    fun getAppLinkBuilder(): AppLinkBuilder

    fun getToggleSettings(): ToggleSettings

    fun getUnlockStore(): UnlockStore

    fun getPageNavigator(): PageNavigator

    /**
     * Getter names here do not match their return types: this one returns DatabaseHelper2, and
     * getPresenterSelector returns KeyValueStore, so go by the declared type.
     */
    fun getAdsController(): DatabaseHelper2

    fun getEventTracker(): SettingsResolver

    fun getPlaybackController(): ConfigDownloader

    fun getPresenterSelector(): KeyValueStore

    fun getSongRepository(): SubscriptionChecker

    /**
     * Returns the AdResolver contract, which ThumbnailCache implements.
     */
    fun getBillingClient(): AdResolver

    fun getAttributionSource(): LanviTecListener

    fun getAnalyticsLogger(): Analyst

    fun getStoreAdapter(): StatusProvider

    /**
     * PromoView is the same type SubscriptionPresenter uses to show and hide promos.
     */
    fun getResolver(): PromoView

    fun getSessionInfoResolver(): SessionInfoResolver

    fun getSubscriptionRepository(): BillingService

    fun getPurchaseTracker(): MoreAppsHost

}
