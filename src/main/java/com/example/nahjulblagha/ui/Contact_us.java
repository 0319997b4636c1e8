/*
 * Shows a themed contact page in a WebView and turns taps on its two entries into an email chooser
 * or a chat link through a JavaScript bridge. onCreate reads the theme and font class names from
 * PrefsHelper's preferences. It joins a head, a body and a script fragment into one HTML string
 * and loads it against the asset folder so the stylesheet resolves. Tapping an entry runs a page
 * function that calls the ContactBridge object registered as "Android", which hands the work to
 * the UI thread. Separately, a granted permission result enqueues a PDF download with
 * DownloadManager, or asks for the storage permissions when they are still missing.
 */
package com.example.nahjulblagha.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.database.PrefsHelper;

import com.kautharinformatics.balagha.R;

import java.util.Arrays;
import java.util.Objects;

public class Contact_us extends AppCompatActivity {

    public WebView webView;
    public PrefsHelper prefsHolder; public int pageMode;
    /**
     * HTML fragments kept as fields; fullHtml is headHtml + bodyHtml + scriptHtml, in that order,
     * and is the string the WebView loads.
     */
    public String themeName,fontStyle,headHtml,bodyHtml,scriptHtml,fullHtml;
    /**
     * The preferences are read before the HTML strings are built because their values become CSS
     * class names inside them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

       Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        prefsHolder=new PrefsHelper(this);
        themeName = prefsHolder.preferences.getString("th","day_mode");
        pageMode = getIntent().getIntExtra("key",0);
        // The theme preference, default "day_mode", becomes the body's class so the stylesheet
        // picks the colours; the value is inserted without quotes.
        headHtml = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class="+themeName+">";
        // Closes the body and html opened in headHtml. myEmail and myWhats call the object
        // registered under the name "Android", so these names must match addJavascriptInterface
        // and the bridge's method names.
        scriptHtml = "<script> function myEmail() { Android.emailSend() } function myWhats() {Android.whatsSend() }</script> </body> </html>";
        webView=findViewById(R.id.cWebView);
        fontStyle = prefsHolder.preferences.getString("urFo", "ur");
        WebSettings webSettings = webView.getSettings();
        // Without JavaScript the onclick handlers in the page never reach the bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Exposes ContactBridge to page scripts as Android; only its @JavascriptInterface methods
        // are callable from the page.
        webView.addJavascriptInterface(new ContactBridge(), "Android");
        webView.setWebChromeClient(new WebChromeClient());

        pageMode = 1;
        Objects.requireNonNull(getSupportActionBar()).setTitle("ہم سے رابطہ");
        // The font preference, default "ur", is the class of the text block; each of the two p
        // elements calls one script function on click.
        bodyHtml = "<div id='d_1' class='container' dir='rtl'><div class='urcenter ur_main-lar'><strong>ہم سے رابطہ</strong>" +
                "</div>\n" +
                "<div class='"+fontStyle+" ur_main-nor'>اگر آپ کو ایپ استعمال کرنے میں کوئی مشکل پیش آرہی ہو یا آپ کے پاس کوئی تجویز ہو جس سے اس ایپ کو بہتر بنایا جا سکتا ہو تو ہمیں ایمیل یا وٹس ایپ کریں۔ آپ کی تجاویز اور فیڈبیک سے بلاغ القرآن موبائل ایپ کو بہتر سے بہتر بنایا جا سکتا ہے۔ رابطہ کرنے کے لیے مطلوبہ آپشن پر کلک کریں۔ شکریہ</div></div>" +
                "<div class=container><p id=m onClick=myEmail() class='center_2'>ایمیل: contact@mail.example</p>\n" +
                "<p id=w onClick=myWhats() class='center_2'>وٹس ایپ: 4567 123 300(0) 92</p>\n" +
                "</div>\n";
        fullHtml= headHtml+bodyHtml+scriptHtml;

        // The asset base URL makes the relative 'new_custom_03.css' link load from the app's
        // assets; no history URL is given.
        webView.loadDataWithBaseURL("file:///android_asset/", fullHtml, "text/html", "UTF-8", null);

    }
    /**
     * Bridge for the page; WebView calls its annotated methods on its own background thread, not
     * the main thread.
     */
    public class ContactBridge{
        @JavascriptInterface
        public void emailSend(){
            Log.e("TAG","clicked");
            // Starting an activity is moved onto the UI thread because this call arrives from the
            // WebView's JavaScript thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a mailto URI with a URI-encoded subject and an empty body;
                    // ACTION_SENDTO with this data limits the chooser to apps that handle mailto.
                    String uriString = "mailto:contact@mail.example" +
                            "?&subject=" + Uri.encode("نہج البلاغہ ایپ:") +
                            "&body=" + Uri.encode("");
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse(uriString));
                    startActivity(Intent.createChooser(emailIntent, "Send email via:"));
                    Log.e("TAG", "senMail called");
                    Log.e("TAG", "send mail called");
                }
            });
        }

        @JavascriptInterface
        public void whatsSend(){
            Log.e("TAG","whatsApp");
            // Same thread hand-off as emailSend.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Chat link whose prefilled text is URI-encoded and ends in two newlines;
                    // ACTION_VIEW lets the system pick the handler.
                    String uriString = "https://wa.me/923001234567" +
                            "?&text=" + Uri.encode("نہج البلاغہ ایپ:\n\n");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uriString));
                    startActivity(intent);
                    Log.e("TAG", "send whats called");
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The toolbar's up arrow closes this screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Handle the results of permissions requests
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked and requestCode is not compared, so any result whose
        // first entry is granted leads to the storage check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            // Re-checks write access directly, since the first granted entry need not be the write
            // permission.
            boolean result=(ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED);

            if (result){
                //get download manager system service
                DownloadManager dm=(DownloadManager)this.getSystemService(this.DOWNLOAD_SERVICE);

                //create a download request
                // parse an uri to download from
                Uri uri=Uri.parse("https://downloads.example/book.pdf");
                DownloadManager.Request request= new DownloadManager.Request(uri);

                //set request's properties

                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE);

                request.setTitle("Downloading...");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves to the public Downloads folder under a fixed file name; the Mobile and
                // Wi-Fi flags above allow either network.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "BalaghulQuran.pdf");
                request.setMimeType("*/*");

                // The id returned by enqueue is not kept; the notification set above is the only
                // progress shown.
                dm.enqueue(request);

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                // Asks for write and read together with request code 100; the answer comes back to
                // this same method, which enqueues the download once write is granted.
                String[] permission = {
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                };
                // Rejects an empty permission name before any request is made.
                for(int i = 0; i < 2; ++i) {
                    if (TextUtils.isEmpty(permission[i])) {
                        throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permission) + " must not contain null or empty values");
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(permission, 100);
                } else {
                    ActivityCompat.requestPermissions(this, permission, 100);
                }

            }
        }else {
            // Shown when the result array is empty or its first entry was denied.
            Toast.makeText(this,"فائل ڈاؤنلوڈ کرنے کے لیے پرمیشن لازمی ہے۔",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
