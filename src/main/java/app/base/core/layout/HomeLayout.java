/*
 * Wraps the home screen's image views in named final fields, so callers such as Home's click setup
 * reach the five part buttons and the four tool buttons (notes, continue reading, search, about)
 * without looking views up again.
 */
package app.base.core.layout;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the home screen's buttons. The five part buttons come first, then notes, continue
 * reading, search and about; the root, the icon bar and the title image are accepted and dropped.
 */
public final class HomeLayout {
  public final ImageView type1Button;
  public final ImageView type2Button;
  public final ImageView type3Button;
  public final ImageView type4Button;
  public final ImageView type5Button;
  public final ImageView notesButton;
  public final ImageView detailsButton;
  public final ImageView searchButton;
  public final ImageView introButton;

  public HomeLayout(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomIcons,
      @NonNull ImageView imgAbout,
      @NonNull ImageView imgNote,
      @NonNull ImageView imgReading,
      @NonNull ImageView imgSearch,
      @NonNull ImageView nameTitle,
      @NonNull ImageView tvHarfeAgaz,
      @NonNull ImageView tvHikmaat,
      @NonNull ImageView tvKalaam,
      @NonNull ImageView tvKhutbat,
      @NonNull ImageView tvMaktoobat) {
    // The parameters arrive in name order while the fields follow part order, so this mapping
    // alone decides which view becomes type1Button to type5Button; ReadingTest expects type2Button
    // to open part 2.
    this.type1Button = tvKhutbat;
    this.type2Button = tvMaktoobat;
    this.type3Button = tvHikmaat;
    this.type4Button = tvKalaam;
    this.type5Button = tvHarfeAgaz;
    this.notesButton = imgNote;
    this.detailsButton = imgReading;
    this.searchButton = imgSearch;
    this.introButton = imgAbout;
  }
}
