/*
 * A ConstraintLayout that inflates the onboarding layout into itself and fills its title,
 * description and picture from XML attributes or from the public setters. Every setter finds its
 * child through findChildView, which caches lookups by id, so the layout must be inflated before
 * any setter runs.
 */
package com.dradario.guitar.onboarding.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradario.guitar.OnboardingIds;
import com.dradario.guitar.OnboardingStyleables;
import com.dradario.guitar.R;
import com.dradario.subscriptions.DrawableUtils;

import java.util.HashMap;

public class OnboardingView extends ConstraintLayout {

    /**
     * Sets only the description's bottom padding; the other three sides become zero.
     */
    public final void setDescriptionPadding(int padding) {
        ((TextView) findChildView(OnboardingIds.tv_description)).setPadding(0, 0, 0, padding);
    }

    public final void setImage(int imageResId) {
        ((ImageView) findChildView(OnboardingIds.iv_picture)).setImageDrawable(
                DrawableUtils.getDrawable(getContext(),
                        imageResId));
    }

    public final void setImage(Drawable drawable) {
        ((ImageView) findChildView(OnboardingIds.iv_picture)).setImageDrawable(drawable);
    }

    public final void setTitle(String text) {
        TextView tv_title = (TextView) findChildView(OnboardingIds.tv_title);
        tv_title.setText(text);
    }

    public final void setDescription(String text) {
        TextView tv_description = (TextView) findChildView(OnboardingIds.tv_description);
        tv_description.setText(text);
    }

    public OnboardingView(Context context) {
        // Mask 6 has bit 2 set (6 & 2 = 2), so the attribute set is passed on as null; mask 4 in
        // the two-argument constructor leaves it intact (4 & 2 = 0).
        this(context, null, 0, 6);
    }

    public OnboardingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4);
    }

    // Bit 2 of defaultMask drops the attribute set; the style attribute is always 0.
    public OnboardingView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask) {
        this(context, (defaultMask & 2) != 0 ? null : attrs, 0);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation comes first because setTitle and setDescription below look up the inflated
        // children.
        inflate(context, R.layout.view_onboarding, this);

        TypedArray attributes = context.obtainStyledAttributes(attrs, OnboardingStyleables.OnboardingView,
                defStyleAttr, 0);

        // Indices into the styleable array: 1 is the picture resource, 2 the title and 0 the
        // description; a missing picture reads as 0 and is then skipped.
        int imageResId = attributes.getResourceId(1, 0);
        String title = attributes.getString(2);
        String description = attributes.getString(0);

        attributes.recycle();

        setTitle(title);
        setDescription(description);

        if (imageResId != 0) {
            setImage(imageResId);
        }

    }

    private HashMap childViewCache;

    public View findChildView(int id) {
        if (childViewCache == null)
            childViewCache = new HashMap();

        // A null lookup is stored too, but the next call treats null as a miss and searches again.
        View view = (View) childViewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            childViewCache.put(id, view);
        }

        return view;
    }
}
