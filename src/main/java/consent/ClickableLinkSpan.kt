/*
 * Span that runs the given callback when tapped and draws its text underlined only when
 * withUnderline is true.
 */
package consent

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ClickableLinkSpan(private val withUnderline: Boolean, private val onClick: () -> Unit) :
    ClickableSpan() {

    override fun onClick(view: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = withUnderline
    }
}
