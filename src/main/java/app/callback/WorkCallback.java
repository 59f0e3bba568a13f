/*
 * Receives a notice when named work starts and, with a g_2 value, when it finishes.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.work.g_2;

public interface WorkCallback {

	void onStarted(@NonNull String workName);

	void onFinished(@NonNull String workName, @NonNull g_2 workError);

}
