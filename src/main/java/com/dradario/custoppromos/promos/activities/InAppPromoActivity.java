/*
 * Extends the image promo with a delayed close button, a touch strip that opens the promo URL in
 * an in-activity WebView, and a configurable close icon. onCreate reads the intent extras,
 * converts the dp sizes to pixels, and starts a Timer whose task, after closeTime seconds, clears
 * isRunning and shows the close button on the UI thread. While the WebView is visible, close and
 * back hide it instead of finishing. Back is ignored entirely until the timer task has run, and
 * onDestroy cancels the timer.
 */
package com.dradario.custoppromos.promos.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradario.custoppromos.R;

import java.util.Timer;
import java.util.TimerTask;

public class InAppPromoActivity extends GraphicsActivity {

  public static final String CLOSE_TIME_KEY =
      InAppPromoActivity.class.getSimpleName() + ".CloseTime";

  public static final String TOUCH_AREA_KEY =
      InAppPromoActivity.class.getSimpleName() + ".TouchArea";

  public static final String IS_CLOSE_ICON_FILLED_KEY =
      InAppPromoActivity.class.getSimpleName() + ".IsCloseIconFilled";

  public static final String CLOSE_ICON_SIZE_KEY =
      InAppPromoActivity.class.getSimpleName() + ".CloseIconSize";

  /**
   * Delay in seconds before the close button is shown.
   */
  private double closeTime;

  /**
   * Touch zone height in pixels, converted from the dp extra.
   */
  private int touchArea;

  private boolean isCloseIconFilled = true;

  private int closeIconSize;

  private String url;

  private View touchZone;

  private CloseTimerTask timerTask;

  private Timer timer;

  private WebView webView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    touchZone = findViewById(R.id.touchZone);
    webView = (WebView) findViewById(R.id.webView);
    getExtras();
    initTimer();

    // The touch zone's height is set only after getExtras has filled touchArea.
    ViewGroup.LayoutParams params = touchZone.getLayoutParams();
    params.height = touchArea;
    touchZone.setLayoutParams(params);

    setupCloseIcon();
  }

  public void onTouchZoneClicked(View view) {
    // Each tap reloads url in the overlaid WebView.
    webView.setVisibility(View.VISIBLE);
    webView.loadUrl(url);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_in_app_promo;
  }

  @Override
  protected void onImageClicked() {
    // Unlike the parent, an image tap opens no URL; the URL opens only through the touch zone.
    finishWithResult(ACTION_CLICK);
  }

  @Override
  protected void onCloseButtonClicked() {
    if (webView.getVisibility() == View.VISIBLE) {
      webView.setVisibility(View.GONE);
    } else {
      super.onCloseButtonClicked();
    }
  }

  private void getExtras() {
    Intent intent = getIntent();
    closeTime = intent.getDoubleExtra(CLOSE_TIME_KEY, 0);
    touchArea = dpToPx(intent.getIntExtra(TOUCH_AREA_KEY, 0));
    isCloseIconFilled = intent.getBooleanExtra(IS_CLOSE_ICON_FILLED_KEY, true);
    closeIconSize = dpToPx(intent.getIntExtra(CLOSE_ICON_SIZE_KEY, 0));
    url = intent.getStringExtra(URL_KEY);
  }

  private void initTimer() {
    timer = new Timer();
    timerTask = new CloseTimerTask(this);
    // Fractional seconds are kept: 2.5 gives 2500 ms.
    // The default of 0 fires at once.
    timer.schedule(timerTask, (long) (closeTime * 1000));
  }

  private void setupCloseIcon() {
    ImageView imageView = (ImageView) findViewById(R.id.buttonClose);
    imageView.setImageResource(getCloseIconRes());

    ViewGroup.LayoutParams params = imageView.getLayoutParams();
    // Padding is added so the drawable itself stays closeIconSize. For example, 24 dp at density 2
    // gives 48 px, and with 8 px top and bottom padding the height is 64.
    params.height = closeIconSize + imageView.getPaddingTop() + imageView.getPaddingBottom();
    params.width = closeIconSize + imageView.getPaddingRight() + imageView.getPaddingLeft();
    // The existing params object is changed in place, so requestLayout is needed for the new size
    // to apply.
    imageView.requestLayout();
  }

  private int getCloseIconRes() {
    return isCloseIconFilled ? R.drawable.ic_close_promo_filled : R.drawable.ic_close_promo;
  }

  @Override
  public void onBackPressed() {
    // Back does nothing until the close task has run.
    if (!timerTask.isRunning) {
      if (webView.getVisibility() == View.VISIBLE) {
        webView.setVisibility(View.GONE);
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops a pending task from calling into a destroyed activity.
    timer.cancel();
    super.onDestroy();
  }

  public int dpToPx(int dp) {
    float density = Resources.getSystem().getDisplayMetrics().density;
    // Uses the system display density and truncates: 3 dp at density 1.5 gives 4.5, which becomes
    // 4.
    return (int) (dp * density);
  }

  static class CloseTimerTask extends TimerTask {

    boolean isRunning = true;
    final InAppPromoActivity activity;

    CloseTimerTask(InAppPromoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // The flag is cleared on the timer thread before the UI update is posted, so back may work
      // slightly before the button appears.
      isRunning = false;
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.setCloseButtonVisible(true);
        }
      });
    }
  }
}
