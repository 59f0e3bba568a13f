/*
 * Lists chord sets in a RecyclerView with one selectable row, and the selected row shows edit and
 * remove icons. Tapping a row that isn't selected sends its set to the ChordLibrary on the Gdx
 * thread and logs an analytics event, then marks the row selected. Each bind gives the icons new
 * listeners holding the row's position, and these open the rename and confirm dialogs. The
 * listener classes in this package read this adapter's private state through the static getters.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.dradario.guitar.R;

import java.util.HashMap;
import java.util.List;

import analytics4.Analyst;
import app.chord2.ChordSet;
import billing2.ChordLibrary;
import localization.AssetLocalizer;
import localization.LocalizationResolver;

public class SetListAdapter extends SelectableListAdapter<ChordSet, SetListAdapter.SetViewHolder> {

    /**
     * Texts for the rename dialog's title and hint and for the delete confirmation message.
     */
    public static class SetLabels {

        final String renameTitle;
        final String renameHint;
        final String deleteMessage;

        public SetLabels(String renameTitle, String renameHint, String deleteMessage) {
            this.renameTitle = renameTitle;
            this.renameHint = renameHint;
            this.deleteMessage = deleteMessage;
        }
    }

    /**
     * Must be set before a set is selected or removed, because selectSet and RemoveSetRunnable
     * call it without a null check.
     */
    private ChordLibrary listener;

    private Analyst analytics;

    /**
     * Holds the same context as the base class's field, which it hides inside this class.
     */
    private Context context;

    /**
     * Created once per adapter from the context and passed to each rename validator.
     */
    private final LocalizationResolver dialogs;

    private SetLabels labels;

    public SetListAdapter(Context context, Analyst analytics, SetLabels labels, List<ChordSet> items) {
        super(context, items);
        this.analytics = analytics;
        this.context = context;
        this.labels = labels;
        this.dialogs = new AssetLocalizer(context);
    }

    /**
     * These static accessors let the package's listener classes read private fields through an
     * adapter reference.
     */
    static ChordLibrary getListener(SetListAdapter adapter) {
        return adapter.listener;
    }

    static Context getContext(SetListAdapter adapter) {
        return adapter.context;
    }

    static SetLabels getLabels(SetListAdapter adapter) {
        return adapter.labels;
    }

    static LocalizationResolver getDialogs(SetListAdapter adapter) {
        return adapter.dialogs;
    }

    private void selectSet(ChordSet chordSet) {
        // Runs on the Gdx thread, posted by onItemClick.
        listener.accept2(chordSet);
    }

    @Override
    public void onBindViewHolder(SetViewHolder holder, int position) {
        ChordSet chordSet = items.get(position);
        holder.setNameTextView.setText(chordSet.getName());
        Resources res = context.getResources();
        // Both branches set every state, so a recycled row never keeps another row's icons or
        // highlight.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.white));
            holder.removeImageView.setVisibility(View.VISIBLE);
            holder.editImageView.setVisibility(View.VISIBLE);
            holder.setNameTextView.setSelected(true);
        } else {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));
            holder.removeImageView.setVisibility(View.GONE);
            holder.editImageView.setVisibility(View.GONE);
            holder.setNameTextView.setSelected(false);
        }
        // The listeners are rebuilt on each bind because they carry the bound position.
        holder.removeImageView.setOnClickListener(new RemoveClickListener(this, res, position));
        holder.editImageView.setOnClickListener(new EditClickListener(this, position));
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_set_list, parent, false);
        SetViewHolder holder = new SetViewHolder(view, this);
        return holder;
    }

    protected void onItemClick(View v, SetViewHolder holder) {
        int position = holder.getLayoutPosition();
        ChordSet chordSet = items.get(position);
        // Tapping the current row again sends nothing to the library and logs nothing, and
        // setSelectedPosition below does nothing either.
        if (selectedPosition != position) {
            // chordSet is captured now, so the task uses this set even if items changes before it
            // runs.
            Gdx.app.postRunnable(() -> selectSet(chordSet));
            // The anonymous HashMap subclass fills its single "song" entry with the set's name in
            // its initializer.
            analytics.logEvent("library_song_name", new HashMap<String, String>() {{
                put("song", chordSet.getName());
            }});
        }
        setSelectedPosition(position);
    }

    public void setListener(ChordLibrary listener) {
        this.listener = listener;
    }

    static final class SetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final SetListAdapter adapter;

        final ImageView removeImageView;
        final ImageView editImageView;
        final TextView setNameTextView;

        public SetViewHolder(View itemView, SetListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            removeImageView = (ImageView) itemView.findViewById(R.id.removeImageView);
            editImageView = (ImageView) itemView.findViewById(R.id.editImageView);
            setNameTextView = (TextView) itemView.findViewById(R.id.setNameTextView);
            // Only the row itself gets this listener; the icons get their own listeners in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
            removeImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            editImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClick(v, this);
        }
    }
}
