package com.dradario.guitar.ui.state.model;

/**
 * Where a banner is shown.
 */
public enum AdPlacement {
    MAIN
}
