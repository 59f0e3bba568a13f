/*
 * Holds typed references to the children of the onboarding layout, so callers can reach each view
 * without their own lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each required child by id and casts it to its expected type. It throws a
 * NullPointerException naming the first child that is absent, and a ClassCastException if a child
 * or the root has another type.
 */
package app.onboarding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.dradario.guitar.R;
import com.dradario.guitar.onboarding.view.ButtonWithDrawables;

import views.ViewLookup;

public final class ActivityOnboardingBinding {
  /**
   * The view the layout was inflated into or bound from, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline btnEndGuideline;

  @NonNull
  public final ButtonWithDrawables btnNext;

  @NonNull
  public final Guideline btnStartGuideline;

  @NonNull
  public final Guideline btnTopGuideline;

  @NonNull
  public final FrameLayout flOnboardingContainer;

  @NonNull
  public final Guideline leagueTopGuideline;

  @NonNull
  public final Guideline positionGuideline;

  @NonNull
  public final ViewPager vpOnboarding;

  /**
   * Private, so instances come only from bind, after all eight children have been found.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline btnEndGuideline, @NonNull ButtonWithDrawables btnNext,
      @NonNull Guideline btnStartGuideline, @NonNull Guideline btnTopGuideline,
      @NonNull FrameLayout flOnboardingContainer, @NonNull Guideline leagueTopGuideline,
      @NonNull Guideline positionGuideline, @NonNull ViewPager vpOnboarding) {
    this.rootView = rootView;
    this.btnEndGuideline = btnEndGuideline;
    this.btnNext = btnNext;
    this.btnStartGuideline = btnStartGuideline;
    this.btnTopGuideline = btnTopGuideline;
    this.flOnboardingContainer = flOnboardingContainer;
    this.leagueTopGuideline = leagueTopGuideline;
    this.positionGuideline = positionGuideline;
    this.vpOnboarding = vpOnboarding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the root is added by
    // hand, so parent must then be non-null or addView throws a NullPointerException. A non-null
    // parent still lets the inflater build the root's layout params for that parent.
    View root = inflater.inflate(R.layout.activity_onboarding_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so after a break it names the missing view in the
    // exception message.
    int id;
    // Each null lookup breaks out of this labelled block, and only getting through all of them
    // builds the binding. For example, if btn_next is absent, the search stops at the second
    // lookup, the later views are never searched, and the message names btn_next.
    missingId: {
      id = R.id.btn_end_guideline;
      Guideline btnEndGuideline = (Guideline) ViewLookup.findView(rootView, id);
      if (btnEndGuideline == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ButtonWithDrawables btnNext = (ButtonWithDrawables) ViewLookup.findView(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_start_guideline;
      Guideline btnStartGuideline = (Guideline) ViewLookup.findView(rootView, id);
      if (btnStartGuideline == null) {
        break missingId;
      }

      id = R.id.btn_top_guideline;
      Guideline btnTopGuideline = (Guideline) ViewLookup.findView(rootView, id);
      if (btnTopGuideline == null) {
        break missingId;
      }

      id = R.id.flOnboardingContainer;
      FrameLayout flOnboardingContainer = (FrameLayout) ViewLookup.findView(rootView, id);
      if (flOnboardingContainer == null) {
        break missingId;
      }

      id = R.id.league_top_guideline;
      Guideline leagueTopGuideline = (Guideline) ViewLookup.findView(rootView, id);
      if (leagueTopGuideline == null) {
        break missingId;
      }

      id = R.id.position_guideline;
      Guideline positionGuideline = (Guideline) ViewLookup.findView(rootView, id);
      if (positionGuideline == null) {
        break missingId;
      }

      id = R.id.vp_onboarding;
      ViewPager vpOnboarding = (ViewPager) ViewLookup.findView(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnEndGuideline, btnNext,
          btnStartGuideline, btnTopGuideline, flOnboardingContainer, leagueTopGuideline,
          positionGuideline, vpOnboarding);
    }
    // Turns the numeric id into its full resource name for the message. This point is reached only
    // through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
