/*
 * Lists chapters in a RecyclerView with a nastaleeq font and reports a tapped chapter's serialNo
 * to a listener. setChapters stores the layout style and a copy of the items, then redraws.
 * onCreateViewHolder and ChapterHolder both read layoutStyle to pick the row layout and the
 * matching text view id. onBindViewHolder builds each label from the item's type.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kautharinformatics.balagha.R;

import app.model.ContentItem;

import java.util.ArrayList;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before a row with a valid position is tapped; onClick calls it without a null
     * check.
     */
    public ChapterClickListener clickListener;
    public Context context;
    public ArrayList<ContentItem> items = new ArrayList<>();
    public Typeface nastaleeqTypeface;
    /**
     * 0 selects cus_spin_row with tv_name; any other value selects content_row with tvName.
     */
    public int layoutStyle;

    /**
     * The font is created once here and shared by every holder.
     */
    public ChapterAdapter(Context context) {
        this.context = context;
        /*load typefaces*/
        nastaleeqTypeface = Typeface.createFromAsset(
                context.getAssets(), "alvi_nastaleeq_regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChapterHolder h = (ChapterHolder) holder;
        ContentItem item = items.get(position);
        String name;
        /*types 5 and above are numbered by list position*/
        if (item.type < 5) {
            // For serialNo 12 and name "Bab" the label is "12 - Bab".
            name = item.serialNo + " - " + item.name;
        } else {
            // position is zero-based, so the row at position 2 reads "3 - ..."; items was already
            // read, so changing the parameter has no other effect.
            position = position + 1;
            name = position + " - " + item.name;
        }
        /*replace the symbol with the [Alaihi Salam] text*/
        name = name.replaceAll("\u0608", "علیہ السلام");
        h.nameView.setText(name);
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        if (this.layoutStyle == 0) {
            // With a null root the inflated view gets no layout params, hence the ones set below:
            // full width, content height.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.cus_spin_row, null, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.content_row, null, false);
        }
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ChapterHolder(v);
    }

    public void setChapters(ArrayList<ContentItem> items, String theme, int selected, int style) {
        this.layoutStyle = style;
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // don't show until the next call.
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public class ChapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;

        ChapterHolder(View v) {
            super(v);
            // Root and name view share this listener, so a tap on either lands in onClick.
            v.setOnClickListener(this);
            if (layoutStyle == 0) {
                nameView = v.findViewById(R.id.tv_name);
            } else {
                nameView = v.findViewById(R.id.tvName);
            }

            nameView.setTypeface(nastaleeqTypeface);
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The chapter's serialNo is passed only when the clicked index is within the list;
            // otherwise, as for a row without a position yet (-1), a toast asks for a restart.
            if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()){
                clickListener.onChapterClick(items.get(getAdapterPosition()).serialNo);
            }else{
                Toast.makeText(context, "An error occurred, Please restart app.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface ChapterClickListener {
        /**
         * Receives the item's serialNo, not its list position.
         */
        void onChapterClick(int serialNo);
    }
}
