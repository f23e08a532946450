/*
 * Subclasses the OSS SDK's MultipartUploadRequest with itself as type argument, adding no members.
 */
package com.app.mobile.common.upload

import android.net.Uri
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest

class MyMultipartUploadRequest(bucket: String, objectKey: String, uri: Uri) :
    MultipartUploadRequest<MyMultipartUploadRequest>(bucket, objectKey, uri) {
}
