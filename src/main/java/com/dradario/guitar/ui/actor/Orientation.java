/*
 * Two layout directions, vertical and horizontal, carrying no data.
 */
package com.dradario.guitar.ui.actor;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
