package app.ripple;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Draws its region cut to a sector: the part swept clockwise from the top by the angle, in
 * degrees. 360 shows the whole region and 0 nothing.
 */
public class ProgressRing extends BaseDrawable {

    private final TextureRegion region;
    private final float[] vertices = new float[20];
    private float angle = 360f;

    public ProgressRing(TextureRegion region) {
        this.region = region;
        setMinWidth(region.getRegionWidth());
        setMinHeight(region.getRegionHeight());
    }

    public void setAngle(float angle) {
        this.angle = MathUtils.clamp(angle, 0f, 360f);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        if (angle >= 360f) {
            batch.draw(region, x, y, width, height);
            return;
        }
        // A fan of triangles from the centre, split at every 45 degrees so that each outer edge
        // lies on one side of the square.
        float from = 0f;
        while (from < angle) {
            float to = Math.min(angle, (float) Math.floor(from / 45f) * 45f + 45f);
            drawTriangle(batch, x, y, width, height, from, to);
            from = to;
        }
    }

    private void drawTriangle(Batch batch, float x, float y, float width, float height, float from, float to) {
        float color = batch.getPackedColor();
        int i = 0;
        i = putVertex(i, x + width * 0.5f, y + height * 0.5f, x, y, width, height, color);
        i = putEdgeVertex(i, from, x, y, width, height, color);
        i = putEdgeVertex(i, to, x, y, width, height, color);
        putEdgeVertex(i, to, x, y, width, height, color);
        batch.draw(region.getTexture(), vertices, 0, vertices.length);
    }

    /**
     * The point where the ray from the centre at the given angle leaves the square.
     */
    private int putEdgeVertex(int i, float degrees, float x, float y, float width, float height, float color) {
        float dx = MathUtils.sinDeg(degrees);
        float dy = MathUtils.cosDeg(degrees);
        float t = 1f / Math.max(Math.abs(dx), Math.abs(dy));
        float px = x + width * 0.5f * (1f + dx * t);
        float py = y + height * 0.5f * (1f + dy * t);
        return putVertex(i, px, py, x, y, width, height, color);
    }

    private int putVertex(int i, float px, float py, float x, float y, float width, float height, float color) {
        vertices[i] = px;
        vertices[i + 1] = py;
        vertices[i + 2] = color;
        vertices[i + 3] = region.getU() + (px - x) / width * (region.getU2() - region.getU());
        vertices[i + 4] = region.getV2() - (py - y) / height * (region.getV2() - region.getV());
        return i + 5;
    }
}
