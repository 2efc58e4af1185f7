/*
 * Drives MainActivity under Robolectric with native graphics, so that drawing the WebView and
 * encoding the PNG and PDF really run. Each test first loads a small local HTML file through the
 * address box and the go button. savedHead then presses one save button, checks that exactly one
 * file appeared in getFolder and that the finish dialog got its path and name, and returns the
 * file's first four bytes for the format checks.
 */
package com.dalroren.webtopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.wanyaluapps.webtopdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The page goes to the cache dir rather than getFolder, so the folder holds only the saved
        // file when savedHead counts one entry.
        File page = new File(activity.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html><body><h1>Hello</h1></body></html>".getBytes());
        }
        ((EditText) activity.findViewById(R.id.url)).setText("file://" + page.getPath());
        activity.findViewById(R.id.go).performClick();
        assertEquals("file://" + page.getPath(), shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private byte[] savedHead(int button) throws Exception {
        activity.findViewById(button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        File[] files = MainActivity.getFolder(activity).listFiles();
        assertEquals(1, files.length);
        FinishDialogFragment dialog = (FinishDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("finish");
        assertEquals(files[0].getPath(), dialog.filePath);
        assertEquals(files[0].getName(), dialog.titleView.getText().toString());
        return Arrays.copyOf(Files.readAllBytes(files[0].toPath()), 4);
    }

    @Test
    public void savesPageAsPdf() throws Exception {
        assertArrayEquals("%PDF".getBytes(), savedHead(R.id.savepdf));
    }

    @Test
    public void savesPageAsPng() throws Exception {
        // 0x89 followed by PNG is the start of the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, savedHead(R.id.saveimage));
    }

    @Test
    public void filesButtonOpensSavedFiles() {
        activity.findViewById(R.id.files).performClick();
        assertEquals(recyclerview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
