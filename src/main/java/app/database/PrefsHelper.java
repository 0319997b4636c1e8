/*
 * Wraps a Context and its private "AppSettings" preferences file. It stores and reads strings,
 * looks up integer and string resources by name, shows short toasts, and starts intents for
 * sharing text or opening the store page. Other classes also use the public preferences field
 * directly to read and write integers such as the bookmark counter.
 */
package app.database;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class PrefsHelper {
    public final SharedPreferences preferences;
    public final Context context;

    public PrefsHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    public int getIntegerResource(String key) {
        Log.e("TAG", "key " + key);
        // getIdentifier returns 0 when no integer resource has this name, and getInteger then
        // throws Resources.NotFoundException. ItemClickListener passes names built as "t" plus a
        // type number.
        int resId = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        return context.getResources().getInteger(resId);
    }

    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply saves in the background, but getPreference sees the new value at once.
        editor.apply();
    }

    public String getPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public String getStringResource(String key) {
        String packageName = context.getPackageName();
        // As with integers, an unknown name gives id 0 and getString throws.
        int stringId = context.getResources().getIdentifier(key, "string", packageName);
        return context.getString(stringId);
    }

    public void shareText(String textToShare) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
        // The chooser lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void rateApp() {
        String packageName = "com.example.balagha";
        try {
            // The market scheme opens the store app. If no app handles it, the
            // ActivityNotFoundException branch opens the web page for the same id instead.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
            ));
        } catch (ActivityNotFoundException unused) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
            ));
        }
    }
}
