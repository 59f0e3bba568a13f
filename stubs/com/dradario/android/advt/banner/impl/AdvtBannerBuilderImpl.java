// Stand-in for the maker's ad SDK wrapper's Nexage/Inneractive banner (com.dradario.android.advt, not
// served here): the network ids are kept; the placeholder fills every load.
package com.dradario.android.advt.banner.impl;

import android.app.Activity;

import com.dradario.android.advt.AdvtPosition;
import com.dradario.android.advt.banner.AdvtBannerBuilder;

public class AdvtBannerBuilderImpl extends AdvtBannerBuilder {
    private final AdvtPosition position;
    private String nexageId;
    private String inneractiveId;

    public AdvtBannerBuilderImpl(Activity activity, AdvtPosition position) {
        super(activity);
        this.position = position;
    }

    public AdvtBannerBuilderImpl withNexageId(String nexageId) {
        this.nexageId = nexageId;
        return this;
    }

    public AdvtBannerBuilderImpl withInneractiveId(String inneractiveId) {
        this.inneractiveId = inneractiveId;
        return this;
    }
}
