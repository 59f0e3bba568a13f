/*
 * Shows chords in a RecyclerView list in which one row can be selected, and each row has a plus or
 * cross button that adds the chord to a ChordLibrary or removes it. Clicks on a row or its button
 * go from ChordViewHolder to onItemClick, which either selects the chord or toggles its library
 * membership. Library calls are posted with Gdx.app.postRunnable, so they run on the Gdx thread,
 * while view updates stay on the Android thread. After a toggle, the row is rebound only once the
 * icon morph has had time to play.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.R;

import java.util.List;

import app.chord2.Chord;
import billing2.ChordLibrary;
import sdkversion.SdkVersion;

public class ChordListAdapter extends SelectableListAdapter<Chord, ChordListAdapter.ChordViewHolder> {

    /**
     * Bound to the looper of the thread that builds the adapter, and used only to delay row
     * rebinds after a toggle.
     */
    private final android.os.Handler handler = new android.os.Handler();

    /**
     * May be null: every use checks it, so without a listener the library actions do nothing and
     * no chord shows as in the library.
     */
    private ChordLibrary listener;

    public ChordListAdapter(Context context, List<Chord> items) {
        super(context, items);
    }

    private void addToLibrary(final Chord chord) {
        // The listener is read now, on the UI thread, so a later setListener call doesn't change
        // which library the posted task uses.
        final ChordLibrary chordLibrary = listener;
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                if (chordLibrary != null) {
                    chordLibrary.addChord(chord);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void animatePlusToCross(ImageView view) {
        // Clears any running view animation first, so a repeated tap doesn't leave an older
        // animation running.
        view.clearAnimation();
        Resources res = context.getResources();
        // From Lollipop on, the icon morphs through an animated vector drawable; older versions
        // run a view animation on the current image instead.
        if (SdkVersion.isLollipopOrLater()) {
            AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) loadDrawable(res, R.drawable.ic_morph_plus_cross);
            // A null drawable leaves the icon unchanged, and no animation plays.
            if (drawable != null) {
                view.setImageDrawable(drawable);
                drawable.start();
            }
        } else {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.plus_to_cross);
            view.startAnimation(anim);
        }
    }

    /**
     * Mirrors animatePlusToCross, using the cross-to-plus drawable and animation.
     */
    @SuppressLint("NewApi")
    private void animateCrossToPlus(ImageView view) {
        view.clearAnimation();
        Resources res = context.getResources();
        if (SdkVersion.isLollipopOrLater()) {
            AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) loadDrawable(res, R.drawable.ic_morph_cross_plus);
            if (drawable != null) {
                view.setImageDrawable(drawable);
                drawable.start();
            }
        } else {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.cross_to_plus);
            view.startAnimation(anim);
        }
    }

    @SuppressLint("NewApi")
    private Drawable loadDrawable(Resources resources, int drawableId) {
        Drawable drawable;
        // The themed getDrawable overload is used from Lollipop on; older versions use the
        // overload without a theme.
        if (SdkVersion.isLollipopOrLater()) {
            drawable = resources.getDrawable(drawableId, context.getTheme());
        } else {
            drawable = resources.getDrawable(drawableId);
        }
        return drawable;
    }

    private VectorDrawableCompat loadVectorDrawable(int drawableId) {
        Resources resources = context.getResources();
        VectorDrawableCompat drawable = VectorDrawableCompat.create(resources, drawableId, context.getTheme());
        return drawable;
    }

    /**
     * Cuts name at the first occurrence of suffix; for example, name "Am7" with suffix "m7" gives
     * "A", and an empty suffix returns name unchanged. Its only caller passes a suffix taken from
     * the same name.
     */
    private String stripSuffix(String name, String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            int index = name.indexOf(suffix);
            name = name.substring(0, index);
        }
        return name;
    }

    /**
     * Returns everything after the first character; for example, "C#m" gives "#m", while "C" or an
     * empty string gives "".
     */
    private String dropFirstChar(String value) {
        if (value.length() > 1) {
            return value.substring(1);
        } else {
            return "";
        }
    }

    private void selectChord(final Chord chord, int position) {
        // As in addToLibrary, the listener is captured before posting.
        final ChordLibrary chordLibrary = listener;
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                if (chordLibrary != null) {
                    chordLibrary.accept2(chord);
                }
            }
        });
        // The selection changes at once on the UI thread, without waiting for the posted library
        // call.
        setSelectedPosition(position);
    }

    private boolean isInLibrary(Chord chord) {
        ChordLibrary chordLibrary = listener;
        // Runs on the calling thread, while add and remove are posted to the Gdx thread, so right
        // after a toggle this can still report the old state.
        boolean result = chordLibrary != null && chordLibrary.containsChord(chord);
        return result;
    }

    /**
     * The position is captured when this is posted; the row at that index is rebound once
     * delayMillis has passed.
     */
    private void notifyItemChangedDelayed(final int position, int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        }, delayMillis);
    }

    // Adds or removes the chord and rebinds the row once the icon animation is over.
    private void toggleChord(View icon, int position) {
        // The branch follows the state before the toggle, so a chord already in the library is
        // removed and its cross morphs back to a plus.
        Chord chord = items.get(position);
        if (isInLibrary(chord)) {
            removeFromLibrary(chord);
            animateCrossToPlus((ImageView) icon);
        } else {
            addToLibrary(chord);
            animatePlusToCross((ImageView) icon);
        }
        // Waiting for the animation length before rebinding stops onBindViewHolder from replacing
        // the animated drawable mid-morph.
        int delay = context.getResources().getInteger(R.integer.anim_chord_duration);
        notifyItemChangedDelayed(position, delay);
    }

    private void selectChordAt(int position) {
        Chord chord = items.get(position);
        selectChord(chord, position);
    }

    private void removeFromLibrary(final Chord chord) {
        final ChordLibrary chordLibrary = listener;
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                if (chordLibrary != null) {
                    chordLibrary.removeChord(chord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChordViewHolder holder, int position) {
        holder.itemView.requestFocus();
        // Stops any view animation left on a recycled row's icon.
        holder.actionImageView.clearAnimation();
        Chord chord = items.get(position);
        boolean inLibrary = isInLibrary(chord);

        // The first character is the root note, the rest is shown as the suffix.
        String suffix = dropFirstChar(chord.name);
        // For example, "Am" gives suffix "m" and name "A", and "G" gives suffix "" and name "G".
        String name = stripSuffix(chord.name, suffix);
        holder.chordTextView.setText(name);
        holder.chordSuffixTextView.setText(suffix);
        Resources res = context.getResources();
        // Chords in the library always show the red cross button; other chords get the green plus,
        // which is visible only on the selected row.
        if (inLibrary) {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setBackgroundColor(res.getColor(R.color.red));
            holder.actionImageView.setVisibility(View.VISIBLE);
            holder.actionImageView.setImageDrawable(loadVectorDrawable(R.drawable.ic_cross));
        } else {
            holder.actionView.setBackgroundColor(res.getColor(R.color.green));
            holder.actionImageView.setImageDrawable(loadVectorDrawable(R.drawable.ic_plus));
        }
        // Visibility for rows not in the library is set in both branches, because recycled views
        // keep the previous row's state.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.white));
            if (!inLibrary) {
                holder.actionImageView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));
            if (!inLibrary) {
                holder.actionImageView.setVisibility(View.GONE);
                holder.actionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ChordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chord_list, parent, false);
        ChordViewHolder holder = new ChordViewHolder(view, this);
        return holder;
    }

    protected void onItemClick(View v, ChordViewHolder holder) {
        int position = holder.getLayoutPosition();
        // A tap on the action area toggles library membership; a tap anywhere else on the row
        // selects the chord.
        if (R.id.actionView == v.getId()) {
            toggleChord(holder.actionImageView, position);
        } else {
            selectChordAt(position);
        }
    }

    public void setListener(ChordLibrary listener) {
        this.listener = listener;
    }

    static final class ChordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Lets clicks reach the adapter's onItemClick.
         */
        final ChordListAdapter adapter;

        final View actionView;
        final ImageView actionImageView;

        final TextView chordTextView;
        final TextView chordSuffixTextView;

        public ChordViewHolder(View itemView, ChordListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            actionView = itemView.findViewById(R.id.actionView);
            actionImageView = (ImageView) itemView.findViewById(R.id.actionImageView);
            chordTextView = (TextView) itemView.findViewById(R.id.chordTextView);
            chordSuffixTextView = (TextView) itemView.findViewById(R.id.chordSuffixTextView);
            // The row and the action area share one listener, so onItemClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            actionView.setOnClickListener(this);
            actionImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClick(v, this);
        }
    }
}
