/*
 * Saves a string to an app-private file in internal storage and reads a file from that storage
 * back as a string. Read and write errors are printed rather than thrown, so callers only see a
 * missing or partial result.
 */
package com.common.statistics.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StatisticsFileStore
{

    public static final String fileName =  io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-133518926127125L);

    public static void writeStoredContent(String content, Context context) {
        FileOutputStream fos = null;
        try {
            //写入数据时 设置文件的读取形式
            fos = context.openFileOutput(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132698587373589L), Context.MODE_PRIVATE);
            // getBytes uses the platform default charset. readStoredContent decodes with
            // ByteArrayOutputStream.toString, which also uses the default charset.
            fos.write(content.getBytes());
        } catch (FileNotFoundException e) {
            // The failure is only printed, so the caller cannot tell that nothing was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Nullable
    public static String readStoredContent(Context context) {
        // A missing file gives null, which callers can tell apart from an empty file.
        if(!new File(context.getFilesDir(), io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-133321357631509L)).exists()){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int len = 0;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = context.openFileInput(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-133445911683093L));
            // Reads at most 1024 bytes per pass and appends each chunk until read returns -1 at
            // end of file.
            do {
                len = in.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            } while (true);
        } catch ( Exception e) {
            // On an error the bytes read so far are still returned, so a failed read can look like
            // a short or empty string.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sb.append(bos.toString());
        return sb.toString();
    }
}
