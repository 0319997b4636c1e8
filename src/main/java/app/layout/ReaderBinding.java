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

/**
 * Holds the views of the reader screen. Only seven of the twelve constructor arguments are kept;
 * the others are accepted and dropped.
 */
public final class ReaderBinding {
  public final DrawerLayout drawerLayout;
  public final ImageView topImage;
  public final ImageView bottomImage;
  public final ProgressBar progressBar;
  public final TextView titleText;
  public final TextView subtitleText;
  public final WebView webView;

  public ReaderBinding(
      @NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appBar,
      @NonNull View headerBg,
      @NonNull DrawerLayout content,
      @NonNull ImageView leftAd,
      @NonNull ImageView rightAd,
      @NonNull NavigationView drawerMenu,
      @NonNull ProgressBar detailLoading,
      @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle,
      @NonNull TextView bookTitle,
      @NonNull WebView detailWeb) {
    this.drawerLayout = rootView;
    // The image fields take the side views, so topImage is leftAd and bottomImage is rightAd.
    this.topImage = leftAd;
    this.bottomImage = rightAd;
    this.progressBar = detailLoading;
    this.titleText = toolbarTitle;
    this.subtitleText = bookTitle;
    this.webView = detailWeb;
  }
}
