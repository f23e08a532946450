/*
 * Builds paths under the app's external DCIM files folder and saves bitmaps there as JPEG files.
 * Every location derives from getDiskRootPath. The share and video-cover savers both go through
 * saveBitmap, which creates the target folder on demand, and deleteVideoCoverDir clears the cover
 * folder.
 */
package com.velsavik.sdk.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.app.mobile.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PxDiskUtil {
    private static final String DIR_500PXME = "500pxme";
    private static final String DIR_CACHE = "cache";
    private static final String DIR_CAMERA = "Camera";
    private static final String DIR_500PXME_SHARE = "share";
    private static final String DIR_500PXME_DOWNLOAD = "download";
    private static final String DIR_VIDEO_COVER = "videoCover";
    private static PxDiskUtil sInstance;

    private PxDiskUtil() {
    }

    /**
     * Created on first call; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PxDiskUtil getSharInstance() {
        if (sInstance == null) {
            sInstance = new PxDiskUtil();
        }
        return sInstance;
    }

    public String getDiskRootPath() {

        return App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * Creates the Camera folder if missing but not the file itself; the caller gets only the path.
     */
    public String getDishDCIMCamerPath(String file) {
        String rootPath = getDiskRootPath();
        String cameraPath = rootPath + File.separator + DIR_CAMERA;
        File f = new File(cameraPath);
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath() + File.separator + file;
    }

    public String saveShareBitmap(Bitmap bitmap) {
        if(bitmap==null){
            return null;
        }
        // The name is the current milliseconds followed by a random number from 0 to 999, with no
        // extension. A null bitmap gives null, unlike saveVideoCoverBitmap, which gives "".
        return saveBitmap(bitmap, getDiskRootPath() + File.separator + DIR_500PXME + File.separator + DIR_500PXME_SHARE, System.currentTimeMillis() + String.valueOf(((int) (Math.random() * 1000))));
    }

    public String saveVideoCoverBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Here the random part runs from 0 to 99 and the name ends in ".jpeg".
        return saveBitmap(bitmap, getDiskRootPath() + File.separator + DIR_500PXME + File.separator + DIR_VIDEO_COVER, System.currentTimeMillis() + String.valueOf(((int) (Math.random() * 100)) + ".jpeg"));
    }

    /**
     * Returns the absolute path when compress reports success, and "" otherwise. On IOException
     * the file is deleted, and the stream is closed in finally on every path.
     */
    private String saveBitmap(Bitmap bitmap, String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                return file.getAbsolutePath();
            }

        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public void deleteVideoCoverDir() {
        String path = getDiskRootPath() + File.separator + DIR_500PXME + File.separator + DIR_VIDEO_COVER;
        File file = new File(path);
        // Deletes only the entries directly inside the folder, which itself stays; File.delete
        // does not remove a non-empty subfolder.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
