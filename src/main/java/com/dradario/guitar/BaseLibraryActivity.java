/*
 * Base activity for the game screens: it builds the engine and camera, switches the side menu and
 * answers its item clicks, and shows the exit, rating and promo dialogs. The engine built in
 * getLibraryConfig is registered with SceneManager, and the methods that branch on the current
 * scene read it through engine.getScene(). The MENU key toggles the side menu, except on the
 * tutorial, practice and solo scenes. Before the menu opens, showRateDialogIfNeeded bumps a
 * persisted counter and may show a dialog in its place. Subclasses supply the six open* actions
 * that the menu ids lead to, plus the back-key hook and the rating URL.
 */
package com.dradario.guitar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradario.guitar.ui.views.VerticalTextView;

import java.util.ArrayList;

import org.anddev.andengine.engine.AudioOptions;
import org.anddev.andengine.engine.Camera;
import org.anddev.andengine.engine.DeviceChecker;
import org.anddev.andengine.engine.EngineOptions;
import org.anddev.andengine.engine.ExtraModule;
import org.anddev.andengine.engine.FixedStepEngine;
import org.anddev.andengine.engine.GameEngine;
import org.anddev.andengine.engine.Scene;
import org.anddev.andengine.engine.ScreenOrientation;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import unnamed.PreloadTask;
import unnamed.PromoRateListener;
import unnamed.PromoCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.RateDialogListener;
import unnamed.RateDialogCancelListener;
import unnamed.RateNormalListener;
import unnamed.RateNormalCancelListener;
import unnamed.PromoRateDialogListener;
import unnamed.PromoCancelDialogListener;
import unnamed.GameManager;
import unnamed.SideMenu;
import unnamed.MenuItemListener;
import unnamed.MenuItem;
import unnamed.MenuScene;
import unnamed.PlayScene;
import unnamed.ChordsScene;
import unnamed.SoloScene;
import unnamed.TutorialScene;
import unnamed.PracticeScene;
import unnamed.PrefsStore;
import unnamed.SettingsScene;
import unnamed.SceneManager;
import unnamed.RateManager;
import unnamed.Logger;

public abstract class BaseLibraryActivity extends LayoutGameActivity
		implements MenuItemListener {

	/**
	 * Set in onCreate to the most recently created activity, so getInstance returns null until
	 * some onCreate has run.
	 */
	protected static BaseLibraryActivity instance;

	public static BaseLibraryActivity getInstance() {
		return instance;
	}

	protected EngineOptions engineOptions;
	protected Camera camera;
	/**
	 * Nothing in this class assigns sideMenu, so toggleMenu checks it for null before using it.
	 */
	protected SideMenu sideMenu;
	protected Dialog progressDialog;
	public DisplayMetrics displayMetrics;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public GameEngine getLibraryConfig() {
		// displayMetrics stays null until getLibraryConfig() has run.
		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics with the size and density of the default display.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		AudioOptions audio = new AudioOptions();
		// The camera starts at the origin and spans GameManager.CAMERA_WIDTH by CAMERA_HEIGHT.
		camera = new Camera(0, 0, GameManager.CAMERA_WIDTH, GameManager.CAMERA_HEIGHT);
		engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT, audio, camera);
		engineOptions.a(true);
		engineOptions.b(true);

		// Fixed-step engine with a step value of 25. The local name shadows the engine field, which
		// the caller sets from the returned value.
		GameEngine engine = new FixedStepEngine(engineOptions, 25);

		// Any exception from attaching the activity or adding the extra module is swallowed, and
		// the engine is still registered and returned.
		try {
			engine.attachActivity(this);

			if (DeviceChecker.needsExtraModule(this)) {
				engine.addModule(new ExtraModule());
			}
		} catch (Exception e) {
		}

		// Registered before it is returned, so SceneManager holds the same engine that the caller
		// stores.
		SceneManager.getInstance().setGameEngine(engine);

		return engine;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(true);
		// Runs on every focus change, whether focus is gained or lost.
		invalidateMainLayout();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the game and marks it as in the background. onPause separately stops the engine
		// itself.
		GameManager.getInstance().stop();
		GameManager.getInstance().setInBackground(true);
	}

	public void invalidateMainLayout() {
		// Needs a mainLayout view in the current content view; if findViewById returns null, the
		// invalidate call throws.
		ViewGroup vg = (ViewGroup) findViewById(R.id.mainLayout);
		vg.invalidate();
		vg.requestLayout();
		vg.requestFocus();
	}

	@Override
	public void onMenuItemClicked(MenuItem item) {
		// These ids are the ones buildMenu assigns. Ids it does not know fall through to default
		// and do nothing.
		switch (item.getId()) {
		case 102:
			openSkin();
			break;
		case 103:
			openChords();
			break;
		case 104:
			openPlay();
			break;
		case 105:
			openChordsBook();
			break;
		case 106:
			openSolo();
			break;
		case 107:
			openMoreApps();
			break;

		default:
			break;
		}
	}

	protected abstract void openSolo();

	protected abstract void openChordsBook();

	protected abstract void openPlay();

	protected abstract void openChords();

	protected abstract void openSkin();

	protected abstract void openMoreApps();

	protected void buildMenu() {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();

		// The home menu scene gets only play and chords, with portrait icons. Every other scene
		// starts with more apps, skin and chords book.
		if (engine.getScene() instanceof MenuScene) {
			items.add(createMenuItem(104, R.string.menu_play, R.drawable.menu_icon_guitar_portrait));
			items.add(createMenuItem(103, R.string.menu_chords, R.drawable.menu_icon_settings_portrait));
		} else {
			items.add(createMenuItem(107, R.string.menu_more_apps, R.drawable.menu_icon_more_apps));
			items.add(createMenuItem(102, R.string.menu_skin, R.drawable.menu_icon_skin));
			items.add(createMenuItem(105, R.string.menu_chords_book, R.drawable.menu_icon_book));

			// Each of these scenes adds two more items, the ones other than its own screen. Any
			// other scene keeps just the three common items.
			if (engine.getScene() instanceof ChordsScene) {
				items.add(createMenuItem(103, R.string.menu_chords, R.drawable.menu_icon_settings));
				items.add(createMenuItem(106, R.string.menu_solo, R.drawable.menu_icon_solo));
			} else if (engine.getScene() instanceof PlayScene) {
				items.add(createMenuItem(104, R.string.menu_play, R.drawable.menu_icon_guitar));
				items.add(createMenuItem(106, R.string.menu_solo, R.drawable.menu_icon_solo));
			} else if (engine.getScene() instanceof SettingsScene) {
				items.add(createMenuItem(103, R.string.menu_chords, R.drawable.menu_icon_settings));
				items.add(createMenuItem(104, R.string.menu_play, R.drawable.menu_icon_guitar));
			}
		}

		// Exceptions from setItems, including a null sideMenu, are printed and the menu is left as
		// it was.
		try {
			sideMenu.setItems(items);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void toggleMenu(int scene) {
		GameManager manager = GameManager.getInstance();
		// The preload thread starts whenever the manager asks for it, whether the menu is about to
		// open or close.
		if (manager.needsPreload()) {
			new Thread(new PreloadTask(this, manager)).start();
		}

		if (sideMenu != null) {
			// Closing the menu never counts toward the rating prompt. Only the opening path calls
			// showRateDialogIfNeeded.
			if (sideMenu.isOpen()) {
				sideMenu.close();
			} else {
				// If a rating or promo dialog appears, the menu is not built or shown on this
				// press.
				if (showRateDialogIfNeeded()) return;
				buildMenu();
				// The menu is anchored to dummyView. The scene value comes from onKeyUp: 1 on the
				// home menu scene, 0 elsewhere.
				sideMenu.show(findViewById(R.id.dummyView), scene);
			}
		}
	}

	/**
	 * Turns a string resource into the title text. The drawable id is passed through as the icon.
	 */
	private MenuItem createMenuItem(int id, int resId, int drawId) {
		MenuItem item = new MenuItem();
		item.setTitle(getResources().getString(resId));
		item.setIcon(drawId);
		item.setId(id);
		return item;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The MENU key is always reported as handled (true) and never reaches super. Other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Scene scene = engine.getScene();

			if(scene != null) {
				//no side menu on tutorial, practice and solo screens
				if (scene instanceof TutorialScene ||
						scene instanceof PracticeScene ||
						scene instanceof SoloScene) {
					// Consumes the key without any menu on these scenes.
					return true;
				}
			}

			toggleMenu(engine.getScene() instanceof MenuScene ? 1 : 0);
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key does nothing unless a subclass
		// overrides onBackAction.
		onBackAction();
	}

	protected void onBackAction() {
	}

	public void onEngineReady(){}

	public void onEngineStopped(){}

	public void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	protected void showExitDialog() {
		// Uses the same alert_dialog layout as the rating dialog. Both buttons get listeners that
		// hold this activity and the dialog.
		Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.alert_dialog);

		final VerticalTextView message = (VerticalTextView) d.findViewById(R.id.messageTextView);
		message.setText(R.string.close_app_question);

		LinearLayout v1 = (LinearLayout) d.findViewById(R.id.positiveButton);
		final VerticalTextView text1 = (VerticalTextView) v1.findViewById(R.id.textView);
		text1.setText(R.string.close_app_yes);
		v1.setOnClickListener(new ExitConfirmListener(this, d));

		LinearLayout v2 = (LinearLayout) d.findViewById(R.id.negativeButton);
		final VerticalTextView text2 = (VerticalTextView) v2.findViewById(R.id.textView);
		text2.setText(R.string.close_app_no);
		v2.setOnClickListener(new ExitCancelListener(this, d));

		d.show();
	}

	protected boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// A NameNotFoundException means the package is absent. Any other exception propagates
			// to the caller.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public void onGameReset(){}

	protected void onGameLoaded() {
	}

	protected void onGamePaused() {
	}

	protected boolean showRateDialogIfNeeded() {
		// The whole prompt runs only while LibraryApplication.isRated() is true; otherwise it
		// returns false without touching the counter.
		if (LibraryApplication.isRated()) {
            RateManager manager = RateManager.getInstance();
            final boolean isHome = isOnMenuScreen();
            
            PrefsStore.getBoolean("is_rated", false);
            // The counter is read, incremented, written back and copied into RateManager on each
            // call. The first call stores 1.
            int counter = PrefsStore.getInt("rate_counter", 0);
    		PrefsStore.putInt("rate_counter", ++counter);
    		manager.setCounter(counter);
    		
    		Logger.log("rate me::" + String.valueOf(counter));
            Logger.log("isRated::" + String.valueOf(manager.hasRated()));
    		
            // rating prompt on the 11th and 22nd call unless already rated, otherwise the promo every 9th call
            if ((manager.getCounter() == 11 || manager.getCounter() == 22) && !manager.hasRated()) {
    				// Away from the home menu a custom layout dialog is used; on it a standard
    				// AlertDialog is used. Both return true.
    				if (!isHome){
    					Logger.log("create dialog");
                        Dialog d = new Dialog(this);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.alert_dialog);

                        final TextView message = (TextView) d.findViewById(R.id.messageTextView);
                        message.setText(R.string.dialog_rate_msg);

                        LinearLayout v1 = (LinearLayout) d.findViewById(R.id.positiveButton);
                        final VerticalTextView text1 = (VerticalTextView) v1.findViewById(R.id.textView);
                        text1.setText(R.string.dialog_btn_rate);
                        v1.setOnClickListener(new RateDialogListener(this, d));

                        LinearLayout v2 = (LinearLayout) d.findViewById(R.id.negativeButton);
                        final VerticalTextView text2 = (VerticalTextView) v2.findViewById(R.id.textView);
                        text2.setText(R.string.dialog_btn_cancel);
                        v2.setOnClickListener(new RateDialogCancelListener(this, d));
                        
                        d.show();
                        return true;
    				}
    				else {
    					Logger.log("create dialog normal");
                        new AlertDialog.Builder(this).setMessage(R.string.dialog_rate_msg)
                            .setPositiveButton(R.string.dialog_btn_rate, new RateNormalListener(this))
                            .setNegativeButton(R.string.dialog_btn_cancel, new RateNormalCancelListener(this))
                            .create().show();
                    	return true;
    				}
            }
            else {
                // The package checked depends on isGuitarVersion, and the promo is offered only
                // when that package is missing.
                boolean l = LibraryApplication.isGuitarVersion();
                boolean packageInstalled = (l) ? isPackageInstalled("com.dradario.realguitar") : isPackageInstalled("com.dradario.ukulele");
                if (!packageInstalled) {
                	// For example, a counter of 18 gives 18 % 9 == 0 and a promo. A counter of 11
                	// with hasRated() true lands here, but 11 % 9 is 2, so nothing shows.
                	if ((manager.getCounter() % 9 == 0)) {
                		String url = getRatingUrl();
                		// The base getRatingUrl returns an empty string, so a promo dialog appears
                		// only when a subclass overrides it.
                		if (!TextUtils.isEmpty(url)) {
                    		if (!isHome){
    		                    Dialog d = new Dialog(this);
    		                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		                    d.setContentView(R.layout.alert_dialog);

    		                    final TextView message = (TextView) d.findViewById(R.id.messageTextView);
    		                    message.setText(R.string.dialog_paid_promo_msg);

    		                    LinearLayout v1 = (LinearLayout) d.findViewById(R.id.positiveButton);
    		                    final VerticalTextView text1 = (VerticalTextView) v1.findViewById(R.id.textView);
    		                    text1.setText(R.string.dialog_btn_rate);
    		                    v1.setOnClickListener(new PromoRateDialogListener(this, d, url));
    		
    		                    LinearLayout v2 = (LinearLayout) d.findViewById(R.id.negativeButton);
    		                    final VerticalTextView text2 = (VerticalTextView) v2.findViewById(R.id.textView);
    		                    text2.setText(R.string.dialog_btn_cancel);
    		                    v2.setOnClickListener(new PromoCancelDialogListener(this, d));
    		                    
    		                    d.show();
    		                    return true;
                    		}
                    		else {
                        		new AlertDialog.Builder(this).setMessage(R.string.dialog_paid_promo_msg)
                                    .setPositiveButton(R.string.dialog_btn_rate, new PromoRateListener(this, url))
                                    .setNegativeButton(R.string.dialog_btn_cancel, new PromoCancelListener(this))
                                    .create().show();
                        		return true;
                    		}
                		}
                	}
                }
            }
        }
		// False tells toggleMenu that no dialog was shown and the menu may open.
		return false;
	}

	/**
	 * Default with no store URL; subclasses may override.
	 */
	public String getStoreUrl() {
		return "";
	}

	protected String getRatingUrl() {
		return "";
	}



	/**
	 * False when engine.getScene() returns null or is not a MenuScene.
	 */
	protected boolean isOnMenuScreen(){
		return engine.getScene() != null && engine.getScene() instanceof MenuScene;
	}

	public void showProgressDialog() {
		// Each call creates a new dialog and replaces the field, so hideProgressDialog dismisses
		// only the latest one.
		progressDialog = new Dialog(BaseLibraryActivity.this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		// A null dialog is skipped, and exceptions from dismiss are printed rather than thrown.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the engine only if it exists and is stopped, which pairs with the stop in
		// onPause.
		if (engine != null && !engine.isRunning()) {
			engine.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (engine != null && engine.isRunning()) {
			engine.stop();
		}
	}

}
