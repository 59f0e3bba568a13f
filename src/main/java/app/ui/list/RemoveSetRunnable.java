/*
 * Hands the set selected after a deletion to the adapter's ChordLibrary through accept2. It is
 * posted to the Gdx thread, and the adapter's listener must be non-null by the time it runs.
 */
package app.ui.list;

import app.chord2.ChordSet;
import billing2.ChordLibrary;

class RemoveSetRunnable implements Runnable {

    final RemoveConfirmListener removeConfirmListener;
    final ChordSet chordSet;

    RemoveSetRunnable(RemoveConfirmListener removeConfirmListener, ChordSet chordSet) {
        this.removeConfirmListener = removeConfirmListener;
        this.chordSet = chordSet;
    }

    @Override
    public void run() {
        ChordLibrary listener = SetListAdapter.getListener(removeConfirmListener.removeClickListener.adapter);
        listener.accept2(chordSet);
    }
}
