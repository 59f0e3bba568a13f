/*
 * Keeps the user's chosen guitar type as a preference stored under the key "guitar", and shows its
 * title in the row's text view. The value is loaded from the persisted string when the initial
 * value is set, or on first bind if it is still unset. Every load or restore goes through
 * setGuitar, which persists the name and notifies dependents and listeners. Clicking does not
 * change the value here; it asks the hosting MainActivity to run its guitar-choosing menu action.
 * When the preference is not persistent, the selection survives state saving through SavedState
 * instead.
 */
package com.dradario.guitar.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.dradario.guitar.activity.MainActivity;
import com.dradario.guitar.model.settings.GuitarType;
import com.dradario.guitar.ui.menu.MenuAction;

public class GuitarPreference extends Preference {
    /**
     * The parcel holds the superclass state followed by the guitar's name string, so the reading
     * constructor and writeToParcel must keep this same order.
     */
    static class SavedState extends BaseSavedState {
        public SavedState(Parcel source) {
            super(source);
            guitar = GuitarType.fromName(source.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(guitar.name());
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

        /**
         * Filled only by onSaveInstanceState, and only when the preference is not persistent.
         */
        GuitarType guitar;
    }

    private GuitarType selectedGuitar;
    private boolean initialized;

    public GuitarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GuitarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuitarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuitarPreference(Context context) {
        super(context);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return GuitarType.fromName(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Both arguments are ignored: the value always comes from the persisted string, with an
        // empty string passed to getPersistedString as the fallback.
        setGuitar(GuitarType.fromName(getPersistedString("")));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.guitar = selectedGuitar;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, so null or a state from any other class, including a
        // subclass, goes to the superclass untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        // The superclass gets its own nested state before setGuitar runs.
        super.onRestoreInstanceState(myState.getSuperState());
        setGuitar(myState.guitar);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Covers binding before any initial value was set, in which case the persisted name is
        // read here.
        if (selectedGuitar == null) {
            setGuitar(GuitarType.fromName(getPersistedString("")));
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(selectedGuitar.getTitle());
    }

    @Override
    protected void onClick() {
        super.onClick();
        MainActivity activity = (MainActivity) getContext();
        if (activity != null)
            activity.handleMenuAction(MenuAction.Action.CHOOSE_GUITAR);
    }

    @Override
    protected final String getPreferenceKey() {
        return "guitar";
    }

    /**
     * The first call always persists, and later calls write and notify only when the value differs
     * by reference. For example, after a first setGuitar(X), a second setGuitar(X) does nothing,
     * while setGuitar(Y) persists Y and fires both notifications.
     */
    private void setGuitar(GuitarType guitar) {
        final boolean changed = selectedGuitar != guitar;
        if (changed || !initialized) {
            selectedGuitar = guitar;
            initialized = true;
            persistString(guitar.name());
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
}
