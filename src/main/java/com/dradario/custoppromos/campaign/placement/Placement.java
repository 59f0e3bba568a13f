/*
 * Base for the placement kinds, holding the id, name, slug and event name read from JSON plus a
 * mutable cardinality. Subclasses choose a constructor: PlacementInSet passes cardinality straight
 * through, while PlacementRepeatEvery calls the masked one with 16, so its cardinality starts at
 * Integer.MIN_VALUE.
 */
package com.dradario.custoppromos.campaign.placement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Client side events triggering placements.
 */
public abstract class Placement {
    private final String id;
    @NotNull
    private final String name;
    @NotNull
    private final String slug;
    @NotNull
    private final String eventName;
    /**
     * Not final and settable after construction, unlike the other fields.
     */
    private int cardinality;
    /**
     * Integer.MIN_VALUE, the same value the masked constructor substitutes.
     */
    public static final int MIN_CARDINALITY = Integer.MIN_VALUE;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getSlug() {
        return this.slug;
    }

    @NotNull
    public final String getEventName() {
        return this.eventName;
    }

    public final int getCardinality() {
        return this.cardinality;
    }

    public final void setCardinality(int cardinality) {
        this.cardinality = cardinality;
    }

    public Placement(String id, String name, String slug, String eventName, int cardinality) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.eventName = eventName;
        this.cardinality = cardinality;
    }

    /**
     * Uses the minimal cardinality when bit 16 of the mask is set.
     */
    public Placement(String id, String name, String slug, String eventName, int cardinality, int mask, DefaultConstructorMarker marker) {
        // The test is on the value 16 itself: masks of 16 or 17 replace the given cardinality with
        // -2147483648, while 0 or 8 keep it.
        this(id, name, slug, eventName, (mask & 16) != 0 ? -2147483648 : cardinality);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
