package com.dradario.guitar;

/**
 * The edition the game runs as.
 */
public enum GameMode {
    GUITAR_FREE
}
