package com.dalroren.webtopdf;

import java.io.File;

/**
 * One saved file as the list shows it. The last-modified time is in milliseconds.
 */
class FileItem {
    private String path;
    private String name;
    /**
     * Boxed Long. File.lastModified gives 0 when the file is missing or cannot be read.
     */
    private Long lastModified;

    FileItem(File file) {
        path = file.getPath();
        name = file.getName();
        lastModified = file.lastModified();
    }

    String getPath() {
        return path;
    }

    String getName() {
        return name;
    }

    Long getLastModified() {
        return lastModified;
    }
}
