/*
 * Renders search results as cards whose content depends on the mode passed at construction. Mode
 * "B" shows the urdu and arabic fields joined; mode "S" shows a numbered title and the cleaned
 * arabic text with query matches highlighted. setResults supplies the items, query, theme and
 * three highlight flags and then redraws, so every bind reads that shared state. Exact and phrase
 * highlighting mark each literal occurrence of the query; fuzzy highlighting builds a regex that
 * tolerates combining marks. After the text, card and text colors follow the theme, and taps are
 * forwarded with the view and adapter position to clickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kautharinformatics.balagha.R;

import app.model.DetailItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ItemClickListener clickListener;
    /**
     * Only "B" and "S" fill text; any other value leaves the text views as inflated and applies
     * just the theme colors.
     */
    public String mode;
    public Typeface nastaleeqTypeface, quranTypeface;
    public ArrayList<DetailItem> items = new ArrayList<>();
    public String query, theme;
    /**
     * Read at bind time; exact and phrase take the same path, and fuzzy is used only for items
     * outside the "U_" and "H_" translations.
     */
    public boolean highlightFuzzy, highlightExact, highlightPhrase;

    public SearchAdapter(Context context, String mode) {
        this.context = context;
        this.mode = mode;

        /*load typefaces*/
        nastaleeqTypeface = Typeface.createFromAsset(
                context.getAssets(), "alvi_nastaleeq_regular.ttf");
        // Both fonts are created once and shared by every holder.
        quranTypeface = Typeface.createFromAsset(context.getAssets(), "al_qalam_quran.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHolder h = (SearchHolder) holder;
        DetailItem dItem = items.get(position);
        String name, urduTrans, itemPos, queryKey = "";
        Log.e("TAG", "result item: " + dItem.toString());

        if ("B".equals(mode)) {
            // mode never changes after construction, so views hidden here never have to be shown
            // again on a reused holder.
            h.titleView.setVisibility(View.GONE);
            // Urdu "x" and Arabic "y" give "x- y".
            urduTrans = dItem.urdu + "- " + dItem.arabic;
            h.descView.setText(urduTrans);
            // load Arabic or Urdu font
            if ("A".equals(dItem.commentary)) {
                h.descView.setTypeface(quranTypeface);
            } else {
                h.descView.setTypeface(nastaleeqTypeface);
            }
        } else if ("S".equals(mode)) {
            /*hide delete button*/
            h.deleteImage.setVisibility(View.GONE);

            /*get item Position*/
            itemPos = "(" + (position + 1) + ") ";
            // The title reads "(n) urdu typeNo: commentary".
            name = itemPos + dItem.urdu + " " + dItem.typeNo + ": " + dItem.commentary;
            h.titleView.setText(name);

            // translation must be non-null here; "U_" and "H_" get the nastaleeq font and literal
            // highlighting, every other value the Quran font and optional fuzzy highlighting.
            if (dItem.translation.equals("U_") || dItem.translation.equals("H_")) {
                // Removes six symbols; none is a regex metacharacter, so replaceAll deletes each
                // one literally.
                String trText = dItem.arabic
                        .replaceAll("§", "")
                        .replaceAll("¦", "")
                        .replaceAll("½", "")
                        .replaceAll("¼", "")
                        .replaceAll("©", "")
                        .replaceAll("®", "");
                h.descView.setTypeface(nastaleeqTypeface);

                if (highlightExact || highlightPhrase) {
                    TextView v = h.descView;
                    // query must be non-null here, as indexOf is called with it.
                    queryKey = query;
                    SpannableString sb = new SpannableString(trText);
                    int startPos;
                    // Each search resumes after the previous match, so matches never overlap: "aa"
                    // in "aaaa" is marked at 0 and 2 only.
                    for (startPos = sb.toString().indexOf(queryKey); startPos > -1;
                         startPos = sb.toString().indexOf(queryKey, startPos
                                 + queryKey.length())) {
                        sb.setSpan(new BackgroundColorSpan(Color.YELLOW), startPos,
                                startPos + queryKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only the exact theme "night_mode" gets black text over the yellow, which
                        // keeps the match readable against the white text set below.
                        if ("night_mode".equals(theme)) {
                            sb.setSpan(new ForegroundColorSpan(Color.BLACK), startPos,
                                    startPos + queryKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    v.setText(sb);
                } else {
                    h.descView.setText(trText);
                }

            } else {
                h.descView.setTypeface(quranTypeface);
                /*here remove the special character*/
                urduTrans = dItem.arabic
                        .replaceAll("§", "")
                        .replaceAll("¦", "")
                        .replaceAll("½", "")
                        .replaceAll("¼", "")
                        .replaceAll("©", "")
                        .replaceAll("®", "");

                if (highlightFuzzy) {
                    ArrayList<String> keyList = new ArrayList<>();
                    StringBuilder regex = new StringBuilder();
                    // The query must be non-null for fuzzy highlighting too.
                    char[] arr = this.query.toCharArray();
                    int count = 0;
                    /*allow any combining marks after each query character*/
                    for (char ch : arr) {
                        // A query "ab" becomes \Qa\E(\p{M})*\Qb\E(\p{M})*, so diacritics after
                        // each letter don't break a match.
                        regex.append(Pattern.quote(String.valueOf(ch))).append("(\\p{M})*");
                    }

                    // Quoting each character keeps regex symbols typed in the query literal.
                    Pattern pattern = Pattern.compile(regex.toString());
                    Matcher matcher = pattern.matcher(urduTrans);
                    // Collects each matched text in order; count ends equal to keyList.size().
                    while (matcher.find()) {
                        keyList.add(matcher.group());
                        count += 1;
                    }
                    if (count > 0) {
                        TextView v = h.descView;
                        SpannableString sb = new SpannableString(urduTrans);
                        int startPos = 0;
                        int index = 0;
                        Log.e("TAG", "search key: " + keyList);
                        // The match texts are found again with indexOf, each search starting after
                        // the previous span: for matches "ab" at 0 and "ab" at 5, the first search
                        // gives 0 and a second search from 2 finds 5.
                        startPos = sb.toString().indexOf(keyList.get(0));
                        while (keyList.size() > index) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), startPos, startPos
                                    + keyList.get(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if ("night_mode".equals(theme)) {
                                sb.setSpan(new ForegroundColorSpan(Color.BLACK), startPos, startPos
                                        + keyList.get(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            index += 1;
                            if (keyList.size() > index) {
                                startPos = sb.toString().indexOf(keyList.get(index), startPos
                                        + keyList.get(index - 1).length());
                            }
                        }
                        v.setText(sb);
                    } else {
                        // With no regex match the cleaned text is shown unstyled.
                        h.descView.setText(urduTrans);
                    }
                } else {
                    h.descView.setText(urduTrans);
                }
            }
        }

        /*set for night mode*/
        if ("day_mode".equals(theme)) {
            h.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            h.titleView.setTextColor(Color.parseColor("#000000"));
            h.descView.setTextColor(Color.parseColor("#000000"));
        } else {
            h.cardView.setBackgroundColor(Color.parseColor("#484848"));
            h.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            h.descView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // A null root leaves no layout params, hence the explicit full width and content height.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_items_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SearchHolder(v);
    }

    /**
     * Replaces all shared state before the single full redraw, so rows bound afterwards see the
     * new items, query, theme and flags together.
     */
    public void setResults(ArrayList<DetailItem> items, String key, String theme, boolean
            highlightFuzzy, boolean highlightExact, boolean highlightPhrase) {
        this.query = key;
        this.theme = theme;
        this.items.clear();
        // The adapter keeps its own copy of the result references.
        this.items.addAll(items);

        this.highlightFuzzy = highlightFuzzy;
        this.highlightExact = highlightExact;
        this.highlightPhrase = highlightPhrase;

        notifyDataSetChanged();
    }

    public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView, descView;
        public ImageView deleteImage;
        public CardView cardView;

        SearchHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.searchL);
            titleView = v.findViewById(R.id.tv_TitleD);
            descView = v.findViewById(R.id.tv_discripD);
            deleteImage = v.findViewById(R.id.imgDelBook);

            // Default font; onBindViewHolder may switch descView to the Quran font per item.
            titleView.setTypeface(nastaleeqTypeface);
            descView.setTypeface(nastaleeqTypeface);

            // All four views share this listener; the clicked view is passed on, so the listener
            // can tell, for example, the delete image from the text.
            v.setOnClickListener(this);
            titleView.setOnClickListener(this);
            descView.setOnClickListener(this);
            deleteImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // clickListener must be assigned before any row is clicked. A row tapped while the list
            // is laid out again has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        /**
         * pos is the holder's adapter position, never NO_POSITION.
         */
        void onItemClick(View v, int pos);
    }
}
