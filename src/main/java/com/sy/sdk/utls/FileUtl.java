/*
 * Static file helpers for the SDK: creating directories and files, copying streams into files, a
 * saved-account record in the app's private files directory, and a screenshot path that writes a
 * PNG to external storage and registers it with the system gallery. saveAccount and getAccount
 * share the ACCOUNTPATH directory and the ACCOUNTNAME file, so getAccount reads back what
 * saveAccount last wrote. The class keeps no instance state.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtl {
    // 储存手机账号密码；
    public static String ACCOUNTPATH = "185SY/";
    public static String ACCOUNTNAME = "185File";

    /**
     * Creates the whole missing directory chain. The mkdirs result is ignored, so a failure only
     * shows up later, when a file inside the directory is opened.
     */
    public static void checkDirExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates an empty file only when it is absent and leaves existing content alone. Unlike
     * createFile it does not create parent directories, so a missing directory makes createNewFile
     * throw IOException.
     */
    public static void checkFileExist(String path, String fileName) throws IOException {
        File file = new File(path, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public static File createFile(String path, String fileName) throws IOException {
        File file = null;
        checkDirExist(path);
        file = new File(path, fileName);
        // 首先判断目标文件是否存在
        if (file.exists()) {
            file.delete();
        }
        // Because any old file is deleted first, the caller always gets an empty file, and
        // saveAccount's write replaces the whole previous record.
        file.createNewFile();
        return file;
    }


    public static void cutScreen(Context mContext, View v) {
        // Captures the whole window, not just v, by reading the root view's drawing cache; the
        // bitmap goes straight to saveImageToGallery.
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        saveImageToGallery(mContext, b);
    }

    /**
     * 获取手机滚存的账号密码
     */
    public static String getAccount(Context mContext) {
        String path = new File(mContext.getFilesDir(), ACCOUNTPATH).getPath();

        try {
            String at = null;
            File file;
            checkDirExist(path);
            file = new File(path, ACCOUNTNAME);

            // A missing file returns null, while an IOException returns "", so callers see two
            // different empty results.
            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(fin, "utf-8");
                // The buffer is sized in bytes, and UTF-8 multi-byte characters decode into fewer
                // chars. The unused slots stay '\0' and trim() strips them; for example, a 12-byte
                // file holding 10 chars leaves 2 NULs that are removed.
                char[] buffer = new char[fin.available()];
                reader.read(buffer);
                reader.close();
                at = new String(buffer);
                at = at.trim();
            }

            return at;
        } catch (IOException e) {
            Log.e("SYSDK", "获取账号文件出错了...");
            e.printStackTrace();
        }
        return "";

    }

    public static void saveAccount(Context mContext, String sdkVersion, String account,
                                   String password, String platform) {

        String path = new File(mContext.getFilesDir(), ACCOUNTPATH).getPath();
        // The record format is version;account;platform;password, for example "1.0;abc;2;pw".
        // getAccount returns this text whole and trimmed, without splitting it.
        String account_at = sdkVersion + ";" + account + ";";
        account_at += platform + ";";
        account_at += password;

        try {
            File file;
            file = createFile(path, ACCOUNTNAME);
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
            writer.write(account_at);
            writer.flush();
            fos.flush();
            writer.close();
            fos.close();
        } catch (IOException e) {

            Log.e("SYSDK", "保存账号文件出错了...");
            e.printStackTrace();
        }

    }

    /**
     * 返回外部存储路径
     */
    public static String getExternalStorageDirectory(Context context) {
        // The external SYSDK directory is created whether or not storage is mounted. The returned
        // path falls back to the package-based path only when hasSdcard() is false.
        File file = new File(Environment.getExternalStorageDirectory(), "SYSDK/");
        String path;
        if (hasSdcard()) {
            path = file.getPath();
        } else {
            path = "data/data/" + context.getPackageName() + "/185SY";
        }
        if (!file.exists()) {
            file.mkdir();
        }
        checkDirExist(path);
        return path;
    }

    /**
     * 检查是否有SD卡
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, then closes both streams on normal
     * completion, including the input stream the caller passed in.
     */
    public static void inputstreamToFile(InputStream ins, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        int bytesRead = 0;
        byte[] buffer = new byte[8192];
        while ((bytesRead = ins.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
        os.flush();
        ins.close();
        os.close();
    }


    public static void inputstreamToFile(InputStream ins, String ImagePath) throws IOException {
        File file = new File(ImagePath);
        OutputStream os = new FileOutputStream(file);
        int data = 0;
        byte[] buffer = new byte[8192];
        while ((data = ins.read(buffer, 0, buffer.length)) != -1) {
            os.write(buffer, 0, data);
        }
        os.close();
        ins.close();
    }

    public static void saveImageToGallery(Context mContext, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "SYSDK/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "img_account.png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. Write errors are only
            // printed, and the method still goes on to insert the file into the gallery.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        if (!bitmap.isRecycled()) {
            System.gc(); // 回收bitmap空间
        }
        Toast.makeText(mContext, "图片保存为" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
