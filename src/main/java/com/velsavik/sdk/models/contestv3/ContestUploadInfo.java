/*
 * Serializable record of one upload-form field; Lombok @Data supplies its accessors, and the
 * integer type code fixes its input kind.
 */
package com.velsavik.sdk.models.contestv3;

import java.io.Serializable;

import lombok.Data;

@Data
public class ContestUploadInfo implements Serializable {

    private String name;   //显示名称
    private int id;
    //1代表输入类型，为String
    //2代表选择单类型，为列表
    //3代表选择多类型，为列表
    //4 代表选择单个联系人
    //5 代表选择多个联系人
    private int type;
    /**
     * 输入框内容
     */
    private String content;
    private String value;
}
