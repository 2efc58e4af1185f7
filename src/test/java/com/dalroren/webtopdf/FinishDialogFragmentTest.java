/*
 * Shows the finish dialog for an empty page.pdf in the app folder and presses its three buttons in
 * turn: open must start pdfreader with the path in the "pdf" extra, share must put an ACTION_SEND
 * of type application/pdf with a content uri inside a chooser, and cancel must leave no dialog
 * showing.
 */
package com.dalroren.webtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinishDialogFragmentTest {

    @Test
    public void opensSharesAndCancelsPdf() throws Exception {
        // FileProvider caches its roots statically, so a root read by an earlier test would
        // otherwise be used for this test's folder.
        RecyclerviewTest.forgetProviderRoots();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File pdf = new File(MainActivity.getFolder(activity), "page.pdf");
        pdf.createNewFile();
        FinishDialogFragment dialog = FinishDialogFragment.newInstance(pdf.getPath(), pdf.getName());
        dialog.show(activity.getSupportFragmentManager(), "finish");
        // show only queues a fragment transaction; running it now creates the dialog and its
        // buttons before they are clicked.
        activity.getSupportFragmentManager().executePendingTransactions();

        dialog.openButton.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(pdfreader.class.getName(), open.getComponent().getClassName());
        assertEquals(pdf.getPath(), open.getStringExtra("pdf"));

        dialog.shareButton.performClick();
        // createChooser carries the real intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        dialog.cancelButton.performClick();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
