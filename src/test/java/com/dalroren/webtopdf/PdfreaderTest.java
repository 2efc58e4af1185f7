/*
 * Saves a real two-page PDF with pdfbox-android and opens it in pdfreader twice, once by plain
 * path and once by a content uri from the app's FileProvider, expecting a page count of 2 each
 * time; the Up item must then finish the activity. RecordingReader overrides loadComplete to keep
 * the count it receives.
 */
package com.dalroren.webtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfreaderTest {
    /** Records what pdfreader's PDFView reports. */
    public static class RecordingReader extends pdfreader {
        /**
         * -1 until loadComplete runs, so a reader that never loaded fails the check instead of
         * being confused with an empty document.
         */
        int pages = -1;

        @Override
        public void loadComplete(int nbPages) {
            pages = nbPages;
        }
    }

    @Test
    public void loadsPdfFromPathOrOwnUriAndUpCloses() throws Exception {
        RecyclerviewTest.forgetProviderRoots();
        File pdf = new File(MainActivity.getFolder(RuntimeEnvironment.getApplication()), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Intent intent = new Intent().putExtra("pdf", pdf.getPath());
        RecordingReader reader = Robolectric.buildActivity(RecordingReader.class, intent).setup().get();
        assertEquals(2, reader.pages);
        // The authority has to be the package name plus ".provider", the form FileUtils builds, or
        // getUriForFile finds no provider.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.wanyaluapps.webtopdf.provider", pdf);
        intent = new Intent().putExtra("pdf", uri.toString());
        assertEquals(2, Robolectric.buildActivity(RecordingReader.class, intent).setup().get().pages);
        reader.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(reader.isFinishing());
    }
}
