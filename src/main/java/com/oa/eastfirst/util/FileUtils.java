/*
 * Helpers for handling picked image files: closing resources without propagating errors, reading
 * the rotation recorded in a photo's EXIF data, and turning a Uri into a File. getFileFromUri
 * handles file Uris by their path and content Uris by querying the provider for a path column.
 * When that query throws IllegalArgumentException, copyUriToCache streams the content into a new
 * temp file in the app cache and that file is returned instead.
 */
package com.oa.eastfirst.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  工具类
 */
public class FileUtils {

    /**
     * 安静地关闭关闭对象
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable){
        // Null is ignored and any Throwable from close is discarded, Errors included, so it can
        // run in finally blocks without throwing.
        if(closeable != null){
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }
    
    /**
     * Returns the rotation degree of the photo file.
     *
     * @param imageFile the photo file.
     */
    public static int getExifRotation(File imageFile) {
        // Stays 0 for a null file, an unreadable EXIF header, a missing tag, or any orientation
        // other than the three plain rotations, such as mirrored ones.
        int rotation = 0;
        if (imageFile != null) {
            try {
                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                }
            } catch (IOException e) {
            }
        }
        return rotation;
    }

    /**
     * Returns the File object for the image specified by the Uri.
     *
     * @param resolver the ContentResolver for the context.
     * @param uri the Uri of the image or document.
     *
     * @return the File for the image or null.
     */
    public static File getFileFromUri(Context context, ContentResolver resolver, Uri uri) {
        // Null Uris and schemes other than file and content return null.
        File file = null;
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else if ("content".equals(uri.getScheme())) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
                Cursor cursor = null;
                try {
                    cursor = resolver.query(uri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex;
                        // For this provider the display name column is read instead of the data
                        // column, and its value is used as the path.
                        if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                            columnIndex =  cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        } else {
                            columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        }
                        // getColumnIndex returns -1 when the cursor lacks the column; that case
                        // and an empty value both leave the result null.
                        if (columnIndex != -1) {
                            String picturePath = cursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(picturePath)) {
                                file = new File(picturePath);
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the query falls back to copying the content
                    // into the cache, while a SecurityException leaves the result null.
                    file = copyUriToCache(context, resolver, uri);
                } catch (SecurityException e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return file;
    }

    private static String createTempFilePath(Context context) throws IOException {
        // createTempFile reserves a new, uniquely named empty file; the suffix has no dot, so
        // names are image, then digits, then tmp.
        File imageFile = File.createTempFile("image", "tmp", context.getCacheDir());
        return imageFile.getAbsolutePath();
    }

    /**
     * Copies the Uri's content into a fresh cache file in 4096-byte chunks and returns it, or null
     * if opening, creating or copying raises an IOException.
     */
    private static File copyUriToCache(Context context, ContentResolver cr, Uri selectedImage) {
        File imageFile = null;
        if (selectedImage != null) {
            FileInputStream in = null;
            FileOutputStream out = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = cr.openFileDescriptor(selectedImage, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                in = new FileInputStream(fileDescriptor);
                String filePath = createTempFilePath(context);
                out = new FileOutputStream(filePath);
                byte[] buf = new byte[4096];
                int len;
                while((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                imageFile = new File(filePath);
            } catch (IOException e) {
            } finally {
                // Streams are closed before the descriptor they read from; each close is
                // independent, so one failing does not stop the others.
                closeQuietly(in);
                closeQuietly(out);
                closeQuietly(parcelFileDescriptor);
            }
        }
        return imageFile;
    }
}
