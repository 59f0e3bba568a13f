/*
 * Shows a promo image full-screen with a close button, in the portrait or landscape orientation
 * taken from the intent. On every start it subscribes to the promo input and loads IMAGE_URL_KEY
 * through its image loader. Success hides the progress bar and shows the bitmap; failure closes
 * with RESULT_CANCELED. Tapping the image opens URL_KEY in another app and closes with 4541. The
 * close button and Back both close as cancelled.
 */
package com.dradario.custompromos.promos.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dradario.custompromos.R;
import com.dradario.custompromos.promos.PromoInput;
import com.dradario.custompromos.promos.images.ImageLoader;
import com.dradario.custompromos.utils.LifecycleTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GraphicsActivity extends PromoActivity {

	/**
	 * Extra keys are prefixed with the simple class name, e.g. "GraphicsActivity.ImageUrl".
	 */
	public static final String IMAGE_URL_KEY = GraphicsActivity.class.getSimpleName() + ".ImageUrl";
	public static final String URL_KEY = GraphicsActivity.class.getSimpleName() + ".Url";
	public static final String PROMO_NAME_KEY = GraphicsActivity.class.getSimpleName() + ".PromoName";
	public static final String ORIENTATION_KEY = GraphicsActivity.class.getSimpleName() + ".Orientation";

	private ImageView contentImage;
	private ImageView closeButton;
	private Disposable subscription;

    /**
     * Orientation is requested before the layout is inflated. The result starts as
     * RESULT_CANCELED, so leaving without an explicit result reports a cancel.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("GraphicsActivity", "onCreate");
        super.onCreate(savedInstanceState);
		LifecycleTracker.onCreated(this);
		LifecycleTracker.onFocused(this);
		applyOrientation();
		setContentView(getLayoutRes());
		contentImage = (ImageView) findViewById(R.id.contentView);
		closeButton = (ImageView) findViewById(R.id.buttonClose);
		contentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onContentClicked();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
        setResult(RESULT_CANCELED);
	}

	/**
	 * Every portrait variant maps to sensor portrait. Anything else, including a missing extra
	 * (-1), maps to sensor landscape; e.g. REVERSE_PORTRAIT becomes SENSOR_PORTRAIT.
	 */
	private static int orientationFor(Intent intent) {
		int requestedOrientation = intent.getIntExtra(ORIENTATION_KEY, -1);
		switch (requestedOrientation) {
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
				return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			default:
				return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
	}

	private void applyOrientation() {
		setRequestedOrientation(orientationFor(getIntent()));
	}

	/**
	 * Used by subclasses that show the close button late.
	 */
	protected void setCloseVisible(boolean visible) {
		closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Subclasses may override this; the layout must contain the contentView, buttonClose and
	 * progressBar ids used here.
	 */
	protected int getLayoutRes() {
		return R.layout.activity_graphics;
	}

	protected void close() {
		closeWithResult(RESULT_CANCELED);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			LifecycleTracker.onFocused(this);
		}
	}

	/**
	 * The subscription is made on every start and disposed in onStop, so the image is requested
	 * again after the activity comes back.
	 */
	@Override
    public void onStart() {
        Log.d("GraphicsActivity", "onStart");
	    super.onStart();
		final String imageUrl = getIntent().getStringExtra(IMAGE_URL_KEY);
		subscription = observeInput().subscribe(new Consumer<PromoInput>() {
			@Override
			public void accept(PromoInput input) throws Exception {
				input.getImageLoader().load(imageUrl, new ImageLoader.Callback() {
					@Override
					public void onLoaded(Bitmap bmp) {
						findViewById(R.id.progressBar).setVisibility(View.GONE);
						contentImage.setImageBitmap(bmp);
					}

					@Override
					public void onError(Throwable exception) {
						Log.d("PromoLibrary", "error occurred at ImageLoading stage : " + exception);
						closeWithResult(RESULT_CANCELED);
					}
				});
			}
		});
	}

	@Override
    protected void onStop() {
        Log.d("GraphicsActivity", "onStop");
	    super.onStop();
        subscription.dispose();
    }

    @Override
    protected void onDestroy() {
        Log.d("GraphicsActivity", "onDestroy");
	    super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closeWithResult(RESULT_CANCELED);
	}

	/**
	 * Result 4541 tells the caller the promo was tapped, as opposed to RESULT_CANCELED. The URL is
	 * opened before closing.
	 */
	protected void onContentClicked() {
		openUrl(getIntent().getStringExtra(URL_KEY));
        closeWithResult(4541);
	}

	/**
	 * If no app can handle the URL, the error is only printed and the caller still closes.
	 */
	private void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
