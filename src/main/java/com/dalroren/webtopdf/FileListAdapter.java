/*
 * Shows a list of FileItem entries as cards in a RecyclerView, each with a thumbnail chosen by
 * file type, a shortened name, a modification date and a size. The framework's onCreateViewHolder
 * and onBindViewHolder hand off to buildViewHolder and bindViewHolder, which inflate the card
 * layout and fill it from items at the given position. Each holder listens for taps on its menu
 * button, taps on its card and long presses on its card. The menu tap and the long press open the
 * same popup for play, rename, move, share and delete, while a plain card tap opens the file
 * directly. Deleting removes the file from disk and from the items list that the adapter and its
 * holders both read.
 */
package com.dalroren.webtopdf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.wanyaluapps.webtopdf.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

class FileListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept as is, not copied, so removals made by the delete action are
     * visible to whoever passed it in.
     */
    private ArrayList<FileItem> items;
    private Activity activity;
    /**
     * Overwritten with the file's length on every bind of a non-directory item, just before it is
     * formatted.
     */
    Long fileSize = Long.getLong("122");
    /**
     * Used only by the title logic in bindViewHolder; any name longer than this is cut to this
     * many characters.
     */
    int maxNameLength = 20;
    /**
     * onClick compares the clicked view's id against these: index 0 is the menu button, index 1
     * the whole card.
     */
    private int[] menuIds = {
            R.id.menu,
            R.id.card_view
    };
    /**
     * Shared by bindViewHolder and both delete actions; each of them reassigns it before reading
     * it, so it only holds the last file touched.
     */
    private File currentFile;


    /**
     * The activity is used for image loading, popups and starting activities, and the rename
     * action casts it to FragmentActivity, so it must be one for rename to work.
     */
    FileListAdapter(Activity activity, ArrayList<FileItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Expects seconds since the epoch: the value is multiplied by 1000 for Date and printed with a
     * 24-hour year-month-day hours:minutes:seconds pattern in the default locale and time zone.
     */
    private String formatDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp * 1000));
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    public FileViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_videos_view, parent, false);

        // create an viewholder object
        return new FileViewHolder(view);
    }

    /**
     * Fills the holder only when the path is not a directory; for a directory no view in the
     * holder is touched. The thumbnail is picked in order video, audio, image, PDF, and any other
     * type leaves the thumbnail as it was.
     */
    public void bindViewHolder(FileViewHolder viewHolder, int position) {
        // get the element of our recyclerview
        FileItem item = items.get(position);


        // Reassigned on every bind, so this field always refers to the item most recently bound.
        currentFile = new File(item.getPath());
        if (!currentFile.isDirectory()) {
            // A recycled holder may still show the badges of its previous item.
            viewHolder.playIcon.setVisibility(View.GONE);
            viewHolder.gifIcon.setVisibility(View.GONE);

            // Glide loads the video file itself into the thumbnail and shows the placeholder
            // drawable until it is ready; any exception while building the request is swallowed.
            if (FileUtils.isVideo(item.getPath())) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(activity)
                            .load(currentFile)
                            .placeholder(R.drawable.thunbails)
                            .into(viewHolder.thumbnail);
                } catch (Exception e) {

                }
            } else {
                if (FileUtils.isAudio(item.getPath())) {
                    viewHolder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
                } else if (FileUtils.isImage(item.getPath())) {
                    // The suffix test is lowercased here, so ".GIF" also gets the badge; only the
                    // badge depends on it, and Picasso loads every image the same way.
                    if (item.getPath().toLowerCase().endsWith(".gif")) {
                        viewHolder.gifIcon.setVisibility(View.VISIBLE);
                    }
                    Picasso.with(activity)
                            .load(currentFile)
                            .into(viewHolder.thumbnail);
                } else if (FileUtils.isPdf(item.getPath())) {
                    viewHolder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
                }

            }

            // Names longer than 20 characters are cut to 20 and keep whatever comes after. Shorter
            // names drop their extension, e.g. "a.pdf" becomes "a". A short name with no dot is
            // shown as it is.
            viewHolder.titleView.setText(item.getName().length() > maxNameLength ? item.getName().substring(0, maxNameLength) : item.getName().lastIndexOf(".") < 0 ? item.getName() : item.getName().substring(0, item.getName().lastIndexOf(".")));
            try {

                // Decimal forms longer than 10 characters are cut to their first 10 digits and
                // parsed, e.g. 1600000000123 becomes 1600000000, while shorter values pass
                // unchanged, so formatDate receives a seconds count. A 10-digit prefix above
                // Integer.MAX_VALUE makes parseInt throw, and the catch leaves the date text
                // unchanged.
                long value = (item.getLastModified().toString().length() > "1473451856".length() ? Integer.parseInt(item.getLastModified().toString().substring(0, "1473451856".length())) : item.getLastModified().longValue());

                viewHolder.dateView.setText(formatDate(value));
            } catch (Exception ed) {

            }

            try {
                fileSize = currentFile.length();
                // formatShortFileSize renders the byte count in short units such as "1.2 MB" using
                // the activity's locale.
                viewHolder.sizeView.setText(Formatter.formatShortFileSize(activity, fileSize));
            } catch (Exception ea) {

            }

        }

    }


    @Override
    public int getItemCount() {
        // Reads the live list, so the count drops as soon as the delete action removes an entry.
        return items.size();
    }

    /**
     * The adapter is declared without a holder type, so the framework passes a plain ViewHolder;
     * the cast holds because onCreateViewHolder only ever creates FileViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Populate the card view
        bindViewHolder((FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new card view
        return buildViewHolder(parent, viewType);
    }

    // A viewholder will associate or map the information in an object to a view
    class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView thumbnail;
        private ImageView playIcon;
        private ImageView gifIcon;
        private TextView titleView;
        private TextView sizeView;
        private TextView dateView;
        private ImageButton menuButton;
        private CardView cardView;

        /**
         * Views are looked up once per holder. The holder itself is the listener for all three
         * events, and the handlers find their item through getAdapterPosition at event time rather
         * than from a value captured at bind time.
         */
        FileViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            playIcon = itemView.findViewById(R.id.iconplayer);
            gifIcon = itemView.findViewById(R.id.iconplayergif);
            titleView = itemView.findViewById(R.id.title);
            sizeView = itemView.findViewById(R.id.size);
            dateView = itemView.findViewById(R.id.lastmodifed);
            menuButton = itemView.findViewById(R.id.menu);
            cardView = itemView.findViewById(R.id.card_view);

            menuButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION (-1) during layout changes, and the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Captured as final for the popup's listener, so a later menu choice acts on the item
            // that was under the tap.
            final FileItem fileItem = items.get(getAdapterPosition());
            if (menuIds[0] == view.getId()) {
                PopupMenu popup = new PopupMenu(activity, menuButton);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // GIFs go to gifanimate under the "gif" extra and PDFs to pdfreader under
                        // "pdf". Anything else is handed to FileUtils.openFile, which needs the
                        // early return because no Intent was built for startActivity.
                        if (item.getItemId() == R.id.menu_play) {
                            Intent i;
                            if (fileItem.getPath().endsWith(".gif")) {
                                i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", fileItem.getPath());

                            } else if (FileUtils.isPdf(fileItem.getPath())) {
                                i = new Intent(activity, pdfreader.class);
                                i.putExtra("pdf", fileItem.getPath());

                            } else {

                                FileUtils.openFile(fileItem.getPath(), activity);

                                return true;
                            }
                            activity.startActivity(i);



                        } else if (item.getItemId() == R.id.menu_rename) {


                            // This cast throws ClassCastException if the adapter's activity is not
                            // a FragmentActivity.
                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();


                            RenameFileDialog alertDialog = RenameFileDialog.newInstance(fileItem.getPath());


                            // With cancelable off, back presses and outside taps do not close the
                            // dialog; only its own buttons do.
                            alertDialog.setCancelable(false);


                            alertDialog.show(fragmentManager, "fragment_alert");
                        } else if (item.getItemId() == R.id.menu_movefile) {

                            final Intent chooserIntent = new Intent(
                                    activity,
                                    DirectoryChooserActivity.class);

                            // The chooser may pick read-only folders and offers a new folder named
                            // "newfile", whose name the user may edit.
                            final DirectoryChooserConfig config = net.rdrei.android.dirchooser.DirectoryChooserConfig
                                    .builder()
                                    .newDirectoryName("newfile")
                                    .allowReadOnlyDirectory(true)
                                    .allowNewDirectoryNameModification(true)
                                    .build();

                            chooserIntent.putExtra("config", config);

                            // The source path is kept in the static recyclerview.pathToMove field
                            // rather than in the Intent; request code 34 is the only mark on the
                            // result.
                            recyclerview.pathToMove = fileItem.getPath();

                            activity.startActivityForResult(chooserIntent, 34);


                        } else if (item.getItemId() == R.id.menu_share) {

                            FileUtils.shareFile(fileItem.getPath(), activity);

                        } else if (item.getItemId() == R.id.menu_delete) {

                            currentFile = new File(fileItem.getPath());


                            // The list changes only after a successful delete; a missing file or a
                            // failed delete leaves disk and list as they were and shows nothing.
                            if (currentFile.exists()) {

                                if (currentFile.delete()) {
                                    try {
                                        // A failure to notify about the removed file is caught, so
                                        // the row is still removed from the list.
                                        FileUtils.notifyFileRemoved(currentFile, activity);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    // The position is read again when the menu item is chosen, not
                                    // at tap time. Removing the item and notifying, in that order,
                                    // keeps the adapter count in step with the list, and the range
                                    // change rebinds the rows from that position onward.
                                    int position = getAdapterPosition();
                                    items.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, items.size());
                                }

                            }

                        }

                        return true;
                    }
                });

                popup.show();//showing popup menu
                return;
            } else if (menuIds[1] == view.getId()) {
                // A plain card tap routes the file exactly as the menu's play action does, without
                // showing the popup.
                Intent i;
                if (fileItem.getPath().endsWith(".gif")) {
                    i = new Intent(activity, gifanimate.class);
                    i.putExtra("gif", fileItem.getPath());

                } else if (FileUtils.isPdf(fileItem.getPath())) {
                    i = new Intent(activity, pdfreader.class);
                    i.putExtra("pdf", fileItem.getPath());

                } else {

                    FileUtils.openFile(fileItem.getPath(), activity);

                    return;
                }
                activity.startActivity(i);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the event unconsumed while the holder has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }
            final FileItem fileItem = items.get(getAdapterPosition());
            // Only the card registers a long-click listener, so the else branch returns false for
            // any other view.
            if (R.id.card_view == view.getId()) {
                // Anchored to the card instead of the menu button; every action below mirrors the
                // one in onClick.
                PopupMenu popup = new PopupMenu(activity, cardView);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_play) {
                            Intent i;
                            if (fileItem.getPath().endsWith(".gif")) {
                                i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", fileItem.getPath());

                            } else if (FileUtils.isPdf(fileItem.getPath())) {
                                i = new Intent(activity, pdfreader.class);
                                i.putExtra("pdf", fileItem.getPath());
                            } else {

                                FileUtils.openFile(fileItem.getPath(), activity);

                                return true;
                            }
                            activity.startActivity(i);
                        } else if (item.getItemId() == R.id.menu_rename) {

                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();


                            RenameFileDialog alertDialog = RenameFileDialog.newInstance(fileItem.getPath());


                            alertDialog.setCancelable(false);


                            alertDialog.show(fragmentManager, "fragment_alert");
                        } else if (item.getItemId() == R.id.menu_movefile) {

                            final Intent chooserIntent = new Intent(
                                    activity,
                                    DirectoryChooserActivity.class);

                            final DirectoryChooserConfig config = net.rdrei.android.dirchooser.DirectoryChooserConfig
                                    .builder()
                                    .newDirectoryName("newfile")
                                    .allowReadOnlyDirectory(true)
                                    .allowNewDirectoryNameModification(true)
                                    .build();

                            chooserIntent.putExtra("config", config);

                            recyclerview.pathToMove = fileItem.getPath();

                            activity.startActivityForResult(chooserIntent, 34);





                        } else if (item.getItemId() == R.id.menu_share) {

                            FileUtils.shareFile(fileItem.getPath(), activity);

                        } else if (item.getItemId() == R.id.menu_delete) {

                            currentFile = new File(fileItem.getPath());


                            if (currentFile.exists()) {

                                if (currentFile.delete()) {
                                    try {
                                        FileUtils.notifyFileRemoved(currentFile, activity);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    int position = getAdapterPosition();
                                    items.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, items.size());
                                }

                            }

                        }

                        return true;
                    }
                });

                popup.show();//showing popup menu


                // The long press is consumed, so no normal click follows.
                return true;

            } else {
                return false;
            }
        }


    }

}
