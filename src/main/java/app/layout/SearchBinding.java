/*
 * Bundles the search screen's views into final fields. The constructor only copies references,
 * with no lookup or checks, so callers must pass views that have already been found.
 */
package app.layout;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the search screen views. Only eight of nineteen arguments are kept; the text check boxes,
 * the part buttons and their group, and the header and option panels are not reachable from
 * here.
 */
public final class SearchBinding {
  public final ConstraintLayout root;
  public final ImageView coverImage;
  public final ProgressBar progressBar;
  public final RecyclerView resultList;
  public final SearchView searchView;
  public final TextView emptyText;
  public final TextView titleText;
  public final TextView countText;

  public SearchBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CheckBox arabicBox,
      @NonNull CheckBox urduBox,
      @NonNull CheckBox notesBox,
      @NonNull ImageView headerImage,
      @NonNull ConstraintLayout headerInfo,
      @NonNull RadioButton type1Button,
      @NonNull RadioButton type2Button,
      @NonNull RadioButton type3Button,
      @NonNull RadioButton type4Button,
      @NonNull RadioButton type5Button,
      @NonNull RadioGroup typeGroup,
      @NonNull ConstraintLayout optionsPanel,
      @NonNull ProgressBar searchLoading,
      @NonNull RecyclerView searchResults,
      @NonNull SearchView searchView,
      @NonNull TextView noResultsMessage,
      @NonNull TextView searchStatusTitle,
      @NonNull TextView searchStatusSubtitle) {
    this.root = rootView;
    // Renamed when stored: headerImage is kept as coverImage, searchLoading as progressBar and
    // searchResults as resultList.
    this.coverImage = headerImage;
    this.progressBar = searchLoading;
    this.resultList = searchResults;
    this.searchView = searchView;
    // Also renamed: noResultsMessage becomes emptyText, searchStatusTitle becomes titleText and
    // searchStatusSubtitle becomes countText, while searchView keeps its name.
    this.emptyText = noResultsMessage;
    this.titleText = searchStatusTitle;
    this.countText = searchStatusSubtitle;
  }
}
