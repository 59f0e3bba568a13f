package com.dradario.custoppromos.campaign.placement;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Has no members; it only backs Placement.Companion.
 */
public final class Placement$Companion {
    private Placement$Companion() {
    }

    public Placement$Companion(DefaultConstructorMarker marker) {
        this();
    }
}
