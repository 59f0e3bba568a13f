/*
 * Turns a throwable and an optional error source into a flat array of alternating names and
 * values: exception name, message, then the stack trace when it is non-empty and the error code
 * when a source is given.
 */
package app.error;

import android.text.TextUtils;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.reporting.ErrorSource;

public class ErrorDetails {

  public static Object[] buildErrorArgs (Throwable t, ErrorSource es) {
    List<Pair<String,Object>> extraArgs = new ArrayList<>(3);
    extraArgs.add(new Pair("exception_name", t.getClass().getSimpleName()));
    extraArgs.add(new Pair("description", t.getMessage()));
    StringWriter stackTrace = new StringWriter();
    t.printStackTrace(new PrintWriter(stackTrace));
    String stackTraceText = stackTrace.getBuffer().toString();
    if (!TextUtils.isEmpty(stackTraceText)) {
      extraArgs.add(new Pair("stack_trace", stackTraceText));
    }
    if (es != null) {
      extraArgs.add(new Pair("error_code", es.getErrorCode()));
    }
    // Two slots per pair, so four pairs give eight entries, with names at even indexes 0-6 and
    // values at odd indexes 1-7.
    Object[] args = new Object[extraArgs.size()*2];
    for (int i = 0, j = 0, k = 1; i < extraArgs.size(); i++) {
      Pair<String,Object> arg = extraArgs.get(i);
      args[j] = arg.first;
      args[k] = arg.second;
      j+=2;
      k+=2;
    }
    return args;
  }

}
