/*
 * Draws the actor's bounds as a line rectangle in its color with its own ShapeRenderer; touch is
 * disabled so it never receives input.
 */
package app.ripple;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class OutlineActor extends Actor {
    private ShapeRenderer renderer;
    private static boolean projectionSet;

    public OutlineActor(Color color) {
        renderer = new ShapeRenderer();
        projectionSet = false;
        setColor(color);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
       // The batch is ended so its pending sprites flush before the shapes are drawn, and it is
       // restarted afterwards for the actors drawn next.
       batch.end();
        if (!projectionSet){
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
        }
        // Taking the batch transform places the rectangle in the same coordinates as the enclosing
        // group.
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(getColor());
        renderer.rect(getX(), getY(), getWidth(), getHeight());
        renderer.end();
        batch.begin();
    }
}
