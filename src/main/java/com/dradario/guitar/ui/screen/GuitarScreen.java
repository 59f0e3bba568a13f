package com.dradario.guitar.ui.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.core.BaseScreen;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.ManagedAssets;
import com.dradario.core.assets.managed.TextureAtlasAsset;
import com.dradario.core.assets.unmanaged.UnmanagedAssets;
import com.dradario.core.env.StateBundle;
import com.dradario.core.ui.layout.model.LayoutInfo;
import com.dradario.core.ui.layout.xml.Layout;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.di.module.MainView;
import com.dradario.guitar.engine.Instrument;
import com.dradario.guitar.engine.ScreenEvents;
import com.dradario.guitar.helper.ScreenHelper;
import com.dradario.guitar.instrument.model.GuitarType;
import com.dradario.guitar.instrument.model.Musician;
import com.dradario.guitar.ui.ScreenUi;
import com.dradario.guitar.ui.VisibilityHelper;
import com.dradario.guitar.ui.actor.LogoActor;
import com.dradario.localization.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base for guitar screens. It derives the layout, world size and optional logo from getType(),
 * saves state on pause and replays it on show.
 */
public abstract class GuitarScreen extends BaseScreen<GuitarGame, ScreenUi>
        implements ScreenEvents {

    @Inject protected Strings strings;

    private LogoActor logoActor;
    private TextureAtlasAsset logoAtlas;
    private StateBundle pauseState;

    protected int orientation;
    private boolean showLogo;

    protected final Instrument instrument;
    protected final Musician musician;
    protected final GuitarType guitarType;

    private final Vector2 screenSize;
    private final List<Asset> pendingAssets;
    protected final Layout layout;
    protected final LayoutInfo layoutInfo;
    protected final VisibilityHelper visibilityHelper;


    private boolean firstShow;

    /**
     * Screen type.
     */
    public enum Type {

        MAIN_MENU       ("Main menu",           "main_screen"),
        SPLASH          ("Splash",              "preloader"),
        PRELOADER       ("Preloader",           "preloader"),
        SOLO_MODE       ("Solo Mode",           "mode_solo"),
        CHORDS_MODE     ("Chords Mode",         "mode_chords"),
        CHORDS_LIB      ("Chord Library",       "chords_lib"),
        CHORDS_FIND     ("Chord Finder",        "chords_find"),
        CHOOSE_GUITAR   ("Choose Guitar",       "choose_guitar"),
        MORE_APPS       ("More Apps",           "more_apps"),
        EXIT            ("",          "");

        private final String label;
        /**
         * Used both as the layout file name and as the title key.
         */
        private final String assetName;

        Type(final String label, final String assetName) {
            this.label = label;
            this.assetName = assetName;
        }

        public final String getAssetName() {
            return assetName;
        }

    }

    /**
     * Creates screen with {@code guitarGame} instance and screen {@code ui}.
     *
     * @param guitarGame {@link GuitarGame} instance
     * @param ui         screen ui
     */
    public GuitarScreen(final GuitarGame guitarGame, final ScreenUi ui) {
        super(guitarGame, ui);
        // Stays -1 unless showLogo is true. Every bit test on orientation is reached only through
        // showLogo or a non-null logoActor.
        orientation = -1;
        showLogo = false;

        instrument = (Instrument) guitarGame.getInstrument();
        musician = instrument.getMusician();
        guitarType = instrument.getGuitarType();

        screenSize = new Vector2();
        pendingAssets = new ArrayList<Asset>();

        // getType() runs here, before any subclass constructor body, so implementations must not
        // read subclass fields. For example, CHORDS_MODE loads "layout/mode_chords.xml". SPLASH
        // and PRELOADER share one layout file.
        layout = new Layout(String.format("layout/%s.xml", getType().getAssetName()));
        layoutInfo = layout.getInfo();

        /* init layout helpers */
        visibilityHelper = new VisibilityHelper(layoutInfo, ui);


        firstShow = true;

        /* init dependencies */
        game.getComponent().plus(new MainView()).inject(this);

        /* init world viewport */
        final LayoutInfo info = layoutInfo;
        // Without layout info, the viewport and the static world size keep their previous values.
        if (info != null) {
            final float worldWidth = info.getWidth();
            final float worldHeight = info.getHeight();
            worldViewport.setWorldSize(worldWidth, worldHeight);
            worldViewport.setOrientation(info.getOrientation());

            // These static values are overwritten by every screen built with layout info. They
            // hold the world size of the most recently constructed screen, which may not be the
            // one on display.
            GuitarGame.worldWidth = worldWidth;
            GuitarGame.worldHeight = worldHeight;
        }

        /* determine if logo should be shown */
        showLogo = !game.getAppState().isFirstRun() &&
                ScreenHelper.hasLogo(this) && !game.settings.getProfile().isEnabled();

        if (showLogo) {
            orientation = ScreenHelper.getOrientation(this);
            // logoActor is still null here, so only an overriding updateLayout does any work. That
            // override runs before the subclass constructor body has set its own fields.
            setScreenSize((int) ScreenHelper.getScreenWidth(this), (int) ScreenHelper.getScreenHeight(this));
        }
    }

    @Override
    protected void prepareAssets() {

        /* add implementation assets */
        addAssets(pendingAssets);

        /* track logo display */
        if (showLogo) {
            StateBundle extras = new StateBundle();

            // The second event is built on the same extras instance that already received the
            // orientation.
            game.analytics.track(-54, extras.put(orientation));

            game.analytics.track(100, extras.put("guitar.type", guitarType)
                    .put("screen.type", getType()));
        }

        // addAssets has already filled the queue that collectAssets drains, and both analytics
        // events are sent before delegating.
        super.prepareAssets();
    }

    @Override
    protected final Asset[] collectAssets() {

        /* add logo assets */
        if (showLogo) {
            /* orientation bits 8 and 0x10 select the vertical logo */
            final String asset = (orientation & 8) != 0
                    || (orientation & 0x10) != 0 ? "logo_v" : "logo_h";
            // Each call builds a new atlas asset and replaces logoAtlas, which show() reads its
            // regions from.
            logoAtlas = new TextureAtlasAsset(game.assetManager, asset);
            pendingAssets.add(logoAtlas);
        }

        /* convert pending assets to array */
        final Asset[] assets = pendingAssets.toArray(new Asset[pendingAssets.size()]);

        /* clear pending assets queue */
        pendingAssets.clear();

        // Returns everything queued since the previous call and leaves the queue empty. Assets
        // added afterwards go into the next batch only.
        return assets;
    }

    @Override
    public void show() {
        super.show();

        /* add logo to screen */
        if (showLogo) {

            game.analytics.track(101, null);

            final TextureAtlas.AtlasRegion logoBg = logoAtlas.getRegion("logo_bg");
            final TextureAtlas.AtlasRegion logo = logoAtlas.getRegion("logo");

            /* init ninepatch for background drawable */
            final NinePatch bgPatch;
            if ((orientation & 8) != 0
                    || (orientation & 0x10) != 0) {
                // NinePatch takes left, right, top, bottom. Vertical logos keep 22 pixels fixed on
                // the right edge, horizontal ones on the bottom edge, and the rest stretches.
                bgPatch = new NinePatch(logoBg, 0, 22, 0, 0);
            } else {
                bgPatch = new NinePatch(logoBg, 0, 0, 0, 22);
            }

            /* init logo actor */
            final LogoActor.Params logoParams = new LogoActor.Params();
            logoParams.background = new NinePatchDrawable(bgPatch);
            logoParams.logo = new TextureRegionDrawable(logo);
            logoParams.orientation = orientation;

            final int screenWidth = (int) ScreenHelper.getScreenWidth(this);
            final int screenHeight = (int) ScreenHelper.getScreenHeight(this);

            if (logoActor != null) logoActor.remove();
            logoActor = new LogoActor(logoParams);
            // Sized first from the live screen dimensions. The updateLayout call below then
            // applies the size stored by setScreenSize, which is still 0,0 if no nonzero size was
            // ever accepted.
            logoActor.updateSize(screenWidth, screenHeight);

            /* add logo to stage */
            stage.addActor(logoActor);

            /* propagate size to logo */
            updateLayout((int) screenSize.x, (int) screenSize.y);
        }

        /* restore screen state */
        if (pauseState != null) {
            // Runs on every show after the first pause, not just once, because pauseState is kept
            // and replayed until the next pause rewrites it. It runs before toFront so actors
            // added during restore do not cover the logo.
            restoreState(pauseState);
        }

        /* make logo stay in front of screen */
        if (logoActor != null) logoActor.toFront();

        /* invoke onFirstShow() callback */
        if (firstShow) {
            // The flag is cleared before the callback, so a show() triggered from inside
            // onFirstShow does not call it again.
            firstShow = false;
            onFirstShow();
        }
    }

    @Override
    public void resize(final int width, final int height) {
        if (stage != null) {
            /* handle for changing layout size on resize */
            final int orientation = layoutInfo.getOrientation();
            final boolean squeeze = (orientation & 8) != 0
                    || (orientation & 0x10) != 0;
            // Uses the layout's orientation, not the orientation field. The camera is centered
            // only when neither bit 8 nor bit 0x10 is set.
            stage.getViewport().update(width, height, !squeeze);
        }
    }

    @Override
    public void pause() {

        // The bundle is reused across pauses and cleared each time, so keys from an earlier pause
        // never reach restoreState.
        if (pauseState == null) pauseState = new StateBundle();
        else pauseState.clear();

        // State is saved before the sound manager is released and before the base pause runs.
        saveState(pauseState);

        /* release sound manager */
        game.soundManager.release();

        super.pause();
    }

    @Override
    public void dispose() {

        // Tracked before the layout and the base resources are released.
        game.analytics.track(102, null);

        layout.dispose();
        super.dispose();
    }

    @Override
    protected boolean onBackPressed() {
        game.backHandler.handle();
        // Returning true marks the back press as consumed. backHandler decides what happens next.
        return true;
    }

    @Override
    public final void setScreenSize(final int width, final int height) {

        /* ignore invalid values */
        if (width == 0 || height == 0) {
            // If either side is zero, the layout and the stored size stay unchanged. Negative
            // values are passed through.
            return;
        }

        /* propagate size to layout */
        updateLayout(width, height);
        // The size is stored only after updateLayout runs, so overrides that call getScreenSize
        // still see the previous size. Zero sizes never reach here, so the stored size is either
        // 0,0 from construction or nonzero on both sides.
        screenSize.set(width, height);
    }

    /**
     * Updates layout, according to new {@code width} and {@code height} values.
     *
     * @param width new width
     * @param height new height
     */
    protected void updateLayout(final int width, final int height) {

        /* propagate size to logo */
        if (logoActor != null) {
            logoActor.updateSize(width, height);

            if ((orientation & 8) != 0 ||
                    (orientation & 0x10) != 0) {
                // A vertical logo is shown only when bit 0x10 is set; with bit 8 alone it is
                // hidden.
                setActorsVisible((orientation & 0x10) != 0, logoActor);
            } else if (orientation == 2 ||
                    orientation == 4) {
                // Orientations 2 and 4 hide the logo and stretch it to the viewport's pixel width.
                // Any other value only gets updateSize.
                setActorsVisible(false, logoActor);
                logoActor.setWidth(worldViewport.getPixelWidth());
            }
        }
    }

    /**
     * Override and save screen state. Will be invoked inside
     * {@link #pause()} method implementation.
     *
     * @param state state bundle which will be saved
     *
     * @see #restoreState(com.dradario.core.env.StateBundle)
     */
    protected void saveState(final StateBundle state) {

    }

    /**
     * Override and restore previously saved screen state.
     * Will be invoked inside {@link #show()} method implementation.
     *
     * @param state restored state
     *
     * @see #saveState(com.dradario.core.env.StateBundle)
     */
    protected void restoreState(final StateBundle state) {

    }

    /**
     * Searches the stage root for an actor with the given name.
     *
     * @param name actor name
     * @return found actor or {@code null} if actor was not found
     */
    protected final Actor findActor(final String name) {
        return stage.getRoot().findActor(name);
    }

    /**
     * Shortcut for {@link com.dradario.guitar.ui.VisibilityHelper#setVisible(boolean, com.badlogic.gdx.scenes.scene2d.Actor...)}.
     *
     * @param visible visible flag
     * @param actors actors list
     *
     * @see com.dradario.guitar.ui.VisibilityHelper#setVisible(boolean, com.badlogic.gdx.scenes.scene2d.Actor...)
     */
    protected final void setActorsVisible(final boolean visible, final Actor... actors) {
        visibilityHelper.setVisible(visible, actors);
    }

    /**
     * Gets musician.
     *
     * @return musician instance
     */
    public final Musician getMusician() {
        return musician;
    }

    /**
     * Gets guitar type.
     *
     * @return guitar type
     */
    public final GuitarType getGuitarType() {
        return guitarType;
    }

    /**
     * Gets world width.
     *
     * @return world width
     */
    public final float getWorldWidth() {
        return worldViewport.getWorldWidth();
    }

    /**
     * Gets world height.
     *
     * @return world height
     */
    public final float getWorldHeight() {
        return worldViewport.getWorldHeight();
    }

    /**
     * Gets screen assets.
     *
     * @return assets
     */
    public final TextureAtlasAsset getAssets() {
        return assets;
    }

    /**
     * Gets pool of screen managed assets.
     *
     * @return {@link com.dradario.core.assets.managed.ManagedAssets} instance
     * @see #addAssets(java.util.List)
     */
    public final ManagedAssets getManagedAssets() {
        return managedAssets;
    }

    /**
     * Gets pool of screen unmanaged assets.
     *
     * @return {@link com.dradario.core.assets.unmanaged.UnmanagedAssets} instance
     * @see #addAssets(java.util.List)
     */
    public final UnmanagedAssets getUnmanagedAssets() {
        return unmanagedAssets;
    }

    /**
     * Gets screen layout.
     *
     * @return {@link com.dradario.core.ui.layout.xml.Layout} instance
     */
    public final Layout getLayout() {
        return layout;
    }

    /**
     * Gets stored screen size.
     *
     * @return {@link com.badlogic.gdx.math.Vector2} screen size vector
     */
    public final Vector2 getScreenSize() {
        // Returns the stored vector itself, so changing it changes the size that show() passes to
        // updateLayout.
        return screenSize;
    }

    /**
     * Gets title for this screen.
     *
     * @return screen title
     */
    public final String getScreenTitle() {
        // The title key is the asset name, not the label. For example, MAIN_MENU looks up
        // "main_screen".
        return strings.get(getType().assetName);
    }

    /**
     * Gets localized string by {@code key}.
     *
     * @param key localization key
     * @return localized string
     * @see #localizeAlt(String)
     */
    public final String localize(final String key) {
        return strings.localize(key);
    }

    /**
     * Alternative version of {@link #localize(String)}.
     *
     * @param key localization key
     * @return localized string
     * @see #localize(String)
     */
    public final String localizeAlt(final String key) {
        return strings.localizeAlt(key);
    }

    /**
     * Add own assets to screen, which should be loaded before {@link #show()} called.
     *
     * @param assets list to fill with custom assets
     * @see #prepareAssets()
     */
    protected abstract void addAssets(List<Asset> assets);

    /**
     * Gets screen type.
     *
     * @return screen type
     */
    public abstract Type getType();
}
