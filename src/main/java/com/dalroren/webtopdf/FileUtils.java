package com.dalroren.webtopdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers: type checks by extension, opening and sharing through the app's FileProvider, and
 * telling the media scanner about changed files.
 */
class FileUtils {

    /**
     * Returns the text after the last dot, lower-cased, so "Report.PDF" gives "pdf". A path with
     * no dot has lastIndexOf -1, so the whole path comes back.
     */
    private static String extension(String path) {
        return path.substring(path.lastIndexOf(".") + 1).toLowerCase();
    }

    static boolean isVideo(String path) {
        // matches needs the whole extension to equal one alternative, so "mp4x" is not a video.
        return extension(path).matches("mp4|3gp|mkv|webm|avi|mov");
    }

    static boolean isAudio(String path) {
        return extension(path).matches("mp3|wav|ogg|m4a|aac|flac");
    }

    static boolean isImage(String path) {
        return extension(path).matches("png|jpg|jpeg|gif|bmp|webp");
    }

    static boolean isPdf(String path) {
        return extension(path).equals("pdf");
    }

    private static Uri providerUri(String path, Context context) {
        // The authority must equal the declared provider's and the file must lie under one of its
        // roots, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    private static String mimeType(String path) {
        // Null for an extension MimeTypeMap does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
    }

    static void openFile(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(providerUri(path, context), mimeType(path));
        // Lets the receiving app read the content uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Open File"));
    }

    static void shareFile(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, providerUri(path, context));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share File"));
    }

    /**
     * Returns the first match of the regex in the text, or null when there is none.
     */
    static String matchPattern(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    static void notifyFileAdded(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * The scanner drops the media store entry of a scanned path that no longer exists.
     */
    static void notifyFileRemoved(File file, Context context) {
        notifyFileAdded(file, context);
    }
}
