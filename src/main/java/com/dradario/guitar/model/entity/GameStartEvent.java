/*
 * Single start-of-game event constant; its constructor argument is not stored.
 */
package com.dradario.guitar.model.entity;

public enum GameStartEvent implements GameEvent {
	VALUE(0);

	GameStartEvent(int code) {
	}
}
