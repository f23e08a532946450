/*
 * Reads dimensions, rotation, duration, GPS position and creation time from local video and image
 * files, and adds helpers for file size, MIME-type checks, an AI-generated-content marker and
 * opening a video in another app. Video metadata comes from MediaMetadataRetriever instances
 * opened through openRetriever and released before their strings are parsed. Image dimensions come
 * from ExifInterface first, with the metadata-extractor library as a fallback, and image GPS comes
 * only from metadata-extractor. Most read failures are printed and turned into defaults (an unset
 * Size, 0, -1 or null) instead of being thrown. getMaxScreenMediaSize combines the two size
 * readers, and the GCJ-02 methods pass WGS-84 readings to CoordinateTransformUtil.
 */
package com.velsavik.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.velsavik.viewer.uploadv2.bean.PxLatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class PxFileUtil {

    private PxFileUtil(){}

    /**
     * Lazily created shared instance; getSharInstance is synchronized so concurrent first calls
     * still create only one.
     */
    private static PxFileUtil sInstance;

    public static synchronized PxFileUtil getSharInstance(){
        if(sInstance == null){
            sInstance = new PxFileUtil();
        }
        return sInstance;
    }

    /**
     * Opens a retriever on the file. When setDataSource rejects the file, the retriever is
     * released and the IllegalArgumentException is rethrown.
     */
    private static MediaMetadataRetriever openRetriever(String filePath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
        } catch (IllegalArgumentException e) {
            retriever.release();
            throw e;
        }
        return retriever;
    }

    /**
     * Returns the displayed width and height of a video, swapping the stored dimensions when the
     * track is rotated by a quarter turn.
     */
    public Size getLocalVideoSize(String filePath) {
        Size size = new Size();
        MediaMetadataRetriever mediaMetadataRetriever;
        try {
            mediaMetadataRetriever = openRetriever(filePath);
            String originWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String originHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            //获取视频的角度
            String degreesString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A 90 or 270 degree rotation means the frame is shown on its side, so a stored
            // 1920x1080 video is reported as 1080x1920.
            if("90".equals(degreesString) || "270".equals(degreesString)){
                String temp = originHeight;
                originHeight = originWidth;
                originWidth = temp;
            }
            // The retriever is released before parsing, so a missing dimension makes parseInt
            // throw NumberFormatException, a subclass of IllegalArgumentException caught below,
            // and the Size is returned without width or height set.
            mediaMetadataRetriever.release();

            int width = Integer.parseInt(originWidth);
            int height = Integer.parseInt(originHeight);
            size.setWidth(width);
            size.setHeight(height);
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the rotation metadata in degrees, or 0 when the file cannot be opened or carries no
     * rotation value.
     */
    public int getLocalVideoRotation(String filePath){
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            return 0;
        }
        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            mediaMetadataRetriever.release();
            if(!TextUtils.isEmpty(rotation)){
                return Integer.parseInt(rotation);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the location metadata, a signed latitude followed by a signed longitude, into a
     * PxLatLng; returns null when the file has no location or cannot be read.
     */
    public PxLatLng getLocalVideoLatLng(String filePath){
        MediaMetadataRetriever mediaMetadataRetriever;
        try {
            mediaMetadataRetriever = openRetriever(filePath);
            String latLng = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            mediaMetadataRetriever.release();
            if(!TextUtils.isEmpty(latLng)){
                // Example: "+37.5090-122.2604/" becomes "+37.5090-122.2604"; the loop finds the
                // '-' at index 8, giving latitude "+37.5090" and longitude "-122.2604".
                latLng = latLng.replace("/","");
                char[] chars = latLng.toCharArray();
                String lat = null;
                String lng = null;
                for(int i = 0; i < chars.length; i++){
                    // Index 0 is skipped because the latitude's own sign sits there; the first
                    // sign after it starts the longitude.
                    if(i > 0) {
                        if (chars[i] == '+' || chars[i] == '-') {
                            lat = latLng.substring(0, i);
                            lng = latLng.substring(i, chars.length);
                            break;
                        }
                    }
                }
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lng);
                return new PxLatLng(latitude,longitude);
            }
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public PxLatLng getLocalVideoGCJ02LatLng(String filePath){
        PxLatLng latLng = getLocalVideoLatLng(filePath);
        if(latLng != null){
             // The transform takes longitude first, then latitude.
             return CoordinateTransformUtil.wgs84togcj02(latLng.getLng(), latLng.getLat());
        }
        return null;
    }

    /**
     * Returns the duration metadata, which MediaMetadataRetriever reports in milliseconds, or 0 on
     * any read or parse failure.
     */
    public long getLocalVideoDuration(String filePath) {
        MediaMetadataRetriever retriever;
        try {
            retriever = openRetriever(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // A missing duration makes parseLong throw NumberFormatException, which the
            // IllegalArgumentException catch turns into 0.
            return Long.parseLong(duration);
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            return 0l;
        }
    }

    /**
     * to calculate the max pixel of the local video or pic
     *
     * @param filePath
     * @return
     */
    public Size getMaxScreenMediaSize(String filePath, boolean isVideoFile) {
        final Size size;
        if (isVideoFile) {
            size = PxFileUtil.getSharInstance().getLocalVideoSize(filePath);
        } else {
            size = PxFileUtil.getSharInstance().getLocalImageSize(filePath);
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The limits are twice the screen size; on a 1080x2340 screen they are 2160 and 4680.
        int maxWidth = (int) (dm.widthPixels * 2f);
        int maxHeight = (int) (dm.heightPixels * 2f);
        // With no height the ratio cannot be computed, so a square of maxWidth on each side is
        // returned.
        if (size.getHeight() == 0) {
            return new Size(maxWidth, maxWidth);
        } else if (size.getWidth() > size.getHeight()) {
            float ratio = 1f * maxWidth / size.getWidth();
            size.setWidth(maxWidth);
            size.setHeight((int) (size.getHeight() * ratio));
        } else {
            float ratio = 1f * maxHeight / size.getHeight();
            size.setWidth((int) (size.getWidth() * ratio));
            size.setHeight(maxHeight);
        }
        return size;
    }

    /**
     * To get the creation time of the file in Millis (requires Android API 26 or higher)
     *
     * @param filePath
     * @return
     */
    public long getFileCreationTime(String filePath) {
        // Stays -1 below Android 8.0, where java.nio.file is unavailable, and when the attributes
        // cannot be read.
        long creationTime = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                BasicFileAttributes attributes = Files.readAttributes(new File(filePath).toPath(), BasicFileAttributes.class);
                creationTime = attributes.creationTime().toMillis();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return creationTime;
    }

    /**
     * Reads image dimensions from EXIF, corrected for orientation, and falls back to the
     * metadata-extractor scan when EXIF lacks either value; any exception leaves the Size unset.
     */
    public Size getLocalImageSize(String filePath) {
        Size size = new Size();
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                // Both quarter-turn orientations swap width and height so the size matches the
                // image as displayed; 180 degrees and mirrored orientations leave them unchanged.
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    int temp = width;
                    width = height;
                    height = temp;
                    break;
                default:
                    break;
            }

            if (width != 0 && height != 0) {
                size.setWidth(width);
                size.setHeight(height);
            } else {
                size = getLocalImageSize2(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Fallback dimension reader that scans every metadata directory for tags named Image Width and
     * Image Height, so a value from a later directory overwrites an earlier one.
     */
    private Size getLocalImageSize2(String filePath) {
        Size size = new Size();

        try {
            File srcFile = new File(filePath);
            Metadata metadata = ImageMetadataReader.readMetadata(srcFile);
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    if ("Image Width".equalsIgnoreCase(tag.getTagName())) {
                        size.setWidth(getStringToInteger(tag.getDescription()));
                    } else if ("Image Height".equalsIgnoreCase(tag.getTagName())) {
                        size.setHeight(getStringToInteger(tag.getDescription()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public int getLocalImageRotation(String filePath) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degrees;
    }

    /**
     * Returns the first nonzero whole number in the text, or 0 if none: "4032 pixels" becomes
     * "4032" after non-digits turn into spaces and the result is trimmed, so 4032 is returned.
     */
    private Integer getStringToInteger(String string) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(string);
        string = m.replaceAll(" ").trim();
        // Splitting on a single space leaves empty tokens where separators were adjacent; if
        // parsing reaches one, parseInt throws NumberFormatException, which the caller's catch
        // absorbs.
        String[] integers = string.split(" ");
        for (String temp : integers) {
            int diggt = Integer.parseInt(temp);
            if (diggt != 0) {
                return diggt;
            }
        }

        return 0;
    }

    private static final String GPS_LATITUDE = "GPS Latitude";
    private static final String GPS_LONGITUDE = "GPS Longitude";

    /**
     * Returns the image's GPS position in decimal degrees from metadata-extractor tag
     * descriptions, or null when either coordinate is missing, zero or unreadable.
     */
    public PxLatLng getImageFileLatLng(String filePath) {
        try {
            File srcFile = new File(filePath);
            Metadata metadata = ImageMetadataReader.readMetadata(srcFile);
            double latitude = 0d;
            double longitude = 0d;
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    String locaStr = tag.getDescription();

                    //获取经纬度信息
                    if (GPS_LATITUDE.equals(tag.getTagName()) && !TextUtils.isEmpty(locaStr)) {
                        latitude = convertToDecimalByString(locaStr);
                    }
                    if (GPS_LONGITUDE.equals(tag.getTagName()) && !TextUtils.isEmpty(locaStr)) {
                        longitude = convertToDecimalByString(locaStr);
                    }
                }
            }
            // A coordinate that is exactly 0 counts as absent, so positions on the equator or
            // prime meridian also yield null.
            if(latitude != 0 && longitude != 0){
                return new PxLatLng(latitude, longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public PxLatLng getLocalFileGCJ02LatLng(String filePath){
        PxLatLng latLng = getImageFileLatLng(filePath);
        if(latLng != null){
            return CoordinateTransformUtil.wgs84togcj02(latLng.getLng(), latLng.getLat());
        }
        return null;
    }

    /**
     * Reports whether the image's EXIF user comment contains "aigc" in any letter case; a blank
     * path, a missing file or an unreadable file gives false.
     */
    public boolean isAigc(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            String userComment = new ExifInterface(filePath).getAttribute(ExifInterface.TAG_USER_COMMENT);
            return !TextUtils.isEmpty(userComment) && containsIgnoreCase(userComment, "aigc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Case-insensitive substring test done by upper-casing both strings; blank input on either
     * side gives false.
     */
    private static boolean containsIgnoreCase(String str, String searchStr) {
        if (StringUtils.isNotBlank(str) && StringUtils.isNotBlank(searchStr))
            return str.toUpperCase().contains(searchStr.toUpperCase());
        return false;
    }

    /**
     * Converts a degrees-minutes-seconds description to decimal degrees: "39° 54' 26.5\"" loses
     * its spaces, splits at the degree sign, apostrophe and quote into 39, 54 and 26.5, and gives
     * 39 + (54 + 26.5/60)/60 ≈ 39.907361.
     */
    private double convertToDecimalByString(String latLngStr) {
        latLngStr = latLngStr.replace(" ", "");
        String degree = latLngStr.substring(0, latLngStr.indexOf("°"));
        double degreeDouble = Double.parseDouble(degree);
        String minutes = latLngStr.substring(latLngStr.indexOf("°") + 1, latLngStr.indexOf("'"));
        double minutesDouble = Double.parseDouble(minutes);
        String second = latLngStr.substring(latLngStr.indexOf("'") + 1, latLngStr
                .indexOf("\""));
        double secondDouble = Double.parseDouble(second);

        // The sign is taken from the degree part alone and applied to the whole value, so
        // "-39°54'26.5\"" gives about -39.907361.
        if (degreeDouble < 0) {
            return -(Math.abs(degreeDouble) + (minutesDouble + secondDouble / 60) / 60);
        } else {
            return degreeDouble + (minutesDouble + secondDouble / 60) / 60;
        }
    }


    /**
     * Uses the file length as the byte count. Returns 0 when the file
     * doesn't exist or can't be opened.
     */
    public long getFileSize(File file){
        long size = 0;
        if(file.exists()){
            // The stream is opened only so an unopenable file falls into the catch;
            // try-with-resources closes it again.
            try (FileInputStream fis = new FileInputStream(file)) {
                size = file.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * play local video in local video player
     *
     * @param context
     * @param videoPath
     */
    public void openLocalVideoPlayer(Context context, String videoPath) {
        try {
            File file = new File(videoPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0 file URIs cannot be shared with other apps, so a FileProvider
            // content URI is used with a read grant; setFlags here replaces all flags with that
            // grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, "com.ixnoto.viewer.main.fileprovider", file);
                intent.setDataAndType(contentUri, "video/*");
            } else {
                // Older versions take a plain file URI; FLAG_ACTIVITY_NEW_TASK lets the start work
                // from a non-activity context.
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.toast("没有支持视频预览的应用");
        }
    }

    /**
     * Maps the URI's extension to a MIME type and reports true only when that type contains
     * "video"; an unknown extension yields no type and false.
     */
    public boolean isVideoFileType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);
        if (type != null) {
            if (type.contains("video")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the file size in megabytes rounded to one decimal, or 0 for a blank path or missing
     * file.
     */
    public static float getSizeInMB(String path){
        if(TextUtils.isEmpty(path)){
            return 0;
        }
        File file = new File(path);
        if(!file.exists()){
            return 0;
        }
        long size = file.length();

        // A US-locale format with pattern "0.0" writes a dot as the decimal separator so
        // parseFloat can read it back; 5,767,168 bytes gives "5.5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.0");
        String sizeFormat = df.format(size/1024.0f/1024.0f);

        return Float.parseFloat(sizeFormat.replaceAll(",", "."));
    }

}
