/*
 * Placement fired on listed event numbers, keeping the parsed list in the given order and the
 * cardinality read from JSON.
 */
package com.dradario.custoppromos.campaign.placement;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Client side event triggering a placement on the listed event numbers.
 * @property eventNumbers event numbers for the event
 */
public final class PlacementInSet extends Placement {
    @NotNull
    private final List<Integer> eventNumbers;

    @NotNull
    public final List<Integer> getEventNumbers() {
        return this.eventNumbers;
    }

    public PlacementInSet(@NotNull String id, @NotNull String name, @NotNull String slug, @NotNull String eventName,
                          int cardinality, @NotNull List<Integer> eventNumbers) {
        super(id, name, slug, eventName, cardinality);
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(eventNumbers, "eventNumbers");
        // Stores the list reference it receives; PlacementFactoryKt passes the ArrayList it built,
        // and getEventNumbers returns that same list.
        this.eventNumbers = eventNumbers;
    }
}
