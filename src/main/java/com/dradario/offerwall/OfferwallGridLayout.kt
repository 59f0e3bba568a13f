/*
 * Lays out app icons in a four-column grid of square cells and turns taps on them into a stream of
 * apps. setApps adds one ImageView child per app. onLayout then places the children row by row,
 * filling four columns before it moves down. Each icon's click listener pushes its app into the
 * relay, and clicks exposes that relay to subscribers as an Observable.
 */
package com.dradario.offerwall

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import offerwall.OfferwallApp
import offerwall.R

class OfferwallGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val clickRelay: Relay<OfferwallApp> = PublishRelay.create()
    val clicks: Observable<OfferwallApp> = clickRelay.hide()

    private val cellSpacing = resources.getDimensionPixelSize(R.dimen.offerwall_apps_cell_spacing)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Four cells and three gaps share the width. For example, a width of 430 and spacing of 10
        // gives (430 - 30) / 4 = 100 px per cell.
        val cellSize = (width - cellSpacing * 3) / 4

        (0 until childCount).forEach { index ->
            val row = index / 4
            val column = index % 4

            getChildAt(index).layout(
                (cellSize + cellSpacing) * column,
                (cellSize + cellSpacing) * row,
                cellSize * (column + 1) + cellSpacing * column,
                cellSize * (row + 1) + cellSpacing * row
            )
        }
    }

    fun setApps(apps: Array<OfferwallApp>) {
        apps.forEach { app ->
            ImageView(context)
                .apply {
                    setImageResource(app.iconResId)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        foreground = ContextCompat.getDrawable(
                            context,
                            R.drawable.fg_offferwall_app
                        )
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener(OnClickListener { notifyAppClicked(app, it) })
                }.also(::addView)

            requestLayout()
        }
    }

    private fun notifyAppClicked(app: OfferwallApp, @Suppress("UNUSED_PARAMETER") view: View) {
        clickRelay.accept(app)
    }
}
