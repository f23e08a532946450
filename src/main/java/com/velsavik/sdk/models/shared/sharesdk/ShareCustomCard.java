/*
 * Describes a custom share card: its pixel size, a watermark, a base address image, a share type
 * and a list of elements. Each CardElement has a type string that can match one of the
 * ELEMENT_TYPE constants, a pixel position and size, and an ElementValue holding a url, color
 * value, name and size. Lombok generates getters, setters and toString for the card and its nested
 * classes.
 */
package com.velsavik.sdk.models.shared.sharesdk;

import com.velsavik.sdk.models.url.CoverUrl;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ShareCustomCard {

    /**
     * Values for shareType.
     */
    public static final int SHARE_TYPE_CUSTOM = 1;
    public static final int SHARE_TYPE_NORMAL = 0;


    /**
     * Watermark locations form a three-by-three grid numbered row by row, so LOCATION_CENTER is 5
     * and LOCATION_BOTTOM_RIGHT is 9.
     */
    public static final int LOCATION_TOP_LEFT = 1;
    public static final int LOCATION_TOP_CENTER = 2;
    public static final int LOCATION_TOP_RIGHT = 3;

    public static final int LOCATION_CENTER_LEFT = 4;
    public static final int LOCATION_CENTER = 5;
    public static final int LOCATION_CENTER_RIGHT = 6;

    public static final int LOCATION_BOTTOM_LEFT = 7;
    public static final int LOCATION_BOTTOM_CENTER = 8;
    public static final int LOCATION_BOTTOM_RIGHT = 9;

    public static final String ELEMENT_TYPE_TITLE = "title";
    public static final String ELEMENT_TYPE_PICTURE = "picture";
    public static final String ELEMENT_TYPE_QRCODE = "qRCode";
    public static final String ELEMENT_TYPE_AVATAR = "avatar";
    public static final String ELEMENT_TYPE_WORDS = "words";
    public static final String ELEMENT_TYPE_NICKNAME = "nickName";


    private String id;

    private int width;
    private int height;
    private ShareCustomCard.Watermark watermark;
    private CoverUrl baseAddress;
    private int shareType;
    private long createTime;
    private List<ShareCustomCard.CardElement> element;

    /**
     * These inner classes are not static, so each new instance needs an enclosing card, as in
     * card.new Watermark().
     */
    @Getter
    @Setter
    @ToString
    public class Watermark {
        private int location;
        private CoverUrl url;
        private int width;
        private int height;

    }

    @Getter
    @Setter
    @ToString
    public class CardElement {

        private String type;
        private int xPixels;
        private int yPixels;
        private int width;
        private int height;
        private ShareCustomCard.ElementValue value;
    }

    @Getter
    @Setter
    @ToString
    public class ElementValue {
        private CoverUrl url;
        private String colorValue;
        private String name;
        private float size;
    }
}
