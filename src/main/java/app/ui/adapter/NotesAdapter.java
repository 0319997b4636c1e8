/*
 * Shows notes as cards titled "serialNo - name", white in day mode and dark otherwise, and handles
 * taps on each card's title and delete views. Taps are routed through clickListener, which onClick
 * casts to Notes.NoteListener to reach the Notes screen. The delete view opens that screen's
 * confirmation dialog with a NoteDeleteCallback, and the title starts NoteRead with the note's id.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.nahjulblagha.ui.NoteRead;
import com.example.nahjulblagha.ui.Notes;
import com.kautharinformatics.balagha.R;

import app.dialogs.NoteDeleteCallback;
import app.model.ContentItem;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public NoteClickListener clickListener;
    public ArrayList<ContentItem> notes = new ArrayList<>();
    public String theme;

    /**
     * theme is fixed here; only "day_mode" gives the light style, and any other value, null
     * included, gives the dark one.
     */
    public NotesAdapter(Context context, String theme) {
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoteHolder h = (NoteHolder) holder;
        ContentItem note = notes.get(position);
        String name;

        // For serialNo 3 and name "Sabr" the title is "3 - Sabr".
        name = note.serialNo + " - " + note.name;
        h.titleView.setText(name);

        /*set title color*/
        if ("day_mode".equals(theme)) {
            h.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            h.titleView.setTextColor(Color.parseColor("#000000"));
        } else {
            h.cardView.setCardBackgroundColor(Color.parseColor("#484848"));
            h.titleView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // A null root leaves the view without layout params, so full width and content height are
        // set below.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NoteHolder(v);
    }

    public void setNotes(ArrayList<ContentItem> items) {
        this.notes.clear();
        // The adapter keeps its own copy of the references and then redraws every row.
        this.notes.addAll(items);

        notifyDataSetChanged();
    }

    public class NoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, deleteView;
        public CardView cardView;

        NoteHolder(View v) {
            super(v);
            // The root view also gets the listener, but onClick acts only on the tvDelNote and
            // tvTitle ids; other clicks stop after the cast.
            v.setOnClickListener(this);
            cardView = v.findViewById(R.id.noteCardView);
            titleView = v.findViewById(R.id.tvTitle);
            deleteView = v.findViewById(R.id.tvDelNote);

            deleteView.setOnClickListener(this);

            /*keep the note title on one line*/
            titleView.setMaxLines(1);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A row tapped while the list is laid out again has no position yet.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // clickListener must be a Notes.NoteListener, or this cast throws ClassCastException.
            Notes.NoteListener notesListener = (Notes.NoteListener) clickListener;
            // The position captured at tap time is handed to NoteDeleteCallback together with the
            // listener.
            if (v.getId() == R.id.tvDelNote) {
                /*ask for confirmation before deleting the note*/
                Notes notesScreen = notesListener.notes;
                // Message and button label are looked up by the keys "del_note_confirm" and
                // "delete" in the screen's settings.
                notesScreen.dialogHelper.showConfirmDialog(notesScreen.settings.getStringResource("del_note_confirm"),
                        notesListener.notes.settings.getStringResource("delete"),
                        new NoteDeleteCallback(notesListener, pos));
            } else if (v.getId() == R.id.tvTitle) {
                /*open the note for reading*/
                Intent intent = new Intent(notesListener.notes, NoteRead.class);
                // The id comes from the screen's notesList, not from this adapter's notes, so both
                // lists must keep the same order.
                intent.putExtra("nId", notesListener.notes.notesList.get(pos).id);
                // The Notes screen serves as the Intent's context and starts the reading activity
                // itself.
                notesListener.notes.startActivity(intent);
            }
        }
    }

    /**
     * Declares no methods; onClick relies on the Notes.NoteListener type instead.
     */
    public interface NoteClickListener {
    }
}
