/*
 * Shows a full-screen promo image in a fixed orientation and reports what the user did as an
 * action code. onCreate hides the system bars, locks the orientation from the intent, inflates
 * getLayoutId and wires the image and close button. onStart waits for the injected dependencies
 * and asks the precache for the image named by IMAGE_KEY; it hides the progress bar on success and
 * closes on error. Tapping the image opens URL_KEY and finishes with ACTION_CLICK, while the close
 * button and back finish with ACTION_CLOSE. Subclasses change the layout and the click handling
 * through the protected hooks.
 */
package com.dradario.custoppromos.promos.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dradario.custoppromos.R;
import com.dradario.custoppromos.promos.PromosDependencies;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.utils.ActivityUtils;

import rx.Subscription;
import rx.functions.Action1;

public class GraphicsActivity extends PromoActivity {

  public static final String IMAGE_KEY = GraphicsActivity.class.getSimpleName() + ".ImageUrl";
  public static final String URL_KEY = GraphicsActivity.class.getSimpleName() + ".Url";
  public static final String PROMO_PARAMS_KEY =
      GraphicsActivity.class.getSimpleName() + ".PromoName";
  public static final String DEFAULT_ORIENTATION_KEY =
      GraphicsActivity.class.getSimpleName() + ".Orientation";
  public static final int GRAPHICS_PROMO_VIEW_REQUEST = 807;
  /**
   * Action codes that finishWithResult stores under PromoActivity.ACTION_KEY.
   */
  public static final int ACTION_CLICK = 4541;
  public static final int ACTION_CLOSE = 0;
  public static final int ACTION_REMOVE_ADS = 146;
  public static final int CLOSE_WITH_ERROR = 132;
  private static final String TAG = "GraphicsActivity";

  private static int getOrientation(Intent intent) {
    int requestedOrientation = intent.getIntExtra(DEFAULT_ORIENTATION_KEY, -1);
    // Only ORIENTATION_PORTRAIT gives sensor portrait. A missing extra (-1), landscape or any
    // other value gives sensor landscape, and both sensor modes still allow the 180-degree flip.
    switch (requestedOrientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

      default:
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
  }

  ImageView mImageView;

  private ImageView mCloseButton;
  private Subscription mSubscription;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    Log.d(TAG, "onCreate");
    super.onCreate(savedInstanceState);

    ActivityUtils.hideStatusBar(this);
    ActivityUtils.hideNavigation(this);

    setOrientation();
    setContentView(getLayoutId());
    mImageView = (ImageView) findViewById(R.id.contentView);
    mCloseButton = (ImageView) findViewById(R.id.buttonClose);
    mImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onImageClicked();
      }
    });
    mCloseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onCloseButtonClicked();
      }
    });

    // Leaving by any path other than finishWithResult reports RESULT_CANCELED with no data;
    // finishWithResult replaces this with RESULT_OK and an action.
    setResult(Activity.RESULT_CANCELED);
  }

  private void setOrientation() {
    Intent intent = getIntent();
    int screenOrientation = getOrientation(intent);
    setRequestedOrientation(screenOrientation);
  }

  protected void setCloseButtonVisible(boolean visible) {
    // GONE also removes the button from layout, not just from view.
    mCloseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  protected int getLayoutId() {
    return R.layout.activity_graphics;
  }

  protected void onCloseButtonClicked() {
    finishWithResult(ACTION_CLOSE);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      ActivityUtils.hideNavigation(this);
    }
  }

  @Override
  public void onStart() {
    Log.d(TAG, "onStart");
    super.onStart();
    // The subscription is created on each onStart and dropped in onStop, so the image is requested
    // again whenever the activity returns to the foreground.
    final String imageUrl = getIntent().getStringExtra(IMAGE_KEY);
    mSubscription = getDependencies().subscribe(new Action1<PromosDependencies>() {
      @Override
      public void call(PromosDependencies promosDependencies) {
        promosDependencies.getPrecache().getImage(imageUrl, new Precache.Callbacks() {
          @Override
          public void onReceive(final Bitmap image) {
            // The progress bar is hidden only on success; on an error the activity closes instead.
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            mImageView.setImageBitmap(image);
          }

          @Override
          public void onError(Throwable throwable) {
            Log.d("PromoLibrary", "error occurred at ImageLoading stage : " + throwable);
            // A failed image load ends the promo the same way as a tap on close.
            finishWithResult(ACTION_CLOSE);
          }
        });
      }
    });
  }

  @Override
  protected void onStop() {
    Log.d(TAG, "onStop");
    super.onStop();
    // This assumes onStart has run and set mSubscription, which the activity lifecycle orders
    // before onStop.
    mSubscription.unsubscribe();
  }

  @Override
  protected void onDestroy() {
    Log.d(TAG, "onDestroy");
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    finishWithResult(ACTION_CLOSE);
  }

  protected void onImageClicked() {
    String url = getIntent().getStringExtra(URL_KEY);
    // The URL is opened before finishing. If no app can show it, the exception is only printed and
    // the result is still ACTION_CLICK.
    openUri(url);
    finishWithResult(ACTION_CLICK);
  }

  private void openUri(String url) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
    browserIntent.setData(Uri.parse(url));
    try {
      startActivity(browserIntent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
