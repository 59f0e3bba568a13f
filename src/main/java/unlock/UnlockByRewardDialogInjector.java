/*
 * Static setters that write a presenter and an AppComponent straight into an
 * UnlockByRewardDialog's fields, with no checks on either argument.
 */
package unlock;

import app.service.AppComponent;
import promo.unlock.UnlockByRewardDialog;
import promo.unlock.UnlockByRewardPresenter;

/**
 * Field setters of UnlockByRewardDialog, one per injected field.
 */
public final class UnlockByRewardDialogInjector {
    public static void injectPresenter(UnlockByRewardDialog instance, UnlockByRewardPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Fills the dialog's platformResolver field with the given AppComponent, replacing any earlier
     * value.
     */
    public static void injectGameController(UnlockByRewardDialog instance, AppComponent platformResolver) {
        instance.platformResolver = platformResolver;
    }
}
