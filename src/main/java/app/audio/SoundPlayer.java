/*
 * Plays, pauses or changes the volume of a sound chosen by name.
 */
package app.audio;

public interface SoundPlayer {

	void play(String soundName);

	void pause2(String soundName);

	void setVolume(String soundName, float volume);

}
