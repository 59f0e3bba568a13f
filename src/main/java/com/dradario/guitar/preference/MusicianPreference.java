/*
 * Stores whether the musician plays right- or left-handed under the key "musician", and shows it
 * as a widget-only row with a radio group and a mirrored image. Each click flips the hand and asks
 * the change listener for approval. If approved, it saves the new hand through setHand and logs an
 * analytics event. setHand persists the name and notifies dependents and listeners on change. The
 * value is read back from storage in onSetInitialValue, and is restored from SavedState when the
 * preference is not persistent.
 */
package com.dradario.guitar.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dradario.analytics.Analytics;
import com.dradario.guitar.R;
import com.dradario.guitar.model.settings.HandType;

import java.util.HashMap;

public class MusicianPreference extends Preference {
    /**
     * The parcel holds the superclass state followed by the hand's name, so the reading
     * constructor and writeToParcel must keep this order.
     */
    static class SavedState extends BaseSavedState {
        HandType hand;

        public SavedState(Parcel source) {
            super(source);
            hand = HandType.fromName(source.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(hand.name());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private HandType selectedHand;
    private boolean initialized;

    public MusicianPreference(Context context) {
        super(context);
        // Every constructor installs the same widget layout, which onCreateView inflates into the
        // widget frame and onBindView expects to contain the radio group.
        setWidgetLayoutResource(R.layout.preference_musician);
    }

    public MusicianPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_musician);
    }

    public MusicianPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.preference_musician);
    }

    public MusicianPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.preference_musician);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The new value is the opposite of the current one; if the listener rejects it, nothing is
        // saved or logged.
        final HandType hand = HandType.opposite(selectedHand);
        if (callChangeListener(hand)) {
            setHand(hand);
            Analytics.getInstance().logEvent("settings_hand", new HashMap<String, String>() {{
                // The event parameter is "right" only for RIGHT_HANDED and "left" for any other
                // hand.
                put("param", (HandType.RIGHT_HANDED == hand) ? "right" : "left");
            }});
        }
    }

    // Uses a layout without title and summary; only the widget frame is shown
    @SuppressLint("MissingSuperCall")
    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The superclass view is not built, so the row uses this layout with only the widget
        // frame. It is inflated with attachToRoot false, so parent supplies only layout
        // parameters.
        View layout = layoutInflater.inflate(R.layout.preference_no_text, parent, false);
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(R.id.widget_frame);
        int widgetResId = getWidgetLayoutResource();
        if (widgetResId != 0) {
            layoutInflater.inflate(widgetResId, widgetFrame);
        }
        // When no widget layout is set, a resource id of 0 leaves the frame empty, and it is
        // collapsed with GONE.
        widgetFrame.setVisibility((widgetResId != 0) ? View.VISIBLE : View.GONE);
        return layout;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return HandType.fromName(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue and defaultValue are ignored; the hand always comes from the persisted
        // string, with an empty string as the fallback.
        setHand(HandType.fromName(getPersistedString("")));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.hand = selectedHand;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, so null or any other state goes straight to the
        // superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setHand(myState.hand);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Only LEFT_HANDED checks the left button and mirrors the image with a horizontal scale of
        // -1. Any other value, null included, shows the right-handed state at scale 1.
        if (HandType.LEFT_HANDED == selectedHand) {
            radioGroup.check(R.id.radio_hand_left);
            imageView.setScaleX(-1);
        } else {
            radioGroup.check(R.id.radio_hand_right);
            imageView.setScaleX(1);
        }
    }

    @Override
    protected final String getPreferenceKey() {
        return "musician";
    }

    /**
     * The first call always persists, even without a change. Afterwards a call writes and notifies
     * only when the hand differs by reference, so a repeated setHand(LEFT_HANDED) does nothing,
     * while a flip persists the new hand and fires both notifications.
     */
    private void setHand(HandType hand) {
        final boolean changed = selectedHand != hand;
        if (changed || !initialized) {
            selectedHand = hand;
            initialized = true;
            persistString(hand.name());
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
}
