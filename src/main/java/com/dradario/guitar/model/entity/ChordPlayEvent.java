/*
 * Three chord-play event constants, each with a fixed integer code and a settable active flag;
 * BY_CODE indexes them by code, and codeOf reads a constant's code statically.
 */
package com.dradario.guitar.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public enum ChordPlayEvent implements ActiveEvent {

	CHORD_UP(64),
	CHORD_DOWN(65),
	CHORD_DOWN_UP(66);

	private final int code;
	/**
	 * The flag lives on the enum constant, so a change is seen by every holder of that constant.
	 */
	private boolean active;

	ChordPlayEvent(int code) {
		this.code = code;
	}

	/**
	 * Enum constants are initialized before other static fields, so values() is complete when this
	 * lookup is built.
	 */
	public static final CodeLookup BY_CODE = new CodeLookup();

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final void setActive(boolean active) {
		this.active = active;
	}

	public final int getCode() {
		return code;
	}

	public static final class CodeLookup extends MapLookup<Integer, ChordPlayEvent> {
		private CodeLookup() {
			super(byCode());
		}

		// Indexes every event by its code, keeping declaration order.
		private static Map<Integer, ChordPlayEvent> byCode() {
			ChordPlayEvent[] events = ChordPlayEvent.values();
			Map<Integer, ChordPlayEvent> map = new LinkedHashMap<>(
					RangesKt.coerceAtLeast(MapsKt.mapCapacity(events.length), 16));
			for (ChordPlayEvent event : events) {
				map.put(codeOf(event), event);
			}
			return map;
		}
	}

	public static final int codeOf(ChordPlayEvent receiver) {
		return receiver.code;
	}
}
