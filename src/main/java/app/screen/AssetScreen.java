/*
 * Adds asset loading to the stage screen lifecycle: the list is built once on first init, queued
 * and loaded synchronously on each resume, and unloaded on each pause, with the loaded flag
 * keeping the two in step so neither runs twice in a row.
 */
package app.screen;

import assets.Asset;
import app.base2.BaseGame;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class AssetScreen<G extends BaseGame, VP extends Viewport> extends StageScreen<G,VP> {

  protected boolean loaded;

  protected Asset<?>[] assets;

  protected abstract Asset[] createAssetList ();

  public AssetScreen (G game, VP viewport) {
    super(game, viewport);
  }

  @Override
  protected void onInit () {
    super.onInit();
    assets = createAssetList();
  }

  protected void loadAssets (Asset[] assets) {
    // Blocks until the shared asset manager has finished every queued load, so finishLoad runs
    // only after those loads complete.
    game.assets.finishLoading();
    for (Asset a : assets) {
      a.finishLoad();
    }
    loaded = true;
  }

  protected void startAssets (Asset[] assets) {
    for (Asset a : assets) {
      a.queueLoad();
    }
    loadAssets(assets);
  }

  protected void pauseAssets (Asset[] assets) {
    loaded = false;
    for (Asset a : assets) {
      a.unload();
    }
  }

  @Override
  public void pause () {
    super.pause();
    if (loaded) {
      pauseAssets(assets);
    }
  }

  @Override
  public void resume () {
    super.resume();
    if (!loaded) {
      startAssets(assets);
    }
  }

}
