/*
 * Base screen that creates its stage lazily on first resume, routes input through a multiplexer
 * and maps back and menu keys to subclass hooks. Each resume adds a key listener and the stage as
 * an input processor, and pause clears both again. Show must follow a resume, since it fills the
 * stage and hands the multiplexer to the input system.
 */
package app.screen;

import app.base2.BaseGame;
import app.ui.viewport.ViewportStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class StageScreen<G extends BaseGame, VP extends Viewport> implements Screen {

  protected boolean firstRun;

  protected G game;

  protected VP viewport;

  protected ViewportStage stage;

  protected InputMultiplexer multiplexer;

  public G getGame () {
    return game;
  }

  public InputMultiplexer getInputMultiplexer () {
    return multiplexer;
  }

  public Stage getStage () {
    return stage;
  }

  protected void onSetup () { }

  protected abstract void populateStage (Stage stage);

  protected boolean canShowMenu () {
    return false;
  }

  protected abstract boolean onBackKey ();

  protected ViewportStage createStage (VP viewport) {
    return new ViewportStage(viewport);
  }

  protected void onInit () { }

  public void activateInput () {
    Gdx.input.setInputProcessor(getInputMultiplexer());
    stage.getRoot().setTouchable(Touchable.enabled);
  }

  public StageScreen (G game, VP viewport) {
    this.viewport = viewport;
    this.game = game;
    // Stays true until the first resume, which creates the stage and calls onInit exactly once.
    firstRun = true;
    multiplexer = new InputMultiplexer();
  }

  @Override
  public void render (float deltaTime) {
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    if (stage != null) {
      stage.act(deltaTime);
      stage.draw();
    }
  }

  @Override
  public void resize (int width, int height) {
    if (stage != null) {
      // Passing true recentres the camera on the new viewport size.
      stage.getViewport().update(width, height, true);
    }
  }

  @Override
  public void hide () { }

  @Override
  public void pause () {
    if (stage != null) {
      // Clearing removes the stage's actors and listeners, so the next resume adds a fresh key
      // listener rather than a duplicate.
      stage.clear();
    }
    multiplexer.clear();
  }

  @Override
  public void resume () {
    if (firstRun) {
      firstRun = false;
      stage = createStage(viewport);
      onInit();
    }
    stage.addListener(new InputListener() {
      @Override
      public boolean keyDown (InputEvent e, int keyCode) {
        // Keys are ignored while the root is untouchable; activateInput makes it touchable again.
        if (stage.getRoot().isTouchable()) {
          if (Keys.BACK == keyCode || Keys.BACKSPACE == keyCode) {
            // Returning true consumes the key; a back or menu key the hooks decline falls through
            // to false.
            if (onBackKey()) {
              return true;
            }
          } else if (Keys.MENU == keyCode) {
            if (canShowMenu()) {
              return true;
            }
          }
        }
        return false;
      }
    });
    multiplexer.addProcessor(stage);
  }

  @Override
  public void show () {
    populateStage(stage);
    activateInput();
  }

  @Override
  public void dispose () {
    if (null != stage) {
      stage.dispose();
    }
  }

}
