package com.dradario.guitar;

import android.widget.LinearLayout;

import com.dradario.guitar.ui.ChordButton;

import java.util.Vector;

import unnamed.Chord;
import unnamed.Lesson;
import unnamed.GameEngine;
import unnamed.Scene;

/**
 * Concrete activity whose menu targets and chord and lesson methods are empty. Getters and
 * createChordButton return null, so callers must handle null.
 */
public class RealGuitarLibraryActivity extends BaseLibraryActivity {

	@Override
	public GameEngine b() {
		// Uses the base engine setup unchanged.
		return super.b();
	}

	@Override
	public void x() {
	}

	@Override
	public Scene y() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the superclass teardown, so the static fields in
		// LibraryApplication and the base activity are discarded with it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onChordsLoaded() {
	}

	public void onSongFinished() {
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
	public void A() {
	}

	@Override
	protected int B() {
		return 0;
	}

	@Override
	protected int C() {
		return 0;
	}

	@Override
	public void D() {
		super.D();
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

	public Vector<Lesson> getLessons() {
		return null;
	}

	public void setLessons(Vector<Lesson> lessons) {
	}

	public Lesson getCurrentLesson() {
		return null;
	}

	public void setCurrentLesson(Lesson currentLesson) {
	}

}
