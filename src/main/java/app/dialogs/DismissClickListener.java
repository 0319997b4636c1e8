/*
 * Click listener that ignores the DialogInterface it is given and dismisses the helper's dialog
 * field, which must already be set.
 */
package app.dialogs;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    private final DialogHelper dialog;

    public DismissClickListener(DialogHelper dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dialog.dismiss();
    }
}
