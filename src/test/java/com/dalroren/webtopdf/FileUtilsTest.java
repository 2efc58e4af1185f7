/*
 * Checks FileUtils' string helpers without Android: the type checks ignore case and look only at
 * the text after the last dot, and matchPattern returns the first match or null.
 */
package com.dalroren.webtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void typeChecksGoByExtension() {
        assertTrue(FileUtils.isPdf("/sd/Report.PDF"));
        assertTrue(FileUtils.isImage("/sd/a.gif"));
        assertTrue(FileUtils.isVideo("/sd/a.mp4"));
        assertTrue(FileUtils.isAudio("/sd/a.mp3"));
        assertFalse(FileUtils.isImage("/sd/png.pdf"));
        // The last dot here sits in a folder name, so the extension taken is "pdf/readme" and it
        // equals nothing.
        assertFalse(FileUtils.isPdf("/sd.pdf/readme"));
    }

    @Test
    public void matchPatternGivesFirstMatch() {
        assertEquals("report.v2.pdf", FileUtils.matchPattern("/sd/a/report.v2.pdf", "([^/]+$)"));
        assertNull(FileUtils.matchPattern("/sd/a/", "([^/]+$)"));
    }
}
