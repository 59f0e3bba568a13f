/*
 * Runs the free guitar edition. It records the product type, app context and rated flag with
 * LibraryApplication, builds the tutorial as its first scene and moves between scenes through the
 * open methods. Each open method refreshes the current scene, shows a new one through SceneManager
 * and then shows or hides the banner. The activity holds the chord state that the scenes read and
 * write through its getters and setters. Chords and lessons are loaded on the first openPlay, and
 * onGameReset writes them to PrefsStore together with the app version code. Chord buttons built
 * here send their touches to handleChordClick, which updates the selection for the active scene.
 */
package com.dradario.guitarfree;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradario.guitar.LibraryApplication;
import com.dradario.guitar.R;
import com.dradario.guitar.ui.ChordButton;
import com.dradario.guitar.ui.views.VerticalTextView;
import com.google.gson.reflect.TypeToken;

import java.util.Vector;

import app.chord2.Chord;
import app.chord2.ChordSet;

import org.anddev.andengine.engine.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

import unnamed.ChordRepository;
import unnamed.ChordTouchListener;
import unnamed.ChordsBookScene;
import unnamed.ChordsScene;
import unnamed.GameManager;
import unnamed.GameScene;
import unnamed.LayoutUtils;
import unnamed.LoadingScene;
import unnamed.PlayScene;
import unnamed.PracticeScene;
import unnamed.PrefsStore;
import unnamed.ProductType;
import unnamed.SceneManager;
import unnamed.SceneRunnable;
import unnamed.Serializer;
import unnamed.SettingsScene;
import unnamed.SideMenu;
import unnamed.SoloScene;
import unnamed.TutorialScene;

public class RealGuitarActivity extends BaseActivity {

    /**
     * Loaded on the first openPlay, replaced by setSelectedChords and filled with defaults by
     * getChords when it is empty.
     */
    private Vector<Chord> addedChords;
    private Vector<ChordSet> addedSets;
    /**
     * Set only through setChords. loadAddedSets reads it to copy chord ids into lesson chords.
     */
    private Vector<Chord> savedChords;
    private Chord currentChord;
    /**
     * Holds the scene taken at the last refreshCurrentScreen call. onBackAction falls back on it
     * when the engine scene is none of the types it handles.
     */
    private GameScene currentScreen;
    private ChordSet currentSet;
    private VerticalTextView chordNameTextView;
    /**
     * -1 means no button has been selected yet.
     */
    private int selectedButtonId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	LibraryApplication.setProductType(ProductType.GUITAR_FREE);
	LibraryApplication.setAppContext(getApplicationContext());
	LibraryApplication.setRated(true);
    }

    @Override
    public void configureDisplay() {
	GameManager.getInstance().init(getApplicationContext(), camera,
		displayMetrics.widthPixels, displayMetrics.heightPixels,
		displayMetrics.xdpi, displayMetrics.ydpi);
    }

    @Override
    public Scene createGameScene() {
	 // A LoadingScene is set while the tutorial is built. The tutorial is then passed to a
	 // SceneRunnable on the UI thread and also returned to the caller.
	 engine.setScene(new LoadingScene());

	 final TutorialScene tutorialScene = new TutorialScene(engine)
		 .init(getApplicationContext(), engine);
	 runOnUiThread(new SceneRunnable(this, tutorialScene));
	 return tutorialScene;
    }

    @Override
    public void onSongFinished() {
	// Returns to the chords scene before the GameManager is reset.
	openPlay();
	GameManager.getInstance().reset();
    }

    @Override
    protected void onStop() {
	super.onStop();
	refreshCurrentScreen();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// Every restart goes back to the chords scene.
	openPlay();
    }

    @Override
    public void openChords() {

	currentChord = ChordRepository.getInstance().getDefaultChord();

	int yMargin = LayoutUtils.scale(665, displayMetrics.heightPixels);
	int xMargin = LayoutUtils.scale(40.0F, displayMetrics.widthPixels);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.bottomMargin = yMargin;
	params.rightMargin = xMargin;
	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

	chordNameTextView = (VerticalTextView) findViewById(R.id.chordNameTextView);
	if (chordNameTextView != null) {

	    // At medium density or lower, the chord name uses 12sp text.
	    if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
		chordNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    }
	    chordNameTextView.setText(" ");
	    chordNameTextView.setVisibility(View.VISIBLE);
	}

	refreshCurrentScreen();
	SceneManager.getInstance().showScene(
		new PlayScene(this, engine, addedChords));
	onEngineReady();
    }

    @Override
    protected void openSkin() {
	hideChordName();
	refreshCurrentScreen();
	SceneManager.getInstance().showScene(new PracticeScene(engine));
	onEngineStopped();
    }

    @Override
    public void openPlay() {
	currentChord = ChordRepository.getInstance().getDefaultChord();
	hideChordName();
	// Loading happens only while the fields are null, so later calls reuse the vectors in memory,
	// and edits to them stay there until onGameReset saves them.
	if (addedChords == null) {
	    addedChords = loadAddedChords();
	}
	if (addedSets == null) {
	    addedSets = loadAddedSets();
	}
	refreshCurrentScreen();
	SceneManager.getInstance().showScene(
		new ChordsScene(this, engine, addedChords));
	onEngineReady();
    }

    @Override
    protected void openSolo() {
	hideChordName();
	refreshCurrentScreen();
	// openSolo shows a SettingsScene and keeps the banner visible. openMoreApps shows a SoloScene.
	SceneManager.getInstance().showScene(new SettingsScene(engine));
	onEngineReady();
    }

    @Override
    public void openChordsBook() {
	hideChordName();
	refreshCurrentScreen();
	SceneManager.getInstance().showScene(
		new ChordsBookScene(this, engine, addedChords));
	onEngineStopped();
    }

    @Override
    protected void openMoreApps() {
	hideChordName();
	refreshCurrentScreen();
	SoloScene scene = new SoloScene(this, engine);
	SceneManager.getInstance().showScene(scene);
	onEngineStopped();
    }

    private void hideChordName() {
	if (chordNameTextView != null) {
	    chordNameTextView.setVisibility(View.GONE);
	}
    }

    private void refreshCurrentScreen() {
	// The cast throws ClassCastException if the engine scene is not a GameScene. A null scene is
	// skipped.
	currentScreen = (GameScene) engine.getScene();
	if (currentScreen != null) {
	    currentScreen.refresh();
	}
    }

    private Vector<Chord> loadAddedChords() {
	ChordRepository repo = ChordRepository.getInstance();

	try {
	    PackageInfo info = getPackageManager().getPackageInfo(
		    getPackageName(), 0);

	    // A stored version code at least equal to the installed one means the saved chords are
	    // used. Otherwise "added_chords" is removed and the method falls through to the defaults.
	    // Example: stored 0 (the default) and installed 5 gives 0 >= 5 false, so the defaults are
	    // used. Any exception also leads to the defaults.
	    if (PrefsStore.getInt("version_code", 0) >= info.versionCode) {
		return repo.getSavedChords();
	    } else {
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)
			.edit();
		editor.remove("added_chords");
		editor.commit();
	    }
	} catch (final Exception e) {
	    e.printStackTrace();
	}
	// Copying into a new Vector means later edits do not change the repository's own collection.
	Vector<Chord> chords = new Vector<Chord>(repo.getDefaultChords());
	return chords;
    }

    private Vector<ChordSet> loadAddedSets() {
	Vector<ChordSet> sets = new Vector<ChordSet>();
	try {

	    // Sets are stored as a count plus one serialized string per index ("added_sets0",
	    // "added_sets1", and so on). Empty entries or entries that fail to deserialize are
	    // skipped, so fewer sets than the count can come back.
	    int setsCount = PrefsStore.getInt("added_sets_count", 0);
	    if (setsCount > 0) {

		for (int i = 0; i < setsCount; i++) {
		    String strObj = PrefsStore.getString("added_sets" + i, "");
		    if (!TextUtils.isEmpty(strObj)) {
			try {
			    Serializer serializer = new Serializer();
			    ChordSet set = (ChordSet) serializer.deserialize(strObj,
				    new TypeToken<ChordSet>() {}.getType());
			    sets.add(set);
			} catch (final Exception e) {
			    e.printStackTrace();
			}
		    }
		}
	    }
	} catch (final Exception e) {
	    e.printStackTrace();
	}
	// When nothing was read, the default lessons are used.
	if (sets.size() == 0) {
	    sets = ChordRepository.getInstance().getDefaultLessons();
	}
	// carry over the ids of chords the user already has
	for (int i = 0; i < sets.size(); i++) {
	    ChordSet set = sets.get(i);
	    for (Chord chord : set.getChords()) {
		try {
		    // Matching uses Chord.equals. A match takes the saved chordId, so createChordButton
		    // reuses that id instead of making a new one. Each chord has its own try, so an
		    // exception on one chord does not stop the others.
		    if (savedChords.contains(chord)) {
			Chord modifChord = savedChords.get(savedChords
				.indexOf(chord));
			chord.chordId = modifChord.chordId;
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	return sets;
    }

    @Override
    public void onGameReset() {
	try {
	    PackageInfo info = getPackageManager().getPackageInfo(
		    getPackageName(), 0);

	    // The version code is written first, so the next loadAddedChords check passes. Example:
	    // with 3 sets the count is 3 and keys added_sets0..2 are written. Older keys past the
	    // count are left alone, but loadAddedSets stops at the count.
	    PrefsStore.putInt("version_code", info.versionCode);
	    if (addedChords != null) {
		Serializer serializer = new Serializer();
		Vector<Chord> chordsToSave = addedChords;
		String strObj = serializer.serialize(chordsToSave);
		PrefsStore.putString("added_chords", strObj);
	    }
	    if (addedSets != null) {

		PrefsStore.putInt("added_sets_count",
			addedSets.size());
		for (int i = 0; i < addedSets.size(); i++) {

		    ChordSet set = addedSets.get(i);

		    Serializer serializer = new Serializer();

		    String strObj = serializer.serialize(set);

		    PrefsStore.putString("added_sets" + i, strObj);
		}
	    }

	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onEngineReady2() {
	// onGameLoaded looks up the banner view, so onEngineReady and onEngineStopped do nothing until
	// this has run.
	onGameLoaded();
    }

    @Override
    protected int getLayoutResId() {
	return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceId() {
	return R.id.game_rendersurfaceview;
    }

    @Override
    protected void initEngineView() {
	super.initEngineView();
	renderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceId());
	sideMenu = new SideMenu(this, this, getLayoutInflater());
	sideMenu.setEnabled(true);
	sideMenu.setPosition(1);
	sideMenu.setAnchor(1);
    }

    @Override
    protected void onBackAction() {
	// An open side menu is closed first. Otherwise a ChordsScene or TutorialScene asks to exit, a
	// PlayScene or SettingsScene goes back to the chords scene, and a ChordsBookScene goes to the
	// PlayScene. Any other scene uses currentScreen, and the chords scene is the last fallback.
	if (sideMenu != null && sideMenu.isOpen()) {
	    sideMenu.close();
	} else {
	    Scene scene = engine.getScene();
	    if (scene != null) {
		if (scene instanceof ChordsScene
			|| scene instanceof TutorialScene) {
		    showExitDialog();
		} else if (scene instanceof PlayScene
			|| scene instanceof SettingsScene) {
		    openPlay();
		} else if (scene instanceof ChordsBookScene) {
		    openChords();
		} else {

		    if (currentScreen != null) {
			if (currentScreen instanceof ChordsScene) {
			    openPlay();
			} else if (currentScreen instanceof PlayScene) {
			    openChords();
			} else if (currentScreen instanceof ChordsBookScene) {
			    openChordsBook();
			} else if (currentScreen instanceof SettingsScene) {
			    openSolo();
			} else {
			    openPlay();
			}
		    } else {
			openPlay();
		    }
		}
	    } else {
		openPlay();
	    }
	}
    }

    @Override
    public void onChordClicked(Chord chord) {

	chordNameTextView.setText(" ");

	String text = chord.name;
	if (!TextUtils.isEmpty(chord.altName)) {
	    text += " / " + chord.altName;
	}

	// Text length times text size in pixels, used as a rough width. Example: "Am / Am7" has 8
	// characters, so at size 20 cpi is 160. The margin is then round(488 - 80) = 408 at medium
	// density, round(488 - 26.67) = 461 at XXHIGH, and 448 otherwise.
	float cpi = ((float) text.length() * (float) chordNameTextView
		.getTextSize());
	int yMargin = 488;

	if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
	    yMargin = Math.round(yMargin - cpi / 2);
	} else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
	    yMargin = Math.round(yMargin - cpi / 6);
	} else {
	    yMargin = Math.round(yMargin - cpi / 4);
	}

	int leftLimit = LayoutUtils.scale(370, displayMetrics.heightPixels);
	int rightLimit = LayoutUtils.scale(590, displayMetrics.heightPixels);

	// Both limits are scaled from the screen height. A margin above both is moved up by another
	// cpi / 6 before the final height scaling.
	if (yMargin > leftLimit && yMargin > rightLimit) {
	    yMargin = (int) (yMargin - cpi / 6);
	}

	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.topMargin = LayoutUtils.scale(yMargin, displayMetrics.heightPixels);
	params.rightMargin = LayoutUtils.scale(105.0F, displayMetrics.widthPixels);
	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	chordNameTextView.setLayoutParams(params);
	chordNameTextView.setText(text);
	chordNameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public ChordButton createChordButton(final Chord chord, int textStyle) {
	final ChordButton btn = new ChordButton(getApplicationContext());
	btn.setChord(chord, textStyle);
	// A negative chordId gets a generated id, which is stored on the chord so later buttons for
	// the same chord get the same view id.
	if (chord.chordId < 0) {
	    chord.chordId = LayoutUtils.generateId();
	}
	btn.setId(chord.chordId);
	btn.setOnTouchListener(new ChordTouchListener(this));
	return btn;
    }

    public static void onChordButtonClicked(RealGuitarActivity activity, View v) {
	activity.handleChordClick(v);
    }

    private void handleChordClick(View v) {
	ChordButton button = (ChordButton) v;
	Scene scene = engine.getScene();
	// In a PlayScene the scene's selected buttons are cleared first. The click then selects this
	// button, unless it is still selected, and shows its name through onChordClicked.
	if (engine.getScene() instanceof PlayScene) {
	    PlayScene playScene = (PlayScene) scene;
	    Vector<ChordButton> selectedButtons = playScene
		    .getSelectedButtons();
	    deselectAll(selectedButtons);

	    if (!button.isSelected()) {
		button.setSelected(true);
		selectedButtonId = button.getId();
		currentChord = button.getChord();

		playScene.setSelectedChord(currentChord);
		playScene.update();
		onChordClicked(currentChord);
	    }
	} else if (engine.getScene() instanceof ChordsScene) {
	    ChordsScene chordsScene = (ChordsScene) scene;

	    // In a ChordsScene the click toggles the button. An unselected button becomes the only
	    // selected one. A selected button is deselected and the scene falls back to the default
	    // chord, while currentChord keeps its value.
	    button.reset();
	    if (!button.isSelected()) {
		Vector<ChordButton> selectedButtons = chordsScene
			.getSelectedButtons();
		deselectAll(selectedButtons);
		button.setSelected(true);
		chordsScene.setSelectedChord(button.getChord());
		selectedButtonId = button.getId();
		currentChord = button.getChord();
	    } else {
		button.setSelected(false);
		chordsScene.setSelectedChord(ChordRepository.getInstance()
			.getDefaultChord());
	    }
	} else if (scene instanceof ChordsBookScene) {
	    ChordsBookScene chordsBookScene = (ChordsBookScene) scene;
	    Vector<ChordButton> selectedButtons = chordsBookScene
		    .getSelectedButtons();
	    deselectAll(selectedButtons);

	    if (!button.isSelected()) {
		button.setSelected(true);
		selectedButtonId = button.getId();
		currentChord = button.getChord();
		chordsBookScene.update();
	    }
	}
    }

    @Override
    public void bindPanels(LinearLayout chordsPanel, LinearLayout buttonsPanel) {
	// Always takes the first child of buttonsPanel, until chordsPanel has 5 children or
	// buttonsPanel is empty. Example: 3 chords and 4 buttons means 2 buttons move.
	while (chordsPanel.getChildCount() < 5
		&& buttonsPanel.getChildCount() > 0) {
	    ChordButton btn = (ChordButton) buttonsPanel.getChildAt(0);
	    buttonsPanel.removeView(btn);
	    chordsPanel.addView(btn);
	}
    }

    @Override
    public void onChordsLoaded() {
	chordNameTextView.setVisibility(View.GONE);
    }

    private void deselectAll(Vector<ChordButton> selectedButtons) {

	for (int i = 0, count = selectedButtons.size(); i < count; i++) {
	    ChordButton button = selectedButtons.get(i);
	    button.setSelected(false);
	}
    }

    @Override
    public void setChords(Vector<Chord> chords) {
	this.savedChords = chords;
    }

    @Override
    public Vector<Chord> getChords() {
	// A null or empty list is replaced with a copy of the repository defaults, and that copy is
	// kept in addedChords.
	if (addedChords == null || addedChords.size() == 0) {
	    addedChords = new Vector<Chord>(ChordRepository.getInstance()
		    .getDefaultChords());
	}
	return addedChords;
    }

    @Override
    public void setSelectedChords(Vector<Chord> chords) {
	this.addedChords = chords;
    }

    @Override
    public void selectChord(Chord chord) {

	currentChord = chord;
    }

    @Override
    public Chord getSelectedChord() {
	return currentChord;
    }

    @Override
    public Vector<ChordSet> getLessons() {
	// Null until the first openPlay or setLessons call.
	return addedSets;
    }

    @Override
    public void setLessons(Vector<ChordSet> sets) {
	addedSets = sets;
    }

    @Override
    public ChordSet getCurrentLesson() {
	return currentSet;
    }

    @Override
    public void setCurrentLesson(ChordSet set) {
	currentSet = set;
    }

}
