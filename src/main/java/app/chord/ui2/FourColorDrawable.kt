/*
 * Draws a rectangle whose four corners each get their own color, blended across the area by a
 * ShapeRenderer the drawable owns. Drawing pauses the caller's batch, draws the shape with the
 * batch's matrices and alpha blending, then resumes the batch.
 */
package app.chord.ui2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable

class FourColorDrawable(private var col1: Color, private var col2: Color, private var col3: Color, private var col4: Color): BaseDrawable() {

	private var paddingLeft: Float = 0f
	private var paddingTop: Float = 0f
	private var paddingRight: Float = 0f
	private var paddingBottom: Float = 0f

	private val shapeRenderer  = ShapeRenderer()

	private val savedAlphas = Array(4) { 0f }

	override fun draw(batch: Batch?, x: Float, y: Float, width: Float, height: Float) {

		// Without a batch there are no matrices or alpha to use, so nothing is drawn.
		if (batch == null) {
			return
		}

		// Corner alphas are scaled by the batch alpha while drawing and restored afterwards
		savedAlphas[0] = col1.a
		savedAlphas[1] = col2.a
		savedAlphas[2] = col3.a
		savedAlphas[3] = col4.a

		// For example, a batch alpha of 0.5 and a corner alpha of 0.8 draw that corner at 0.4.
		col1.a = batch.color.a * col1.a
		col2.a = batch.color.a * col2.a
		col3.a = batch.color.a * col3.a
		col4.a = batch.color.a * col4.a

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
		shapeRenderer.setProjectionMatrix(batch.projectionMatrix)
		shapeRenderer.transformMatrix = batch.transformMatrix
		// Ending the batch flushes its queued sprites so they draw before the rectangle.
		batch.end()

		Gdx.gl.glEnable(GL20.GL_BLEND)
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)
		// ShapeRenderer.rect takes its corner colors as bottom-left, bottom-right, top-right and
		// top-left, which here are col1 to col4.
		shapeRenderer.rect(x + paddingLeft, y + paddingBottom, width - paddingLeft - paddingRight, height - paddingBottom - paddingTop, col1, col2, col3, col4)
		shapeRenderer.end()
		Gdx.gl.glDisable(GL20.GL_BLEND)

		batch.begin()

		// The Color objects are changed in place, so without restoring them each draw would fade
		// the corners further.
		col1.a = savedAlphas[0]
		col2.a = savedAlphas[1]
		col3.a = savedAlphas[2]
		col4.a = savedAlphas[3]

	}

}
