/*
 * Base for game screens built from an XML layout named after the screen type. The constructor
 * loads layout/<name>.xml, sizes the viewport and the static BaseGame dimensions from the layout
 * root, and records in isReady whether UI is allowed. Subclasses supply assets through
 * collectActors and react to size changes through onSizeChanged; they can persist state through
 * onSaveState and onRestoreState. pause saves state into a reused Extras, and activateInput
 * replays that state, re-applies the last size and calls onSetup only on the first show. Lifecycle
 * is reported to game.context through dispatch codes 100, 101 and 102.
 */
package screens;

import app.factories.ActorModule;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import billing2.PurchaseObserver;
import billing2.ScreenHelper;

import screen.ActorAligner;
import screen.CameraAnchor;

import org.jetbrains.annotations.NotNull;

import app.base2.BaseGame;
import app.game2.GameScreen;

import textures.AtlasHolder;
import textures.TextureFile;

import assets.Asset;

import app.config.Extras;

import layout.ButtonDef;
import layout.XmlLayoutLoader;

import app.screen.AssetScreen;

import app.service.ScreenSizeListener;
import app.service.Settings2;

import guitar.GuitarType;
import guitar.Handedness;

import app.graphics.assets.DistanceFieldShaderAsset;

import localization.LocalizationResolver;

public abstract class BaseScreen extends AssetScreen<GameScreen, CameraAnchor> implements ScreenSizeListener {
    /**
     * Stays null until PresenterBinder assigns it; every localization method here dereferences it
     * and throws a NullPointerException if it is called before binding.
     */
    public LocalizationResolver presenter;
    /**
     * Set once, in the constructor, from canShowUi; it gates the screen-info report, the 101
     * dispatch and the size replay.
     */
    private boolean isReady = false;
    protected final Settings2 context;
    protected final Handedness gameState;
    protected final GuitarType settingsProvider;
    /**
     * Holds the last nonzero size given to onResize; activateInput passes it back to
     * onSizeChanged.
     */
    private final Vector2 worldSize;
    private final List<Asset> actors;
    protected final XmlLayoutLoader layoutFile;
    protected final ButtonDef layout;
    protected final ActorAligner layoutController;
    private boolean firstShow;
    protected AtlasHolder hud;
    protected TextureFile menu;
    protected DistanceFieldShaderAsset preferences;
    /**
     * Null until the first pause; after that the same object is cleared and refilled on each pause
     * and handed to onRestoreState on every activateInput.
     */
    private Extras savedState;
    private PurchaseObserver inputHandler;

    public BaseScreen(GameScreen game, CameraAnchor anchor) {
        super(game, anchor);
        // Throws a ClassCastException if the game's current screen is not a Settings2.
        context = (Settings2) game.getScreen();
        gameState = context.getHandedness();
        settingsProvider = context.getGuitarType();
        worldSize = new Vector2();
        actors = new ArrayList<>();
        // getScreenType is called while the subclass is still being constructed, so an override
        // must not depend on subclass fields.
        layoutFile = new XmlLayoutLoader(String.format("layout/%s.xml", getScreenType().getLayoutName()));
        layout = layoutFile.root();
        layoutController = new ActorAligner(layout, anchor);

        firstShow = true;
        inputHandler = new PurchaseObserver(game.context.getSubscriptionRepository());
        registerEventBus();
        applyWorldSize(layout);
        // Can call the abstract onSizeChanged during construction, before subclass field
        // initializers have run.
        applyInitialSize();
    }


    private void registerEventBus() {
        game.getComponent()
                .actor(new ActorModule())
                .injectScreen(this);
    }

    private void reportScreenInfo() {
        game.context.dispatch(100, new Extras()
                .putDefaultInt(2)
                .put("guitar.type", currentDifficulty())
                .put("screen.type", getScreenType()));
    }

    private void applyInitialSize() {
        isReady = canShowUi();
        if (isReady) {
            // Passes the half screen width as width and the unit size as height; the int casts
            // drop any fraction, so 0.9 becomes 0 and onResize ignores the call.
            final int x = (int) ScreenHelper.getHalfScreenWidth();
            final int y = (int) ScreenHelper.getUnitSize();
            onResize(x, y);
        }
    }

    private void applyWorldSize(ButtonDef buttonDef) {
        if (buttonDef != null) {
            final float width = buttonDef.getWidth();
            final float height = buttonDef.getHeight();

            viewport.setWorldSize(width, height);
            viewport.setAlignFlags(buttonDef.getAlign());

            BaseGame.screenWidth = width;
            BaseGame.screenHeight = height;
        }
    }

    @Override
    public void onResize(int width, int height) {
        // When either dimension is zero, onSizeChanged is skipped and worldSize keeps its previous
        // value.
        if (width != 0 && height != 0) {
            onSizeChanged(width, height);
            worldSize.set(width, height);
        }
    }

    protected abstract void collectActors(List<Asset> actors);

    public GuitarType currentDifficulty() {
        return settingsProvider;
    }

    @Override
    protected boolean onBackKey() {
        game.navigator.goBack();
        return true;
    }

    @NotNull
    public String localizedText(@NotNull String entry) {
        return presenter.getLocalizedString(entry);
    }

    @Override
    protected void onInit() {
        collectActors(this.actors);
        if (isReady) {
            reportScreenInfo();
        }
        super.onInit();
    }

    @Override
    public void activateInput() {
        super.activateInput();
        if (isReady) {
            game.context.dispatch(101, null);
            onSizeChanged((int) worldSize.x, (int) worldSize.y);
        }
        if (savedState != null) {
            onRestoreState(savedState);
        }
        if (firstShow) {
            firstShow = false;
            onSetup();
        }
    }

    protected void onRestoreState(Extras state) {}

    @Override
    protected final Asset[] createAssetList() {
        // The list is cleared after copying, so a second call without another collectActors
        // returns an empty array.
        final Asset[] assets = actors.toArray(new Asset[actors.size()]);
        actors.clear();
        return assets;
    }

    @Override
    public void dispose() {
        game.context.dispatch(102, null);
        layoutFile.dispose();
        super.dispose();
    }

    protected Actor findActor(String name) {
        return stage.getRoot().findActor(name);
    }

    public XmlLayoutLoader getLayoutFile() {
        return layoutFile;
    }

    public AtlasHolder getHud() {
        return hud;
    }

    public Vector2 getWorldSize() {
        return worldSize;
    }

    public TextureFile getMenu() {
        return menu;
    }

    public DistanceFieldShaderAsset getPreferences() {
        return preferences;
    }

    public float getWorldHeight() {
        return viewport.getWorldHeight();
    }

    @NotNull
    public String localizeName(@NotNull String symbol) {
        return presenter.getLocalizedPath(symbol);
    }

    @NotNull
    public String joinStrings(@NotNull List<String> entries) {
        final StringBuilder builder = new StringBuilder();
        for (String entry : entries) {
            builder.append(localizedText(entry));
        }
        return builder.toString();
    }

    protected void setActorsVisible(boolean visible, Actor... actors) {
        layoutController.alignActors(visible, actors);
    }

    public Handedness getState() {
        return gameState;
    }

    abstract public void onSizeChanged(int width, int height);

    @Override
    public void pause() {
        // The Extras object is created once and cleared on later pauses, so onSaveState always
        // writes into an empty bundle.
        if (savedState == null) {
            savedState = new Extras();
        } else {
            savedState.clear();
        }
        onSaveState(savedState);
        game.lifecycleListener.stop();
        inputHandler.disposeObservation();
        super.pause();
    }

    protected void onSaveState(Extras into) {
    }

    @NotNull
    public String getScreenName() {
        // The lookup key is the layout name, not the display title.
        return presenter.getSymbols(ScreenType.layoutNameOf(getScreenType()));
    }

    public float getWorldWidth() {
        return viewport.getWorldWidth();
    }

    public abstract ScreenType getScreenType();

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            // For example, align 0x11 gives (0x11 & 0x10) != 0, so isMenu is false and update is
            // told not to center.
            final int touchArea = layout.getAlign();
            // the camera is centered unless the layout is aligned to a side (flags 8 and 0x10)
            final boolean isMenu = (touchArea & 8) == 0 && (touchArea & 0x10) == 0;
            stage.getViewport().update(width, height, isMenu);
        }
    }

    protected boolean canShowUi() {
        // All three conditions must hold: not in test mode, ScreenHelper.isInGame(this), and the
        // toggle setting disabled.
        return !game.config.isTestMode()
                && ScreenHelper.isInGame(this)
                && !game.context.getToggleSettings().isEnabled();
    }

    /**
     * Each constant pairs a display title with a layout base name; SPLASH and PRELOADER share
     * "preloader", and EXIT has empty strings for both.
     */
    public enum ScreenType {
        MAIN_MENU("Main menu", "main_screen"),
        SPLASH("Splash", "preloader"),
        PRELOADER("Preloader", "preloader"),
        SOLO_MODE("Solo Mode", "mode_solo"),
        CHORDS_MODE("Chords Mode", "mode_chords"),
        CHORDS_LIB("Chord Library", "chords_lib"),
        CHORDS_FIND("Chord Finder", "chords_find"),
        CHOOSE_GUITAR("Choose Guitar", "choose_guitar"),
        MORE_APPS("More Apps", "more_apps"),
        APP_LOVIN_MAX_MEDIATION_DEBUGGER("AppLovin Max Mediation Debugger", "applovin_mediation_debugger"),
        EXIT("", "");

        private final String title;
        private final String layoutName;

        ScreenType(String title, String layoutName) {
            this.title = title;
            this.layoutName = layoutName;
        }

        static String layoutNameOf(ScreenType screenType) {
            return screenType.layoutName;
        }

        public String getTitle() {
            return title;
        }

        public String getLayoutName() {
            return layoutName;
        }
    }
}
