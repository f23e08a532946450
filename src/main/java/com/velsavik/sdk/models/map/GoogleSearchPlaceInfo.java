/*
 * Holds one place search suggestion: its text, ids, type strings and three lists of nested beans.
 * Each nested class is also Serializable and uses Lombok @Data, so the whole object can go through
 * Java serialization as long as its lists hold only these types. The field names keep snake_case,
 * so Lombok accessors read like getPlace_id.
 */
package com.velsavik.sdk.models.map;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class GoogleSearchPlaceInfo implements DataItem, Serializable {

    private String reference;
    private StructuredFormattingBean structured_formatting;
    private String description;
    private String id;
    private String place_id;
    private ArrayList<String> types;
    private ArrayList<MatchedSubstringsBean> matched_substrings;
    private ArrayList<TermsBean> terms;

    @Data
    public static class StructuredFormattingBean implements Serializable {

        private String secondary_text;
        private String main_text;
        private ArrayList<MainTextMatchedSubstringsBean> main_text_matched_substrings;

        @Data
        public static class MainTextMatchedSubstringsBean implements Serializable {

            /**
             * Length and offset are plain ints, so unset values stay zero rather than null.
             */
            private int length;
            private int offset;
        }
    }

    @Data
    public static class MatchedSubstringsBean implements Serializable {

        private int length;
        private int offset;
    }

    @Data
    public static class TermsBean implements Serializable {

        private int offset;
        private String value;
    }
}
