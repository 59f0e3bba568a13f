/*
 * Gives typed access to the views of one subscription screen layout. inflate creates the layout
 * and delegates to bind. bind finds nine required children by id and stops at the first one that
 * is absent, throwing a NullPointerException that names it. Otherwise it builds an immutable
 * binding around the root, which must be a ConstraintLayout.
 */
package app.onboarding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dradario.guitar.R;

import views.ViewLookup;

public final class SubscriptionSingleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdvantages;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvLeague;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView btnBuy;

  @NonNull
  public final Guideline glCenter;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so the layout must declare that class at
   * this id or the cast in bind throws a ClassCastException.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewDescription;

  /**
   * The parameter order here differs from the lookup order in bind. The call at the end of bind
   * passes the locals in this order, so a new view needs a matching change in both places.
   */
  private SubscriptionSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAdvantages, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvLeague, @NonNull TextView tvTitle,
      @NonNull AppCompatTextView btnBuy, @NonNull Guideline glCenter,
      @NonNull ImageView ivBackground, @NonNull AppCompatImageView ivClose,
      @NonNull ShimmerFrameLayout shimmerViewDescription) {
    this.rootView = rootView;
    this.tvAdvantages = tvAdvantages;
    this.tvDescription = tvDescription;
    this.tvLeague = tvLeague;
    this.tvTitle = tvTitle;
    this.btnBuy = btnBuy;
    this.glCenter = glCenter;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.shimmerViewDescription = shimmerViewDescription;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionSingleBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent makes addView throw. The inflater itself never
    // attaches, and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_subscription_single_girl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSingleBinding bind(@NonNull View rootView) {
    // Records the id of each lookup before it runs, so the failure path below can name whichever
    // view was missing.
    int id;
    // Lookups run in id order, and any null result breaks out of this block, skipping the
    // constructor call.
    missingId: {
      id = R.id.btn_buy;
      AppCompatTextView btnBuy = (AppCompatTextView) ViewLookup.findView(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.gl_center;
      Guideline glCenter = (Guideline) ViewLookup.findView(rootView, id);
      if (glCenter == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = (ImageView) ViewLookup.findView(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewLookup.findView(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.shimmer_view_description;
      ShimmerFrameLayout shimmerViewDescription = (ShimmerFrameLayout) ViewLookup.findView(rootView, id);
      if (shimmerViewDescription == null) {
        break missingId;
      }

      id = R.id.tv_advantages;
      TextView tvAdvantages = (TextView) ViewLookup.findView(rootView, id);
      if (tvAdvantages == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewLookup.findView(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_league;
      AppCompatTextView tvLeague = (AppCompatTextView) ViewLookup.findView(rootView, id);
      if (tvLeague == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewLookup.findView(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of the root throws a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SubscriptionSingleBinding((ConstraintLayout) rootView, tvAdvantages, tvDescription,
          tvLeague, tvTitle, btnBuy, glCenter, ivBackground, ivClose, shimmerViewDescription);
    }
    // Reached only through a break. For example, a layout without tv_league fails here after the
    // first seven lookups succeed, and the message carries tv_league's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
