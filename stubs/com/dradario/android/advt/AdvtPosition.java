// Stand-in for the maker's ad SDK wrapper's banner places (com.dradario.android.advt, not served here).
package com.dradario.android.advt;

public enum AdvtPosition {
    TOP, BOTTOM
}
