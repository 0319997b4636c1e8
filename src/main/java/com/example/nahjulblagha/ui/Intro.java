/*
 * Shows one of two pages in a WebView, chosen by the integer intent extra "key": 1 builds a
 * preface from database rows, and 2 (also the default) shows a fixed about page with store links.
 * Both pages share one header and one footer script. The header links a stylesheet from the assets
 * folder and sets the saved theme as the body class. For the preface, rows from the
 * balaghatext_hawashi table are read once and turned into HTML divs whose classes depend on each
 * row's paragraph format, with paired anchors that join inline footnote markers to footnote rows.
 * Display preferences (theme, Urdu font, font size, keep-screen-on) come from PrefsHelper, and the
 * font values are spliced into CSS class names.
 */
package com.example.nahjulblagha.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.kautharinformatics.balagha.R;

import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.model.DetailItem;
import app.selrirel.viewmodel.SelrirelViewModel;

import java.util.ArrayList;
import java.util.Objects;


/**
 * Holds all page state in public fields that are filled during onCreate, and the preface is
 * rebuilt from the database each time onCreate runs.
 */
public class Intro extends AppCompatActivity {

    /**
     * Rows returned by the preface query; db.query replaces the whole list rather than filling it
     * in place.
     */
    public ArrayList<DetailItem> details = new ArrayList<>();

    public SelrirelViewModel viewModel;
    public DatabaseManager db;

    /**
     * bookType and typeNo are set in onCreate to 6 and 1 and select the preface rows; pageType
     * comes from the intent and picks which page is built.
     */
    public int bookType, typeNo, pageType;
    public String theme;
    public String urduFont;
    /**
     * urduFont and fontSize are saved preference strings used as parts of CSS class names, e.g.
     * "ur" and "-nor" give a class such as 'ur ur_h-nor'.
     */
    public String fontSize;

    /**
     * htmlContent is the full document handed to the WebView: htmlHeader, then the page body, then
     * footerScript.
     */
    public String sqlQuery, htmlContent = "", htmlHeader, footerScript;

    public String aboutHtml = "";

    /**
     * The preface page's WebViewClient swaps the visibility of webView, tvProgress and
     * progressBar, so only the spinner and its label show while a page loads.
     */
    public WebView webView;
    public TextView tvProgress;
    public ProgressBar progressBar;

    public PrefsHelper appSettings;

    /**
     * Builds the whole page synchronously on the main thread: settings and views first, then the
     * branch for pageType, ending in one loadDataWithBaseURL call. Any pageType other than 1 or 2
     * leaves the WebView empty.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the toolbar did not become the action bar; the up arrow it
        // enables is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        appSettings = new PrefsHelper(this);
        db = new DatabaseManager(this);

        bookType = 6;
        typeNo = 1;
        // The theme string goes straight into the body tag as its class, so it has to match a
        // class in the stylesheet; the default is day_mode.
        theme = appSettings.preferences.getString("th", "day_mode");

        // A missing "key" extra falls back to 2, the about page.
        pageType = getIntent().getIntExtra("key", 2);
        htmlHeader = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class=" + theme + ">";
        // The footer defines myFunction, which each preface div calls on click; it calls a method
        // on a JavaScript object named Android.
        footerScript = "<script> function myFunction() { Android.downFile() } </script> </body> </html>";

        webView = findViewById(R.id.cWebView);
        progressBar = findViewById(R.id.progIntro);
        tvProgress = findViewById(R.id.progIntroTitle);

        urduFont = appSettings.preferences.getString("urFo", "ur");
        fontSize = appSettings.preferences.getString("fSize", "-nor");

        viewModel = new ViewModelProvider(this).get(SelrirelViewModel.class);
        htmlHeader = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class=" + theme + "> ";
        footerScript = "<script> function myFunction() { Android.downFile() } </script> </body> </html>";

        // The integers are concatenated into the SQL; with the fixed values the query selects rows
        // where type = 6 and TypeNo = 1.
        sqlQuery = "SELECT hawashi, hawashiflag, ParaFormat FROM balaghatext_hawashi WHERE type = "
                + bookType + " AND TypeNo = " + typeNo;

        // Preface branch: configure the WebView, read the rows, build the body, then load it.
        if(1 == pageType) {
            Log.e("TAG", "preface case");
            Objects.requireNonNull(getSupportActionBar()).setTitle("پیش گفتار");
            // JavaScript is needed for the onclick handlers and for myFunction in the footer.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView follow every link itself, including the
                    // in-page #y and #z footnote anchors.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Content is hidden while a load is in progress so that a half-rendered page
                    // is not shown; onPageFinished restores it.
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.VISIBLE);

                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }
            });
            // The database is reopened before the query and closed right after it, so the
            // connection is held only while the rows are read.
            db.reopen();

            details.clear();
            details = db.query(sqlQuery);
            db.close();

            StringBuilder page = new StringBuilder();
            // f numbers the inline footnote markers across all rows and z numbers the footnote
            // rows. Both start at 1 and only grow, so the k-th marker in reading order pairs with
            // the k-th numbered footnote row.
            int f = 1, z = 1;

            String sName;
            String dName;
            String tempParaNo;
            String tempPara;
            String z1;


            // sName is the id prefix for most divs (H_1, H_2, ...); dName is the extra class for
            // bold headings.
            sName = "H_";
            dName = "ur-bold";

            // Each row becomes at most one div, in query order, and the div id uses the row's
            // 1-based position i + 1.
            for (int i = 0; i < details.size(); i++) {
                // The row's arabic field carries the paragraph text and its urdu field carries the
                // footnote number, if any.
                tempPara = details.get(i).arabic;
                tempParaNo = (details.get(i).urdu);

                // every ©...® pair in the text becomes a link to its footnote
                if (tempPara != null) {
                    // Each pass rewrites the first © and then the first ® in the string, so the
                    // loop stops once no © remains, even if a ® is missing. Example: with f = 1,
                    // "x©a®y©b®" becomes two links, [a] named z1 pointing to #y1 and [b] named z2
                    // pointing to #y2, leaving f = 3.
                    while (tempPara.contains("©")) {
                        tempPara = tempPara.replaceFirst("©", "<a href=#y" + f + " name=z" + f + " style text-decoration: none; onclick=notCall(event);> [")
                                .replaceFirst("®", "] </a>");
                        f++;
                    }
                }

                // a footnote row gets a back link labelled with its number; "۰" marks a separator
                if (tempParaNo != null) {
                    // Numbered footnote rows use Eastern Arabic numerals from ۱ to ۱۳. Each case
                    // prepends a back link named y<z> that points to #z<z>, so the z-th numbered
                    // row answers the z-th marker link. The label shows the row's own numeral
                    // while z keeps counting across the page, and any other value leaves the text
                    // without a back link.
                    switch (tempParaNo) {
                        // A ۰ row becomes a horizontal rule in place of its text, even when the
                        // text was null, and it does not advance z.
                        case "۰":
                            tempPara = "<hr>";
                            break;
                        case "۱":
                            z1 = "۱";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            // Doing this inside the loop gives these spans the footnote class
                            // ar_ft before the page-wide pass after the loop, which would
                            // otherwise style them as body Arabic.
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۲":
                            z1 = "۲";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۳":
                            z1 = "۳";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۴":
                            z1 = "۴";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۵":
                            z1 = "۵";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۶":
                            z1 = "۶";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۷":
                            z1 = "۷";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۸":
                            z1 = "۸";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۹":
                            z1 = "۹";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۱۰":
                            z1 = "۱۰";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۱۱":
                            z1 = "۱۱";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۱۲":
                            z1 = "۱۲";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;

                        case "۱۳":
                            z1 = "۱۳";
                            tempPara = "<a href=#z" + z + " name=y" + z + " onclick=notCall(event);> [" + z1 + "] </a>" + tempPara;
                            z++;
                            tempPara = tempPara.replaceAll("½", "<span div class='ar ar_ft'>").replaceAll("¼", "</span>");
                            break;
                    }
                }

                // Rows whose text is still null produce no div, but their position still counts in
                // i, so ids can skip numbers.
                if (tempPara != null) {
                    // paraF picks the div's classes. Example with urduFont "ur", fontSize "-nor"
                    // and i = 0: format 2 gives id H_1, class 'ur ur_h-nor ur-bold' and bold text.
                    switch (details.get(i).paraF) {
                        case 2:
                            tempPara = "<b>" + tempPara + "</b>";
                            page.append("<div id=").append(sName).append(i + 1)
                                    .append(" onclick=myFunction('").append(sName).append(i + 1).append("')")
                                    .append(" class='").append(urduFont).append(" ur_h")
                                    .append(fontSize).append(" ").append(dName).append("'>")
                                    .append(tempPara)
                                    .append("</div>");
                            break;
                        // Formats 3 and 6 are indented Arabic paragraphs; they use the F_ id
                        // prefix and ignore urduFont.
                        case 3:
                        case 6:
                            page.append("<div id=").append("F_").append(i + 1)
                                    .append(" onclick=myFunction('").append("F_").append(i + 1).append("')")
                                    .append(" class='")
                                    .append("ar indent ").append("ar_h").append(fontSize).append("'>")
                                    .append(tempPara)
                                    .append("</div>");
                            break;
                        // Formats 4 and 8 are indented Urdu paragraphs with the heading size
                        // class.
                        case 4:
                        case 8:
                            page.append("<div id=").append(sName).append(i + 1)
                                    .append(" onclick=myFunction('").append(sName).append(i + 1).append("')")
                                    .append(" class='").append(urduFont)
                                    .append(" indent ").append("ur_h").append(fontSize).append("'>");
                            page.append(tempPara);
                            page.append("</div>");
                            break;
                        // Format 5 is the main body size, e.g. class 'ur ur_main-nor'.
                        case 5:
                            page.append("<div id=").append(sName).append(i + 1)
                                    .append(" onclick=myFunction('").append(sName).append(i + 1).append("')")
                                    .append(" class='").append(urduFont).append(" ur_")
                                    .append("main").append(fontSize).append("'>")
                                    .append(tempPara)
                                    .append("</div>");
                            break;
                        // Format 10 is a footnote paragraph; its class has no fontSize suffix, so
                        // it does not scale with the size preference.
                        case 10:
                            page.append("<div id=").append("F_").append(i + 1)
                                    .append(" onclick=myFunction('").append("F_").append(i + 1).append("')")
                                    .append(" class='").append(urduFont)
                                    .append(" ur_ft")
                                    .append("'>")
                                    .append(tempPara)
                                    .append("</div>");
                            break;
                        // Any other format renders as a plain Urdu div at heading size.
                        default:
                            page.append("<div id=").append(sName).append(i + 1)
                                .append(" onclick=myFunction('").append(sName).append(i + 1).append("')")
                                .append(" class='").append(urduFont).append(" ur_h")
                                .append(fontSize).append("'>")
                                .append(tempPara)
                                .append("</div>");
                            break;
                    }


                }
            }
            // Any ½...¼ pairs still left, meaning those outside numbered footnote rows, become
            // Arabic spans sized by fontSize, applied to the whole assembled page.
            page = new StringBuilder(page.toString().replaceAll("½", "<span div class='ar ar_h" + fontSize + "'>").replaceAll("¼", "</span>"));
            // §...¦ is a second marker pair that gets the same Arabic span styling.
            page = new StringBuilder(page.toString().replaceAll("§", "<span div class='ar ar_h" + fontSize + "'>").replaceAll("¦", "</span>"));
            // Two single characters are expanded into fixed Urdu phrases across the whole page.
            page = new StringBuilder(page.toString().replaceAll("\u0608", "علیہ السلام").replaceAll("\u060a", "علیہم السلام"));
            htmlContent = htmlHeader
                    + page.toString()
                    + footerScript;
            // Loading with the asset base URL lets the relative stylesheet and asset paths
            // resolve, and the WebViewClient set above drives the progress views during this load.
            webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);
        }
        else if (2 == pageType){
            // About branch: the content is fixed text, so this branch does no database access.
            Objects.requireNonNull(getSupportActionBar()).setTitle("ہمارے بارے میں");
            // The about text block uses the id d_1, and the link list uses d_3.
            String sName = "d_1";

            // The first heading follows fontSize, while the link list below is fixed at the -nor
            // size.
            aboutHtml = "<h2 class='urcenter ur_main" + fontSize
                    + "'>ہماےر بارے میں</h2>" +
                    "<div id='" + sName + "' class='container' dir='rtl'>" +
                    "<div class='" + urduFont + " ur_main" + fontSize + "'>دارالعلوم نمونہ، وطن عزیز پاکستان کی وہ مایہ ناز دینی درسگاہ ہے جو اپنے ماحول دوست محل وقوع، وسیع و عریض، جاذب نظر سبزہ زار اور عالی شان اسلامی طرز تعمیر کی بدولت ایک منفرد حیثیت و شناخت رکھتی ہے۔ یہی وہ مادر علمی ہے جہاں بزرگ عالم دین مفسر قرآن علامہ شیخ عبداللہ فرضی دام ظلہ کی رہنمائی و مشفقانہ سرپرستی میں ترویج و اشاعت دین کی نورانی کرنوں سے دوانگ عالم کو منور کرنے کے لئیے علوم دینی و مروجہ کی درس و تدریس کے ساتھ ساتھ اشاعت اسلام کے لیے جدید ٹیکنالوجی کے حامل مختلف شعبہ جات بھی شبانہ روز سرگرم عمل ہیں۔</br>" +
                    "دور حاضر میں انفارمیشن ٹیکنالوجی  کی انسانی معاشرہ  پر اثر انگیزی سے انکار ممکن نہیں۔ جبکہ روایتی انداز تعلیمات  و تبلیغات کو اس جدید ٹیکنالوجی سے ہم آہنگ کیے بغیر پیغام حق تشنگان و متلاشیان حق تک پہچانا ایک مشکل امر ہے ۔ ایسے میں رئیس دارالعلوم نمونہ مفسر قرآن علامہ شیخ عبداللہ فرضی دام ظلہ کی دور اندیش  و معاملہ فہم نگاہ میں دنیا بھر کی جغرافیائی  حدود و قیو د بھلا کر بلا امتیاز رنگ و نسل اور بلا تمیز مذہب و مسلک گھر گھر پیغام حق پہنچانے کے لیے جدید ٹیکنالوجی کو زیر استعمال لانا  دور حاضر کا اولین تقاضا ہے۔ اسی بنا پر تعلیمات قرآن اور تعلیمات محمد و آل محمد علیہم السلام کو قریہ قریہ جگمگانے،پیغام حق گھر گھر پہنچانے  کے لیے مثال سافٹ کا قیام عمل میں لایا گیا۔ مثال سافٹ کئی موبائل ایپس، ویب سائٹس،  سوشل میڈیا چینلز اور پیجز پیش کر چکا ہے جن میں چند ایک کے لنکس ذیل میں دیے گئے ہیں۔</div></div><div class=clear></div>";

            // Each app entry is a two-thirds text column plus a one-third column that holds a
            // store link wrapped around an image read from assets.
            aboutHtml += "<h2 class='urcenter ur_main-nor'>موبائل ایپلیکیشنز اور ویب سائٹس</h2>" +
                    "<div id='d_3' class='container' dir='rtl'>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "مذہب اہلبیت کے عقائد" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.aqaid\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/appaqaed.png\" alt=\"app-aqaed\"></a>" +
                    "</div></div>" +

                    "<div class=container>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "امام علی علیہ السلام" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.magnificent\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/appalias.png\" alt=\"app-imam-ali\"></a>" +
                    "</div></div>" +

                    "<div class=container>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "امام حسین علیہ السلام" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.imamhussain\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/apphussainas.png\" alt=\"app-imam-hissain\"></a>" +
                    "</div></div>" +

                    "<div class=container>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "قرآن ترجمہ اور مختصر تفسیر" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.quran\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/appquran.png\" alt=\"app-quran\"></a>" +
                    "</div></div>" +

                    "<div class=container>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "تفسیر الکوثر" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.tafseer\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/apptafsir.png\" alt=\"app-tafseer\"></a>" +
                    "</div></div>" +

                    "<div class=container>" +
                    "<div class='ur ur_main-nor column-two-third'>" + "نہج البلاغہ" + "</div>" +
                    "<div class='column-one-third'>" +
                    "<a href=\"https://play.google.com/store/apps/details?id=com.example.balagha\">" +
                    "<img class=\"imgsize\" src=\"file:///android_asset/appbalaga.png\" alt=\"app-balagha\"></a>" +
                    "</div></div>" ;


            // Wrapped in the same header and footer as the preface, so the theme class and
            // stylesheet apply here too.
            htmlContent = htmlHeader
                    + aboutHtml
                    + footerScript;
            // This branch sets no WebViewClient, so the progress views keep their layout
            // visibility during the load.
            webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

        }

    }



    /**
     * Adds no items of its own; the only action handled is the toolbar's up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The flag is applied on each start, so a change to the keep-screen-on setting made elsewhere
     * takes effect when the user comes back. The preference defaults to on.
     */
    @Override
    public void onStart() {
        if(appSettings.preferences.getBoolean("screen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onStart();
    }
}
