/*
 * Generates a solid single-colour texture from a circle or rectangle description instead of
 * reading a file, using the shape's toString as the asset path. load picks the drawing routine by
 * the shape's runtime type. unload disposes the texture and clears both the reference and the
 * loaded flag.
 */
package app.graphics.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import scene.util.TextureFactory;

public class ShapeTextureAsset extends TypedAsset<Texture> {
    private final Shape2D shape;
    private final Color color;
    private Texture texture;

    public ShapeTextureAsset(Circle circle, Color color) {
        this((Shape2D) circle, color);
    }

    /**
     * Private, so the two public constructors limit the shape to a Circle or a Rectangle.
     */
    private ShapeTextureAsset(Shape2D shape, Color color) {
        super(shape.toString(), Texture.class);
        this.shape = shape;
        this.color = color;
    }

    public ShapeTextureAsset(Rectangle rectangle, Color color) {
        this((Shape2D) rectangle, color);
    }

    private void createCircleTexture(Circle circle, Color color) {
        // The texture side is the diameter truncated to int: a radius of 10.4 gives 20.
        texture = TextureFactory.createCircle((int) (circle.radius * 2), color, Texture.TextureFilter.Linear);
        loaded = true;
    }

    private void createRectangleTexture(Rectangle rectangle, Color color) {
        // Width and height are truncated, so a 3.9 by 2.5 rectangle becomes 3 by 2.
        texture = TextureFactory.createFilledRect((int) rectangle.width, (int) rectangle.height, color, Texture.TextureFilter.Linear);
        loaded = true;
    }

    @Override
    protected void onPathChanged(String path) {

    }

    @Override
    public void dispose() {
        if (isLoaded())
            texture.dispose();
    }

    @Override
    public void load() {
        if (shape instanceof Circle)
            createCircleTexture((Circle) shape, color);
        else if (shape instanceof Rectangle)
            createRectangleTexture((Rectangle) shape, color);
        else
            throw new IllegalArgumentException("Invalid shape. Use #Circle or #Rectangle");
    }

    @Override
    public void unload() {
        dispose();
        texture = null;
        loaded = false;
    }

    @Override
    public Texture get() {
        return texture;
    }

    /**
     * True only when the flag is set and a texture exists.
     */
    public boolean isLoaded() {
        return loaded && texture != null;
    }
}
