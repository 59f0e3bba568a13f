/*
 * Fans config-loader events out to a list of listeners, so that one ConfigLoaderListener slot can
 * feed several receivers. Each event goes to every listener in list order.
 */
package com.dradario.custoppromos.compat;

import com.dradario.custoppromos.ConfigResponse;
import com.dradario.custoppromos.loader.ConfigLoaderListener;
import com.dradario.custoppromos.utils.CollectionsUtils;

import java.util.Iterator;
import java.util.List;

public class ConfigListenerProxy implements ConfigLoaderListener {
  /**
   * May be null or empty, in which case both callbacks do nothing.
   */
  private List<? extends ConfigLoaderListener> mListeners;

  public ConfigListenerProxy(ConfigLoaderListener... listeners) {
    this(CollectionsUtils.newArrayList(listeners));
  }

  public ConfigListenerProxy(List<? extends ConfigLoaderListener> listeners) {
    // The list is kept by reference, so later changes the caller makes to it are seen by this
    // proxy.
    this.mListeners = listeners;
  }

  public void onConfigUpdated(ConfigResponse response) {
    if (this.mListeners != null && !this.mListeners.isEmpty()) {
      Iterator iterator = this.mListeners.iterator();

      while(iterator.hasNext()) {
        ConfigLoaderListener listener = (ConfigLoaderListener)iterator.next();
        // An exception from one listener stops delivery to the listeners after it.
        listener.onConfigUpdated(response);
      }

    }
  }

  public void onConfigUpdateFailed() {
    if (this.mListeners != null && !this.mListeners.isEmpty()) {
      Iterator iterator = this.mListeners.iterator();

      while(iterator.hasNext()) {
        ConfigLoaderListener listener = (ConfigLoaderListener)iterator.next();
        listener.onConfigUpdateFailed();
      }

    }
  }
}
