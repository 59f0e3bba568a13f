/*
 * Shows a full-screen promo screen built from a TaylorFeature that `start` packs into the launch
 * intent as a Bundle. `onCreate` hides the system bars, inflates the layout and unpacks the
 * feature with `toTaylorFeature`. It then wires the buttons: enter hands the same feature to
 * WebActivity and closes this screen, and rules opens the rules URL in another app. The date texts
 * are filled in at the same step, then the guitar name is highlighted.
 */
package com.dradario.taylor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.dradario.taylor.util.Taylor_utils_Kt.hideSystemUi
import com.dradario.taylor.util.Taylor_utils_Kt.setFullScreen
import com.dradario.taylor.util.Taylor_utils_Kt.toBundle
import com.dradario.taylor.util.Taylor_utils_Kt.toTaylorFeature
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class TaylorActivity : AppCompatActivity() {

    companion object {

        const val TAG = "TAYLOR"

        const val EXTRA_KEY = "com.dradario.taylor.TaylorActivity.EXTRA"

        /**
         * The feature goes in under EXTRA_KEY, and `onCreate` reads it back under that same key,
         * so the two must stay in step.
         */
        fun start(context: Context, feature: TaylorFeature) {
            val intent = Intent(context, TaylorActivity::class.java)
            intent.putExtra(EXTRA_KEY, toBundle(feature))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreen(this)
        hideSystemUi(this)
        setContentView(R.layout.activity_taylor_main)

        findViewById<View>(R.id.button_close).setOnClickListener { finish() }

        // With no extra, `applyData` is skipped, so the enter and rules buttons get no click
        // listener and only close works.
        intent.extras?.getBundle(EXTRA_KEY)?.run {
            applyData((toTaylorFeature(this)))
        }
        // Runs whether or not a feature arrived, because it reads only the layout text and a
        // string resource.
        applyFonts()
    }

    private fun applyData(feature: TaylorFeature) {
        setProgramUrl(feature)
        setRulesUrl(feature.rules_url)
        // end_date is used twice: shortened here for the enter-now line, and passed in full to the
        // rules button below.
        setThroughDate(feature.end_date )
        setDates(feature.start_date, feature.end_date)
    }

    private fun applyFonts() {
        val textView = findViewById<TextView>(R.id.text_your_chance)
        val text = textView.text.toString()

        val guitarTag = getString(R.string.taylor_guitar_name)

        // Highlight the guitar name inside the text
        val new = SpannableStringBuilder(text)
        val guitarColor  = ForegroundColorSpan(Color.parseColor("#AA1F22"))
        // Offsets come from the first occurrence of the tag. For example, a 12-character tag found
        // at index 9 gives a span from 9 to 21.
        val start = text.indexOf(guitarTag)
        val end = text.indexOf(guitarTag) + guitarTag.length
        // SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge of the span take the colour
        // too.
        new.setSpan(guitarColor, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The typeface applies to the whole view, while the span only adds colour to the tag.
        textView.typeface = Typeface.createFromAsset(assets, "fonts/sentinel-bold.otf")
        textView.text = new

    }

    private fun setProgramUrl(feature: TaylorFeature) {
        findViewById<View>(R.id.button_enter).setOnClickListener {
           // Finishing here means pressing back from the web page does not return to this promo
           // screen.
           WebActivity.start(this@TaylorActivity, feature)
           finish()
        }
    }

    private fun setRulesUrl(url: String) {
        findViewById<View>(R.id.button_rules).setOnClickListener {
            openInSeparateBrowser(url)
        }
    }

    /**
     * Accepts input of the form "MMM dd, yyyy" with US English month abbreviations and returns
     * only month and day, dropping the year.
     */
    @Throws(ParseException::class)
    fun formatDate(dateStr: String): String {
        val inputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        // `parse(String)` reads from the start of the string and ignores any trailing text after a
        // match. Text whose beginning does not match throws ParseException.
        val date = inputFormat.parse(dateStr)
        val outputFormat = SimpleDateFormat("MMM dd", Locale.US)
        return outputFormat.format(date)
    }

    private fun setThroughDate(date: String) {
        val dateCleared = try {
            formatDate(date)
        }catch (e: ParseException) {
            // An unparseable date is shown as it arrived instead of failing the screen.
            date
        }

        val text = getString(R.string.taylor_text_enter_now)
        // The resource string must hold one format placeholder for the shortened date.
        findViewById<TextView>(R.id.text_enter_now).text =
                String.format(text, dateCleared)
    }

    private fun setDates(startDate: String, endDate: String) {
        val text = getString(R.string.taylor_button_text_rules)
        // The resource needs two placeholders, filled with the start date and then the end date,
        // both unformatted.
        findViewById<TextView>(R.id.button_rules).text =
                String.format(text, startDate, endDate)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            // Hiding is reapplied each time the window regains focus, so the bars are hidden again
            // after something else has taken focus.
            hideSystemUi(this)
    }

    private fun openInSeparateBrowser(url: String) {
        // ACTION_VIEW with the URL as data lets the system choose an outside app to show it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
}
