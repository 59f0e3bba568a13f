// Stand-in for the maker's ad library banner provider (com.dradario.lib.ads, not served here).
package com.dradario.lib.ads.providers;

import android.view.View;

public interface BannerProvider {
    View getView();

    void load();

    void pause();

    void destroy();
}
