/*
 * Draws a filled circular bullet in the leading margin of each spanned paragraph and builds
 * newline-separated bullet lists from strings. createBulletText attaches one BulletSpan per
 * string. The framework asks each span for its margin width and then calls drawLeadingMargin for
 * every line, but the span draws only on the line where it starts. The paint belongs to the text
 * layout, so its color and style are changed for the bullet and then put back.
 */
package ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import androidx.annotation.ColorInt

class BulletSpan(private val bulletRadius: Int, private val gapWidth: Int, private val color: Int) : LeadingMarginSpan {
    private var circlePath: Path? = null

    /**
     * The margin is the bullet diameter plus the gap, so radius 4 and gap 8 give 16 px for every
     * line, wrapped lines included.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
            text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // drawLeadingMargin runs once per line, so this check keeps wrapped continuation lines
        // indented but without a bullet.
        if ((text as Spanned).getSpanStart(this) != start)
            return
        // The Paint is shared with the text rendering, so it is saved here and restored at the
        // end.
        val previousColor = paint.color
        val previousStyle = paint.style
        paint.style = Paint.Style.FILL
        paint.color = this.color

        // Correct bullet y position to text line top
        val yPosition =
                layout?.let { layout.getLineBaseline(layout.getLineForOffset(start)) - bulletRadius * 2f }
                        ?: (top + bottom) / 2f

        canvas.run {
            // dir is 1 for left-to-right and -1 for right-to-left text, so the bullet's centre
            // sits one radius inside the margin edge on either side.
            val xPosition = x + dir * bulletRadius.toFloat()
            // On hardware-accelerated canvases a cached circle path centred at the origin is drawn
            // after translating to the bullet position, and save/restore undoes the translation.
            if (isHardwareAccelerated) {
                if (circlePath == null) {
                    circlePath = Path().apply {
                        addCircle(0f, 0f, bulletRadius.toFloat(), Path.Direction.CW)
                    }
                }
                save()
                translate(xPosition, yPosition)
                drawPath(circlePath!!, paint)
                restore()
            } else {
                drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
            }
        }

        paint.color = previousColor
        paint.style = previousStyle
    }

    companion object {
        /**
         * Joins the strings with a trailing newline after each. For example, ["a", "bc"] becomes
         * "a\nbc\n", and each string gets its own span, here [0,1) and [2,4).
         */
        fun createBulletText(strings: Iterable<String>, bulletRadius: Int, gapWidth: Int,
                             @ColorInt bulletColor: Int): CharSequence {
            val text = StringBuilder()
            for (string in strings) {
                text.append(string).append("\n")
            }
            val spannableString = SpannableString(text.toString())

            for (string in strings) {
                spannableString.setSpan(
                    BulletSpan(bulletRadius, gapWidth, bulletColor),
                    spannableString.indexOf(string),
                    spannableString.indexOf(string) + string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }
    }
}
