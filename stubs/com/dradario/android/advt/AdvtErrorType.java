// Stand-in for the maker's ad SDK wrapper's load errors (com.dradario.android.advt, not served here).
package com.dradario.android.advt;

public enum AdvtErrorType {
    NO_FILL, NETWORK_ERROR
}
