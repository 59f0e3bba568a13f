package com.dradario.custoppromos.campaign.placement;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Client side event triggering a placement. Repeats every N times.
 * @property startingFrom number of times the event should happen to start the campaign
 * @property repeatsEvery number of times the event starting from which should repeat the campaign every Ith time
 */
public final class PlacementRepeatEvery extends Placement {
    private final int startingFrom;
    private final int repeatsEvery;

    public final int getStartingFrom() {
        return this.startingFrom;
    }

    public final int getRepeatsEvery() {
        return this.repeatsEvery;
    }

    public PlacementRepeatEvery(@NotNull String id, @NotNull String name, @NotNull String slug, @NotNull String eventName,
                                int startingFrom, int repeatsEvery) {
        // Mask 16 makes the cardinality MIN_CARDINALITY, so the 0 is ignored. startingFrom and
        // repeatsEvery are stored unchecked, so zero or negative values pass through.
        super(id, name, slug, eventName, 0, 16, null);
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        this.startingFrom = startingFrom;
        this.repeatsEvery = repeatsEvery;
    }
}
