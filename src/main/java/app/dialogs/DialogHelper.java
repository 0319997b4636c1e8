/*
 * Builds and shows modal AlertDialogs for an Activity and reports each choice through
 * ResultCallback: a confirm dialog, an OK-only dialog, a three-button save dialog, and a
 * display-options dialog that reads and writes the "showKey" preference. Each show method builds
 * and shows a new dialog of its own rather than using the dialog field. The public dialog and host
 * fields are set by callers and read by listeners such as ChapterSelectListener and
 * DismissClickListener, which dismiss that dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.PrefsHelper;
import app.ui.adapter.ChapterAdapter;

import com.kautharinformatics.balagha.R;

public class DialogHelper extends AlertDialog {

    /**
     * Holds the same Activity as context; both are set from the one constructor argument.
     */
    public Activity activity;
    public final Context context;
    /**
     * Read once from the "th" preference in the constructor, with "day_mode" as the default, and
     * not re-read later.
     */
    public String theme;
    public final PrefsHelper prefs;
    /**
     * Holds "au", "a" or "u": loaded from preferences when showDisplayOptions opens, changed by
     * the radio listener, and saved on OK.
     */
    public String showType;
    /**
     * Never assigned in this class, so callers must set it before ChapterSelectListener or
     * DismissClickListener calls dismiss on it; otherwise that call throws NullPointerException.
     */
    public AlertDialog dialog;

    public ChapterAdapter picker;
    public RecyclerView recycler;
    /**
     * Reset to false each time showDisplayOptions opens and set true on any radio change, even if
     * the user returns to the first option.
     */
    public boolean changed;

    public View view;
    /**
     * Confirm and OK dialogs pass "" and false, the save dialog passes "s" or "d", and display
     * options pass the chosen show type and whether it changed.
     */
    public interface ResultCallback {
        void onResult(String result, boolean changed);
    }

    /**
     * Has no methods; ChapterSelectListener casts host to ActDetails.ChapterHost before using it.
     */
    public interface DetailsHost {
    }

    public DetailsHost host;

    public DialogHelper(Activity context) {
        super(context);
        this.context=context;
        this.activity=context;

        prefs = new PrefsHelper(context);

        theme = prefs.preferences.getString("th", "day_mode");

        // The adapter is created here, so it exists before any caller attaches it to recycler.
        picker=new ChapterAdapter(context);
    }

    @SuppressLint("InflateParams")
    public void showConfirmDialog(String message, String okBtn, final ResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("");
        builder.setMessage(message);

        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // its buttons.
        builder.setCancelable(false)
                .setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int arg1) {
                        // The callback runs before dismiss, and it runs only for the positive
                        // button.
                        callback.onResult("", false);
                        di.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without calling the callback, so the caller
                        // learns nothing of this choice.
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("InflateParams")
    public void showOkDialog(String message, final ResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("");
        builder.setMessage(message);

        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int arg1) {
                        callback.onResult("", false);
                        di.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("InflateParams")
    public void showSaveDialog(String message, final ResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("");
        builder.setMessage(message);

        builder.setCancelable(false)
                .setPositiveButton("محفوظ کریں", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "s" is passed for the positive button and "d" for the negative one; the
                        // neutral button closes without calling the callback.
                        callback.onResult("s", false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("ختم کریں", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult("d", false);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("کینسل", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    @SuppressLint("InflateParams")
    public void showDisplayOptions(final ResultCallback callback) {
        // Cleared here so that a change in an earlier dialog does not carry over.
        changed = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.prompt_show, null, false);

        RadioGroup rg = view.findViewById(R.id.rdShowGroup);
        RadioButton rdArabiUrdu = view.findViewById(R.id.rdArabiUrdu);
        RadioButton rdArabi = view.findViewById(R.id.rdArabi);
        RadioButton rdUrdu = view.findViewById(R.id.rdUrdu);

        showType = prefs.preferences.getString("showKey", "au");

        // A stored value other than the three cases leaves no button checked, and OK writes that
        // value back unchanged.
        switch (showType) {
            case "au":
                rdArabiUrdu.setChecked(true);
                break;
            case "a":
                rdArabi.setChecked(true);
                break;
            case "u":
                rdUrdu.setChecked(true);
                break;
        }

        // The listener is attached after the initial setChecked, so setting the stored choice does
        // not mark the dialog as changed.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checked) {
                changed = true;

                if (checked == R.id.rdArabi)
                    showType = "a";
                else if (checked == R.id.rdArabiUrdu)
                    showType = "au";
                else if (checked == R.id.rdUrdu)
                    showType = "u";
            }
        });

        builder.setView(view);
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int arg1) {
                        // The type is saved even when changed is false; apply writes it
                        // asynchronously.
                        SharedPreferences.Editor editor = prefs.preferences.edit();
                        editor.putString("showKey", showType);
                        editor.apply();
                        callback.onResult(showType, changed);
                        di.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is saved and the callback is skipped, but the showType field
                        // still holds the last radio choice.
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
