/*
 * Three visibility settings, with ordinals in declared order: ALWAYS, ADAPTIVE, NEVER.
 */
package app.ui.ids;

public enum ActionVisibility {
    // @formatter:off
	ALWAYS,
	ADAPTIVE,
	NEVER
	// @formatter:on
}
