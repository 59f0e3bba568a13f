/*
 * Concrete activity over BaseLibraryActivity in which each menu action, the back hook and each
 * chord and lesson method has an empty body or returns null. Engine setup is inherited unchanged.
 * createGameScene returns no scene, and both layout resource ids are 0.
 */
package com.dradario.guitar;

import android.widget.LinearLayout;

import com.dradario.guitar.ui.ChordButton;

import java.util.Vector;

import app.attribution3.SessionEvent;
import app.chord2.Chord;
import app.chord2.ChordSet;

import org.anddev.andengine.engine.GameEngine;
import org.anddev.andengine.engine.Scene;

public class RealGuitarLibraryActivity extends BaseLibraryActivity {

	@Override
	public GameEngine getLibraryConfig() {
		// Delegates entirely, so the engine, camera and SceneManager registration come from the
		// base.
		return super.getLibraryConfig();
	}

	@Override
	public void configureDisplay() {
	}

	@Override
	public Scene createGameScene() {
		// Returns no scene, so engine.getScene() may stay null; the base's MENU handling and
		// isOnMenuScreen allow for that.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, which also clears the static
		// instance and application fields.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onChordsLoaded() {
	}

	public void onSongFinished() {
	}

	public void onSessionEvent(SessionEvent event) {
	}

	@Override
	public void openChords() {
	}

	@Override
	protected void openSkin() {
	}

	@Override
	public void openPlay() {
	}

	@Override
	protected void openSolo() {
	}

	@Override
	public void openChordsBook() {
	}

	@Override
	protected void openMoreApps() {
	}

	@Override
	public void onEngineReady2() {
	}

	@Override
	protected int getLayoutResId() {
		// Returns 0 in place of a layout resource id, the same as getRenderSurfaceId.
		return 0;
	}

	@Override
	protected int getRenderSurfaceId() {
		return 0;
	}

	@Override
	protected void initEngineView() {
		super.initEngineView();
	}

	@Override
	protected void onBackAction() {
	}

	@Override
	public void onGameReset() {
	}

	public void onChordClicked(Chord chord) {
	}

	public ChordButton createChordButton(Chord chord, int index) {
		// The chord accessors below return null and the setters store nothing, so callers get null
		// back from every getter.
		return null;
	}

	public void bindPanels(LinearLayout top, LinearLayout bottom) {
	}

	public void setChords(Vector<Chord> chords) {
	}

	public Vector<Chord> getChords() {
		return null;
	}

	public void setSelectedChords(Vector<Chord> selectedChords) {
	}

	public void selectChord(Chord chord) {
	}

	public Chord getSelectedChord() {
		return null;
	}

	public Vector<ChordSet> getLessons() {
		return null;
	}

	public void setLessons(Vector<ChordSet> lessons) {
	}

	public ChordSet getCurrentLesson() {
		return null;
	}

	public void setCurrentLesson(ChordSet currentLesson) {
	}

}
