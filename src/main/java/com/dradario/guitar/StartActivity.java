/*
 * Launcher activity that picks the phone or tablet activity from the screen's size in inches,
 * starts it and then closes itself.
 */
package com.dradario.guitar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public abstract class StartActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout rl = new RelativeLayout(getApplicationContext());
		setContentView(rl);
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    float widthInches = (float)metrics.widthPixels;
	    float heightInches = (float)metrics.heightPixels;
	    float xDpi = metrics.xdpi;
	    float yDpi = metrics.ydpi;
	    
	    // The pixel sizes are swapped when their order differs from the order of the dpi values,
	    // so each size is divided by the dpi of the same axis. For example, 720x1280 at 320 dpi on
	    // both axes swaps, which gives 4 and 2.25 inches and a diagonal of about 4.59, so the
	    // phone activity opens.
	    if((widthInches < heightInches) != (xDpi < yDpi)) {
		    float temp = widthInches;
		    widthInches = heightInches;
		    heightInches = temp;
	    }

	    widthInches /= xDpi;
	    heightInches /= yDpi;

	    double diagonalInches = Math.sqrt(
	        Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
		
		Intent intent = null;
		// The resource flag forces the tablet activity; otherwise a diagonal above 5.9 inches
		// picks it.
		if(getResources().getBoolean(R.bool.tablet) || diagonalInches > 5.9) {
			intent = new Intent(getApplicationContext(), getTabletActivity());
		} else {
			intent = new Intent(getApplicationContext(), getPhoneActivity());
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		// Finishing here keeps this launcher out of the back stack.
		finish();
	}
	
	protected abstract Class<? extends MainPhoneActivity> getPhoneActivity();
	
	protected abstract Class<? extends MainTabletActivity> getTabletActivity();
}
