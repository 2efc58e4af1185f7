/*
 * Shows a dialog with a title, an optional PNG preview of a saved file and buttons to close, share
 * or open it. newInstance stores the path and title as arguments. onCreateView reads them back,
 * shows MainActivity's interstitial ad if one is loaded and wires the buttons. openFile sends
 * images to FileUtils.openFile and everything else to pdfreader, falling back to a system chooser
 * for PDF viewers if that throws, and onStart stretches the window to full width.
 */
package com.dalroren.webtopdf;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wanyaluapps.webtopdf.R;

import java.io.File;

public class FinishDialogFragment extends DialogFragment {
    TextView titleView;
    Button cancelButton, shareButton, openButton;
    ImageView previewImage;
    String filePath;
    /**
     * Kept when the arguments carry no "path" key, because title is only read alongside the path.
     */
    String title = "UNknown";


    /**
     * The keys "path" and "title" must match those read in onCreateView; arguments are restored
     * when the fragment is recreated, unlike plain fields.
     */
    public static FinishDialogFragment newInstance(String imagePath, String title) {
        Bundle args = new Bundle();
        args.putString("path", imagePath);
        args.putString("title", title);
        FinishDialogFragment fragment = new FinishDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void openFile() {
        try {
            File file = new File(filePath);
            try {
                if (FileUtils.isImage(filePath)) {
                    FileUtils.openFile(filePath, getActivity());
                } else {
                    Intent i = new Intent(getActivity(), pdfreader.class);
                    i.putExtra("pdf", filePath);
                    startActivity(i);
                }
            } catch (Exception ex) {


                // On API 24 and above a FileProvider content URI under the authority
                // "<package>.provider" is used, since file URIs may not be passed to other apps
                // there; older versions use a plain file URI. The read-grant flag lets the chosen
                // viewer open that content URI, and NO_HISTORY keeps the viewer out of the back
                // stack.
                Intent target = new Intent(Intent.ACTION_VIEW);
                Uri fileUri = Build.VERSION.SDK_INT >= 24 ?
                        FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file) :
                        Uri.fromFile(file);
                target.setDataAndType(fileUri, "application/pdf");
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(target, "Open File"));


            }

        } catch (ActivityNotFoundException exc) {
            // Reached when the chooser or a start call finds no matching activity.
            Toast.makeText(getActivity(),
                    "No app to read PDF File", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title

        try {
            // A window feature must be requested before the window gets its content, so it is done
            // here as the dialog is created rather than in onCreateView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

            e.getMessage();
        }
        // Outside touches no longer dismiss the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfinish, container);
        if (getArguments() != null) {
            if (getArguments().containsKey(("path"))) {
                filePath = getArguments().getString("path");
                title = getArguments().getString("title");
            }
        }

        titleView = view.findViewById(R.id.title);
        previewImage = view.findViewById(R.id.imageshow);
        cancelButton = view.findViewById(R.id.cancel);
        shareButton = view.findViewById(R.id.share);
        openButton = view.findViewById(R.id.open);

        if (MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }
        titleView.setText(title);
        // Only paths ending in .png get a preview; for other files the image view keeps whatever
        // the layout gives it.
        if (filePath.endsWith(".png")) {
            Uri fileUri = Build.VERSION.SDK_INT >= 24 ?
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(filePath)) :
                    Uri.fromFile(new File(filePath));
            previewImage.setImageURI(fileUri);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.shareFile(filePath, getActivity());
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        try {
            if (dialog != null) {
                // Done in onStart because the dialog's window exists by then. MATCH_PARENT spans
                // the screen's width while the height follows the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

}
