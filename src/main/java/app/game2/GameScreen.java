/*
 * Runs the guitar game on top of BaseGame. When the game is created it builds settings, the
 * dependency graph and the screen navigator, and it owns the current StageScreen. onCreated must
 * call initSettings before initNavigator, because the navigator rejects null settings and
 * immediately shows the splash screen. loadOnce reads the chord files, applies the player's saved
 * selection from Settings2 and then reports the repositories to the loader, and the loaded flag
 * keeps this from running twice. Screen changes go through setScreen for an instant swap or
 * transitionTo for a hide-then-show animation, and both keep currentScreen in step with the screen
 * manager.
 */
package app.game2;

import app.base2.BaseGame;
import app.chord2.Chord;
import app.chord2.ChordSet;
import app.chords.ChordDatabase;
import app.config.AppConfig;
import app.data.ChordGroupRepository;
import app.data.ChordRepository;
import app.data.ToneRepository;
import app.di.DependencyGraph;
import app.di.Graph;
import app.factories.GameModule;
import logging.Logger2;
import app.promo4.AnalyticsEvent;
import app.promo4.PromoCallback;
import app.screen.StageScreen;
import app.service.AppComponent;
import app.service.Settings2;
import app.service.TouchListener;
import app.audio.SoundManager;
import billing2.ChordResolver;
import chords.ChordRepoListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import localization.LocalizationResolver;
import screen.DefaultScreenFactory;

public class GameScreen extends BaseGame implements TouchListener {

    public ChordResolver notesData;
    public ChordGroupRepository savedChords;
    public ToneRepository fightList;
    public chords.ChordRepository notes;
    public SoundManager lifecycleListener;
    public AssetManager assets2;
    public LocalizationResolver analytics;
    public Settings2 settings;
    public ScreenNavigator navigator;
    public AppComponent context;
    private Graph component;
    private StageScreen currentScreen;
    private final Vector2 touchPosition;
    private ChordDatabase resources;
    private final AtomicBoolean loaded;
    private ChordRepoListener loader;

    public GameScreen(AppComponent context, AppConfig config, ChordRepoListener loader) {
        super(config, 1280.0F, 640.0F);
        // The flag is static, so the most recently built GameScreen decides it for all code that
        // reads it.
        Logger2.enabled = this.config.isLoggingEnabled();
        this.context = context;
        this.touchPosition = new Vector2(0.0F, 0.0F);
        this.resources = new ChordDatabase(this.context.getAdsController());
        // Stays false until applyLoadedData finishes; loadOnce checks it to skip a second load.
        this.loaded = new AtomicBoolean(false);
        this.loader = loader;
    }

    private void initData() {
        // modelCount comes from the guitar type currently in settings, so initSettings must have
        // run; it sizes the saved-chord and fight-list repositories.
        int modelCount = this.settings.getGuitarType().getModelCount();
        ChordResolver resolver = new ChordResolver("data/notes_guitar.json");
        // notesData and the resolver passed to both repositories below are one instance, shared by
        // all three holders.
        this.notesData = resolver;
        this.notes = new ChordRepository(this.resources, resolver);
        this.savedChords = new ChordGroupRepository("data/saved_chords.json", modelCount, this.notesData);
        this.fightList = new ToneRepository("data/fight_list.json", modelCount);
    }

    private void initComponent() {
        this.component = DependencyGraph.builder()
                .setModule(new GameModule(this))
                .build();
    }

    private void initSettings() {
        // Settings2 is built from the current screen field and an id chosen by the same negated
        // flag that getTitle uses.
        this.settings = new Settings2(this.screen, this.packageName(!this.config.isRealGuitar()));
        this.settings.setPlatform(this.config.getPlatform());
        // A launch count of exactly 1 marks the first launch; other counts leave the stored flag
        // alone.
        if (this.settings.getLaunchCount() == 1) {
            this.settings.setFirstLaunch(true);
        }

        String day;
        // The event name is "day_" plus the day string, for example "day_3" when getCurrentDay
        // returns "3". Nothing is logged when tracking is off, the day is null, or that day is
        // already tracked.
        if (this.settings.isDayTrackingEnabled() && (day = this.settings.getCurrentDay()) != null) {
            if (!this.settings.isDayTracked(day)) {
                this.context.getAnalyticsLogger().logSimpleEvent("day_" + day);
            }
        }

        // From here the screen field holds the settings object, and applyLoadedData depends on
        // this when it casts the field back to Settings2.
        this.screen = this.settings;
        // Both managers created here are released in dispose, so dispose expects initSettings to
        // have run.
        this.lifecycleListener = new SoundManager(this.assets);
        this.assets2 = new AssetManager(new ExternalFileHandleResolver());
        Gdx.app.addLifecycleListener(this.lifecycleListener);
        // Catching the back and menu keys stops the system from acting on them, so screens can
        // handle them instead.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    private void initNavigator() {
        this.navigator = new ScreenNavigator(this, this.settings, new DefaultScreenFactory(this, this.context));
    }

    private void applyLoadedData() {
        Settings2 savedSettings = (Settings2)this.screen;
        List<Chord> selectedChords = savedSettings.getSelectedChords();
        // An empty or null selection leaves the repository as initData built it; the same holds
        // for the chord sets below.
        if (selectedChords != null && selectedChords.size() > 0) {
            chords.ChordRepository chordRepository = this.notes;
            chordRepository.setSelected(selectedChords);
            this.notesData.resolveChords(selectedChords);
        }

        List<ChordSet> chordSets = savedSettings.getSavedChordSets();
        if (chordSets != null && chordSets.size() > 0) {
            this.savedChords.replaceAll(chordSets);
            this.notesData.resolveChordSets(chordSets);
        }

        // Set only after both lists are applied, so an exception above leaves loaded false and a
        // later loadOnce tries again from initData.
        this.loaded.set(true);
    }

    private void replaceScreen(Screen oldScreen, StageScreen newScreen, Action screenTransition) {
        // The holder pauses, hides and disposes the old screen, then resumes, shows and sizes the
        // new one, and renders it from now on.
        this.screenManager.setScreen(newScreen);
        newScreen.getStage().addAction(screenTransition);
        this.currentScreen = newScreen;
    }

    @Override
    public void onTouchMoved(int screenX, int screenY) {
        // The position is stored before forwarding, so the field holds the last move even when the
        // current screen does not listen for touches.
        this.touchPosition.set((float)screenX, (float)screenY);
        StageScreen screen = this.currentScreen;
        if (screen instanceof TouchListener) {
            ((TouchListener)screen).onTouchMoved(screenX, screenY);
        }

    }

    @Override
    public String getTitle() {
        // Uses the same id choice as initSettings: when isRealGuitar is false, packageName gets
        // true and returns the first id.
        return this.packageName(!this.config.isRealGuitar());
    }

    @Override
    protected void onCreated() {
        this.initSettings();
        this.initComponent();
        this.initNavigator();
        super.onCreated();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.lifecycleListener.dispose();
        this.assets2.dispose();
    }

    public Graph getComponent() { return this.component; }

    public String packageName(boolean main) {
        // main selects between two fixed package ids; callers in this class pass the negation of
        // isRealGuitar.
        return main ? "com.dradario.guitar" : "com.dradario.realguitar";
    }

    public StageScreen getCurrentScreen() { return this.currentScreen; }

    public void loadOnce() {
        // On the first call this loads the files, applies the saved selection and notifies the
        // loader, in that order; later calls do nothing once the flag is set.
        if (!this.loaded.get()) {
            this.initData();
            this.applyLoadedData();
            this.loader.onChordsLoaded(this.notes, this.savedChords);
        }
    }

    public void showAd(AnalyticsEvent event) {
        // When the running application does not implement PromoCallback, the event is dropped
        // silently.
        if (Gdx.app instanceof PromoCallback) {
            ((PromoCallback)Gdx.app).onEvent(event);
        }
    }

    public void setScreen(StageScreen screen) {
        // Swaps at once with no actions, unlike transitionTo.
        super.screenManager.setScreen(screen);
        this.currentScreen = screen;
    }

    @Override
    public void pause() {
        super.pause();
        // Actions added to a stage run on its root actor, so a fade cut short by the pause can
        // leave alpha below 1; forcing it to 1 keeps the screen opaque. A null currentScreen
        // throws here.
        Color cr = this.currentScreen.getStage().getRoot().getColor();
        cr.a = 1.0F;
    }

    void transitionTo(StageScreen newScreen, Action oldScreenHide, Action newScreenShow) {
        StageScreen oldScreen = this.currentScreen;
        final Screen baseScreen = oldScreen;
        // There are three cases. With both screens present, the old one hides and then the new one
        // shows. A null new screen clears the current one at once. With no old screen, the new one
        // is set at once and both actions are ignored.
        if (oldScreen != null) {
            if (newScreen != null) {
                final GameScreen game = this;
                // The swap is queued behind the hide action, so currentScreen still points at the
                // old screen until oldScreenHide finishes; replaceScreen then runs newScreenShow
                // on the new stage.
                oldScreen.getStage().addAction(Actions.sequence(oldScreenHide, Actions.run(() -> game.replaceScreen(baseScreen, newScreen, newScreenShow))));
            } else {
                this.screenManager.setScreen(null);
                this.currentScreen = null;
            }
        } else {
            this.screenManager.setScreen(newScreen);
            this.currentScreen = newScreen;
        }

    }
}
