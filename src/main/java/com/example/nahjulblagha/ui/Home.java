/*
 * Main menu screen: it inflates its layout, checks that each required view exists, wraps them in a
 * HomeLayout and wires each button to start another activity. A shared navigating flag allows one
 * launch per visit; a click sets it and onResume clears it when the user comes back. Five section
 * buttons pass a type number from 1 to 5 to ContActivity, while the others open notes, search, an
 * intro page or a details screen. Back needs two presses within two seconds to exit, tracked by
 * exitPending and a delayed reset posted on the main looper.
 */
package com.example.nahjulblagha.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.database.PrefsHelper;
import app.base.core.layout.HomeLayout;

import com.kautharinformatics.balagha.R;

public class Home extends AppCompatActivity {
    /**
     * Latest launch intent; it is read only inside the click handler that builds it.
     */
    public Intent nextIntent;
    /**
     * navigating is true from a launching click until onResume; exitPending is true for two
     * seconds after a first back press.
     */
    public boolean navigating; public boolean exitPending;
    public PrefsHelper prefsHolder;
    public HomeLayout viewHolder;
    /**
     * The first press arms exitPending and shows a toast; a second press while it is still set
     * finishes this activity and calls ExitHelper.exitApp.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
            ExitHelper.exitApp();
        } else {
            exitPending = true;
            Toast.makeText(prefsHolder.context,"ایپ بند کرنے کے لیے دوبارہ بیک پر کلک کریں",Toast.LENGTH_SHORT).show();

            // Disarms after 2000 ms: presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5 s
            // each only show the toast.
            new Handler(getMainLooper()).postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    },
                    2000);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsHolder = new PrefsHelper(this);
        // Inflated without a parent so every view can be checked before setContentView is called.
        View rootView = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        // id of the view looked up last, reported when it is missing
        int missingId = R.id.bottomIcons;
        // missingId is set just before each lookup, so at the first null it still holds that
        // view's id; for example, if imgNote is absent, the chain stops there and the message
        // names imgNote. layout stays null unless all eleven views are found.
        HomeLayout layout = null;
        ConstraintLayout bottomIcons = rootView.findViewById(R.id.bottomIcons);
        if (bottomIcons != null) {
            missingId = R.id.imgAbout;
            ImageView imgAbout = rootView.findViewById(R.id.imgAbout);
            if (imgAbout != null) {
                missingId = R.id.imgNote;
                ImageView imgNote = rootView.findViewById(R.id.imgNote);
                if (imgNote != null) {
                    missingId = R.id.imgReading;
                    ImageView imgReading = rootView.findViewById(R.id.imgReading);
                    if (imgReading != null) {
                        missingId = R.id.imgSearch;
                        ImageView imgSearch = rootView.findViewById(R.id.imgSearch);
                        if (imgSearch != null) {
                            missingId = R.id.nameTitle;
                            ImageView nameTitle = rootView.findViewById(R.id.nameTitle);
                            if (nameTitle != null) {
                                missingId = R.id.tvHarfeAgaz;
                                ImageView tvHarfeAgaz = rootView.findViewById(R.id.tvHarfeAgaz);
                                if (tvHarfeAgaz != null) {
                                    missingId = R.id.tvHikmaat;
                                    ImageView tvHikmaat = rootView.findViewById(R.id.tvHikmaat);
                                    if (tvHikmaat != null) {
                                        missingId = R.id.tvKalaam;
                                        ImageView tvKalaam = rootView.findViewById(R.id.tvKalaam);
                                        if (tvKalaam != null) {
                                            missingId = R.id.tvKhutbat;
                                            ImageView tvKhutbat = rootView.findViewById(R.id.tvKhutbat);
                                            if (tvKhutbat != null) {
                                                missingId = R.id.tvMaktoobat;
                                                ImageView tvMaktoobat = rootView.findViewById(R.id.tvMaktoobat);
                                                if (tvMaktoobat != null) {
                                                    // The root is cast to ConstraintLayout, so the
                                                    // layout's top element must be one.
                                                    layout = new HomeLayout((ConstraintLayout) rootView, bottomIcons,
                                                            imgAbout, imgNote, imgReading, imgSearch, nameTitle,
                                                            tvHarfeAgaz, tvHikmaat, tvKalaam, tvKhutbat, tvMaktoobat);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (layout == null) {
            // Fails at once with the resource name of the missing view instead of failing later on
            // a null field.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        }
        viewHolder = layout;
        // The root is installed only after every view has been found.
        setContentView(rootView);
        navigating = false;
        exitPending = false;
        // The five section buttons differ only in the type extra, 1 to 5, that ContActivity
        // receives.
        viewHolder.type1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from starting a second activity before this screen is left;
                // onResume clears the flag.
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, ContActivity.class);
                    nextIntent.putExtra("type", 1);
                    startActivity(nextIntent);
                }
            }
        });

        viewHolder.type2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, ContActivity.class);
                    nextIntent.putExtra("type", 2);
                    startActivity(nextIntent);
                }
            }
        });
        viewHolder.type3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, ContActivity.class);
                    nextIntent.putExtra("type", 3);
                    startActivity(nextIntent);
                }
            }
        });
        viewHolder.type4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, ContActivity.class);
                    nextIntent.putExtra("type", 4);
                    startActivity(nextIntent);
                }
            }
        });
        viewHolder.type5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, ContActivity.class);
                    nextIntent.putExtra("type", 5);
                    startActivity(nextIntent);
                }
            }
        });
        viewHolder.notesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, Notes.class);
                    startActivity(nextIntent);
                }
            }
        });
        // Details opens with "cont" set to true only when the typeNo preference is non-zero; with
        // the default 0 it shows a toast and leaves navigating false, so later taps still work.
        viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {

                    if(prefsHolder.preferences.getInt("typeNo",0)==0){
                        Toast.makeText(prefsHolder.context,"ریکارڈ نہیں ملا",Toast.LENGTH_SHORT).show();
                    }else {
                        navigating = true;
                        nextIntent = new Intent(Home.this, ActDetails.class);
                        nextIntent.putExtra("cont", true);
                        startActivity(nextIntent);
                    }
                }
            }
        });
        // Search and the intro button use the same one-launch guard; Intro receives key 2.
        viewHolder.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, SearchResult.class);
                    startActivity(nextIntent);
                }
            }
        });

        viewHolder.introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!navigating) {
                    navigating=true;
                    nextIntent = new Intent(Home.this, Intro.class);
                    nextIntent.putExtra("key", 2);
                    startActivity(nextIntent);
                }
            }
        });

    }

    /**
     * Runs on each return to this screen: it re-enables navigation and applies the "screen"
     * preference, default true, which keeps the display on while this window is shown.
     */
    @Override
    public void onResume() {
        navigating = false;
        if(prefsHolder.preferences.getBoolean("screen",true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }


}
