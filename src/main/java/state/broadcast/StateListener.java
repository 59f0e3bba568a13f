package state.broadcast;

import androidx.annotation.NonNull;

/**
 * Interface definition for a callback to be invoked when a state is changed.
 */
public interface StateListener<StateT> {
    /**
     * Called when the state is changed.
     */
    void onChanged(@NonNull StateT state);
}
