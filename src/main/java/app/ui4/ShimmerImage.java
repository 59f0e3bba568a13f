/*
 * Shows a base texture and, while animating, redraws it through a sheen shader whose horizontal
 * offset sweeps across it; after each sweep it waits three seconds and starts again, until stop is
 * called.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import scene.util.NinePatchDrawables;

public class ShimmerImage extends Image {

	private final Texture sheenTexture;
	private final Texture baseTexture;
	private final ShaderProgram sheenShader;

	private float offset;
	private boolean animating;

	public ShimmerImage(Texture sheenTexture, Texture baseTexture, ShaderProgram sheenShader) {
		this.sheenTexture = sheenTexture;
		this.baseTexture = baseTexture;
		this.sheenShader = sheenShader;

		setDrawable(NinePatchDrawables.createRegionDrawable(new TextureRegion(baseTexture)));
		setSize(baseTexture.getWidth(), baseTexture.getHeight());

		sheenShader.begin();
		sheenShader.setUniformi("u_texture1", 1);
		sheenShader.setUniformi("u_mask", 2);
		sheenShader.end();

		// Binding the textures to units 1 and 2 matches the sampler uniforms above; switching back
		// to unit 0 keeps later binds off those units.
		baseTexture.bind(2);
		sheenTexture.bind(1);

		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
	}

	private void startSheen() {
		animating = true;
		offset = 2.0f;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(animating) {
			batch.flush();
			batch.setShader(sheenShader);

			// Each frame moves offset 2% of the way toward -2, e.g. 2 becomes 1.92; reaching -1
			// takes about 69 frames, so the sweep speed follows the frame rate.
			offset = Interpolation.linear.apply(offset, -2.0f, 0.02f);
			if(offset <= -1.0f) {
				animating = false;
				addAction(Actions.delay(3.0f, Actions.run(this::startSheen)));
			}

			sheenShader.setUniformf("offsetX", offset);
			// Drawn at the texture's own size, without the actor's scale or parentAlpha.
			batch.draw(baseTexture, getX(), getY());
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	public void start() {
		animating = true;
		offset = 2.0f;
	}

	public void stop() {
		animating = false;
		// Also cancels a pending three-second restart.
		clearActions();
	}

}
