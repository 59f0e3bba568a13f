/*
 * Five chord-switch event constants pairing a fixed code with a chord index from 0 to 4, plus a
 * settable active flag; the code is read through codeOf or looked up in reverse through BY_CODE.
 */
package com.dradario.guitar.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public enum ChordSwitchEvent implements ActiveEvent {

	CHORD_0(41, 0),
	CHORD_1(42, 1),
	CHORD_2(43, 2),
	CHORD_3(44, 3),
	CHORD_4(45, 4);

	private final int code;
	private final int index;
	private boolean active;

	ChordSwitchEvent(int code, int index) {
		this.code = code;
		this.index = index;
	}

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final void setActive(boolean active) {
		this.active = active;
	}

	public final int getIndex() {
		return index;
	}

	public static final CodeLookup BY_CODE = new CodeLookup();

	public static final class CodeLookup extends MapLookup<Integer, ChordSwitchEvent> {
		private CodeLookup() {
			super(byCode());
		}

		// Indexes every event by its code, keeping declaration order.
		private static Map<Integer, ChordSwitchEvent> byCode() {
			ChordSwitchEvent[] events = ChordSwitchEvent.values();
			// mapCapacity for five entries stays well below 16, so coerceAtLeast makes the initial
			// capacity 16.
			Map<Integer, ChordSwitchEvent> map = new LinkedHashMap<>(
					RangesKt.coerceAtLeast(MapsKt.mapCapacity(events.length), 16));
			for (ChordSwitchEvent event : events) {
				// A repeated code would overwrite the earlier entry; the five codes here are
				// distinct.
				map.put(codeOf(event), event);
			}
			return map;
		}
	}

	public static final int codeOf(ChordSwitchEvent receiver) {
		return receiver.code;
	}
}
