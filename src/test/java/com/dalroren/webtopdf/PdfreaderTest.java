package com.dalroren.webtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
        int pages = -1;

        @Override
        public void loadComplete(int nbPages) {
            pages = nbPages;
        }
    }

    @Test
    public void loadsPdfFromPathAndUpCloses() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Intent intent = new Intent().putExtra("pdf", pdf.getPath());
        RecordingReader reader = Robolectric.buildActivity(RecordingReader.class, intent).setup().get();
        assertEquals(2, reader.pages);
        reader.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(reader.isFinishing());
    }
}
