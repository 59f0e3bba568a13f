// Stand-in for the maker's ads library listener (com.dradario.ads, not served here): how an ad flow
// ended, as the screens report it.
package com.dradario.ads;

public interface AdListener {
    void onFinished();

    void onAborted();

    void onError();

    void onNoFill();

    void onNetworkError();

    void onLoaded();
}
