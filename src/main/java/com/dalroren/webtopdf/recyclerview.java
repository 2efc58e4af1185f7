/*
 * Shows each entry of getFolder as a card by wrapping it in a FileItem and giving a fresh
 * FileListAdapter to the RecyclerView, and rebuilds the list that way after a rename or a move. A
 * rename comes back through onRenamed. A move leaves the chosen path in pathToMove, starts the
 * folder chooser, and finishes in onActivityResult, which renames the file into the picked folder
 * and has the media scanner look at both the old and the new path.
 */
package com.dalroren.webtopdf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.wanyaluapps.webtopdf.R;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved files screen: lists the app's folder through FileListAdapter, reloads it after a
 * rename and moves a file to the folder that DirectoryChooserActivity returns.
 */
public class recyclerview extends AppCompatActivity implements RenameFileDialog.RenameListener {
    /**
     * The file that the adapter's move item chose, waiting for the chooser's result.
     */
    static String pathToMove;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadFiles();
    }

    void loadFiles() {
        ArrayList<FileItem> items = new ArrayList<>();
        // listFiles gives entries in no set order and includes subfolders as well as files; each
        // one becomes a card.
        for (File file : MainActivity.getFolder(this).listFiles()) {
            items.add(new FileItem(file));
        }
        // A new adapter each time instead of notifying the old one, so the cards match the folder
        // as it is at this moment.
        recyclerView.setAdapter(new FileListAdapter(this, items));
    }

    @Override
    public void onRenamed() {
        loadFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34 has to equal the request code the chooser was started with, as RecyclerviewTest
        // checks; a cancelled chooser returns another result code and nothing is moved.
        if (requestCode == 34 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            File file = new File(pathToMove);
            File moved = new File(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR), file.getName());
            // renameTo reports failure by returning false rather than throwing, for example when
            // the target is on another storage volume.
            if (file.renameTo(moved)) {
                FileUtils.notifyFileRemoved(file, this);
                FileUtils.notifyFileAdded(moved, this);
            } else {
                Toast.makeText(this, "There is a problem to move your file. please try again!", Toast.LENGTH_LONG).show();
            }
            // Reloaded after success and failure alike.
            loadFiles();
        }
    }
}
