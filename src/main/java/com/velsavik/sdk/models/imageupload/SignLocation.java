/*
 * Holds a selectable location with name, English name, id, parent id and type, and derives an
 * index letter for grouping.
 */
package com.velsavik.sdk.models.imageupload;

import android.text.TextUtils;

import java.util.regex.Pattern;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SignLocation {

    /**
     * name : 亳州安徽
     * pid : 0
     * id : 1426605
     * type : 2
     * enname : Bozhou Anhui
     */

    private String name;
    private int pid;
    private int id;
    private int type;
    private String enname;

    public String getSection() {
        if (TextUtils.isEmpty(enname)) {
            return "#";
        }
        // Only the first character counts: "Bozhou Anhui" gives "B", while a null or empty name or
        // a non-Latin first character gives "#".
        String str=enname.substring(0,1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        if (pattern.matcher(str).matches()) {
            return str.toUpperCase();
        }
        return "#";
    }
}
