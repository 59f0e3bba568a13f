/*
 * Assigns the LocalizationResolver that a BaseScreen uses for every localized lookup.
 */
package screens;

import localization.LocalizationResolver;

public final class PresenterBinder {

    public static void bindPresenter(BaseScreen screen, LocalizationResolver presenter) {
        screen.presenter = presenter;
    }
}
