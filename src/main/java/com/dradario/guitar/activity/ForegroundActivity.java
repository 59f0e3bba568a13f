/*
 * Base activity that creates a foreground component from an app-wide factory in onCreate and
 * releases it in onDestroy. As the component's listener, it reports each foreground entry to the
 * app's promo controller as an "onEnterForeground" analytics event.
 */
package com.dradario.guitar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradario.guitar.RealGuitarApplication;
import com.dradario.guitar.activity.ForegroundComponentFactory.ForegroundComponent;
import com.dradario.guitar.activity.ForegroundComponentFactory.ForegroundListener;

import app.promo4.AnalyticsEvent;

public class ForegroundActivity extends AppCompatActivity implements ForegroundListener {

    private ForegroundComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ForegroundComponentFactory factory = ForegroundComponentFactory.getInstance(getApplication());
        // Passes this activity, which implements ForegroundListener, so the component can call
        // onEnterForeground.
        component = factory.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the create call in onCreate.
        component.release();
    }

    @Override
    public final void onEnterForeground() {
        Context context = getApplicationContext();
        ((RealGuitarApplication) context).getConfigHelperWrapper().getPromoController()
                .onEvent(AnalyticsEvent.of("onEnterForeground"));
    }
}
