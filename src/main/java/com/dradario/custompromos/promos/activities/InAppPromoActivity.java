/*
 * Extends the graphic promo with a layout that adds a touch zone and an embedded web view. Sizes,
 * the close delay, the icon style and the URL come from intent extras. A timer reveals the close
 * button after closeTime seconds, and until then Back is ignored. The touch zone opens URL_KEY
 * inside the web view. Close and Back first hide that web view before closing. Tapping the image
 * closes with 4541 without opening a browser.
 */
package com.dradario.custompromos.promos.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradario.custompromos.R;

import java.util.Timer;
import java.util.TimerTask;

public class InAppPromoActivity extends GraphicsActivity {

	public static final String CLOSE_TIME_KEY = InAppPromoActivity.class.getSimpleName() + ".CloseTime";
	public static final String TOUCH_AREA_KEY = InAppPromoActivity.class.getSimpleName() + ".TouchArea";
	public static final String CLOSE_ICON_FILLED_KEY = InAppPromoActivity.class.getSimpleName() + ".IsCloseIconFilled";
	public static final String CLOSE_ICON_SIZE_KEY = InAppPromoActivity.class.getSimpleName() + ".CloseIconSize";

	private View touchZone;
	private WebView webView;
	private double closeTime;
	private String url;
	private boolean closeIconFilled = true;
	private int touchAreaSize;
	private int closeIconSize;
	private CloseTask closeTask;
	private Timer timer;

	/**
	 * super.onCreate inflates the layout first, so the lookups here work. Extras must be read
	 * before the timer is scheduled and before sizes are applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		touchZone = findViewById(R.id.touchZone);
		webView = (WebView) findViewById(R.id.webView);
		readExtras();
		scheduleCloseTimer();
		ViewGroup.LayoutParams touchZoneLayoutParams = touchZone.getLayoutParams();
		touchZoneLayoutParams.height = touchAreaSize;
		touchZone.setLayoutParams(touchZoneLayoutParams);
		applyCloseIcon();
	}

	/**
	 * Cancelling the timer keeps CloseTask from running after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Shows the embedded web view and loads the URL_KEY page into it.
	 */
	public void onTouchZoneClicked(View v) {
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_in_app_promo;
	}

	@Override
	protected void onContentClicked() {
		closeWithResult(4541);
	}

	/**
	 * The first press hides a visible web view; only a press with it hidden closes the activity.
	 */
	@Override
	protected void close() {
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
		} else {
			super.close();
		}
	}

	/**
	 * Missing extras default to 0: the timer then fires at once and the sizes become 0 px. The
	 * icon defaults to filled.
	 */
	private void readExtras() {
		closeTime = getIntent().getDoubleExtra(CLOSE_TIME_KEY, 0);
		touchAreaSize = dpToPx(getIntent().getIntExtra(TOUCH_AREA_KEY, 0));
		closeIconFilled = getIntent().getBooleanExtra(CLOSE_ICON_FILLED_KEY, true);
		closeIconSize = dpToPx(getIntent().getIntExtra(CLOSE_ICON_SIZE_KEY, 0));
		url = getIntent().getStringExtra(URL_KEY);
	}

	private void scheduleCloseTimer() {
		timer = new Timer();
		closeTask = new CloseTask();
		// The cast applies after the multiply, so 2.7 seconds becomes 2700 ms.
		timer.schedule(closeTask, (long) (closeTime * 1000L));
	}

	/**
	 * The icon size is added to the button's padding on each axis, e.g. 24 dp at density 3 gives
	 * 72 px plus the top and bottom padding.
	 */
	private void applyCloseIcon() {
		ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
		closeButton.setImageResource(getCloseIconRes());
		ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
		lp.height = closeIconSize + closeButton.getPaddingTop() + closeButton.getPaddingBottom();
		lp.width = closeIconSize + closeButton.getPaddingRight() + closeButton.getPaddingLeft();
		closeButton.requestLayout();
	}

	private int getCloseIconRes() {
		return closeIconFilled ? R.drawable.ic_close_promo_filled : R.drawable.ic_close_promo;
	}

	@Override
	public void onBackPressed() {
		// While the close timer is pending, Back does nothing.
		if (closeTask.waiting) {
			return;
		}
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Uses the system display density and truncates the result, e.g. 10 dp at density 2.625 gives
	 * 26.25, which becomes 26.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Runs on the timer's thread. It clears waiting, which unblocks Back, then posts the button
	 * reveal to the UI thread.
	 */
	private class CloseTask extends TimerTask {

		private boolean waiting = true;

		@Override
		public void run() {
			waiting = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setCloseVisible(true);
				}
			});
		}
	}
}
