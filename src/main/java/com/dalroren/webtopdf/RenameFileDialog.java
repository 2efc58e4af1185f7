/*
 * Asks for a new base name for a file and renames it in place, keeping its directory and
 * extension. newInstance stores the path as an argument. onCreateDialog splits the last path
 * segment at its last dot into baseName and extension, pre-fills an EditText with baseName and, on
 * "Change", renames the file, reports the removed and added files through FileUtils and calls the
 * host's RenameListener. onAttach has to run before the Change button is pressed, since it is what
 * sets that listener.
 */
package com.dalroren.webtopdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Pattern;

public class RenameFileDialog extends DialogFragment {
    /**
     * Set in onAttach only when the host activity implements RenameListener; otherwise it stays
     * null.
     */
    private RenameListener listener;
    String extension = "", filePath = "", baseName = "", fileNameWithExtension = "";

    public static RenameFileDialog newInstance(String filePath) {
        RenameFileDialog fragment = new RenameFileDialog();
        Bundle args = new Bundle();
        args.putString("filepath", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RenameListener does not stop attaching: the replacement
        // exception is thrown and caught at once, so listener simply stays null.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            try {
                listener = (RenameListener) a;
            } catch (ClassCastException e) {
                try {
                    throw new ClassCastException(a.toString() + " must implement OnCompleteListener");
                } catch (Exception ex) {
                }
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        filePath = getArguments().getString("filepath");

        // The pattern takes everything after the last "/", e.g. /sdcard/docs/report.pdf gives
        // report.pdf.
        fileNameWithExtension = FileUtils.matchPattern(filePath, "([^/]+$)");
        try {
            // report.pdf gives extension "pdf" and baseName "report", and archive.tar.gz gives
            // "gz" and "archive.tar". With no dot, lastIndexOf is -1, so substring(0, -1) throws
            // and the catch marks the extension "emptyorerror".
            extension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf(".") + 1);
            baseName = fileNameWithExtension.substring(0, fileNameWithExtension.lastIndexOf("."));
        } catch (Exception ex) {
            baseName = "";
            extension = "emptyorerror";
        }

        editText.setText(baseName);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Change Name :");
        alertDialogBuilder.setView(editText);
        alertDialogBuilder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Refused when the name had no dot or the text is unchanged, so no rename is tried
                // in those cases.
                if (extension.equals("emptyorerror") || baseName.equals(editText.getText().toString())) {
                    Toast.makeText(getActivity(), "Sorry we aren't able to rename your file.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        File oldFile = new File(filePath);
                        // strip the file name to keep the directory, then append the new name
                        File newFile = new File(filePath.replaceAll(Pattern.quote(fileNameWithExtension) + "$", "") + editText.getText().toString() + "." + extension);
                        Toast toast;
                        // The media notifications and the listener call happen only when renameTo
                        // reports success.
                        if (oldFile.renameTo(newFile)) {
                            FileUtils.notifyFileRemoved(oldFile, getActivity());
                            FileUtils.notifyFileAdded(newFile, getActivity());
                            listener.onRenamed();
                            toast = Toast.makeText(getActivity(), "Renamed Successful.", Toast.LENGTH_SHORT);

                        } else {
                            toast = Toast.makeText(getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG);

                        }
                        toast.show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alertDialogBuilder.create();
    }

    interface RenameListener {
        public void onRenamed();
    }
}
