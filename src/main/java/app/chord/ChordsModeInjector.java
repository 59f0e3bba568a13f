package app.chord;

/**
 * Sets the presenters of a {@link ChordsModeScreen}; each bind replaces the earlier one.
 */
public final class ChordsModeInjector {

    public static void bindMainPresenter(ChordsModeScreen screen, MainPresenter presenter) {
        screen.mainPresenter = presenter;
    }

    public static void bindGamePresenter(ChordsModeScreen screen, GamePresenter presenter) {
        screen.gamePresenter = presenter;
    }
}
