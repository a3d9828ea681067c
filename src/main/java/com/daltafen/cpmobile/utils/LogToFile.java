/*
 * Warnings go to Logcat and are appended as timestamped lines to a file in the app's files folder,
 * unless BuildConfig.ENVIRONMENT is true. writeToFile is synchronized, so lines from different
 * threads are never interleaved in the file. When the file is over MAX_SIZE, the next write
 * empties it and starts over.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.util.Log;

import com.daltafen.cpmobile.BuildConfig;
import com.daltafen.cpmobile.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log lines that are also appended to logs/log.txt in the app's files folder, for following the
 * machine dialogs on a test device. Like LogUtils, it only logs when BuildConfig.ENVIRONMENT is
 * false.
 */
public class LogToFile {
    private static final String DIR_NAME = "logs";
    private static final String FILE_NAME = "log.txt";
    /**
     * The file is started again once it grows past this size.
     */
    private static final long MAX_SIZE = 1024 * 1024;

    public static void w(String tag, String msg) {
        if (BuildConfig.ENVIRONMENT) {
            return;
        }
        Log.w(tag, msg);
        writeToFile("W", tag, msg);
    }

    private static synchronized void writeToFile(String level, String tag, String msg) {
        Context context = MyApplication.getAppContext();
        // Without an app context only Logcat gets the line.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, FILE_NAME);
        // length() is 0 for a missing file, so the first write creates it. Once the file is at 1
        // MiB or more, append is false and FileWriter truncates it, dropping all older lines.
        boolean append = file.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            // Each line reads time, then level/tag, then the message, e.g. "W/Ble: connected"
            // after the timestamp.
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
