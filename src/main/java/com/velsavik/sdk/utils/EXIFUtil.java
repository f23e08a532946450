/*
 * Reads image metadata from a file path to get GPS coordinates, the capture date and a set of
 * camera and image properties. Coordinates and the property object come from a metadata-extractor
 * scan of every directory and tag, while the date comes from the AndroidX ExifInterface. The
 * public methods share no state and each reads the file on its own call; each logs a failure's
 * stack trace and returns null.
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.velsavik.viewer.imageupload.imageselector.ImageNeedEXIF;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EXIFUtil {
	/**
	 * Matched exactly against Tag.getTagName(); the tag's description, not its raw value, is the
	 * degree, minute and second text that gets parsed.
	 */
	private static final String GPS_LATITUDE = "GPS Latitude";
	private static final String GPS_LONGITUDE = "GPS Longitude";

	/**
	 * Strips spaces, then reads the numbers before the degree sign, between it and the apostrophe,
	 * and between that and the double quote. For 51° 30' 36" the result is 51 + (30 + 36/60)/60 =
	 * 51.51. Text missing any of the three marks or holding non-numeric parts throws, and
	 * getLatitudeAndLongitude catches that.
	 */
	private static double convertToDecimalByString(String des) {
		double du, fen, miao, reslut;
		String dms = des.replace(" ", "");
		du = Double.parseDouble(dms.substring(0, dms.indexOf("°")));
		fen = Double.parseDouble(dms.substring(dms.indexOf("°") + 1, dms.indexOf("'")));
		miao = Double.parseDouble(dms.substring(dms.indexOf("'") + 1, dms.indexOf("\"")));
		// A negative degree value signs the whole coordinate, so minutes and seconds add to its
		// magnitude before negating: -51° 30' 36" gives -51.51, not -50.49.
		if (du < 0) {
			reslut = -(Math.abs(du) + ((fen + (miao / 60)) / 60));
		} else {
			reslut = du + ((fen + (miao / 60)) / 60);
		}
		return reslut;
	}

	/**
	 * Returns {latitude, longitude} in decimal degrees, or null when either one is absent or the
	 * file cannot be read or parsed.
	 */
	public static Double[] getLatitudeAndLongitude(String filePath) {
		Double[] location = new Double[2];
		try {
			Metadata metadata = null;
			metadata = ImageMetadataReader.readMetadata(new File(filePath));
			Iterator directories = metadata.getDirectories().iterator();
			// Every directory is scanned with no early exit, so if several tags share a name the
			// last one read decides the value.
			while (directories.hasNext()) {
				Directory directory = (Directory) directories.next();
				Iterator tags = directory.getTags().iterator();
				while (tags.hasNext()) {
					Tag tag = (Tag) tags.next();
					if (GPS_LATITUDE.equals(tag.getTagName()) && !TextUtils.isEmpty(tag.getDescription())) {
						location[0] = convertToDecimalByString(tag.getDescription());
					}
					if (GPS_LONGITUDE.equals(tag.getTagName()) && !TextUtils.isEmpty(tag.getDescription())) {
						location[1] = convertToDecimalByString(tag.getDescription());
					}
				}
			}
			if (location[0] != null && location[1] != null) {
				return location;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getDateTime(String filePath) {
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exifInterface != null) {
			return exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
		}
		return null;
	}


	/**
	 * Make, model, size and color space are set as matching tags are met, while the three
	 * resolution sources are held in locals and resolved after the scan. Returns null if reading
	 * the file or any step outside the Photoshop branch throws.
	 */
	public static ImageNeedEXIF getImageNeedEXIF(String imagePath){
	    try{
            ImageNeedEXIF imageNeedEXIF = new ImageNeedEXIF();
            Metadata metadata = ImageMetadataReader.readMetadata(new File(imagePath));
            long x = 0;
            long exifY = 0;
            long jfifX = 0;
            long jfifY = 0;
            long psX = 0;
            long psY = 0;
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    String directoryName = tag.getDirectoryName();
                    String tagName = tag.getTagName();
                    String description = tag.getDescription();
                    // Tags with no directory name, tag name or description are skipped, so the
                    // comparisons below never see an empty value.
                    if (TextUtils.isEmpty(directoryName) || TextUtils.isEmpty(tagName) || TextUtils.isEmpty(description)){
                        continue;
                    }
                    if ("Make".equalsIgnoreCase(tagName)){
                        imageNeedEXIF.setMake(description);
                    } else if ("Model".equalsIgnoreCase(tagName)){
                        imageNeedEXIF.setModel(description);
                    } else if ("Image Height".equalsIgnoreCase(tagName)){
                        long height = getStringToLong(description);
                        // Only the JPEG directory's dimensions are kept, and a description that
                        // yields 0 leaves any earlier value in place.
                        if (height != 0 && "JPEG".equalsIgnoreCase(directoryName)){
                            imageNeedEXIF.setImageHeight(height);
                        }
                    } else if ("Image Width".equalsIgnoreCase(tagName)){
                        long width = getStringToLong(description);
                        if (width != 0 && "JPEG".equalsIgnoreCase(directoryName)){
                            imageNeedEXIF.setImageWidth(width);
                        }
                    }else if ("Color space".equalsIgnoreCase(tagName)){
                        // An ICC Profile color space always overwrites, while one from another
                        // directory is kept only if nothing is set yet, so the ICC value wins
                        // whichever directory is read first.
                        if ("ICC Profile".equalsIgnoreCase(directoryName)){
                            imageNeedEXIF.setColorSpace(description);
                        } else if (TextUtils.isEmpty(imageNeedEXIF.getColorSpace())) {
                            imageNeedEXIF.setColorSpace(description);
                        }
                    } else if ("X Resolution".equalsIgnoreCase(tagName)){
                        // Exif IFD0 and JFIF values are kept apart so the priority order after the
                        // loop can choose; other directories are ignored.
                        long temp = getStringToLong(description);
                        if ("Exif IFD0".equalsIgnoreCase(directoryName)){
                            x = temp;
                        } else if ("JFIF".equalsIgnoreCase(directoryName)){
                            jfifX = temp;
                        }
                    }else if ("Y Resolution".equalsIgnoreCase(tagName)){
                        long temp = getStringToLong(description);
                        if ("Exif IFD0".equalsIgnoreCase(directoryName)){
                            exifY = temp;
                        } else if ("JFIF".equalsIgnoreCase(directoryName)){
                            jfifY = temp;
                        }
                    } else if ("Photoshop".equalsIgnoreCase(directoryName) && "Resolution Info".equalsIgnoreCase(tagName)){
                        try {
                            // A first token such as 300x300 gives psX = 300 and psY = 300. A token
                            // with no second number throws here and is caught locally, so one odd
                            // description does not abort the scan.
                            String[] split = description.split(" ");
                            if (split[0].contains("x")){
                                String[] split1 = split[0].split("x");
                                psX = getStringToLong(split1[0]);
                                psY = getStringToLong(split1[1]);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Priority is Exif IFD0, then JFIF, then Photoshop, with 0 when none is positive; X
            // and Y are chosen independently and may come from different sources.
            if (x > 0L){
                imageNeedEXIF.setXResoulution(x);
            } else if (jfifX > 0L){
                imageNeedEXIF.setXResoulution(jfifX);
            } else if (psX > 0L){
                imageNeedEXIF.setXResoulution(psX);
            } else{
                imageNeedEXIF.setXResoulution(0L);
            }

            if (exifY > 0L){
                imageNeedEXIF.setYResoulution(exifY);
            } else if (jfifY > 0L){
                imageNeedEXIF.setYResoulution(jfifY);
            } else if (psY > 0L){
                imageNeedEXIF.setYResoulution(psY);
            } else {
                imageNeedEXIF.setYResoulution(0L);
            }
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    LogUtil.r("--tag---" + tag.toString());
                }
            }
            return imageNeedEXIF;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first nonzero digit run, or 0 if there is none. Each non-digit becomes a space,
     * so 72.5 gives 72 and 0/300 dpi gives 300. Signs are dropped, and a run too long for a long
     * throws NumberFormatException to the caller.
     */
    private static long getStringToLong(String string){
        Matcher matcher = Pattern.compile("[^0-9]").matcher(string);
        String s = matcher.replaceAll(" ").trim();
        String[] split = s.split(" ");
        for (String s1 : split) {
            if (s1.isEmpty()){
                continue;
            }
            long l = Long.parseLong(s1);
            if (l != 0){
                return l;
            }
        }
        return 0;
    }
}
