/*
 * Runs the saved files screen end to end under Robolectric: each test gets a fresh app folder
 * holding report.pdf and anim.gif, starts recyclerview on it and lets the main looper run so the
 * cards are laid out. Helpers find a card by its title, count the adapter's items and pick an item
 * from a card's popup menu. The tests cover card contents and recycling, opening by tap or menu,
 * renaming, moving through the chooser result, sharing, deleting with its change notice, and GIF
 * playback.
 */
package com.dalroren.webtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.wanyaluapps.webtopdf.R;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecyclerviewTest {
    /** A 1x1 GIF of two frames: Glide plays a GIF only when it has more than one. */
    static final String FRAME = "!\u00f9\4\0\12\0\0\0,\0\0\0\0\1\0\1\0\0\2\2D\1\0";
    /**
     * ISO-8859-1 turns each char, all below 256 here, into exactly one byte, so the string gives
     * the file byte for byte.
     */
    static final byte[] GIF = ("GIF89a\1\0\1\0\u0080\0\0\u00ff\u00ff\u00ff\0\0\0" + FRAME + FRAME + ";")
            .getBytes(StandardCharsets.ISO_8859_1);
    File folder, pdf, gif;
    recyclerview activity;

    private File write(String name, byte[] data) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * Runs the tasks queued on the main looper, so posted UI work such as laying out cards is done
     * before the next check.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps the roots it read in a static map, but each test has other folders. */
    static void forgetProviderRoots() throws Exception {
        // Reflection reaches FileProvider's private static sCache; once cleared, the next
        // getUriForFile reads the roots again for this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void listFolder() throws Exception {
        forgetProviderRoots();
        folder = MainActivity.getFolder(RuntimeEnvironment.getApplication());
        pdf = write("report.pdf", "%PDF-1.4".getBytes());
        gif = write("anim.gif", GIF);
        // The files are written before setupActivity because onCreate lists the folder only once.
        activity = Robolectric.setupActivity(recyclerview.class);
        idle();
    }

    /**
     * Searches only the list's attached child views, so a card that is not laid out gives null.
     */
    private View card(String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are expected without the extension, so report.pdf is found as "report".
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private int cardCount() {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Opens the card's menu, by its button or by a long press, and picks an item. */
    private void menu(String title, int itemId, boolean longPress) {
        if (longPress) {
            // performLongClick returns true only when a listener handled the press, so this
            // asserts the long press is wired to the menu.
            assertTrue(card(title).performLongClick());
        } else {
            card(title).findViewById(R.id.menu).performClick();
        }
        // The card's menu shows as a popup whose content is a ListView of MenuItems; Robolectric
        // keeps the most recent popup.
        ListView items = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void listShowsCardPerFile() throws Exception {
        assertEquals(2, cardCount());
        View card = card("report");
        // report.pdf holds the 8 bytes of "%PDF-1.4", so the size text must be Formatter's short
        // form of 8.
        assertEquals(Formatter.formatShortFileSize(activity, 8), ((TextView) card.findViewById(R.id.size)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(pdf.lastModified())),
                ((TextView) card.findViewById(R.id.lastmodifed)).getText().toString());
        assertEquals(View.VISIBLE, card("anim").findViewById(R.id.iconplayergif).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Binding the GIF card's holder to the PDF's position imitates a reused holder; the badge
        // must turn GONE, so the adapter has to reset it for non-GIF files, not only set it for
        // GIFs.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(card("anim"));
        list.getAdapter().onBindViewHolder(recycled, list.getChildAdapterPosition(card("report")));
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.iconplayergif).getVisibility());

        // A one-byte file with no dot in its name must still be listed after loadFiles.
        write("notes", new byte[1]);
        activity.loadFiles();
        idle();
        assertTrue(card("notes") != null);
    }

    @Test
    public void tapOrMenuOpensPdfReaderOrGifPlayer() {
        card("report").performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(pdfreader.class.getName(), reader.getComponent().getClassName());
        assertEquals(pdf.getPath(), reader.getStringExtra("pdf"));
        card("anim").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(gifanimate.class.getName(), player.getComponent().getClassName());
        assertEquals(gif.getPath(), player.getStringExtra("gif"));
        // The play item, reached here by a long press, must open the PDF just as a tap does.
        menu("report", R.id.menu_play, true);
        assertEquals(pdf.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("pdf"));

        // Until the next layout, the cards have no adapter position.
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        // With no adapter position, neither a tap nor a long press may start an activity.
        card("report").performClick();
        card("report").performLongClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Opens rename from the menu button, types into the EditText the AlertDialog holds in its
     * custom frame, and presses the positive button.
     */
    private void rename(String title, String name) {
        menu(title, R.id.menu_rename, false);
        RenameFileDialog dialog = (RenameFileDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) ((ViewGroup) alert.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renameKeepsFolderAndExtensionAndRefusesSameName() {
        // Giving back the current name is refused with a toast and leaves the file where it was.
        rename("report", "report");
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.exists());

        // Only the base name is typed; the .pdf extension and the folder are kept, and the list
        // reloads so the card's title changes.
        rename("report", "summary");
        assertFalse(pdf.exists());
        assertTrue(new File(folder, "summary.pdf").exists());
        assertTrue(card("summary") != null);
        assertNull(card("report"));

        rename("summary", "summary #2");
        assertTrue(new File(folder, "summary #2.pdf").exists());
        rename("summary #2", "final");
        assertTrue(new File(folder, "final.pdf").exists());
    }

    @Test
    public void moveSendsFileToChosenFolder() {
        // The move item starts DirectoryChooserActivity for a result under request code 34, the
        // value recyclerview.onActivityResult checks.
        menu("report", R.id.menu_movefile, false);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(34, chooser.requestCode);
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        File target = new File(activity.getCacheDir(), "moved");
        target.mkdirs();
        // Delivers the chooser's answer as if a folder had been picked; that folder is in the
        // cache dir, outside the listed one, so one card remains.
        shadowOf(activity).receiveResult(chooser.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, target.getPath()));
        idle();
        assertTrue(new File(target, "report.pdf").exists());
        assertFalse(pdf.exists());
        assertEquals(1, cardCount());
    }

    @Test
    public void shareSendsContentUri() {
        // The stream must be a content uri from FileProvider, not a file uri.
        menu("report", R.id.menu_share, true);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void deleteRemovesFileAndCard() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        int position = list.getChildAdapterPosition(card("anim"));
        // -2 is no real position, so the check fails if no range change is reported.
        final int[] changedFrom = {-2};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changedFrom[0] = positionStart;
            }
        });
        menu("anim", R.id.menu_delete, false);
        // Deleting must notify an item-range change that starts at the removed card's position.
        assertEquals(position, changedFrom[0]);
        assertFalse(gif.exists());
        assertEquals(1, cardCount());
        assertNull(card("anim"));
        assertTrue(card("report") != null);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void gifanimatePlaysGif() throws Exception {
        gifanimate player = Robolectric.buildActivity(gifanimate.class, new Intent().putExtra("gif", gif.getPath())).setup().get();
        ImageView view = player.findViewById(R.id.gifView);
        // Glide decodes off the main thread, so the test waits up to 100 rounds of 20 ms, about 2
        // s, running the main looper each round until a GifDrawable is set.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(view.getDrawable() instanceof GifDrawable);
    }
}
