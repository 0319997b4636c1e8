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
 * the dividers, scroll view, toolbar, app bar, audioTitle and subtitleText are discarded.
 */
public final class SettingsBinding {
  public final ConstraintLayout root;
  public final SwitchMaterial audioSwitch;
  public final TextView titleText;
  public final RadioButton radioFirst;
  public final RadioGroup radioGroup;
  public final RadioButton radioSecond;
  public final RadioButton radioThird;
  public final RadioButton radioFourth;
  public final SwitchMaterial darkModeSwitch;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  public final SwitchMaterial firstSwitch;
  public final SwitchMaterial secondSwitch;
  public final TextView footerText;

  /**
   * Arguments are positional and many share a type, so swapping two TextView or SwitchMaterial
   * arguments at a call site still compiles but binds the wrong view.
   */
  public SettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView audioTitle,
      @NonNull AppBarLayout appBar,
      @NonNull View audioDiv,
      @NonNull SwitchMaterial audioSwitch,
      @NonNull View qariDiv,
      @NonNull TextView titleText,
      @NonNull RadioButton radioFirst,
      @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioSecond,
      @NonNull RadioButton radioThird,
      @NonNull RadioButton radioFourth,
      @NonNull View darkDivider,
      @NonNull SwitchMaterial darkModeSwitch,
      @NonNull View formatDiv,
      @NonNull TextView subtitleText,
      @NonNull TextView labelOne,
      @NonNull ScrollView settingsScroll,
      @NonNull TextView labelTwo,
      @NonNull TextView labelThree,
      @NonNull TextView labelFour,
      @NonNull View lang1Div,
      @NonNull TextView labelFive,
      @NonNull View lang2Div,
      @NonNull SwitchMaterial firstSwitch,
      @NonNull View lang3Div,
      @NonNull SwitchMaterial secondSwitch,
      @NonNull Toolbar toolbar,
      @NonNull TextView footerText) {
    this.root = rootView;
    this.audioSwitch = audioSwitch;
    this.titleText = titleText;
    this.radioFirst = radioFirst;
    this.radioGroup = radioGroup;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.radioFourth = radioFourth;
    this.darkModeSwitch = darkModeSwitch;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    // labelFive is the label that SettingsCallback rewrites when the display mode changes.
    this.labelFive = labelFive;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.footerText = footerText;
  }
}
