package com.dradario.custoppromos.compat;

public interface ActivityResultHandler {
  /**
   * Sets the listener that is given activity results.
   */
  void setOnActivityResultListener(ActivityResultHandler$OnActivityResultListener listener);
}
