package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dradario.guitarfree.RealGuitarActivity;

/**
 * A chord button's touch: when the finger is lifted, the activity takes the button as chosen.
 */
public class ChordTouchListener implements View.OnTouchListener {
    private final RealGuitarActivity activity;

    public ChordTouchListener(RealGuitarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) RealGuitarActivity.onChordButtonClicked(activity, v);
        return true;
    }
}
