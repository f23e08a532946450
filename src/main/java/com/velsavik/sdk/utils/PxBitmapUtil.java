/*
 * Loads image files and bitmaps at reduced size, corrects their orientation from EXIF data, and
 * turns them into JPEG Base64 text. Decoding a path takes two passes over the file.
 * calculateOutSize reads only the dimensions, calculateInSampleSize picks a power-of-two shrink
 * factor from them, and a second decode applies that factor. On the suggested-tags path the result
 * is then scaled so its long edge is exactly 400 px, and getBitmapToBase64 chains that with
 * bitmapToBase64. getOrientedBitmap reads a content URI's EXIF orientation through two helpers and
 * replaces the input bitmap with a rotated or mirrored copy.
 */
package com.velsavik.sdk.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.IntDef;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PxBitmapUtil {

    /**
     * Used both as each limit of the requested size when sampling and as the long edge the
     * suggested-tags result is scaled to.
     */
    private static final int SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH = 400;
    /**
     * Mode values for calculateInSampleSize, which tests the mode against
     * SUGGESTED_TAGS_SAMPLED_TYPE; that constant shares the value 1 with SINGLE_EDGE, so the two
     * must keep equal values for single-edge sampling to apply.
     */
    public static final int SINGLE_EDGE = 1;
    public static final int BOTH_EDGES = 2;

    public static final int SUGGESTED_TAGS_SAMPLED_TYPE = 1;
    public static final int OTHER_SAMPLED_TYPE = 2;

    public static final String SCHEME_CONTENT = "content";

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER}) @IntDef(value = {SUGGESTED_TAGS_SAMPLED_TYPE, OTHER_SAMPLED_TYPE})
    private @interface SampledType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER}) @IntDef(value = {SINGLE_EDGE, BOTH_EDGES})
    private @interface Mode {
    }


    public static Bitmap decodeSampledBitmap(String path, Size reqSize) throws IOException {
        return decodeSampledBitmap(path, reqSize, OTHER_SAMPLED_TYPE);
    }

    public static Bitmap decodeSampledBitmap(String path, Size reqSize, @SampledType int sampledType) throws IOException {

        Size oldSize = calculateOutSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds are copied into outWidth and outHeight only so calculateInSampleSize can read
        // them; the second decode overwrites these fields with the decoded size.
        options.outWidth = oldSize.getWidth();
        options.outHeight = oldSize.getHeight();
        // Suggested-tags decoding uses single-edge sampling, and every other type uses both-edges.
        // For a 4000x3000 file and a 400x400 request, single-edge gives 8 (about 500x375 decoded)
        // and both-edges gives 4 (about 1000x750).
        options.inSampleSize = calculateInSampleSize(options, reqSize, SUGGESTED_TAGS_SAMPLED_TYPE == sampledType ? SINGLE_EDGE : BOTH_EDGES);

        InputStream inputStream = new FileInputStream(path);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        // scale; a file the decoder finds no picture in gives null, which is returned as it is
        if (SUGGESTED_TAGS_SAMPLED_TYPE == sampledType && bitmap != null) {
            // The ratio comes from the file's original size, not the sampled bitmap. A 4000x3000
            // source has ratio 1.33 and becomes 400x300, and 3000x4000 has 0.75 and becomes
            // 300x400. A square source is not above 1, so it becomes 400x400.
            float ratio = (float) oldSize.getWidth() / oldSize.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, ratio > 1 ? SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH
                    : (int) (ratio * SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH),
                    ratio > 1 ? (int) (SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH / ratio)
                            : SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH, true);
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated, and returns whatever outWidth and
     * outHeight the decoder set. decodeSampledBitmap opens the file again for the real decode.
     */
    public static Size calculateOutSize(String path) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = new FileInputStream(path);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Starts at 1 and doubles while the halved edges, divided by the current factor, stay above
     * the request. Single-edge keeps doubling while either half exceeds it, so roughly one decoded
     * edge stays above the request; both-edges doubles only while both do, so both stay above. An
     * image already within both requested edges gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, Size reqSize, @Mode int mode) {

        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqSize.getHeight() || width > reqSize.getWidth()) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (true) {
                if (SUGGESTED_TAGS_SAMPLED_TYPE == mode ?
                        halfHeight / inSampleSize > reqSize.getHeight() || halfWidth / inSampleSize > reqSize.getWidth() : halfHeight / inSampleSize > reqSize.getHeight() && halfWidth / inSampleSize > reqSize.getWidth()) {
                    inSampleSize *= 2;
                } else {
                    break;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation to degrees: 90 for ROTATE_90 and TRANSVERSE, 180 for ROTATE_180
     * and FLIP_VERTICAL, and 270 for ROTATE_270 and TRANSPOSE. Any other value, a missing tag or
     * an exception gives 0, and exceptions are logged.
     */
    private static float getImageOrientation(ContentResolver contentResolver, Uri uri) {
        float rotate = 0;
        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
            ExceptionHandler.INSTANCE.logException(e);
        }

        return rotate;
    }

    /**
     * True only for the four mirrored orientations. A null stream gives false, and exceptions are
     * logged with false returned.
     */
    private static boolean hasFlipImage(ContentResolver contentResolver, Uri uri) {

        boolean isFlip = false;
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null) {
                return false;
            }
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            isFlip = orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL ||
                    orientation == ExifInterface.ORIENTATION_TRANSVERSE ||
                    orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ||
                    orientation == ExifInterface.ORIENTATION_TRANSPOSE;
            inputStream.close();
        } catch (Exception e) {
            ExceptionHandler.INSTANCE.logException(e);
        }
        return isFlip;
    }

    /**
     * Only content URIs are examined; any other scheme returns the input unchanged. The content is
     * opened twice, once for each EXIF helper.
     */
    public static Bitmap getOrientedBitmap(ContentResolver contentResolver, Bitmap bitmap, Uri uri) throws Exception {

        if (!SCHEME_CONTENT.equals(uri.getScheme())) {
            return bitmap;
        }
        float rotate = getImageOrientation(contentResolver, uri);
        boolean isFlip = hasFlipImage(contentResolver, uri);
        if (rotate == 0 && !isFlip) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        // The mirror is posted after the rotation, so it applies in the rotated frame.
        // FLIP_VERTICAL becomes a 180 turn plus a horizontal mirror, which together flip
        // vertically, while FLIP_HORIZONTAL gets 0 degrees and only the mirror.
        matrix.postRotate(rotate);
        if (isFlip) {
            matrix.postScale(-1, 1);
        }
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled once the copy exists, so callers must use only the returned
        // bitmap. When no change is needed, the same object comes back untouched.
        bitmap.recycle();

        return bitmap1;
    }

    /**
     * The argument is opened as a file path. The result is at most 400 px on its long edge, and ""
     * is returned if reading the file fails or it holds no decodable picture.
     */
    public static String getBitmapToBase64(String url) {
        String imageStr;
        try {
            Bitmap bitmap = decodeSampledBitmap(url, new Size(SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH, SUGGESTED_TAGS_SAMPLED_BITMAP_MAX_LENGTH), SUGGESTED_TAGS_SAMPLED_TYPE);
            imageStr = bitmap != null ? bitmapToBase64(bitmap) : "";
        } catch (IOException e) {
            ExceptionHandler.INSTANCE.logException(e);
            imageStr = "";
        }
        return imageStr;
    }

    /**
     * Quality 100 JPEG drops any transparency, and Base64.DEFAULT inserts line breaks into long
     * output. An IOException is logged and "" is returned.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            ExceptionHandler.INSTANCE.logException(e);
            result = "";
        }
        return result;
    }

    /**
     * Round-trips the bitmap through JPEG bytes so BitmapFactory can decode it again with
     * single-edge sampling. For example, 1000x800 with a 300x300 request gives factor 2 and about
     * 500x400. A bitmap already within the request comes back full size as a new copy.
     */
    public static Bitmap getCompressBitmap(Bitmap bitmap, Size reSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = bitmap.getWidth();
        options.outHeight = bitmap.getHeight();
        options.inSampleSize = calculateInSampleSize(options, reSize, SINGLE_EDGE);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
