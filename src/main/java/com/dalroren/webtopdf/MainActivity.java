/*
 * Loads the typed address into a WebView and, on a save button, draws the WebView at its measured
 * size into a bitmap that becomes either a one-page PDF through pdfbox-android or a PNG. Both
 * savers name the file by the clock through newFile, write it into getFolder and, only when
 * writing succeeds, pass it to showSaved, which asks the media scanner to index it and opens the
 * finish dialog; an IOException shows a toast instead. onCreate wires all four buttons to onClick
 * and requests the interstitial ad kept in the static field.
 */
package com.dalroren.webtopdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.wanyaluapps.webtopdf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Start screen: loads the typed web address in a WebView and saves the page, as it is drawn, into
 * the app's folder as a one-page PDF or a PNG image.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static InterstitialAd interstitialAd;
    EditText urlText;
    WebView webView;

    /**
     * The folder that saved files go to and that recyclerview lists.
     */
    static File getFolder(Context context) {
        return context.getExternalFilesDir(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Requested again on each onCreate, so the static field holds the newest instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.AdMobIds.interstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        urlText = findViewById(R.id.url);
        webView = findViewById(R.id.webView);
        // Without a WebViewClient, links followed inside the page would be handed to another app
        // instead of loading in this view.
        webView.setWebViewClient(new WebViewClient());
        for (int id : new int[]{R.id.go, R.id.savepdf, R.id.saveimage, R.id.files}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go) {
            String url = urlText.getText().toString().trim();
            webView.loadUrl(url.contains("://") ? url : "http://" + url);
        } else if (view.getId() == R.id.savepdf) {
            savePdf();
        } else if (view.getId() == R.id.saveimage) {
            saveImage();
        } else if (view.getId() == R.id.files) {
            startActivity(new Intent(this, recyclerview.class));
        }
    }

    private Bitmap drawPage() {
        // ARGB_8888 uses 4 bytes a pixel, so a 1080x1920 view needs about 8 MB for one capture.
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private File newFile(String extension) {
        // Locale.US keeps the digits ASCII on any device; the name changes only once a second, so
        // two saves of one type within the same second get the same name and the second file
        // replaces the first.
        return new File(getFolder(this), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + extension);
    }

    void savePdf() {
        Bitmap bitmap = drawPage();
        File file = newFile("pdf");
        try (PDDocument document = new PDDocument()) {
            // PDF sizes are in points, so each pixel becomes one point: a 1080x1920 bitmap gives a
            // 1080 by 1920 point page, and the image drawn at 0,0 fills it.
            PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
            document.addPage(page);
            PDPageContentStream content = new PDPageContentStream(document, page);
            content.drawImage(LosslessFactory.createFromImage(document, bitmap), 0, 0);
            // Closed before save so that the drawing commands are written into the page.
            content.close();
            document.save(file);
        } catch (IOException e) {
            Toast.makeText(this, "There is a problem to save the page.", Toast.LENGTH_LONG).show();
            return;
        }
        showSaved(file);
    }

    void saveImage() {
        File file = newFile("png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            drawPage().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "There is a problem to save the page.", Toast.LENGTH_LONG).show();
            return;
        }
        showSaved(file);
    }

    private void showSaved(File file) {
        FileUtils.notifyFileAdded(file, this);
        FinishDialogFragment.newInstance(file.getPath(), file.getName()).show(getSupportFragmentManager(), "finish");
    }
}
