/*
 * Holds the reader screen's views so code can reach them by field. The constructor takes twelve
 * views but keeps seven. The app bar, divider, content drawer, drawer menu and toolbar are
 * discarded, so none of them can be reached from here.
 */
package app.layout;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public final class ReaderBinding {
  /**
   * Holds the root view passed in, not the separate content drawer argument.
   */
  public final DrawerLayout drawerLayout;
  public final ImageView nextImage;
  public final ImageView previousImage;
  public final ProgressBar progressBar;
  public final TextView loadingText;
  public final TextView chapterTitle;
  public final WebView webView;

  public ReaderBinding(
      @NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appBar,
      @NonNull View divider,
      @NonNull DrawerLayout content,
      @NonNull ImageView nextImage,
      @NonNull ImageView previousImage,
      @NonNull NavigationView drawerMenu,
      @NonNull ProgressBar detailLoading,
      @NonNull Toolbar toolbar,
      @NonNull TextView loadingText,
      @NonNull TextView chapterTitle,
      @NonNull WebView detailWeb) {
    this.drawerLayout = rootView;
    this.nextImage = nextImage;
    this.previousImage = previousImage;
    // Stored under new names: detailLoading becomes progressBar and detailWeb becomes webView.
    this.progressBar = detailLoading;
    this.loadingText = loadingText;
    this.chapterTitle = chapterTitle;
    this.webView = detailWeb;
  }
}
