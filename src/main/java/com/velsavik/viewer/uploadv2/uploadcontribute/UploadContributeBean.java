/*
 * Holds one list row: mType picks its kind, filled by a contest, tribe or text; Lombok drops the m
 * prefix from accessors and generates field-based equality.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.tribev2.TribeV2;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class UploadContributeBean {

    private ContestV3 mContestV3;

    private TribeV2 mTribeV2;

    private boolean mChecked;

    private String mText;

    private UploadContributeType mType;

    private boolean mDefaultSubmission;
}
