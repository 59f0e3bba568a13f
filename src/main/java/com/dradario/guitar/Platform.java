package com.dradario.guitar;

/**
 * The store the build is made for.
 */
public enum Platform {
    GOOGLE
}
