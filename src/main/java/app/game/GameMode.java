/*
 * Names the three modes a game can run in.
 */
package app.game;

public enum GameMode {
    FREE_PLAY, LEARN, PLAY
}
