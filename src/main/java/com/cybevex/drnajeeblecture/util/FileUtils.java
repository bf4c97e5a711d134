/*
 * Locates and manages downloaded video files, which live in one subdirectory of internal storage
 * and are named by video id.
 */
package com.cybevex.drnajeeblecture.util;

import android.content.Context;
import android.util.Base64;

import com.cybevex.drnajeeblecture.ui.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class FileUtils {
    public static File getVideoDir(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The subdirectory name comes from LocaleHelper.getDirName, and the directory is created
        // on first use so callers can write into it at once.
        File appVideoDir = new File(applicationContext.getFilesDir(), LocaleHelper.getDirName(context));
        if (!appVideoDir.exists()) {
            appVideoDir.mkdirs();
        }
        return appVideoDir;
    }

    public static String findFileById(long fileId, File rootPath) {
        File[] filesArray = rootPath.listFiles();
        if (filesArray != null && filesArray.length > 0) {
            for (File file : filesArray) {
                // Matching uses contains, so id 12 also matches a file named 112. The first match
                // in listFiles order is returned, and null comes back when the directory is empty
                // or unreadable.
                if (file.getName().toLowerCase().contains(String.valueOf(fileId))) {
                    //Here, the file is found using file id
                    return file.getPath();
                }
            }
        }
        return null;
    }

    public static String encodeBase64(ByteArrayOutputStream stream) {
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static void deleteVideoFile(Context context, Video video){
        // The result of delete is ignored, so a missing file causes no error.
        String fileName = String.valueOf(video.getId());
        File file = new File(FileUtils.getVideoDir(context), fileName);
        if(file != null){
            file.delete();
        }
    }
}
