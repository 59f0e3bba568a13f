/*
 * Provides a ConstraintLayout page that inflates view_onboarding_new into itself and offers two
 * setters. One setter loads a background image with Glide, applying LeftCropTransform and a
 * cross-fade. The other sets line spacing on the title and description from dimension resources.
 * Both look up child views by id, so they need the inflated layout to contain those views.
 */
package com.dradario.guitar.onboarding

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dradario.guitar.R
import ui.transition.LeftCropTransform

open class OnboardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // The layout is attached to this view, so the child ids below resolve through
        // findViewById.
        View.inflate(context, R.layout.view_onboarding_new, this)
    }

    fun setImageBackground(imageUri: Uri) {
        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        // Glide.with(view) ties the request to the view's lifecycle.
        Glide.with(ivBg).asDrawable().apply(RequestOptions().transform(LeftCropTransform()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .load(imageUri).into(ivBg)
    }

    fun setLineSpacing(titleSpacingRes: Int, descriptionSpacingRes: Int) {
        // getDimensionPixelSize rounds the dimension to whole pixels before it is converted to a
        // float.
        val titleSpacing = context.resources.getDimensionPixelSize(titleSpacingRes).toFloat()
        val descriptionSpacing = context.resources.getDimensionPixelSize(descriptionSpacingRes).toFloat()

        // The spacing is added to each line, and a multiplier of 1f leaves the font's own line
        // height unscaled.
        findViewById<TextView>(R.id.tv_title).setLineSpacing(titleSpacing, 1f)
        findViewById<TextView>(R.id.tv_description).setLineSpacing(descriptionSpacing, 1f)
    }
}
