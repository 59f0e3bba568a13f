/*
 * Lets callers register one callback that receives activity results as a request code, a result
 * code and an Intent.
 */
package com.dradario.custoppromos.compat;

import android.content.Intent;

public interface ActivityResultHandler {
  void setOnActivityResultListener(OnActivityResultListener listener);

  public interface OnActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
