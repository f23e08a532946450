/*
 * Describes one file entry by path, name, modification time, duration and MIME type, and uses the
 * path as its DataItem identity.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ImageFile implements DataItem,Serializable {

    public String path;  //路径

    private String name; //名称

    private long time; //修改时间

    private long duration;

    private String mimeType;

    /**
     * Four-argument form for files without a duration, which stays at 0; Lombok also supplies the
     * five-argument form.
     */
    public ImageFile(String path, String name, long time, String mimeType) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mimeType = mimeType;
    }

    @Override
    public Object getId() {
        return path;
    }
}
