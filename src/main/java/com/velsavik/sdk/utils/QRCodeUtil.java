/*
 * Renders QR codes as Android bitmaps with ZXing, either returned to the caller or set straight
 * into an ImageView. The ImageView and short createQRCode overloads fill in fixed colors, a zero
 * margin and error-correction level L, then pass through to the six-argument createQRCode, which
 * encodes the text and maps each matrix cell to the dot or background color. createQRImage is a
 * separate path with fixed black and white pixels, no margin hint and an optional logo drawn over
 * the center by addLogo.
 */
package com.velsavik.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /**
     * Lazily created on the first getInstance call; the accessor is not synchronized.
     */
    private static QRCodeUtil sInstance;

    public static QRCodeUtil getInstance(){
        if(sInstance == null){
            sInstance = new QRCodeUtil();
        }
        return sInstance;
    }

    private QRCodeUtil(){}

    /**
     * Returns a new bitmap of the code with the logo centered on it at a fifth of the code's
     * width; a null or zero-sized code gives null, a null or zero-sized logo returns the code
     * unchanged, and a drawing failure gives null.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int width2 = logo.getWidth();
        int height2 = logo.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (width2 == 0 || height2 == 0) {
            return src;
        }
        float scaleSize = 1.0f;
        float tempScale = 5.0f;

        // logo takes a fifth of the code's width
        scaleSize = scaleSize * width / tempScale / width2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the canvas center, then drawing the logo centered in unscaled
            // coordinates, keeps the shrunken logo centered.
            canvas.scale(scaleSize, scaleSize, width / 2.0f, height / 2.0f);
            canvas.drawBitmap(logo, (width - width2) / 2.0f, (height - height2) / 2.0f, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Create barcode image
     *
     * @param content                  information
     * @param target                   图片显示的ImageView
     */
    public void createQRCode(String content, int width,ImageView target) {
        Bitmap bitmap = createQRCode(content,width );
        target.setImageBitmap(bitmap);
    }

    /**
     * Create barcode image with a transparent background
     *
     * @param content                  information
     * @param target                   图片显示的ImageView
     */
    public void createQRCodeTransparent(String content, int width,ImageView target) {
        // A background of 0xFFFFFF has a zero alpha byte, so background pixels are fully
        // transparent while the dots stay opaque grey.
        Bitmap bitmap = createQRCode(content,width ,0xFF7B7C7C , 0xFFFFFF,0);
        target.setImageBitmap(bitmap);
    }

    /**
     * Create barcode image
     *
     * @param content                  information
     */
    public Bitmap createQRCode(String content, int width) {
        // Opaque grey dots on an opaque white background, with no margin.
        return createQRCode(content, width ,0xFF7B7C7C , 0xFFFFFFFF,0);
    }

    /**
     * 生成二维码
     * @param url 二维码文字等序列化文字
     * @param height 生成二维码的大小
     * @param mBitmap 中间LOGO的图片
     */
    public Bitmap createQRImage(String url, int height, Bitmap mBitmap) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L); //二维码容错能力
            QRCodeWriter writer = new QRCodeWriter();

            // 1. 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, height, height, hints);

            // The pixel array is filled row by row, so cell (x, y) lands at index y * height + x,
            // the layout setPixels reads with a stride of height.
            int[] pixels = new int[height * height];
            // 2. 循环将矩阵信息转为色彩信息进行填充
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < height; x++) {
                    if (matrix.get(x, y)) { //二维码黑色点点的颜色
                        pixels[y * height + x] = 0xff000000;
                    } else { //二维码背景色
                        pixels[y * height + x] = 0xffffffff;
                    }
                }
            }
            // 3. 生成二维码图
            Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, height, 0, 0, height, height);
            // The logo pass returns a new bitmap, or null if drawing fails.
            if(mBitmap != null) {
                bitmap = addLogo(bitmap, mBitmap);
            }
            return bitmap;
        }  catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码
     * @param width 二维码的大小
     * @param blackColor 二维码点点的颜色
     * @param whiteColor 二维码背景色
     * @param margin 二维码边距
     */
    public Bitmap createQRCode(String url, int width, int blackColor,int whiteColor,int margin){
        // Uses error-correction level L, the lowest recovery level and so the fewest modules for
        // the same text.
        return createQRCode(url,width,blackColor,whiteColor,margin,ErrorCorrectionLevel.L);
    }

    /**
     * Colors are ARGB ints written into the bitmap as given, so the caller controls opacity as
     * well as hue; margin is passed to ZXing as the quiet-zone size.
     */
    public Bitmap createQRCode(String url, int width, int blackColor,int whiteColor,int margin,ErrorCorrectionLevel errorCorrectionLevel) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            //二维码容错能力
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, margin);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // 1. 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, width, width, hints);

            // The matrix can be larger than requested when the content needs more modules than
            // fit, so the bitmap follows the matrix dimensions rather than the requested width.
            width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // 2. 循环将矩阵信息转为色彩信息进行填充
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        //二维码点点的颜色，由调用者决定
                        pixels[y * width + x] = blackColor;
                    } else {
                        //二维码背景色，由调用者决定
                        pixels[y * width + x] = whiteColor;
                    }
                }
            }
            // 3. 生成二维码图
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }  catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
