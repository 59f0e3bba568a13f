package com.dradario.guitar.model.items;

import com.dradario.guitar.R;

/**
 * The parts of the app that the help walkthrough explains: each with its title and page colour.
 */
public enum HelpItem {
    CHORDS_MODE_ITEM(R.string.help_chords_mode, R.color.help_chords_mode),
    SOLO_MODE_ITEM(R.string.help_solo_mode, R.color.help_solo_mode),
    CHORDS_LIB_ITEM(R.string.help_chords_lib, R.color.help_chords_lib),
    CHORDS_FIND_ITEM(R.string.help_chords_finder, R.color.help_chords_finder);

    private final int titleRes;
    private final int colorRes;

    HelpItem(int titleRes, int colorRes) {
        this.titleRes = titleRes;
        this.colorRes = colorRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
