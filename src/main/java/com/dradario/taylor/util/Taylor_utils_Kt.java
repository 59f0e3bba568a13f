/*
 * Provides window helpers for full-screen Taylor screens, plus a pair of conversions between
 * TaylorFeature and Bundle. toBundle writes the feature's seven fields under fixed string keys,
 * and toTaylorFeature reads them back under the same keys. The two methods must therefore change
 * together so a feature can be passed wherever a Bundle is expected.
 */
package com.dradario.taylor.util;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dradario.taylor.TaylorFeature;

public final class Taylor_utils_Kt {

    public static final void setFullScreen(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "$receiver");
        // FLAG_FULLSCREEN is set before FLAG_FORCE_NOT_FULLSCREEN is cleared; the mask limits each call
        // to that one bit.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static final void hideSystemUi(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "$receiver");
        // The action bar is hidden only when the activity is an AppCompatActivity that has a
        // support action bar. Other activities go straight to the version check below.
        if (activity instanceof AppCompatActivity) {
            ActionBar s = ((AppCompatActivity) activity).getSupportActionBar();
            if (s != null) {
                s.hide();
            }

        }

        // The system UI visibility flags are applied only on API level 19 and above. On older
        // devices only the action bar is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(4871);
        }
    }

    public static final Bundle toBundle(TaylorFeature $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", $receiver.enable);
        bundle.putString("start_date", $receiver.start_date);
        bundle.putString("end_date", $receiver.end_date);
        bundle.putString("program_url", $receiver.program_url);
        bundle.putString("form_url", $receiver.form_url);
        bundle.putString("rules_url", $receiver.rules_url);
        bundle.putString("submit_url", $receiver.submit_url);
        return bundle;
    }

    public static final TaylorFeature toTaylorFeature(Bundle $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Each missing key falls back to a default: false for enable and an empty string for each
        // text field. A text value stored as null also comes back as an empty string, so an empty
        // Bundle yields a disabled feature with all six strings empty.
        boolean enable = $receiver.getBoolean("enable", false);
        String start_date = $receiver.getString("start_date", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(start_date, "getString(TaylorFeature.…ALIZE_KEY_START_DATE, \"\")");
        String endDate = $receiver.getString("end_date", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(endDate, "getString(TaylorFeature.…RIALIZE_KEY_END_DATE, \"\")");
        String programURL = $receiver.getString("program_url", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(programURL, "getString(TaylorFeature.…LIZE_KEY_PROGRAM_URL, \"\")");
        String formURL = $receiver.getString("form_url", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(formURL, "getString(TaylorFeature.…RIALIZE_KEY_FORM_URL, \"\")");
        String rulesURL = $receiver.getString("rules_url", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rulesURL, "getString(TaylorFeature.…IALIZE_KEY_RULES_URL, \"\")");
        String submitURL = $receiver.getString("submit_url", "");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(submitURL, "getString(TaylorFeature.…ALIZE_KEY_SUBMIT_URL, \"\")");
        // submitURL is passed before rulesURL here, a different order from the one in which they
        // are read. Match the TaylorFeature constructor's parameter order when rearranging these
        // arguments.
        return new TaylorFeature(enable, start_date, endDate, programURL, formURL, submitURL, rulesURL);
    }
}
