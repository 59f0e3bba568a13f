/*
 * Six note-play event constants, one per string index 0 to 5, each with a fixed code and a
 * settable active flag; BY_CODE maps a code back to its constant and codeOf reads it statically.
 */
package com.dradario.guitar.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public enum NotePlayEvent implements ActiveEvent {

	/**
	 * Codes fall as string indexes rise, so a lookup of 54 yields NOTE_STRING_3 with string index
	 * 3.
	 */
	NOTE_STRING_0(65, 0),
	NOTE_STRING_1(61, 1),
	NOTE_STRING_2(58, 2),
	NOTE_STRING_3(54, 3),
	NOTE_STRING_4(50, 4),
	NOTE_STRING_5(46, 5);

	private final int code;
	private final int stringIndex;
	private boolean active;

	NotePlayEvent(int code, int stringIndex) {
		this.code = code;
		this.stringIndex = stringIndex;
	}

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

	public final int getStringIndex() {
		return stringIndex;
	}

	public static final class CodeLookup extends MapLookup<Integer, NotePlayEvent> {
		private CodeLookup() {
			super(byCode());
		}

		// Indexes every event by its code, keeping declaration order.
		private static Map<Integer, NotePlayEvent> byCode() {
			NotePlayEvent[] events = NotePlayEvent.values();
			Map<Integer, NotePlayEvent> map = new LinkedHashMap<>(
					RangesKt.coerceAtLeast(MapsKt.mapCapacity(events.length), 16));
			for (NotePlayEvent event : events) {
				map.put(codeOf(event), event);
			}
			return map;
		}
	}

	/**
	 * Static accessor used by the lookup builder; a null receiver throws NullPointerException.
	 */
	public static final int codeOf(NotePlayEvent receiver) {
		return receiver.code;
	}
}
