/*
 * Writes each dependency straight into a field of the given OnboardingActivity, one static method
 * per field. Nothing is checked, so a null argument leaves that field null, and the three methods
 * can run in any order.
 */
package onboardingflow;

import analytics4.Analyst;
import app.keys.PurchaseFlow;
import app.onboarding.OnboardingPresenter;
import com.dradario.guitar.onboarding.OnboardingActivity;

/**
 * Field setters of OnboardingActivity, one per injected field.
 */
public final class OnboardingActivityInjector {
    public static void injectPurchaserLife(OnboardingActivity instance, PurchaseFlow purchaserLife) {
        instance.purchaserLife = purchaserLife;
    }

    public static void injectPresenter(OnboardingActivity instance, OnboardingPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAnalyst(OnboardingActivity instance, Analyst analyst) {
        instance.analyst = analyst;
    }
}
