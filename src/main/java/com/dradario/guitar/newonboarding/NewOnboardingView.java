/*
 * Custom ConstraintLayout that inflates the new-onboarding layout into itself and makes the title
 * and description handle link taps. Callers can set the description's line spacing from a
 * dimension resource and load a background image through Glide with a left crop and a cross-fade.
 * Child views are found by id through getCachedView, which memoizes findViewById results. All
 * constructors funnel into the three-argument one, with omitted arguments filled by defaults.
 */
package com.dradario.guitar.newonboarding;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dradario.guitar.R;

import ui.transition.LeftCropTransform;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NewOnboardingView extends ConstraintLayout {
    /**
     * Lazily created map from view id to the view found under this layout.
     */
    private HashMap viewCache;

    /**
     * Kotlin default-argument bridge: bit 2 of the mask replaces attributeSet with null, and bit 4
     * replaces the style with 0. For example, mask 6 gives (context, null, 0).
     */
    public NewOnboardingView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet)null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public NewOnboardingView(Context context) {
        this(context, null, 0, 6, null);
    }

    public NewOnboardingView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public NewOnboardingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflation must come first, because the lookups below search this layout's children.
        inflate(context, R.layout.view_onboarding_new, this);
        TextView tvDescription = (TextView) getCachedView(R.id.tv_description);
        Intrinsics.checkExpressionValueIsNotNull(tvDescription, "tv_description");
        // Without a movement method, links in the text would be shown but not respond to taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = (TextView) getCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setLineSpacing(int i) {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The argument is a dimension resource id, converted to pixels. The 1.0 multiplier means
        // only this extra spacing is added.
        float dimensionPixelSize = (float)context.getResources().getDimensionPixelSize(i);
        ((TextView)getCachedView(R.id.tv_description)).setLineSpacing(dimensionPixelSize, 1.0F);
    }

    public final void setImage(Uri imageUri) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Glide.with((ImageView)getCachedView(R.id.iv_bg)).asDrawable().apply(new RequestOptions().transform((Transformation)(new LeftCropTransform()))).transition((TransitionOptions)DrawableTransitionOptions.withCrossFade()).load(imageUri).into((ImageView)getCachedView(R.id.iv_bg));
    }

    /**
     * A null lookup is stored but retried on the next call, since get then returns null again.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }
}
