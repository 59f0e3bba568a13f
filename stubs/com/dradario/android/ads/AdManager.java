// Stand-in for the maker's ad manager (com.dradario.android.ads, not served here): it holds the banners
// added to it and, asked to show banners, loads each (the banners' placeholders).
package com.dradario.android.ads;

import com.dradario.ads.BannerAd;

import java.util.ArrayList;
import java.util.List;

import ads.AdType;
import ads.Advertisement.AdParams;

public class AdManager {
    private final List<BannerAd> banners = new ArrayList<>();

    public void addBanner(BannerAd banner) {
        banners.add(banner);
    }

    public void show(AdType type, AdParams params) {
        if (type != AdType.BANNER) return;
        for (BannerAd banner : banners) banner.load();
    }
}
