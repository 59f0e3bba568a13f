/*
 * Shows a five-page help walkthrough in a ViewPager, with a row of progress dots, a skip button
 * and a next/done button. onCreate adds the pages with their background colors to the adapter,
 * builds one dot per page and wires the buttons. While paging, the page change listener blends the
 * background from one page's color to the next, and on selection it switches the button state and
 * skip visibility. A SessionTracker starts on resume and on every touch down, pauses on pause and
 * stops on stop. Skip and next on the last page both log an analytics event and close with a
 * reverse transition.
 */
package com.dradario.guitar.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradario.analytics.Analytics;
import com.dradario.android.helpers.ActivityHelper;
import com.dradario.guitar.R;
import com.dradario.guitar.fragments.HelpPageFragment;
import com.dradario.guitar.tracking.SessionTracker;
import com.dradario.guitar.model.items.HelpItem;
import com.dradario.guitar.view.HelpNextButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpActivity extends ForegroundActivity {
    /**
     * Prefix for the analytics event names, giving "Help_skip" and "Help_finish".
     */
    private static final String EVENT_CATEGORY = "Help";

    /**
     * Package-private; the button listeners read its current page.
     */
    ViewPager viewPager;

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private HelpPagerAdapter pagerAdapter;
    private LinearLayout progressLayout;
    /**
     * Zero means not yet resolved; updateProgress loads it once and reuses it.
     */
    private int progressTint;
    private Button skipButton;
    /**
     * onPageSelected brings skip back only while this is true.
     */
    private boolean skipEnabled;
    private HelpNextButton nextButton;
    private SessionTracker sessionTracker;

    public static void startHelp(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);

        // finishHelp plays the reverse pair of these animations on close.
        overridePendingTransition(R.anim.activity_open_translate,  R.anim.activity_close_scale);
        setContentView(R.layout.activity_help);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        skipButton = (Button) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent(EVENT_CATEGORY + "_skip", new HashMap<String, String>() {
                    {
                        // Logs the zero-based page index as a string, e.g. "2" when skipping from
                        // the third page.
                        put("screen", String.valueOf(viewPager.getCurrentItem()));
                    }
                });

                finishHelp();
            }
        });

        nextButton = (HelpNextButton) findViewById(R.id.next_button);
        nextButton.showNext(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = viewPager.getCurrentItem();

                // With 5 pages, pages 0 to 3 move one page forward with animation; page 4 logs the
                // finish event and closes.
                if (currentPage < pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(currentPage + 1, true);
                } else {
                    Analytics.getInstance().logEvent(EVENT_CATEGORY + "_finish");
                    finishHelp();
                }
            }
        });

        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());

        int chordsColor = ContextCompat.getColor(this, HelpItem.CHORDS_MODE_ITEM.getColorRes());
        int soloColor = ContextCompat.getColor(this, HelpItem.SOLO_MODE_ITEM.getColorRes());
        int libColor = ContextCompat.getColor(this, HelpItem.CHORDS_LIB_ITEM.getColorRes());
        int finderColor = ContextCompat.getColor(this, HelpItem.CHORDS_FIND_ITEM.getColorRes());

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The order of these calls sets each page's index and color. The first two pages share a
        // color, so scrolling between them shows no blend.
        addPage(HelpPageFragment.newInstance(HelpItem.CHORDS_MODE_ITEM.getTitleRes(), R.drawable.image_help_chords_mode_1), chordsColor);
        addPage(HelpPageFragment.newInstance(HelpItem.CHORDS_MODE_ITEM.getTitleRes(), R.drawable.image_help_chords_mode_2), chordsColor);
        addPage(HelpPageFragment.newInstance(HelpItem.SOLO_MODE_ITEM.getTitleRes(), R.drawable.image_help_solo_mode), soloColor);
        addPage(HelpPageFragment.newInstance(HelpItem.CHORDS_LIB_ITEM.getTitleRes(), R.drawable.image_help_chords_lib), libColor);
        addPage(HelpPageFragment.newInstance(HelpItem.CHORDS_FIND_ITEM.getTitleRes(), R.drawable.image_help_chords_finder), finderColor);

        int progressCircleSize = ActivityHelper.dpToPx(this, 8);
        int progressCircleMargin = ActivityHelper.dpToPx(this, 4);
        // Must follow the addPage calls, because the dot count is read from the adapter.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView progressCircle = new ImageView(this);
            progressCircle.setBackgroundResource(R.drawable.help_progress_circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressCircleSize, progressCircleSize);
            params.setMargins(progressCircleMargin, 0, progressCircleMargin, 0);
            progressCircle.setLayoutParams(params);
            progressLayout.addView(progressCircle);
        }

        // Highlights the first dot before any page has been selected.
        updateProgress(0);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        skipEnabled = true;
        // Always visible here, because skipEnabled was set true on the line above.
        skipButton.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);

        sessionTracker = new SessionTracker(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityHelper.hideSystemUi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionTracker.pause();
    }

    @Override
    protected void onStop() {
        // The tracker is stopped before super.onStop runs.
        sessionTracker.stop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ActivityHelper.hideSystemUi(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN restarts the tracker; every event, including that one, is still passed
        // on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sessionTracker.start();
        }
        return super.dispatchTouchEvent(event);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The last page has no next color, so it is skipped. Example: position 2 with offset
            // 0.5 gives the colour halfway between the solo and library colours.
            if (position < pagerAdapter.getCount() - 1) {
                int evalColor = (Integer) colorEvaluator.evaluate(positionOffset,
                        pagerAdapter.getPageColor(position),
                        pagerAdapter.getPageColor(position + 1));

                viewPager.setBackgroundColor(evalColor);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // On the last page the button shows done and skip is made INVISIBLE, which keeps its
            // layout space.
            if (position == pagerAdapter.getCount() - 1) {
                nextButton.showDone(true);
                skipButton.setVisibility(View.INVISIBLE);
            } else {
                // state 1: the button currently shows "done"
                if (nextButton.getState() == 1) {
                    nextButton.showNext(true);
                }

                // Shows skip again when leaving the last page, if skipping is enabled.
                if (skipEnabled && skipButton.getVisibility() != View.VISIBLE) {
                    skipButton.setVisibility(View.VISIBLE);
                }
            }

            updateProgress(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void updateProgress(int selectedPosition) {
        for (int i = 0; i < progressLayout.getChildCount(); i++) {
            progressLayout.getChildAt(i)
                    .setBackgroundResource(i == selectedPosition ? R.drawable.help_progress_circle_selected : R.drawable.help_progress_circle);

            // Runs inside the loop but loads white only on the first pass; later passes reuse it.
            if (progressTint == 0) {
                progressTint = ContextCompat.getColor(this, R.color.white);
            }

            // SRC_IN paints each dot's drawable in the tint whatever its own colour, so selected
            // and plain dots differ only in shape.
            progressLayout.getChildAt(i).getBackground().setColorFilter(progressTint, PorterDuff.Mode.SRC_IN);
        }
    }

    private void addPage(HelpPageFragment fragment, int color) {
        pagerAdapter.addPage(fragment, color);
    }

    private void finishHelp() {
        ActivityCompat.finishAfterTransition(this);
        overridePendingTransition(R.anim.activity_open_scale,  R.anim.activity_close_translate);
    }

    private static final class HelpPagerAdapter extends FragmentStatePagerAdapter {

        private List<HelpPageFragment> pages = new ArrayList<>();
        private SparseIntArray pageColors = new SparseIntArray();

        HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        final void addPage(HelpPageFragment fragment, int backgroundColor) {
            // The key is the index the page is about to take, so colours stay aligned with
            // positions.
            pageColors.put(pages.size(), backgroundColor);
            pages.add(fragment);
        }

        final int getPageColor(int position) {
            // SparseIntArray returns 0 for a position that has no colour.
            return pageColors.get(position);
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns the stored instance for the position; every page is built in advance.
            return pages.get(position);
        }

        @Override
        public final int getCount() {
            return pages.size();
        }
    }
}
