/*
 * Shows a carousel that mixes guitar types with native ad cards, lets the user pick a guitar, and
 * marks guitars that still need unlocking. collectActors declares the textures, atlas and font to
 * load. populateStage builds the background, buttons, label and carousel, subscribes to the
 * "unlock_by_reward" remote feature, and registers three SelectionHolder listeners: the label,
 * saving the guitar to context, and playing a sample. It then scrolls to the current item and,
 * 0.15 s later, attaches CarouselClickListener and replays that item. Centred items change the
 * unlock button and bundle label, clicked items play a tap animation before acting, and lock state
 * lives in the shared GuitarType enabled/selected flags plus the context.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.dradario.guitar.promo.feature.UnlockByPromoFeature;

import app.service.AppComponent;

import app.game2.GameScreen;

import app.nativeads.AdResolver;
import app.nativeads.NativeAd;
import app.nativeads.NativeAdActor;
import app.nativeads.NativeAdPlacer;
import app.nativeads.PlacedItem;

import app.ui.actors.Carousel;
import app.ui.actors.CarouselItem;

import chooser.GuitarCarouselItem;
import chooser.GuitarLabel;

import moreapps.MoreAppsNumbers;

import app.ui2.CompositeDrawable;

import app.ui3.AutoHider;
import app.ui3.ImpressionResolver;
import app.ui3.Locker;
import app.ui3.RxSchedulers;

import app.ripple.LabelledGroup;

import app.graphics.assets.BitmapFontLoader;
import app.graphics.assets.DistanceFieldShaderAsset;

import app.chord2.Callback2;

import app.diskcache.SizeLimitedDiskCache;

import lanvitec.placement.LanviTecListener;

import promo5.LanviTecLauncherKt;
import promo5.PromoPlacement;

import guitar.GuitarType;

import scene.util.NinePatchDrawables;

import ui.util.FontUtilsKt;
import ui.util.SubscriptionAnalytics;

import analytics4.Analyst;

import screen.CameraAnchor;

import layout.ActorModel;
import layout.ButtonDef;
import layout.ImageModel;
import layout.SettingsButtonDef;

import assets.Asset;

import textures.AtlasHolder;
import textures.TextureFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * As the Locker, unlock() unlocks whichever guitar is currently held by selection; lock() is
 * empty.
 */
public class ChooseGuitarScreen extends BaseScreen implements Locker {

    /**
     * Turns carousel actor events into PlacedItems: CENTERED updates the unlock button and bundle
     * label, then forwards to the delegate; CLICKED plays a tap animation that ends in
     * activateItem.
     */
    final class CarouselClickListener implements Carousel.Listener {
        private final Callback2<PlacedItem> delegate;
        /**
         * Set while CASE is centred and consumed when the next non-CASE guitar is centred, which
         * logs "guitar_coming_soon" once for that visit.
         */
        private boolean pendingComingSoon = false;
        /**
         * Set by clicking CASE and cleared along with pendingComingSoon, so the logged "tap" value
         * says whether CASE was tapped before the user moved on.
         */
        private boolean tapped = false;

        CarouselClickListener(Callback2<PlacedItem> delegate) {
            this.delegate = delegate;
        }

        /**
         * Runs only after the tap animation ends. An enabled guitar logs a subscription click,
         * CASE logs a remote-config tap, and any other guitar leaves the screen through onBackKey.
         * An ad card logs its title and opens its URL and app id with the CAROUSEL placement.
         */
        private void activateItem(PlacedItem placedItem) {
            if (placedItem instanceof GuitarType) {
                final GuitarType guitarType = (GuitarType) placedItem;
                if (guitarType.isEnabled()) {
                    SubscriptionAnalytics.logClick(analytics);
                } else if (GuitarType.CASE == guitarType) {
                    analytics.logSimpleEvent("guitar_coming_soon_remote_config_tap");
                } else {
                    onBackKey();
                }
            } else if (placedItem instanceof NativeAd) {
                analytics.logEvent("native_card_click", new HashMap<String, String>() {{
                    put("native_card_name", placedItem.getTitle());
                }});
                final NativeAd adItem = (NativeAd) placedItem;
                LanviTecLauncherKt.launchLanviTec(nativeAds, adItem.getUrl(),
                        adItem.getAppId(), PromoPlacement.CAROUSEL);
            }
        }

        /**
         * CASE always animates. The lock check applies only when locking is enabled, the version
         * is not full, and toggle settings are off. In that case an unlocked or enabled guitar
         * animates, and a locked one shows the unlock dialog or, failing that, is unlocked at
         * once. Everything else, including ad cards and null, just animates.
         */
        private void onItemClicked(CarouselItem carouselItem, PlacedItem placedItem) {
            if (placedItem instanceof GuitarType) {
                final GuitarType guitarType = (GuitarType) placedItem;
                if (GuitarType.CASE == guitarType) {
                    tapped = true;
                    animateTap(carouselItem, placedItem);
                } else if (context.isLockingEnabled() && !game.config.isFullVersion() && !services.getToggleSettings().isEnabled()) {
                    if (context.isGuitarUnlocked(guitarType.name()) || guitarType.isEnabled()) {
                        animateTap(carouselItem, placedItem);
                    } else {
                        // Locked guitar: offer the unlock dialog when supported, otherwise unlock directly
                        if (game.context instanceof ImpressionResolver) {
                            // Passes this screen, which implements Locker, together with the
                            // stage, white as an ARGB8888 int, the context cast to
                            // ImpressionResolver, and this screen type's title.
                            AutoHider.INSTANCE.show(ChooseGuitarScreen.this.stage,
                                    Color.argb8888(Color.WHITE),
                                    ((ImpressionResolver) game.context),
                                    ChooseGuitarScreen.this,
                                    getScreenType().getTitle());
                        } else {
                            // unlock() acts on selection's current item, which the last CENTERED
                            // event set, not on the placedItem argument.
                            unlock();
                        }
                    }
                } else {
                    animateTap(carouselItem, placedItem);
                }
            } else {
                animateTap(carouselItem, placedItem);
            }
        }

        /**
         * Works out the display state for the centred item. DISTORTION is the only guitar whose
         * enabled flag can end up true, and that flag decides whether the bundle label replaces
         * the unlock button. CASE, ad cards and null leave both flags false, so the label stays
         * hidden and the button is removed.
         */
        private void onItemCentered(PlacedItem placedItem) {
            boolean unlockBtnVisible = false;
            boolean bundleLabelVisible = false;
            if (bundleLabel != null) {
                bundleLabel.setVisible(false);
            }
            // Read once so the same toggle value decides both the DISTORTION flag and the final
            // branch.
            final boolean isNoAds = services.getToggleSettings().isEnabled();
            if (placedItem instanceof GuitarType) {
                final GuitarType guitarType = (GuitarType) placedItem;

                if (GuitarType.CASE == guitarType) {
                    pendingComingSoon = true;
                } else {
                    if (GuitarType.DISTORTION == guitarType && bundleGuitarLocked) {
                        // Example: with bundleGuitarLocked true and toggle off, DISTORTION becomes
                        // enabled, bundleLabelVisible is true, and the label is shown instead of
                        // the unlock button even if the guitar is locked.
                        guitarType.setEnabled(!isNoAds);
                    } else {
                        // activateItem reads this flag, so tapping any other centred guitar ends
                        // in onBackKey rather than a subscription click.
                        guitarType.setEnabled(false);
                    }
                    bundleLabelVisible = guitarType.isEnabled();

                    // The button is wanted only for a locked guitar in a non-full version with
                    // locking enabled; the toggle is checked separately below.
                    unlockBtnVisible = (!game.config.isFullVersion()
                            && context.isLockingEnabled())
                            && !context.isGuitarUnlocked(guitarType.name());

                    analytics.logEvent("guitar_select", new HashMap<String, String>() {{
                        put("instrument_select", guitarType.getAnalyticsName());
                    }});

                    // Fires only on the first real guitar centred after CASE, then resets both
                    // flags so a later visit starts fresh.
                    if (pendingComingSoon) {
                        analytics.logEvent("guitar_coming_soon", new HashMap<String, String>() {{
                            put("tap", tapped ? "yes" : "no");
                        }});
                        tapped = false;
                        pendingComingSoon = false;
                    }
                }
            } else if (placedItem instanceof NativeAd) {
                analytics.logEvent("native_card_impression", new HashMap<String, String>() {{
                    put("native_card_name", placedItem.getTitle());
                }});
            }

            // Priority order: toggle on hides everything, then the unlock button wins unless the
            // bundle label applies, otherwise the label gets its computed visibility.
            if (isNoAds) {
                removeUnlockButton();
            } else if (unlockBtnVisible && !bundleLabelVisible) {
                addUnlockButton();
            } else {
                if (bundleLabel != null) {
                    bundleLabel.setVisible(bundleLabelVisible);
                }
                removeUnlockButton();
            }
            // The delegate is the SelectionHolder, so its listeners run after the button and label
            // state is already settled.
            if (null != delegate) {
                delegate.accept2(placedItem);
            }
        }

        /**
         * Scales to 90% over 0.06 s and back over 0.06 s around the centre, so the action runs
         * about 0.12 s after the click. Without setOrigin the scaling would pivot on the corner.
         */
        private void animateTap(CarouselItem carouselItem, PlacedItem placedItem) {
            carouselItem.setOrigin(Align.center);
            carouselItem.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.06f), Actions.scaleTo(1f, 1f, 0.06f), Actions.run(() -> activateItem(placedItem))));
        }

        @Override
        public void onEvent(Carousel.Event event, final CarouselItem carouselItem) {
            PlacedItem placedItem = null;
            if (carouselItem instanceof GuitarCarouselItem) {
                final GuitarCarouselItem carouselGuitarItem = (GuitarCarouselItem) carouselItem;
                placedItem = carouselGuitarItem.getItem();
            } else if (carouselItem instanceof NativeAdActor) {
                placedItem = ((NativeAdActor) carouselItem).getItem();
            }
            if (Carousel.Event.CENTERED == event) {
                onItemCentered(placedItem);
            } else if (Carousel.Event.CLICKED == event) {
                onItemClicked(carouselItem, placedItem);
            }
        }
    }

    /**
     * Keeps the current carousel item and the last GuitarType seen, so currentGuitar still holds a
     * guitar while an ad card is centred. accept2 updates both before notifying listeners in
     * registration order, while the set*Only methods update without notifying.
     */
    private static final class SelectionHolder implements Callback2<PlacedItem> {

        /**
         * Sized for the three listeners that populateStage registers.
         */
        private final List<Callback2<PlacedItem>> listeners = new ArrayList<>(3);

        void addListener(final Callback2<PlacedItem> listener) {
            listeners.add(listener);
        }

        /**
         * Called at the top of populateStage so that building the stage again does not stack
         * duplicate listeners.
         */
        public void clearListeners() {
            listeners.clear();
        }

        private PlacedItem currentItem;

        private GuitarType currentGuitar;

        PlacedItem getCurrentItem() {
            return currentItem;
        }

        GuitarType getCurrentGuitar() {
            return currentGuitar;
        }

        @Override
        public void accept2(PlacedItem placedItem) {
            currentItem = placedItem;

            if (placedItem instanceof GuitarType) {
                currentGuitar = (GuitarType) placedItem;
            }

            for (Callback2<PlacedItem> listener : listeners) {
                listener.accept2(placedItem);
            }
        }

        void setItemOnly(PlacedItem placedItem) {
            currentItem = placedItem;
        }

        void setGuitarOnly(GuitarType type) {
            currentGuitar = type;
        }
    }

    /**
     * Reads currentGuitar rather than currentItem so the exit event names a guitar even if an ad
     * card is centred, then navigates back with settingsProvider.
     */
    @Override
    protected boolean onBackKey() {
        final GuitarType current = selection.getCurrentGuitar();
        analytics.logEvent("guitar_exit", new HashMap<String, String>() {{
            put("instrument_select", current.getAnalyticsName());
        }});
        game.navigator.goBackWith(settingsProvider);
        return true;
    }

    @Override
    protected void onInit() {
        super.onInit();
        services.getAnalyticsLogger();
        // Timed event that dispose closes with logMarker under the same name.
        analytics.logTimedEvent("settings_guitars", true);
    }

    /**
     * Replays the current item through onItemCentered so the button, label and selection listeners
     * match it each time input is activated.
     */
    @Override
    public void activateInput() {
        super.activateInput();
        carouselListener.onItemCentered(selection.getCurrentItem());
    }

    /**
     * Created in the constructor with selection as its delegate, but attached to the carousel only
     * in onCarouselReady.
     */
    private final CarouselClickListener carouselListener;
    private final SelectionHolder selection = new SelectionHolder();
    private Analyst analytics;
    /**
     * Used to launch ad cards when they are tapped.
     */
    private LanviTecListener nativeAds;

    private final AppComponent services;

    /**
     * Combines a tiled centre strip with the menu texture at the bottom and a copy flipped on both
     * axes at the top, which amounts to a 180° rotation. The composite's minimum size comes from
     * the "bg" layout entry.
     */
    private Image createBackground() {
        final ButtonDef bg = layoutFile.get("bg");
        final ImageModel bgCenter = layoutFile.get("bgCenter");

        float originX = bg.getWidth();
        float originY = bg.getHeight();

        final TextureRegion bgCenterTexture = new TextureRegion(backgroundCenterTexture.getTexture());
        final TextureRegion bottom = new TextureRegion(menu.getTexture());
        final TextureRegion top = new TextureRegion(bottom);
        top.flip(true, true);

        final Drawable bottomDrawable = new TextureRegionDrawable(bottom);
        final Drawable topDrawable = new TextureRegionDrawable(top);
        final Drawable centralDrawable = new TiledDrawable(bgCenterTexture) {
            @Override
            public void draw(final Batch batch, final float x, final float y, final float width, final float height) {
                // Shifts the tiling up by the centre model's y offset while keeping the requested
                // size.
                super.draw(batch, x, y + bgCenter.getY(), width, height);
            }
        };
        centralDrawable.setMinWidth(bgCenter.getWidth());
        centralDrawable.setMinHeight(bgCenter.getHeight());

        final Drawable result = new CompositeDrawable(centralDrawable, bottomDrawable, topDrawable);
        result.setMinWidth(originX);
        result.setMinHeight(originY);

        return new Image(result);
    }

    /**
     * Before leaving for more apps, the context guitar is put back to settingsProvider, the guitar
     * selection was seeded with, because browsing the carousel saves each centred guitar.
     */
    private Button createMoreAppsButton() {
        final SettingsButtonDef def = layoutFile.get("moreAppsBtn");

        final Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(def.getUpRegionName()));
        style.down = new TextureRegionDrawable(hud.findRegion(def.getDownRegionName()));

        final Button btn = new Button(style);
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                final GuitarType currentGuitar = context.getGuitar();
                final GuitarType initialGuitar = settingsProvider;
                if (currentGuitar != initialGuitar) {
                    context.setGuitar(initialGuitar);
                    context.save();
                }
                game.navigator.openScreen(ScreenType.MORE_APPS);
            }
        });
        btn.setX(def.getX());
        btn.setY(def.getY());
        return btn;
    }

    /**
     * Behaves exactly like the back key, including the exit analytics event.
     */
    private Button createSettingsButton() {
        final SettingsButtonDef def = layoutFile.get("settingsBtn");

        final Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(def.getUpRegionName()));
        style.down = new TextureRegionDrawable(hud.findRegion(def.getDownRegionName()));

        final Button btn = new Button(style);
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                onBackKey();
            }
        });
        btn.setX(def.getX());
        btn.setY(def.getY());
        return btn;
    }

    private TextureFile backgroundCenterTexture;

    private BitmapFontLoader font;

    /**
     * Centred horizontally from the sprite's own width; for example, world width 720 and width 400
     * give x = 160. Touch is disabled, so the button only marks a locked guitar and takes no taps.
     */
    private Button createUnlockButton() {
        final ImageModel unlockBtn = layoutFile.get("unlockButton");

        Sprite sprite = new Sprite(buttonBlueTexture.getTexture());
        final Button btn = new Button(new SpriteDrawable(sprite));
        btn.setPosition((getWorldWidth() - btn.getWidth()) / 2f, unlockBtn.getY());
        btn.setTouchable(Touchable.disabled);
        return btn;
    }

    /**
     * Non-null only when populateStage saw locking enabled, a non-full version and toggle off; the
     * add and remove helpers rely on that null check.
     */
    private Actor unlockButton;

    /**
     * Stays null until the remote feature reports bundleGuitarLocked, hence the null checks in
     * onItemCentered.
     */
    private Actor bundleLabel;

    /**
     * Starts hidden; onItemCentered alone decides when it shows.
     */
    private Actor createBundleLabel() {
        ImageModel model = layoutFile.get("bundleLabel");
        final Drawable drawable = NinePatchDrawables.createTextureDrawable(bundleGuitarTexture.getTexture());
        Actor actor = new Image(drawable);
        actor.setSize(model.getWidth(), model.getHeight());
        actor.setPosition(model.getX(), model.getY());
        actor.setTouchable(Touchable.disabled);
        actor.setVisible(false);
        return actor;
    }

    /**
     * Builds grey and green nine-patches from their layout insets as the normal and alternate
     * drawables. The label is later registered as a selection listener, so it receives every
     * selected item.
     */
    private GuitarLabel createGuitarLabel() {
        final ButtonDef def = layoutFile.get("label");

        ImageModel labelDefGrey = layoutFile.get("guitarLabel");
        ImageModel labelDefGreen = layoutFile.get("guitarLabelGreen");
        final NinePatch ninePatch = new NinePatch(hud.findRegion(labelDefGrey.getRegionName()),
                labelDefGrey.getLeft(), labelDefGrey.getRight(), labelDefGrey.getTop(), labelDefGrey.getBottom());
        final NinePatch ninePatchGreen = new NinePatch(hud.findRegion(labelDefGreen.getRegionName()),
                labelDefGreen.getLeft(), labelDefGreen.getRight(), labelDefGreen.getTop(), labelDefGreen.getBottom());

        final LabelledGroup.LabelledStyle style = new LabelledGroup.LabelledStyle();
        style.drawable = new NinePatchDrawable(ninePatch);
        style.altDrawable = new NinePatchDrawable(ninePatchGreen);
        style.font = font.get();
        style.color = Color.WHITE;
        style.height = def.getHeight();

        final GuitarLabel label = new GuitarLabel(style, presenter);
        label.setPosition(def.getX(), def.getY());
        label.setAlignment(def.getAlign());
        label.setTouchable(Touchable.disabled);
        return label;
    }

    /**
     * Badge showing the purchase tracker's card count at the layout's "moreAppsNumbers" position.
     */
    private MoreAppsNumbers createMoreAppsNumbers() {
        ButtonDef buttonDef = layoutFile.get("moreAppsNumbers");
        final ImageModel popDef = layoutFile.get("pop");
        MoreAppsNumbers result = new MoreAppsNumbers(hud.findRegion(popDef.getRegionName()), font.get(), false, layoutFile.get("numberLabel"));
        result.setCount(game.context.getPurchaseTracker().getCardCount());
        result.setPosition(buttonDef.getX(), buttonDef.getY());
        return result;
    }

    private TextureFile bundleGuitarTexture;

    private TextureFile buttonBlueTexture;

    /**
     * Sets up the carousel in selection mode. It grants the default guitar first so
     * updateGuitarLocks does not mark it, then lets NativeAdPlacer mix ad cards into the guitar
     * list. Guitar cards use their atlas region by source name; ad cards get a NativeAdActor
     * backed by a disk cache.
     */
    private Carousel createCarousel() {
        final ButtonDef def = layoutFile.get("carousel");
        final ActorModel carouselSpacing = layoutFile.get("carouselSpace");
        final Carousel carousel = new Carousel(def.getWidth(), def.getHeight());
        carousel.setAnimationSpeed(0.8f);
        carousel.setDecay(0.1f);
        // Spacing is narrowed by half the horizontal screen correction.
        carousel.setSpacing(carouselSpacing.getWidth() - (ScreenOffset.getCorrectionX() / 2f));
        carousel.setX(def.getX());
        carousel.setY(def.getY());
        carousel.setSelectionMode(true);

        // Copies every GuitarType constant; being enum constants, their flags persist across
        // screen instances.
        final List<GuitarType> guitarTypes = new ArrayList<>(Arrays.asList(GuitarType.values()));
        selectDefaultGuitarIfNeeded();
        updateGuitarLocks(guitarTypes);
        final AdResolver client = game.context.getBillingClient();
        // 20971520 bytes is 20 MiB, keyed by the app package name.
        final SizeLimitedDiskCache cacheConfig = new SizeLimitedDiskCache(client.getAppPackageName(), 20971520);
        CarouselItem carouselItem = null;
        // Guitars and native ad cards share one carousel
        final List<PlacedItem> placedItems = NativeAdPlacer.INSTANCE.buildPlacements(client, guitarTypes);
        for (PlacedItem placedItem : placedItems) {
            if (placedItem instanceof GuitarType) {
                final TextureAtlas.AtlasSprite sprite = new TextureAtlas.AtlasSprite(hud.findRegion(placedItem.getSource()));
                final Drawable drawable = new SpriteDrawable(sprite);
                final GuitarCarouselItem guitarCarouselItem = new GuitarCarouselItem(drawable, carousel);
                guitarCarouselItem.setItem((GuitarType) placedItem);
                carouselItem = guitarCarouselItem;
            } else if (placedItem instanceof NativeAd) {
                carouselItem = new NativeAdActor(carousel, (NativeAd) placedItem, cacheConfig,
                        getWorldHeight() / 2f, getWorldHeight(), game.config.isTablet());
            }
            if (null != carouselItem) {
                carousel.addItem(carouselItem);
            }
        }

        return carousel;
    }

    /**
     * Holds the feature subscription so dispose can cancel it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Fetches the "unlock_by_reward" feature. Errors are replaced by a default
     * UnlockByPromoFeature, and disabled features are also swapped for a default, so
     * onUnlockFeature then reads bundleGuitarLocked from a default instance.
     */
    private void subscribeUnlockFeature() {
        final io.reactivex.disposables.Disposable disposable = services.getPresenterSelector()
                .get("unlock_by_reward", UnlockByPromoFeature.class)
                .compose(RxSchedulers.main())
                .onErrorReturnItem(new UnlockByPromoFeature())
                .map(ChooseGuitarScreen::resolveUnlockFeature)
                .subscribe(this::onUnlockFeature);

        disposables.add(disposable);
    }

    private static UnlockByPromoFeature resolveUnlockFeature(UnlockByPromoFeature feature) throws Exception {
        if (feature.getEnabled()) {
            return feature;
        } else {
            return new UnlockByPromoFeature();
        }
    }

    /**
     * When the bundle guitar stays locked, the hidden bundle label is added to the stage.
     * Otherwise DISTORTION is unlocked in the context, so it no longer counts as locked. Until
     * this runs, bundleGuitarLocked keeps its initial true.
     */
    private void onUnlockFeature(UnlockByPromoFeature feature) throws Exception {
        bundleGuitarLocked = feature.getBundleGuitarLocked();
        if (bundleGuitarLocked) {
            bundleLabel = createBundleLabel();
            stage.addActor(bundleLabel);
        } else {
            context.unlockGuitar(GuitarType.DISTORTION.name());
        }
    }

    /**
     * Saves the guitar as current unless it is CASE or a locked guitar while unlocking applies.
     * Example: locking enabled, non-full version and a locked guitar means nothing is saved; the
     * same guitar in the full version is saved.
     */
    private void onSelectionClicked(boolean unlockBtnVisible, PlacedItem placedItem) {
        if (placedItem instanceof GuitarType) {
            final GuitarType guitarType = (GuitarType) placedItem;
            final boolean isCase = GuitarType.CASE == guitarType;
            if (!isCase && !(context.isLockingEnabled() && unlockBtnVisible && !context.isGuitarUnlocked(guitarType.name()))) {
                context.setGuitar(guitarType);
                context.save();
            }
        }
    }

    private void playGuitarSample(PlacedItem placedItem) {
        // The argument is replaced by selection's current item, which accept2 has already set to
        // the same value before notifying.
        placedItem = selection.getCurrentItem();
        if (placedItem instanceof GuitarType) {
            GuitarType guitarType = (GuitarType) placedItem;
            final boolean isCase = GuitarType.CASE == guitarType;
            if (!isCase) {
                // Stops any sample that is playing before starting this guitar's one; CASE stays
                // silent.
                game.lifecycleListener.stop();
                game.lifecycleListener.play(guitarType.getResPrefix());
            }
        }
    }

    /**
     * currentItem is seeded from settingsProvider, so the first scroll lands on the saved guitar
     * within 0.1 s.
     */
    private void scrollToSelected(Carousel carousel) {
        final PlacedItem placedItem = selection.getCurrentItem();
        carousel.scrollToIndex(placedItem.getPosition(), 0.1f);
    }

    /**
     * Attaches the listener only now, so the initial scroll fires no carousel events. accept2 then
     * notifies the label, the saver and the sample player once for the starting item.
     */
    private void onCarouselReady(Carousel carousel) {
        carousel.setListener(carouselListener);
        selection.accept2(selection.getCurrentItem());
    }

    @Override
    protected void populateStage(final Stage stage) {
        // Clearing first keeps a rebuilt stage from running each listener twice.
        selection.clearListeners();

        final Image bg = createBackground();
        final Button settingsButton = createSettingsButton();
        final Button moreAppsButton = createMoreAppsButton();
        final GuitarLabel label = createGuitarLabel();
        // Captured by the onSelectionClicked listener below, so later toggle changes don't affect
        // that lambda.
        boolean unlockBtnVisible = !game.config.isFullVersion() && !services.getToggleSettings().isEnabled();
        if (context.isLockingEnabled() && unlockBtnVisible) {
            unlockButton = createUnlockButton();
        }

        final Carousel carousel = createCarousel();

        stage.addActor(bg);
        stage.addActor(carousel);
        stage.addActor(label);
        stage.addActor(settingsButton);
        stage.addActor(moreAppsButton);

        subscribeUnlockFeature();

        setActorsVisible(false, settingsButton);
        setActorsVisible(false, moreAppsButton);

        game.getScreen().refresh();
        // A click on the more-apps entry is stored as seen; the count badge is added only when
        // there was no click now and none was recorded before.
        boolean hasPartnershipAd = game.getScreen().isMoreWasAppClicked();
        boolean isPro = false;
        if (hasPartnershipAd) {
            context.setMoreAppsSeen(true);
        }
        isPro |= context.isMoreAppsSeen();
        if (!hasPartnershipAd & !isPro) {
            final MoreAppsNumbers moreAppsNumbers = createMoreAppsNumbers();
            stage.addActor(moreAppsNumbers);
            setActorsVisible(false, moreAppsNumbers);
        }
        // Registration order is also notification order: label, then saving the guitar, then
        // playing its sample.
        selection.addListener(label);

        selection.addListener(selectedItem -> onSelectionClicked(unlockBtnVisible, selectedItem));

        selection.addListener(selectedItem -> playGuitarSample(selectedItem));

        // For a starting guitar that carries the selected flag, the flag is cleared if the guitar
        // is already unlocked; otherwise the unlock button is shown immediately.
        PlacedItem placedItem = selection.getCurrentItem();
        if (placedItem instanceof GuitarType) {
            final GuitarType guitarType = (GuitarType) placedItem;
            if (guitarType.isSelected()) {
                if (context.isGuitarUnlocked(guitarType.name())) {
                    guitarType.setSelected(false);
                } else {
                    addUnlockButton();
                }
            }
        }

        // The 0.15 s delay outlasts the 0.1 s scroll, so the listener is attached after the
        // carousel has settled.
        carousel.addAction(Actions.sequence(
                Actions.run(() -> scrollToSelected(carousel)),
                Actions.delay(0.15f, Actions.run(() -> onCarouselReady(carousel)))));
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
    }

    /**
     * Runs once per persisted grant flag: unlocks the default guitar, records the grant and saves.
     */
    private void selectDefaultGuitarIfNeeded() {
        if (context.isLockingEnabled() && !context.isDefaultGuitarGranted()) {
            final String def = GuitarType.Companion.getDefault().name();
            context.unlockGuitar(def);
            context.setDefaultGuitarGranted(true);
            context.save();
        }
    }

    /**
     * DISTORTION's enabled flag follows whether unlocking applies. Any other locked guitar except
     * CASE gets its selected flag set the same way; populateStage and unlockGuitar treat that flag
     * as a pending-unlock marker.
     */
    private void updateGuitarLocks(List<GuitarType> guitarTypes) {
        final boolean showUnlockBtn = context.isLockingEnabled()
                && !game.config.isFullVersion() && !services.getToggleSettings().isEnabled();
        for (GuitarType guitarType : guitarTypes) {
            if (guitarType == GuitarType.DISTORTION) {
                guitarType.setEnabled(showUnlockBtn);
                continue;
            }
            if (GuitarType.CASE != guitarType && !context.isGuitarUnlocked(guitarType.name())) {
                guitarType.setSelected(showUnlockBtn);
            }
        }
    }

    @Override
    public void lock() {

    }

    /**
     * The hasParent guard stops repeated centring from re-adding the button, which would move it
     * to the top of the draw order again.
     */
    private void addUnlockButton() {
        if (null != unlockButton && !unlockButton.hasParent()) {
            stage.addActor(unlockButton);
        }
    }

    private void removeUnlockButton() {
        if (null != unlockButton) {
            unlockButton.remove();
        }
    }

    /**
     * Precondition: the current item must be a GuitarType; an ad card would make the cast throw
     * ClassCastException.
     */
    @Override
    public void unlock() {
        final GuitarType guitarType = (GuitarType) selection.getCurrentItem();
        unlockGuitar(guitarType);
        removeUnlockButton();
    }

    /**
     * Clears the pending-unlock marker, records the unlock, makes the guitar current and saves
     * everything in one go.
     */
    private void unlockGuitar(GuitarType guitarType) {
        guitarType.setSelected(false);
        context.unlockGuitar(guitarType.name());
        context.setGuitar(guitarType);
        context.save();
    }

    /**
     * Closes the "settings_guitars" timed event and cancels the feature subscription.
     */
    @Override
    public void dispose() {
        super.dispose();
        analytics.logMarker("settings_guitars");
        disposables.dispose();
    }

    /**
     * Declares every asset this screen needs and adds each to the list. The bundle and blue button
     * textures use localized paths, and the 32 px font contains only the screen name's glyphs plus
     * the digits used by the count badge.
     */
    @Override
    protected void collectActors(final List<Asset> list) {
        final AssetManager manager = game.assets;

        menu = new TextureFile(manager, "gfx/chords_find/background.png");
        hud = new AtlasHolder(manager, "gfx/choose_guitar/atlas.pack");
        backgroundCenterTexture = new TextureFile(manager, "gfx/choose_guitar/background_center.png");
        bundleGuitarTexture = new TextureFile(manager, Gdx.files.internal(localizeName("gfx/choose_guitar/bundle_guitar.png")));
        buttonBlueTexture = new TextureFile(manager, Gdx.files.internal(localizeName("gfx/choose_guitar/button_blue.png")));

        font = FontUtilsKt.buildFont(getScreenName() + "0123456789", "Roboto-Light.ttf", 32);
        preferences = new DistanceFieldShaderAsset();

        list.add(menu);
        list.add(hud);
        list.add(backgroundCenterTexture);
        list.add(bundleGuitarTexture);
        list.add(buttonBlueTexture);
        list.add(font);
        list.add(preferences);
    }

    /**
     * Starts as true, so DISTORTION is treated as a bundle guitar until the remote feature says
     * otherwise.
     */
    private boolean bundleGuitarLocked = true;

    /**
     * Seeds selection with settingsProvider through the set*Only methods, so no listener fires
     * before the stage exists.
     */
    public ChooseGuitarScreen(final GameScreen game) {
        super(game, new CameraAnchor());
        selection.setItemOnly(settingsProvider);
        selection.setGuitarOnly(settingsProvider);
        carouselListener = new CarouselClickListener(selection);
        services = game.context;
        analytics = services.getAnalyticsLogger();
        nativeAds = services.getAttributionSource();
    }

    @Override
    public ScreenType getScreenType() {
        // Its title is also passed to the unlock dialog.
        return ScreenType.CHOOSE_GUITAR;
    }
}
