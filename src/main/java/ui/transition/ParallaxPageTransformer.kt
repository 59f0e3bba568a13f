/*
 * ViewPager transformer that fades each page by its distance from the centre, and moves the title
 * and description at different rates as a page enters or leaves.
 */
package ui.transition

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dradario.guitar.R
import kotlin.math.max
import kotlin.math.sqrt

class ParallaxPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val desc = view.findViewById<TextView>(R.id.tv_description)

        view.apply {
            // Page alpha is 1 - sqrt(|position|): a page 0.25 away gets 0.5, and one more than a
            // page away gets 0.
            val alphaValue = Math.abs(position)

            alpha = if (alphaValue <= 1) {
                1 - sqrt(alphaValue)
            } else {
                0f
            }
        }

        when {
            // Left half-page band: at -0.25 the title shifts by -0.3 page widths and its alpha
            // becomes 0.5.
            position >= -0.5f && position < 0f -> { // [-0.5f; 0[
                applyParallaxAlpha(title!!, view.width, position, 1.2f)
                applyParallaxAlpha(desc!!, view.width, position, 1f)
            }
            position in 0f..0.5f -> { // [0; 0.5]
                // The title lags by 0.1 and moves more slowly: at 0.3 it shifts 0.36 widths with
                // alpha 0.6, while the description shifts 0.66 widths with alpha 0.4.
                applyParallaxSlide(title!!, view.width, max(0f, position - 0.1f), 1.8f)
                applyParallaxSlide(desc!!, view.width, position, 2.2f)
            }
        }
    }

    private fun applyParallaxAlpha(
        view: View,
        pageWidth: Int,
        position: Float,
        multiplier: Float
    ) {
        view.apply {
            translationX = pageWidth * position * multiplier
            alpha = 1 - 2 * Math.abs(position)
        }
    }

    private fun applyParallaxSlide(
        view: View,
        pageWidth: Int,
        position: Float,
        multiplier: Float
    ) {
        view.apply {
            translationX = pageWidth * position * multiplier
            alpha = 1 - 2 * position
        }
    }

    private companion object
}
