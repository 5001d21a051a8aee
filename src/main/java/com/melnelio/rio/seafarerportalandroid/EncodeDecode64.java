/*
 * Turns byte content into files under the app's private files folder, and turns bitmaps into
 * base64 text for upload. Both file writers go through write. write creates the folder on first
 * use and replaces any file with the same name. They return the file's absolute path, or "" when
 * the write fails.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes base64 file content sent by the server into the app's folder (files/SeafarerPortalXT)
 * and encodes pictures for upload.
 */
public class EncodeDecode64 {
    private static final String FOLDER = "SeafarerPortalXT";
    private Context context;
    /**
     * Set only by the two-argument constructor. decodeFile needs it: when it is null, new File
     * throws and decodeFile returns "".
     */
    private String fileName;

    public EncodeDecode64(Context context) {
        this.context = context;
    }

    public EncodeDecode64(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public File getFile(Context context, String relativePath) {
        return new File(context.getFilesDir(), relativePath);
    }

    /**
     * Decodes the content into a file named as given to the constructor and returns its absolute
     * path, or "" when it can't be written.
     */
    public String decodeFile(String base64) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the broad
            // catch turns that into "".
            return write(Base64.decode(base64, Base64.DEFAULT), fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String decodeExternalBitmapFile(Bitmap bitmap, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored and the file keeps the bitmap's pixels
        // exactly, under the given name.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            return write(out.toByteArray(), name);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String encodeFileToBase64BitmapforDocument(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // JPEG at full quality; Base64.DEFAULT inserts a line break every 76 characters of output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private String write(byte[] data, String name) throws IOException {
        File folder = getFile(context, FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        // FileOutputStream truncates an existing file, so writing a name again replaces the
        // earlier content.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
