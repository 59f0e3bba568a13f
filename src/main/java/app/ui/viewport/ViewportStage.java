/*
 * Stage that keeps its viewport in a VP field, so getViewport returns the caller's own viewport
 * type without a cast.
 */
package app.ui.viewport;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class ViewportStage<VP extends Viewport> extends Stage {

    private VP viewport;

    @Override
    public VP getViewport() {
        return viewport;
    }

    public ViewportStage(VP v) {
        super(v);
        viewport = v;
    }

}
