package com.dradario.custoppromos.compat;

import android.content.Intent;

public interface ActivityResultHandler$OnActivityResultListener {
  /**
   * Called with the request code, result code and data of a finished activity.
   */
  boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
