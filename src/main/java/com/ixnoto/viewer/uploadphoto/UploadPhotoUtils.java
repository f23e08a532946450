/*
 * Reads metadata from an image file path for a photo upload. It gets the IPTC caption, keywords
 * and object name through the metadata-extractor library, and the pixel dimensions through Android
 * ExifInterface, falling back to the same library when needed, plus a byte count. Each IPTC getter
 * reads all of the file's metadata and scans every directory for the first tag with a given name
 * and a non-empty description. Failures are caught and printed, so callers get an empty string,
 * null or an empty list instead of an exception. The shared instance is created on first use and
 * holds no state.
 */
package com.ixnoto.viewer.uploadphoto;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadPhotoUtils {
    /**
     * Created on the first getInstance call; the class has no instance fields, so any instance
     * behaves the same.
     */
    private static UploadPhotoUtils sInstance;
    //Caption/Abstract 标题和描述
    private static final String CAPTION = "Caption/Abstract";
    //关键字
    private static final String KEY_WORD = "Keywords";
    //ObjectName
    private static final String OBJECT_NAME = "Object Name";


    public static UploadPhotoUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UploadPhotoUtils();
        }
        return sInstance;
    }

    /**
     * 获取iptc信息中的caption
     */
    public String getIptcCaption(String path) {
        File imagePath = new File(path);
        try {
            // Reads every metadata directory of the file; an unreadable or unsupported file throws
            // into the catch, giving an empty string.
            Metadata metadata = ImageMetadataReader.readMetadata(imagePath);
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    // The first matching tag in directory order wins; a tag with an empty
                    // description is skipped, so a later one can still match.
                    if (CAPTION.equals(tag.getTagName())
                            && !TextUtils.isEmpty(tag.getDescription())) {
                        return tag.getDescription();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取keywords 数据
     */
    public String[] getIptcKeywords(String path) {
        File imagePath = new File(path);
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(imagePath);
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    if (KEY_WORD.equals(tag.getTagName())
                            && !TextUtils.isEmpty(tag.getDescription())) {
                        String keyWorks = tag.getDescription();
                        // Keywords come as one description joined by semicolons, e.g. "sea;sky"
                        // gives {"sea", "sky"}; split keeps empty items in the middle but drops
                        // trailing ones.
                        return keyWorks.split(";");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, not an empty array, when no keywords tag is found or reading fails, so callers
        // must check for null.
        return null;
    }

    /**
     * 获取title
     */
    public String getTitleName(String path) {
        File imagePath = new File(path);
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(imagePath);
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    if (OBJECT_NAME.equals(tag.getTagName())
                            && !TextUtils.isEmpty(tag.getDescription())) {
                        return tag.getDescription();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns [width, height] as displayed after EXIF rotation; the list is empty when nothing
     * could be read, and on the fallback path it holds one entry per size tag found.
     */
    public List<Integer> getWidthAndHeight(String path) {
        List<Integer> list = new ArrayList<>();
        try {
            ExifInterface exif = new ExifInterface(path);
            String widthStr = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String heightStr = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // EXIF orientation 6 and 8 are the 90-degree rotations, so the stored sides are
            // swapped; e.g. a stored 4000 by 3000 with orientation 6 yields [3000, 4000].
            if (orientation == 6 || orientation == 8) {
                String temStrr = heightStr;
                heightStr = widthStr;
                widthStr = temStrr;
            }

            // A missing tag counts as zero, and zeros fall back to the metadata reader.
            int w = TextUtils.isEmpty(widthStr) ? 0 : Integer.parseInt(widthStr);
            int h = TextUtils.isEmpty(heightStr) ? 0 : Integer.parseInt(heightStr);
            // If either side is missing or zero, the metadata reader supplies stored sizes
            // instead, so the same rotation swap is applied to its first two entries afterwards.
            if (h == 0 || w == 0) {
                list = getWidthAndHeight2(path);
                if ((orientation == 6 || orientation == 8) && list.size() >= 2) {
                    Collections.swap(list, 0, 1);
                }
            } else {
                list.add(w);
                list.add(h);
            }
        } catch (Exception e) {
            // A non-numeric tag value makes parseInt throw here, and the list returned is then
            // still empty.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects every tag named Image Width or Image Height, in the order the directories and tags
     * are read. The result is therefore [width, height] only when the width tag comes first and
     * each appears once; several directories carrying sizes add more entries.
     */
    private List<Integer> getWidthAndHeight2(String path) {
        List<Integer> list = new ArrayList<>();
        File imagePath = new File(path);
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(imagePath);
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    if ("Image Width".equalsIgnoreCase(tag.getTagName())) {
                        list.add(getStringToInteger(tag.getDescription()));
                    } else if ("Image Height".equalsIgnoreCase(tag.getTagName())) {
                        list.add(getStringToInteger(tag.getDescription()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first non-zero run of digits in a description. Non-digits become spaces, so
     * "4000 pixels" trims to "4000" and gives 4000. If every run is zero, the last parsed value,
     * 0, is returned.
     */
    private static Integer getStringToInteger(String str) {
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        String j = matcher.replaceAll(" ").trim();
        String[] strings = j.split(" ");
        Integer result = 0;
        for (String string : strings) {
            result = Integer.parseInt(string);
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * 获取文件大小
     */
    public long getFileSize(String path) {
        // Stays 0 when the file does not exist or opening it fails.
        long fileSize = 0;
        try {
            File file = new File(path);
            if (file.exists()) {
                // Try-with-resources closes the stream even if available() throws; available()
                // returns an int, so the value is bounded by Integer.MAX_VALUE.
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    fileSize = inputStream.available();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

}
