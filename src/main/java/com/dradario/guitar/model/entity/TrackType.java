/*
 * Three track kinds, chords, arrows and notes, with no attached data.
 */
package com.dradario.guitar.model.entity;

public enum TrackType {
	CHORDS, ARROWS, NOTES
}
