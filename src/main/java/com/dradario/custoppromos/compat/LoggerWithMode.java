/*
 * Filters log calls by a configured level before passing them on to a wrapped Logger.
 */
package com.dradario.custoppromos.compat;

import com.dradario.custoppromos.ConfigManager$LogLevel;
import com.dradario.custoppromos.logger.Logger;

public class LoggerWithMode implements Logger {
  private ConfigManager$LogLevel mmMode;
  private Logger mmWrapped;

  public LoggerWithMode(ConfigManager$LogLevel mode, Logger wrapped) {
    this.mmMode = mode;
    this.mmWrapped = wrapped;
  }

  public void d(String tag, String message) {
    // Debug output passes only when the mode is exactly DEBUG, not by an ordinal comparison.
    if (this.mmMode == ConfigManager$LogLevel.DEBUG) {
      this.mmWrapped.d(tag, message);
    }

  }

  public void v(String tag, String message) {
    // Other levels pass when the mode's ordinal is no greater than the level's, so the declaration
    // order of LogLevel decides what is shown.
    if (this.mmMode.ordinal() <= ConfigManager$LogLevel.VERBOSE.ordinal()) {
      this.mmWrapped.v(tag, message);
    }

  }

  public void e(String tag, String message) {
    if (this.mmMode.ordinal() <= ConfigManager$LogLevel.ERROR.ordinal()) {
      this.mmWrapped.e(tag, message);
    }

  }

  public void e(String tag, Throwable throwable) {
    if (this.mmMode.ordinal() <= ConfigManager$LogLevel.ERROR.ordinal()) {
      this.mmWrapped.e(tag, throwable);
    }

  }
}
