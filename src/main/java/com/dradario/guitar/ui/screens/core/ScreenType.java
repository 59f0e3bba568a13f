package com.dradario.guitar.ui.screens.core;

/**
 * The kinds of UI screen the game listener can show.
 */
public enum ScreenType {
    CHORD_SET, CHORD_SET_EDIT
}
