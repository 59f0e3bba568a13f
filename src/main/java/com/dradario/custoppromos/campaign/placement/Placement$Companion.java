package com.dradario.custoppromos.campaign.placement;

import kotlin.d.b.h;

/**
 * Has no members; it only backs Placement.Companion.
 */
public final class Placement$Companion {
    private Placement$Companion() {
    }

    public Placement$Companion(h marker) {
        this();
    }
}
