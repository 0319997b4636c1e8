/*
 * Bundles the settings screen's views into final fields by copying references from the constructor
 * arguments, with no checks. Every kept view keeps its argument's name except the root view, which
 * is stored as root.
 */
package app.layout;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the settings screen views. The constructor takes twenty-nine views but keeps seventeen;
 * the dividers, scroll view, toolbar, app bar, appVersion and setFont are discarded.
 */
public final class SettingsBinding {
  public final ConstraintLayout root;
  public final SwitchMaterial fontStSwitch;
  public final TextView fontUpdate;
  public final RadioButton rdExtLarge;
  public final RadioGroup rdFontSGroup;
  public final RadioButton rdLarge;
  public final RadioButton rdNormal;
  public final RadioButton rdSmall;
  public final SwitchMaterial scrSwitch;
  public final TextView setScreen;
  public final TextView setShow;
  public final TextView setSwp;
  public final TextView setTheme;
  public final TextView showStatus;
  public final SwitchMaterial swpSwitch;
  public final SwitchMaterial themeSwitch;
  public final TextView verDetails;

  public SettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView appVersion,
      @NonNull AppBarLayout appbar,
      @NonNull View fontSep,
      @NonNull SwitchMaterial fontStSwitch,
      @NonNull View fontUpdSep,
      @NonNull TextView fontUpdate,
      @NonNull RadioButton rdExtLarge,
      @NonNull RadioGroup rdFontSGroup,
      @NonNull RadioButton rdLarge,
      @NonNull RadioButton rdNormal,
      @NonNull RadioButton rdSmall,
      @NonNull View scrSep,
      @NonNull SwitchMaterial scrSwitch,
      @NonNull View sepVersin,
      @NonNull TextView setFont,
      @NonNull TextView setScreen,
      @NonNull ScrollView setScrollView,
      @NonNull TextView setShow,
      @NonNull TextView setSwp,
      @NonNull TextView setTheme,
      @NonNull View showSep,
      @NonNull TextView showStatus,
      @NonNull View swpSep,
      @NonNull SwitchMaterial swpSwitch,
      @NonNull View themeSep,
      @NonNull SwitchMaterial themeSwitch,
      @NonNull Toolbar toolbar,
      @NonNull TextView verDetails) {
    // rootView is the only argument renamed; the scroll view passed separately is not kept, so
    // this root is the only container reachable.
    this.root = rootView;
    this.fontStSwitch = fontStSwitch;
    this.fontUpdate = fontUpdate;
    this.rdExtLarge = rdExtLarge;
    this.rdFontSGroup = rdFontSGroup;
    this.rdLarge = rdLarge;
    this.rdNormal = rdNormal;
    this.rdSmall = rdSmall;
    this.scrSwitch = scrSwitch;
    this.setScreen = setScreen;
    this.setShow = setShow;
    this.setSwp = setSwp;
    this.setTheme = setTheme;
    // showStatus is the label that SettingsCallback rewrites when the display mode changes.
    this.showStatus = showStatus;
    this.swpSwitch = swpSwitch;
    this.themeSwitch = themeSwitch;
    this.verDetails = verDetails;
  }
}
