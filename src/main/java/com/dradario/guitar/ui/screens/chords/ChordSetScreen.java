package com.dradario.guitar.ui.screens.chords;

import com.dradario.guitar.GameListener;
import com.dradario.guitar.ui.screens.core.ScreenType;
import com.dradario.guitar.ui.screens.core.UiScreen;

/**
 * The chord set screen, which the back key returns to from the chord set editor.
 */
public class ChordSetScreen extends UiScreen {
    public ChordSetScreen(GameListener gameListener) {
        super(gameListener);
    }

    @Override
    public ScreenType getType() {
        return ScreenType.CHORD_SET;
    }
}
