/*
 * Full-screen activity that shows a PDF named by the string extra "pdf", with a banner ad from one
 * of three networks picked by the R.string.ads value. onCreate sets up the window, action bar and
 * ad, then chooses how to load the document. Content URIs from a provider are loaded straight from
 * the URI, other content URIs are resolved to a file path through MediaStore, and any other string
 * is treated as a path or file URI. Both loaders configure PDFView the same way and register this
 * activity for page-change and load callbacks, which do nothing.
 */
package com.dalroren.webtopdf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.wanyaluapps.webtopdf.R;

import java.io.File;

public class pdfreader extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    PDFView pdfView;

    /**
     * Looks up the MediaStore DATA column for the URI and returns the path in its first row. Any
     * exception, such as a null cursor or an empty result, closes the cursor if it exists and
     * returns an empty string.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
    }

    /**
     * Same configuration as loadFromFile: first page, annotations rendered, a scroll handle, and
     * this activity as page and load listener; only the source differs.
     */
    private void loadFromUri(Uri pdfUri) {
        pdfView.fromUri(pdfUri)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    private void loadFromFile(File file) {
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//for making full screen

        try {
            // Hides the status bar; a failure here is swallowed so the reader still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.getStackTrace();
        }
        setContentView(R.layout.pdfreader);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.pdfreader));
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        LinearLayout adContainer = findViewById(R.id.unitads);
        // The ads string picks the network: "1" AdMob through AdConfig, "2" StartApp after
        // initialising its SDK, "3" a Facebook 320x50 banner. Any other value shows no ad, and
        // StartApp and Facebook failures are swallowed.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            AdConfig.AdMobIds.showBanner(this, adContainer);
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {
                StartAppSDK.init(this, AdConfig.StartAppIds.appId, true);
                adContainer.addView(new Banner(this));
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                AdView adView = new AdView(this, AdConfig.FacebookIds.placementId, AdSize.BANNER_320_50);
                // Add the ad view to your activity layout
                adContainer.addView(adView);
                adView.loadAd();
            } catch (Exception e) {
                e.getStackTrace();
            }


        }
        pdfView = findViewById(R.id.pdfView);

        // Without the "pdf" extra the view is left empty.
        if (getIntent().hasExtra(("pdf"))) {

            try {
                // URIs from this app's own FileProvider cannot be resolved through the media
                // store. They are therefore read through the content resolver instead.
                if (getIntent().getStringExtra("pdf").startsWith("content") && getIntent().getStringExtra("pdf").contains(".provider")) {
                    loadFromUri(Uri.parse(getIntent().getStringExtra("pdf")));
                } else {
                    loadFromFile(getIntent().getStringExtra("pdf").startsWith("content") ? new File(getFilePathFromUri(getApplicationContext(), Uri.parse(getIntent().getStringExtra("pdf")))) : new File(Uri.parse(getIntent().getStringExtra("pdf")).getPath()));
                }
            } catch (Exception e) {
                // Exceptions thrown while choosing the source or starting the load end in this
                // toast, and the activity stays open.
                Toast.makeText(this, "There is a problem to open your file.", Toast.LENGTH_LONG).show();
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow just finishes, returning to whichever screen started the reader
                // instead of going to a declared parent.
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
