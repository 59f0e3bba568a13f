/*
 * Hosts the libGDX game view as a fullscreen Android activity and turns resource arrays into
 * scheduled reminders. onCreate sets the window flags, calls the subclass's initSettings, then
 * setupView, which makes the game through createGame, wraps it in a GameListener and puts the
 * resulting view inside rootLayout. Every resume hands the activity to the game and schedules the
 * reminders again. The back key is taken over and handled on the game thread.
 */
package com.dradario.guitar;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DradarioAndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dradario.guitar.data.settings.DisplaySettings;
import com.dradario.guitar.ui.screens.core.ScreenType;
import com.dradario.guitar.ui.screens.core.UiScreen;
import com.dradario.guitar.ui.screens.chords.ChordSetScreen;
import com.dradario.lib.remind.ReminderItem;
import com.dradario.lib.remind.ReminderScheduler;
import com.dradario.lib.remind.ReminderTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import android.support.v4.app.NotificationManagerCompat;

public abstract class MainActivity extends DradarioAndroidApplication {
	/**
	 * Volatile root container; it stays null until setupView runs, so getRootLayout returns null
	 * before that.
	 */
	protected volatile RelativeLayout rootLayout;
	
	protected GuitarGame game;
	protected GameListener gameListener;
	
	protected ReminderScheduler reminder;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window flags must be set here, before setupView calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Subclass hook that runs before the game is created, so createGame can rely on the
		// settings it loads.
		initSettings();

		setupView();
	}

	@SuppressLint("NewApi")
	protected void setupView() {
		rootLayout = new RelativeLayout(this);

		game = createGame();
		gameListener = new GameListener(game);
		// The listener holds the game and the game holds the listener, so both are set before the
		// view is built from the listener.
		game.setGameListener(gameListener);

		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.maxSimultaneousSounds = 16;

		cfg.useWakelock = false;

		final View gameView = initializeForView(gameListener, cfg);
		gameView.setId(R.id.gameView);
		rootLayout.addView(gameView);

		// onViewReady runs only after the content view is set, so subclasses can add views to
		// rootLayout.
		setContentView(rootLayout);

		onViewReady();

		// On API 15 and later the real permanent-menu-key flag is stored, on 11 to 14 it is forced
		// to false, and on 10 or lower the setting is left as it was.
		if(Build.VERSION.SDK_INT > 10) {
			if(Build.VERSION.SDK_INT > 14) {
				DisplaySettings.getInstance().setHasMenuKey(ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey());
			} else {
				DisplaySettings.getInstance().setHasMenuKey(false);
			}
		}
		
		// The two arrays are paired by index, and the loop runs over messages, so days needs at
		// least as many entries as messages or the indexing throws.
		String[] messages = getResources().getStringArray(R.array.notification_messages);
		int[] days = getResources().getIntArray(R.array.notification_days);
		final ReminderItem[] items = new ReminderItem[messages.length];		
		
		for(int i = 0; i < items.length; i++) {
			ReminderItem item = new ReminderItem();
			item.day = days[i];
			item.message = messages[i];
			
			items[i] = item;
		}
		
		reminder = new ReminderScheduler(items);
		reminder.setTask(new ReminderTask() {

			@Override
			public void run() {
				// Shows the message of the item at the task's current index in a dialog whose only
				// button closes it, then clears the notification with that fixed id.
				game.showDialog(items[index].message, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				
				NotificationManagerCompat.from(getApplicationContext()).cancel(65537);
			}
		});
	}
	
	//CALLBACKS
	protected void onViewReady() {}
	
	@Override
	protected void onResume() {
		super.onResume();
		game.setActivity(this);
		// The Play services check runs only on the first resume; results other than the three
		// listed cases are ignored.
		if (firstResume) {
			// Check that Google Play services are available
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			switch(resultCode) {
				case ConnectionResult.SERVICE_MISSING:
				case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				case ConnectionResult.SERVICE_DISABLED:
					GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
					break;
        	}
		}
		
		// Scheduling happens again on every resume.
		if(reminder != null) reminder.schedule(getApplicationContext());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Focus goes back to the game view first so later keys reach it.
		findViewById(R.id.gameView).requestFocus();
		
		boolean processed = false;
		// Back always returns true. It only changes screens when the current screen is the
		// chord-set editor, which goes back to the chord-set list, and it does nothing on other
		// screens or when there is no current screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back navigation is handled on the game thread
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					UiScreen screen = gameListener.getCurrentScreen();
					if(screen != null) {
						if(screen.getType() == ScreenType.CHORD_SET_EDIT) {
							screen.showScreen(new ChordSetScreen(gameListener));
						}
					}
				}
			});
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		
		return processed;
	}
	
	//WINDOW
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(true);
	}
	
	//OTHER METHODS
	protected abstract void initSettings();
	
	protected abstract GuitarGame createGame();
	
	public final RelativeLayout getRootLayout() {
		return rootLayout;
	}
}
