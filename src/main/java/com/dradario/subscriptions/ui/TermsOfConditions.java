/*
 * Shows a web page full screen, with a title in the action bar taken from the launching intent.
 * Companion.start writes the url and label extras that onCreate reads back. The home button and
 * back press both close the activity. IconHolder is called before super.onCreate and on each
 * window focus change.
 */
package com.dradario.subscriptions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.dradario.subscriptions.Ids;
import com.dradario.subscriptions.IconHolder;
import com.dradario.subscriptions.Layouts;

import java.util.HashMap;

public class TermsOfConditions extends AppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IconHolder.INSTANCE.beforeCreate((Activity)this);
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.activity_terms_of_conditions);
        // Both extras may be null if the activity is launched without Companion.start; the keys
        // must match the ones it writes.
        String url = this.getIntent().getStringExtra("url");
        String label = this.getIntent().getStringExtra("label");
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle((CharSequence)label);
        }

        // Cached lookup of the web view
        int contentViewId = Ids.wv_content;
        // The cache map is created lazily on first lookup and then reused for the life of the
        // activity.
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View contentView = (View)this._$_findViewCache.get(contentViewId);
        if(contentView == null) {
            contentView = this.findViewById(contentViewId);
            // The result is stored even when findViewById returns null, so a missing view is
            // cached as null and looked up again on the next call.
            this._$_findViewCache.put(contentViewId, contentView);
        }

        ((WebView)contentView).loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            super.onOptionsItemSelected(item);
            this.finish();
        }

        // Returns true for every item, so any menu selection counts as handled; only home also
        // closes the activity.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        IconHolder.INSTANCE.onWindowFocusChanged((Activity)this, hasFocus);
    }

    /**
     * Opens the page at url, with title shown in the action bar.
     */
    public static final class Companion {
        Companion(byte unused) {
        }

        public void start(Context context, String title, String url) {
            context.startActivity(new Intent(context, TermsOfConditions.class).putExtra("url", url).putExtra("label", title));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
