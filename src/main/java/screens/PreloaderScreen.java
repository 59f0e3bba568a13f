/*
 * Shows a splash of background, logo and a localized bottom image while data and sound effects
 * load, then opens the next screen. The constructor starts game.loadOnce on the io scheduler,
 * after which loadingDone fires and sound effects begin loading; render emits renderReady once
 * they report loaded. A zip waits for those two, the app ready state and the platform flag. It
 * then subscribes to the store availability stream reached through the song repository's
 * isSubscribed result, and that stream's value picks immediate or deferred navigation. pause
 * disposes that subscription; resume restores it, restarts sound polling and runs any deferred
 * navigation.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

import ads3.AdStatus;
import assets.Asset;
import app.audio.SoundManager;
import app.game2.GameScreen;
import app.flow2.FlagProvider;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import app.scheduler.GdxDispatchers;
import screen.CameraAnchor;
import session.SessionInfoResolver;
import textures.TextureFile;

public class PreloaderScreen extends BaseScreen {

    Image logoImage;
    private final SoundManager sound;
    private boolean soundLoaded;
    /**
     * Set only by resume and cleared by pause; render polls sound loading only while it is true,
     * so renderReady cannot fire before the first resume.
     */
    private boolean resumed;
    private final SessionInfoResolver onboarding;

    private TextureFile logoTexture;
    private TextureFile bestWithTexture;

    private final Observable<Boolean> appReady;
    private final Observable<Boolean> platformReady;
    private final PublishSubject<Boolean> loadingDone;
    private final PublishSubject<Boolean> renderReady;
    /**
     * Set when the store availability stream emits true; resume then calls navigateNext.
     */
    private boolean pendingNavigation;

    public PreloaderScreen(GameScreen game) {
        super(game, new CameraAnchor());
        this.sound = game.lifecycleListener;
        this.onboarding = game.context.getSessionInfoResolver();
        this.appReady = ((AdStatus) Gdx.app).getReadyState();
        this.platformReady = ((FlagProvider) Gdx.app).observeFlag();
        // A PublishSubject replays nothing, so a value sent before waitForReady subscribes is lost
        // and the zip would never complete.
        this.loadingDone = PublishSubject.create();
        this.renderReady = PublishSubject.create();
        startPreload();
        waitForReady();
    }

    private ObservableSource<Boolean> startLoading(Boolean preloadFinished) throws Exception {
        return game.context.getStoreAdapter().observeAvailable();
    }

    /**
     * The parameter carries the store availability value: false navigates now, true defers
     * navigation until the next resume.
     */
    private void onPreloadFinished(Boolean preloadFinished) throws Exception {
        if (!preloadFinished){
            navigateNext();
        } else {
            pendingNavigation = true;
        }
    }

    private Boolean preload() throws Exception {
        game.loadOnce();
        return true;
    }


    /**
     * Runs on the Gdx dispatcher; it signals loadingDone before queuing sound loads, and render
     * later polls sound.isLoaded to emit renderReady.
     */
    private void playIntroSound(Boolean aBoolean) throws Exception {

        loadingDone.onNext(true);
        sound.loadPath("sfx/general/");
        sound.loadSfx(settingsProvider, game.notesData.getChordInfos());
    }

    // Waits until all four sources have emitted; only the app readiness value is passed on
    private static Boolean combineReady(Boolean rendered, Boolean appReady, Boolean loadingDone, Boolean platformReady) throws Exception {
        return appReady;
    }

    private void onReadyToNavigate(Boolean ready) throws Exception {
        loadingRequested = true;
        subscribeLoading();
    }


    /**
     * The result is kept in subscription so pause can dispose it and resume can tell, by a null
     * value, that it must subscribe again.
     */
    private void subscribeLoading() {
        subscription = game.context.getSongRepository().isSubscribed()
                .flatMapObservable(this::startLoading)
                .subscribe(this::onPreloadFinished, Throwable::printStackTrace);
    }

    private void navigateNext() {
        game.context.dispatch(-4, null);
        String next = context.getSavedScreen();
        if (next != null) {
            context.clearSavedScreen();
            // The saved name is cleared before use so it applies once; ScreenType.valueOf throws
            // IllegalArgumentException if the name matches no constant.
            navigateTo(BaseScreen.ScreenType.valueOf(next));
        } else {
            navigateDefault();
        }
    }

    private void navigateToMenus() {
        navigateTo(BaseScreen.ScreenType.MAIN_MENU);
        navigateTo(BaseScreen.ScreenType.CHORDS_MODE);
    }

    private void navigateDefault() {
        if (!onboarding.isFirstSession()) {
            navigateTo(BaseScreen.ScreenType.MAIN_MENU);
        } else {
            navigateToMenus();
        }
    }

    private void navigateTo(BaseScreen.ScreenType next) {
        game.navigator.openScreenAnimated(next, false);
    }

    @Override
    protected void populateStage(Stage stage) {

    }

    private void startPreload() {
        Observable.fromCallable(this::preload)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(GdxDispatchers.INSTANCE)
                .subscribe(this::playIntroSound, Throwable::printStackTrace);
    }

    private void waitForReady() {
        // zip pairs values by position, so a second renderReady, emitted after a later resume,
        // waits until every other source emits again.
        Observable.zip(renderReady, appReady, loadingDone, platformReady, PreloaderScreen::combineReady)
                .observeOn(GdxDispatchers.INSTANCE)
                .subscribe(this::onReadyToNavigate, Throwable::printStackTrace);
    }

    private float elapsedTime;

    @Override
    public void onSizeChanged(int w, int h) {

    }

    @Override
    protected void collectActors(List<Asset> actors) {
        // show() reads menu, logoTexture and bestWithTexture, so these fields must be set here
        // first; only the bottom image path goes through localizeName.
        final AssetManager assetManager = game.assets;
        menu = new TextureFile(assetManager, "gfx/preloader/bg.png");
        logoTexture = new TextureFile(assetManager, "gfx/preloader/logo.png");
        bestWithTexture = new TextureFile(assetManager, Gdx.files.internal(localizeName("gfx/preloader/best_with.png")));
        actors.add(menu);
        actors.add(logoTexture);
        actors.add(bestWithTexture);
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return BaseScreen.ScreenType.SPLASH;
    }

    @Override
    public void pause() {
        super.pause();
        soundLoaded = false;
        resumed = false;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        elapsedTime+=delta;
        // After each resume nothing is polled for 2.5 seconds; at 60 frames per second that is
        // about 150 frames.
        if (elapsedTime < 2.5f) return;

        if (!soundLoaded && resumed) {
            soundLoaded = sound.isLoaded();
            // soundLoaded stays true afterwards, so renderReady fires at most once per resume.
            if (soundLoaded) {
                 renderReady.onNext(true);
            }
        }
    }

    private Disposable subscription;
    private boolean loadingRequested;

    @Override
    public void resume() {
        super.resume();
        game.context.dispatch(-3, null);
        resumed = true;
        soundLoaded = false;
        elapsedTime = 0;
        // Restores the loading subscription only if onReadyToNavigate already ran and pause has
        // since disposed it.
        if (loadingRequested && subscription == null) {
            subscribeLoading();
        }
        if (pendingNavigation){
            navigateNext();
        }
    }

    @Override
    public void show() {
        Image bg = new Image(menu.getTexture());
        bg.setFillParent(true);


        Image bw = new Image(bestWithTexture.getTexture());
        // Centres the image horizontally, 2 units above the bottom: a world width of 480 and an
        // image width of 200 give x = (480 - 200) * 0.5 = 140.
        bw.setPosition((getWorldWidth() - bw.getWidth()) * 0.5f, 2);
        logoImage = new Image(logoTexture.getTexture());
        logoImage.setPosition((getWorldWidth() - logoImage.getWidth()) * 0.5f, (getWorldHeight() - logoImage.getHeight()) *0.5f + 40);
        stage.addActor(bg);
        stage.addActor(logoImage);
        stage.addActor(bw);
    }


}
