package screens;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import app.game2.GameScreen;
import app.ui3.ProgressListener;

public class PreloaderScreen2 extends PreloaderScreen {

    public PreloaderScreen2(GameScreen game) {
        super(game);
        // Both are disposed once, when the screen is built for a guitar change, before the posted
        // sound loading runs. Audio is disposed only when the backend's implementation is
        // Disposable.
        game.lifecycleListener.dispose();

        final Audio audio = Gdx.app.getAudio();
        if (audio instanceof Disposable) {
            ((Disposable) audio).dispose();
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.PRELOADER;
    }

    @Override
    public void pause() {
        // The base pause runs first; the context is notified afterwards.
        super.pause();
        if (game.context instanceof ProgressListener) {
            ((ProgressListener) game.context).onDismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        final Actor logo = logoImage;
        // Hidden after super.show(), overriding any visibility set there.
        if (logo != null) {
            logo.setVisible(false);
        }

        if (game.context instanceof ProgressListener) {
            ((ProgressListener) game.context).onColorChanged(Color.argb8888(Color.WHITE));
        }
    }
}
