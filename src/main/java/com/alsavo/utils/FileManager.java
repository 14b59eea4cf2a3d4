package com.alsavo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public class FileManager {

    /**
     * A new file for a camera photo in the app's external Pictures folder (files/Pictures inside
     * the app when there is no external storage). Shared through the ".provider" FileProvider.
     */
    public static File getImgFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The size from available() on a fresh stream, which for a local file is its length; 0 when
     * the file is missing or cannot be read.
     */
    public static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    size = fis.available();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * The file name from its first dot on, e.g. ".b.jpg" for "a.b.jpg"; "" when it has no dot.
     */
    public static String getSuffix(File file) {
        String name = file.getName();
        int dot = name.indexOf(".");
        return dot < 0 ? "" : name.substring(dot);
    }
}
