/*
 * Bridges a libGDX screen to Android views and services for a chord library. Callers send integer
 * command codes with an Extras bag to dispatch. dispatch either answers a query in place or posts
 * view work to mainHandler: set and chord lists, a divider image, toasts, dialogs, a progress
 * spinner, and banner and rewarded ads. Dialog input and list scrolling flow the other way, posted
 * to the game thread through Gdx.app.postRunnable, where the chord repository is changed and
 * ChordLibrary listeners are told. The remaining AppComponent getters hand out injected services
 * or helpers built lazily on first use.
 */
package app.chords2;

import ads.AdType;
import ads.AdvtManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.access.SettingsResolver;
import app.ads4.BannerAdListener;
import app.ads4.ThemeColors;
import app.cache.ThumbnailCache;
import app.chord.PromoView;
import app.chord2.Chord;
import app.chord2.ChordSet;
import app.config.Extras;
import app.database.AndroidDatabaseProvider;
import app.db2.DatabaseHelper2;
import app.dialog.DialogUtils;
import app.nativeads.AdResolver;
import app.promo5.PromoFeatureHolder;
import app.resource.ActivityUtils;
import app.service.AppComponent;
import app.service.AppLinkBuilder;
import app.service.KeyValueStore;
import app.service.PageNavigator;
import app.service.ToggleSettings;
import app.service.UnlockStore;
import app.ui.list.ChordListAdapter;
import app.ui.list.SetListAdapter;
import app.ui3.ImpressionListener;
import app.ui3.ImpressionResolver;
import app.ui3.ProgressListener;
import analytics4.Analyst;
import app.consent2.ConsentCallbacks;
import billing2.ChordLibrary;
import billing2.DelayScheduler;
import billing2.LayoutHelper;
import billing2.RouterHolder;
import billing3.BillingService;
import lanvitec.placement.LanviTecListener;
import errors.InvalidEntryException;
import guitar.GuitarType;
import session.SessionInfoResolver;
import input.ListNameValidator;
import input.NameInputValidator;
import json.ConfigDownloader;
import localization.LocalizationResolver;
import sellator.SubscriptionChecker;
import moreapps.ui.MoreAppsHost;
import promo.PromoController;
import promo5.PromoAgreement;
import screens.BaseScreen;
import screens.ChordFinderScreen;
import status.StatusProvider;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.R;
import com.dradario.guitar.view.ItemsView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.jetbrains.annotations.NotNull;

/**
 * One object serves as AppComponent, ProgressListener and ImpressionResolver; the list, divider
 * and progress-bar view fields are touched only from runnables posted to mainHandler.
 */
public class ChordsScreen implements AppComponent, ProgressListener, ImpressionResolver {
    private final RouterHolder chordRepository;
    private final LanviTecListener lanviTecListener;
    private final SessionInfoResolver sessionInfoResolver;
    private final PromoFeatureHolder dependencies;
    protected final Handler mainHandler;
    private final Analyst analyst;
    private final AdvtManager adManager;
    /**
     * Held weakly so this screen does not keep the activity alive; getActivity() and every
     * activityRef.get() call return null once the activity has been collected.
     */
    protected WeakReference<AppCompatActivity> activityRef;
    private final DelayScheduler keepAliveTimer;
    private final RelativeLayout rootLayout;

    private AppLinkBuilder appLinkBuilder;

    private final UnlockStore unlockStore;
    private final BillingService billingService;

    private final PageNavigator pageNavigator;

    private final BannerAdListener rewardedVideoHandler;
    private final ConfigDownloader configDownloader;

    private final ToggleSettings toggleSettings;
    private final KeyValueStore keyValueStore;
    private final LocalizationResolver localizer;

    private AdResolver adResolver;
    private PromoAgreement promoAgreement;

    private final StatusProvider statusProvider;
    private final ConsentCallbacks inAppHelper;
    private final SubscriptionChecker navigator;
    private MoreAppsHost moreAppsHost;

    /**
     * Volatile because onPrepared reads it on the caller's thread while showConnectionDialog and
     * the dismiss listener write it on the main thread; it stays true while the connection dialog
     * is open.
     */
    private volatile boolean connectionDialogShown;
    /**
     * Created lazily by showProgressBar and kept after removal, so later shows reuse the same
     * view.
     */
    private ProgressBar progressBar;
    /**
     * Each list view is replaced by a new view whenever its show method runs; the hide methods
     * detach it from rootLayout but keep the reference, so scroll, select and visibility commands
     * still reach the detached view.
     */
    private ItemsView setsList;
    private ItemsView chordsList;
    private ImageView dividerView;

    public ChordsScreen(AppCompatActivity activity,
                        AdvtManager adManager,
                        ConfigDownloader configDownloader,
                        Handler mainHandler,
                        LocalizationResolver localizer,
                        BillingService billingService,
                        PageNavigator pageNavigator,
                        Analyst analyst,
                        KeyValueStore keyValueStore,
                        LanviTecListener lanviTecListener,
                        ToggleSettings toggleSettings,
                        StatusProvider statusProvider,
                        UnlockStore unlockStore,
                        SessionInfoResolver sessionInfoResolver,
                        PromoFeatureHolder dependencies,
                        RouterHolder chordRepository,
                        DelayScheduler keepAliveTimer,
                        RelativeLayout rootLayout,
                        BannerAdListener rewardedVideoHandler,
                        ConsentCallbacks inAppHelper,
                        SubscriptionChecker navigator) {
        this.activityRef = new WeakReference<>(activity);
        this.adManager = adManager;
        this.configDownloader = configDownloader;
        this.mainHandler = mainHandler;
        this.localizer = localizer;
        this.billingService = billingService;
        this.pageNavigator = pageNavigator;
        this.analyst = analyst;
        this.keyValueStore = keyValueStore;
        this.lanviTecListener = lanviTecListener;
        this.toggleSettings = toggleSettings;
        this.statusProvider = statusProvider;
        this.unlockStore = unlockStore;
        this.sessionInfoResolver = sessionInfoResolver;
        this.dependencies = dependencies;
        this.chordRepository = chordRepository;
        this.keepAliveTimer = keepAliveTimer;
        this.rootLayout = rootLayout;
        this.rewardedVideoHandler = rewardedVideoHandler;
        this.inAppHelper = inAppHelper;
        this.navigator = navigator;
    }

    /**
     * Resetting only removes the progress spinner, through the same posted removal as onDismiss.
     */
    @Override
    public void reset() {
        onDismiss();
    }

    /**
     * These small wrappers unwrap Extras for the lambdas posted in dispatch; the int variants read
     * the default int slot as a list position or item index.
     */
    private void showToastMessage(Extras inData) {
        showToast(inData.getDefaultString());
    }

    private void handleShowSetsList(Extras inData) {
        showSetsList(inData);
    }

    private void handleShowDividerWithArgs(Extras inData) {
        showDividerWithArgs(inData);
    }

    private void handleShowMaxButtonsToast(Extras inData) {
        showMaxButtonsToast(inData);
    }

    private void handleShowMaxButtonsDialog(Extras inData) {
        showMaxButtonsDialog(inData);
    }

    private void handleShowAddChordDialog(Extras inData) {
        showAddChordDialog(inData);
    }

    private void handleShowAddSetDialog(Extras inData) {
        showAddSetDialog(inData);
    }

    private void handleLoadSplashBanner(Extras inData) {
        loadSplashBanner(inData);
    }

    private void handleScrollSetsTo(Extras inData) {
        scrollSetsTo(inData.getDefaultInt());
    }

    private void handleSelectSetsItem(Extras inData) {
        selectSetsItem(inData.getDefaultInt());
    }

    private void handleUpdateSetsList(Extras inData) {
        updateSetsList(inData);
    }

    private void handleShowChordsList(Extras inData) {
        showChordsList(inData);
    }

    private void handleScrollChordsTo(Extras inData) {
        scrollChordsTo(inData.getDefaultInt());
    }

    private void handleSelectChordsItem(Extras inData) {
        selectChordsItem(inData.getDefaultInt());
    }

    private void handleUpdateChordsList(Extras inData) {
        updateChordsList(inData);
    }

    private void handleShowDividerView(Extras inData) {
        showDividerView(inData);
    }

    @Override
    public void onDismiss() {
        // Posted rather than run directly because callers may be off the main thread, and Android
        // views may only be changed on it.
        mainHandler.post(this::removeProgressBar);
    }

    /**
     * Every view this screen creates is attached to this layout and removed from it again.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NotNull
    public ConfigDownloader getPlaybackController() {
        return configDownloader;
    }

    @Override public ToggleSettings getToggleSettings() {
        return toggleSettings;
    }

    @Override
    public AdResolver getBillingClient() {
        // Built once, bound to the activity alive at the first call, and reused afterwards.
        if (adResolver == null) {
            adResolver = new ThumbnailCache(activityRef.get(), dependencies.getNativeAdsFeature());
        }
        return adResolver;
    }

    @Override
    public DatabaseHelper2 getAdsController() {
        // A new database provider is created on every call; nothing is cached.
        return new AndroidDatabaseProvider(activityRef.get());
    }

    @Override
    public LanviTecListener getAttributionSource() {
        return lanviTecListener;
    }

    public void openFacebookPage(Context context, String pageName, String id) {
        try {
            // getPackageInfo throws when the Facebook app package is not installed, and starting
            // the app URI can throw too; either way the catch opens the web page by pageName
            // instead of the app page by id.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("fb://page/%s", id))));
        } catch (Exception ignore) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/%s", pageName))));
        }
    }

    public void openFacebook(Context context) {
        openFacebookPage(context, "samplestudio", "0000000000000000");
    }

    @Override
    public void onPrepared() {
        // Skips posting while a connection dialog is open; the flag becomes true on the main
        // thread when the dialog appears and false when it is dismissed.
        if (!connectionDialogShown) {
            mainHandler.post(this::showConnectionDialog);
        }
    }

    public void openTwitter(Context context) {
        openTwitterProfile(context, "samplestudio");
    }

    @Override
    public boolean isReady() {
        // False when no ad manager was injected, so callers can test readiness before calling
        // start.
        return adManager != null && adManager.isRewardedVideoReady();
    }

    public void openTwitterProfile(Context context, String screenName) {
        try {
            // When no activity handles the Twitter app scheme, startActivity throws and the catch
            // opens the profile in the browser instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("twitter://user?screen_name=%s", screenName))));
        } catch (Exception ignore) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://twitter.com/%s", screenName))));
        }
    }

    @NotNull
    @Override
    public PageNavigator getPageNavigator() {
        return pageNavigator;
    }

    @Override
    public SettingsResolver getEventTracker() {
        // A new exit dialog is built on each call; its more-apps count is read through
        // getPurchaseTracker, which creates the more-apps host on first use.
        return new BaseExitDialog(getActivity(), inAppHelper, getAnalyticsLogger(),
                getAttributionSource(),
                dependencies.getExitDialogFeature()) {
            @Override
            public int getMoreAppsCount() {
                return ChordsScreen.this.getPurchaseTracker().getCardCount();
            }
        };
    }

    @Override
    public void start(@NonNull ImpressionListener impressionListener, @NonNull String placement) {
        // The listener is set before the ad is shown, so callbacks from this show reach the
        // caller's listener.
        rewardedVideoHandler.setListener(impressionListener);
        adManager.showTagged(AdType.REWARDED_VIDEO, getActivity(), placement);
    }

    @Override
    public MoreAppsHost getPurchaseTracker() {
        // Created once; its close hook dispatches code 102, which posts closeAd and refreshes the
        // banner.
        if (moreAppsHost == null) {
            moreAppsHost = new LocalizedMoreAppsFeature(getActivity(),
                    dependencies.getMoreAppsFeature(), getAttributionSource()) {
                @Override
                public void close() {
                    ChordsScreen.this.dispatch(102, null);
                }
            };
        }
        return moreAppsHost;
    }

    @Override
    public void onColorChanged(final int color) {
        // Posted because the color can arrive off the main thread; showProgressBar decides whether
        // the color is used at all.
        mainHandler.post(() -> showProgressBar(color));
    }

    private int getAppTheme() {
        return ActivityUtils.getAppTheme(activityRef.get());
    }

    @Override
    public Analyst getAnalyticsLogger() {
        return analyst;
    }

    private void onMarketDialogClick(DialogInterface dialog, int which) {
        // Only the positive button opens the store listing; any other button just lets the dialog
        // close.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.fullapp"));
            activityRef.get().startActivity(intent);
        }
    }

    private String getStringRes(Context context, int id) {
        return context.getString(id);
    }

    @Override
    public PromoView getResolver() {
        // A new share view wrapping this screen is returned on every call.
        return new ChordResultShare(getActivity(), this);
    }

    @Override
    public StatusProvider getStoreAdapter() {
        return statusProvider;
    }

    public AppCompatActivity getActivity() { return activityRef.get(); }

    private void refreshChordsAdapter() {
        if (chordsList != null) {
            chordsList.getAdapter().notifyDataSetChanged();
        }
    }

    private void refreshSetsAdapter() {
        if (setsList != null) {
            setsList.getAdapter().notifyDataSetChanged();
        }
    }

    private void showProgressBar(int color) {
        // The color filter is set only when the bar is first created; a later call with another
        // color reattaches the same bar without recoloring it. LightingColorFilter(color, color)
        // multiplies by the color and then adds it.
        if (progressBar == null) {
            progressBar = new MaterialProgressBar(getActivity());
            progressBar.setIndeterminate(true);
            progressBar.setBackgroundColor(Color.TRANSPARENT);
            progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(color, color));
        }

        // The parent check keeps repeated calls from adding the bar twice, which Android rejects
        // because a view can have only one parent.
        if (progressBar.getParent() == null) {
            getRootLayout().addView(progressBar, LayoutHelper.centeredParams());
            getRootLayout().invalidate();
        }
    }

    private void removeProgressBar() {
        // The bar is detached but kept, so the next showProgressBar reattaches the same instance.
        if (progressBar != null) {
            getRootLayout().removeView(progressBar);
            getRootLayout().invalidate();
        }
    }

    private void showAdNotAvailable() {
        Activity activity = getActivity();

        // No dialog is shown when the activity is gone or finishing, since a dialog needs a live
        // window.
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.showMessageDialog(activity, R.string.ad_is_not_available, android.R.string.ok, null);
        }
    }

    private void loadSplashBanner(Extras data) {
        if (adManager != null) {
            // Both values are cast without checks, so the extras must hold a ScreenType under
            // screen.type and a GuitarType under guitar.type; ThemeColors builds the banner style
            // from them.
            BaseScreen.ScreenType type = (BaseScreen.ScreenType) data.get("screen.type");
            GuitarType guitarType = (GuitarType) data.get("guitar.type");

            adManager.loadTagged(AdType.BANNER, "splash", ThemeColors.buildStyle(type, guitarType));
        }
    }

    private void hideChordsList() {
        if (chordsList != null) {
            getRootLayout().removeView(chordsList);
        }
    }

    private void hideDividerView() {
        if (dividerView != null) {
            getRootLayout().removeView(dividerView);
        }
    }

    private void hideSetsList() {
        if (setsList != null) {
            getRootLayout().removeView(setsList);
        }
    }

    /**
     * The scroll and select helpers do nothing until the matching list has been shown at least
     * once.
     */
    private void scrollChordsTo(int position) {
        if (chordsList != null) {
            chordsList.scrollToPosition(position);
        }
    }

    private void scrollSetsTo(int position) {
        if (setsList != null) {
            setsList.scrollToPosition(position);
        }
    }

    private void selectChordsItem(int index) {
        if (chordsList != null) {
            chordsList.setSelection(index);
        }
    }

    private void selectSetsItem(int index) {
        if (setsList != null) {
            setsList.setSelection(index);
        }
    }

    private void showAddChordDialog(final Extras inData) {
        // The validator checks names against the chord router; input runs when the user confirms a
        // name.
        NameInputValidator validator = new NameInputValidator(chordRepository.router, localizer) {
            private void addChord(Chord chord, ChordFinderScreen.ChordListenerGroup listenerGroup) {
                getChordRepository(ChordsScreen.this).router.addChord(chord);
                // Listeners are told only after the chord is in the router, so they find it there
                // when they react.
                listenerGroup.accept2(chord);
            }

            @Override
            public void input(final String data) {
                final ChordFinderScreen.ChordListenerGroup group = (ChordFinderScreen.ChordListenerGroup) inData.get("handler");
                final Chord chord = (Chord) inData.get("chord");

                // The chord from the extras is changed in place, with root set to X and name to
                // the typed text, before it is handed to the game thread.
                chord.root = "X";
                chord.name = data;

                // The chord library is changed on the game thread
                Gdx.app.postRunnable(() -> addChord(chord, group));
            }
        };

        DialogUtils.showCustomDialog(getActivity(), validator,
                localizer.getLocalizedString("chords_find_screen_add_dialog_title"),
                "",
                localizer.getLocalizedString("chords_find_screen_add_dialog_name")
        );
    }

    /**
     * Static accessor the anonymous validators use to reach the enclosing screen's repository.
     */
    static RouterHolder getChordRepository(ChordsScreen screen) {
        return screen.chordRepository;
    }

    private void showAddSetDialog(final Extras inData) {
        Context context = getActivity();

        // May be null; createSet then skips the library update and only refreshes and repositions
        // the lists.
        final ChordLibrary chordLibrary = (ChordLibrary) inData.get("helper");

        final ListNameValidator validator = new ListNameValidator(chordRepository.dialogRouter.get(), localizer) {
            private void createSet(String name, ChordLibrary library) {
                Vector<Chord> selectedChords = new Vector<>();
                // The new set gets its own Vector holding the chords selected at this moment, so
                // later changes to the selection do not alter the set's collection.
                selectedChords.addAll(getChordRepository(ChordsScreen.this).router.getSelected());

                ChordSet set = new ChordSet();
                set.setName(name);
                set.setChords(selectedChords);

                getChordRepository(ChordsScreen.this).dialogRouter.add(set);

                if (library != null) {
                    library.addChordSet(set);
                    library.accept2(set);
                }

                // createSet runs on the game thread, so these four dispatches only queue
                // main-thread work. Code -36 refreshes the set adapter and -26 the chord adapter.
                // Then -35 selects and -34 scrolls the set list to the new set's index: a set that
                // ends up fourth in the validator's items gives index 3 for both.
                ChordsScreen.this.dispatch(-36, null);
                ChordsScreen.this.dispatch(-26, null);

                int setIndex = getItems().indexOf(set);
                Extras position = new Extras().putDefaultInt(setIndex);
                ChordsScreen.this.dispatch(-35, position);
                ChordsScreen.this.dispatch(-34, position);
            }

            @Override
            public void input(final String name) {
                // Typed name and library are passed to the game thread, where the repository is
                // changed.
                Gdx.app.postRunnable(() -> createSet(name, chordLibrary));
            }
        };

        DialogUtils.showCustomDialog(context, validator,
                localizer.getLocalizedString("chords_lib_add_set"),
                validator.generateUniqueName(localizer.getLocalizedString("chords_lib_add_name_hint")),
                localizer.getLocalizedString("chords_lib_add_name")
        );
    }

    private void showChordsList(final Extras inData) {
        // Removing the previous list first leaves a single chord list in rootLayout, since a new
        // ItemsView is built on every call.
        hideChordsList();
        Context context = getActivity().getBaseContext();

        final ChordLibrary handler = (ChordLibrary) inData.get("handler");
        // The adapter and the scroll listener below share this same list object.
        final List<Chord> chords = chordRepository.router.getChords();

        ChordListAdapter adapter = new ChordListAdapter(context, chords);
        adapter.setListener(handler);

        chordsList = new ItemsView(context);
        chordsList.setId(R.id.list_chords);
        chordsList.setAdapter(adapter);
        // The visible flag picks the starting visibility; a list added invisible is revealed later
        // with code -22.
        chordsList.setVisibility(inData.getBoolean("visible") ? View.VISIBLE : View.INVISIBLE);

        chordsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void notifyChord(ChordLibrary library, Chord chord) {
                // handler is null when the extras carry none, and scrolling then reports nothing.
                if (library != null) {
                    library.accept2(chord.root);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Only a LinearLayoutManager is asked for the first visible position; other layout
                // managers are ignored.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int currentlyVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    // NO_POSITION comes back when no item is laid out, for example with an empty
                    // list, so nothing is read.
                    if (currentlyVisible == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The index from findFirstVisibleItemPosition() is used directly into chords. The list the adapter shows
                    // and the list read here are the same object.
                    Chord current = chords.get(currentlyVisible);
                    // Every scroll event posts the first visible chord's root to the game thread,
                    // so a long fling can queue many notifications in a row.
                    Gdx.app.postRunnable(() -> notifyChord(handler, current));
                }
            }
        });

        // LayoutHelper derives the right-aligned placement from the same extras.
        getRootLayout().addView(chordsList, LayoutHelper.rightAlignedParams(inData));
    }

    private void showAd() {
        if (adManager != null) {
            Activity activity = getActivity();
            // Shows the banner that loadSplashBanner (code 100) loaded under the splash tag.
            adManager.showTagged(AdType.BANNER, activity, "splash");
        }
    }

    private void showDividerView(final Extras inData) {
        hideDividerView();
        Context context = getActivity().getBaseContext();
        Resources resources = context.getResources();

        dividerView = new ImageView(context);
        dividerView.setId(R.id.list_divider);
        dividerView.setImageDrawable(resources.getDrawable(R.drawable.image_shadow_book));
        dividerView.setAdjustViewBounds(true);
        dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The divider starts invisible; code -44 applies layout from its extras and then makes it
        // visible.
        dividerView.setVisibility(View.INVISIBLE);

        getRootLayout().addView(dividerView, LayoutHelper.sideButtonParams(inData));
    }

    private void showChordsView() {
        if (chordsList != null) {
            chordsList.setVisibility(View.VISIBLE);
        }
    }

    private void showSetsList(final Extras inData) {
        // As with the chord list, the old view is detached before a replacement is built.
        hideSetsList();
        Context context = getActivity();
        final ChordLibrary chordLibrary = (ChordLibrary) inData.get("handler");
        List<ChordSet> sets = chordRepository.dialogRouter.get();

        // Localized labels for renaming and deleting sets, passed to the adapter.
        SetListAdapter.SetLabels labels = new SetListAdapter.SetLabels(
                localizer.getLocalizedString("chords_lib_rename_set"),
                localizer.getLocalizedString("chords_lib_rename_name"),
                localizer.getLocalizedString("chords_lib_delete_set")
        );

        SetListAdapter adapter = new SetListAdapter(context, getAnalyticsLogger(), labels, sets);
        adapter.setListener(chordLibrary);

        setsList = new ItemsView(context);
        setsList.setId(R.id.list_sets);
        setsList.setAdapter(adapter);

        ViewGroup layout = getRootLayout();
        layout.removeView(setsList);
        layout.addView(setsList, LayoutHelper.leftTopParams(inData));
        // Visibility is set after the view is attached, from the visible flag in the extras.
        setsList.setVisibility(inData.getBoolean("visible") ? View.VISIBLE : View.INVISIBLE);
    }

    private void showMaxButtonsDialog(Extras inData) {
        // The resource text is lowercased before formatting, so the max_buttons value, for example
        // 5, goes into the lowercased pattern.
        String message = getStringRes(getActivity(), R.string.chord_buttons_max_length_free).toLowerCase();
        int maxButtons = inData.getInt("max_buttons");

        // Clicks go to onMarketDialogClick, which acts only on the positive button.
        DialogUtils.showTitledDialog(getActivity(), "",
                String.format(message, maxButtons), "Try Full", getStringRes(getActivity(), android.R.string.ok),
                this::onMarketDialogClick).show();
    }

    private void showSetsView() {
        if (setsList != null) {
            setsList.setVisibility(View.VISIBLE);
        }
    }

    private void showToast(CharSequence text) {
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
    }

    private void showMaxButtonsToast(Extras inData) {
        int maxButtons = inData.getInt("max_buttons");
        // The max_buttons int fills the format placeholder of the chord_buttons_max_length string.
        showToast(String.format(getStringRes(getActivity(), R.string.chord_buttons_max_length), maxButtons));
    }

    private void showConnectionDialog() {
        // Returns before touching the flag, so a later onPrepared can still post the dialog.
        if (getActivity().isFinishing()) {
            return;
        }
        connectionDialogShown = true;
        DialogUtils.showMessageDialog(getActivity(),
                R.string.check_connection, android.R.string.ok, null)
                .setOnDismissListener(this::onConnectionDialogDismissed);
    }

    private void onConnectionDialogDismissed(DialogInterface dialog) {
        connectionDialogShown = false;
    }

    private void updateChordsList(final Extras inData) {
        LayoutHelper.applyItemsLayout(chordsList, inData);
    }

    private void startTimeout() {
        // Both timer calls are reached only through codes -4 and -3, which post them to the main
        // thread.
        keepAliveTimer.waitMillis(60000);
    }

    private void stopTimeout() {
        keepAliveTimer.waitMillis(-1);
    }

    private void showDividerWithArgs(Extras inData) {
        if (dividerView != null) {
            // Does nothing until code -42 has created the divider.
            LayoutHelper.applyViewLayout(dividerView, inData);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void closeAd() {
        if (adManager != null) {
            adManager.refreshBanner();
        }
    }

    /**
     * Handles a command code; view work is posted to the main thread, queries write their result into inData.
     */
    @Override
    public Extras dispatch(int code, final Extras inData) {
        // Codes -5 and 131 are answered at once by writing into inData, so they need non-null
        // extras and callers read the returned object. Code 130 throws InvalidEntryException, and
        // 133 and 134 start activities on the calling thread. Every other listed code is posted,
        // so inData comes back unchanged before the work runs. Unknown codes just return inData,
        // and a null inData is fine for codes whose handler ignores it.
        switch (code) {
            case -5:
                // The theme is read through the weak activity reference, so this query needs a
                // live activity.
                inData.putDefaultInt(getAppTheme());
                break;
            case 110:
                mainHandler.post(() -> showToastMessage(inData));
                break;
            case -4:
                mainHandler.post(this::startTimeout);
                break;
            case -3:
                mainHandler.post(this::stopTimeout);
                break;
            case -44:
                mainHandler.post(() -> handleShowDividerWithArgs(inData));
                break;
            case -43:
                mainHandler.post(this::hideDividerView);
                break;
            case -11:
                mainHandler.post(() -> handleShowMaxButtonsToast(inData));
                break;
            case 106:
                mainHandler.post(() -> handleShowMaxButtonsDialog(inData));
                break;
            case -40:
                mainHandler.post(() -> handleShowAddChordDialog(inData));
                break;
            case -41:
                mainHandler.post(() -> handleShowAddSetDialog(inData));
                break;
            case 100:
                mainHandler.post(() -> handleLoadSplashBanner(inData));
                break;
            case 101:
                mainHandler.post(this::showAd);
                break;
            case 102:
                mainHandler.post(this::closeAd);
                break;

            case -42:
                mainHandler.post(() -> handleShowDividerView(inData));
                break;

            case -34:
                mainHandler.post(() -> handleScrollSetsTo(inData));
                break;
            case -35:
                mainHandler.post(() -> handleSelectSetsItem(inData));
                break;
            case -36:
                mainHandler.post(this::refreshSetsAdapter);
                break;
            case -37:
                mainHandler.post(() -> handleUpdateSetsList(inData));
                break;
            case -30:
                mainHandler.post(() -> handleShowSetsList(inData));
                break;
            case -31:
                mainHandler.post(this::hideSetsList);
                break;
            case -33:
                mainHandler.post(this::hideSetsView);
                break;
            case -32:
                mainHandler.post(this::showSetsView);
                break;

            case -20:
                mainHandler.post(() -> handleShowChordsList(inData));
                break;
            case -21:
                mainHandler.post(this::hideChordsList);
                break;
            case -23:
                mainHandler.post(this::hideChordsView);
                break;
            case -22:
                mainHandler.post(this::showChordsView);
                break;
            case -24:
                mainHandler.post(() -> handleScrollChordsTo(inData));
                break;
            case -25:
                mainHandler.post(() -> handleSelectChordsItem(inData));
                break;
            case -26:
                mainHandler.post(this::refreshChordsAdapter);
                break;
            case -27:
                mainHandler.post(() -> handleUpdateChordsList(inData));
                break;

            case 130:
                throw new InvalidEntryException();
            case 131:
                inData.putDefaultBoolean(isPackageNameAllowed(inData));
                break;
            case 133:
                openTwitter(getActivity());
                break;
            case 134:
                openFacebook(getActivity());
                break;
            default:
                break;
        }
        return inData;
    }

    private boolean isPackageNameAllowed(Extras inData) {
        // moreAppsHost is set only by getPurchaseTracker, so code 131 relies on that getter having
        // run first; the host is asked about this app's own package name.
        return moreAppsHost.isInstalled(getActivity().getPackageName());
    }

    @Override
    public KeyValueStore getPresenterSelector() {
        return keyValueStore;
    }

    private void hideSetsView() {
        if (setsList != null) {
            setsList.setVisibility(View.INVISIBLE);
        }
    }

    private void hideChordsView() {
        if (chordsList != null) {
            chordsList.setVisibility(View.INVISIBLE);
        }
    }

    private void updateSetsList(final Extras inData) {
        if (setsList != null) {
            // Only the width is applied to the sets list, whereas the chord list gets the full
            // items layout.
            LayoutHelper.applyItemsWidth(setsList, inData);
        }
    }

    @Override
    public void hide() {
        // Posts the ad-not-available message, which showAdNotAvailable skips when the activity is
        // finishing.
        mainHandler.post(this::showAdNotAvailable);
    }

    @NotNull
    public PromoAgreement getPurchaseHelper() {
        if (promoAgreement == null) {
            // Built once from the activity current at the first call, then reused.
            promoAgreement = new PromoController(getActivity());
        }
        return promoAgreement;
    }

    @NotNull
    @Override
    public BillingService getSubscriptionRepository() {
        return billingService;
    }

    @Override
    public void prepare() {
        if (adManager != null) {
            // Preloads a rewarded video under the splash tag with no style; start later shows it
            // for a given placement.
            adManager.loadTagged(AdType.REWARDED_VIDEO, "splash", null);
        }
    }

    @Override
    @NotNull
    public UnlockStore getUnlockStore() {
        return unlockStore;
    }

    @Override
    public void setProgressColor(int progressColor) {
        // Same path as onColorChanged: the color is posted to showProgressBar.
        onColorChanged(progressColor);
    }

    @Override
    @NotNull
    public SessionInfoResolver getSessionInfoResolver() {
        return sessionInfoResolver;
    }

    @Override
    @NotNull
    public AppLinkBuilder getAppLinkBuilder() {
        if (appLinkBuilder == null) {
            // Created on first request and reused afterwards.
            appLinkBuilder = new StoreLinkBuilder();
        }
        return appLinkBuilder;
    }

    @Override
    public @NotNull SubscriptionChecker getSongRepository() {
        return navigator;
    }

}
