/*
 * Base for promo activities: it takes a dependencies object through injectDependencies and
 * finishes with RESULT_OK plus an action code.
 */
package com.dradario.custoppromos.promos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradario.custoppromos.promos.PromosDependencies;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class PromoActivity extends AppCompatActivity {

  public static final String ACTION_KEY = PromoActivity.class.getSimpleName() + ".Result";

  /**
   * Keeps the latest value, so subscribers added after injection still receive it.
   */
  BehaviorSubject<PromosDependencies> mDependencies = BehaviorSubject.create();

  public void injectDependencies(PromosDependencies dependencies) {
    mDependencies.onNext(dependencies);
  }

  protected Observable<PromosDependencies> getDependencies() {
    return mDependencies.asObservable();
  }

  protected void finishWithResult(int action) {
    Bundle b = new Bundle();
    b.putInt(ACTION_KEY, action);
    Intent i = new Intent();
    i.putExtras(b);
    // The result code is always RESULT_OK, and the outcome lives only in the ACTION_KEY extra.
    setResult(Activity.RESULT_OK, i);
    finish();
  }
}
