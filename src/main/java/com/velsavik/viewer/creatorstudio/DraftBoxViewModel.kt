/*
 * Runs a creator-studio draft box of photos or videos. It creates or loads the box, checks a local
 * file's pixel size and looks for server-side duplicates, registers the file with the server, then
 * uploads it to object storage with the temporary credentials the server returns. Results reach
 * observers through the LiveData fields. Request subscriptions are held in compositeSubscription
 * and uploaders in uploaderMap, so onCleared can cancel both. Box requests use draftBoxId, which
 * createDraftBox sets, and uploads need the local photo to be in draftBoxLiveData already. After
 * an upload succeeds, server fields are merged into the local photo, and reverse geocoding fills
 * in its region and default description.
 */
package com.velsavik.viewer.creatorstudio

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.TianDiTuAddress
import com.velsavik.sdk.models.TianDiTuRequest
import com.velsavik.sdk.models.creatorstudio.AiCategory
import com.velsavik.sdk.models.creatorstudio.DraftBox
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.models.creatorstudio.OssInfo
import com.velsavik.sdk.models.creatorstudio.OssInfoRequest
import com.velsavik.sdk.models.creatorstudio.PhotoExtraInfo
import com.velsavik.sdk.models.creatorstudio.PhotoTag
import com.velsavik.sdk.models.creatorstudio.VideoInfoAndCover
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.models.imageupload.VerifyFileResult
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil
import com.velsavik.sdk.utils.EXIFUtil
import com.velsavik.sdk.utils.ListToStringUtil
import com.velsavik.sdk.utils.LogUtil
import com.velsavik.sdk.utils.PxBitmapUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxFileUtil
import com.velsavik.sdk.utils.PxMediaUtils
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.imageupload.imageselector.ImageNeedEXIF
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * draftBoxId may be null at construction. createDraftBox assigns it, and every later box request
 * (get, add photo, remove, save, submit, delete) passes whatever it holds at call time.
 */
class DraftBoxViewModel(
        var draftBoxId: String? = null
) : ViewModel() {

    /**
     * Every request started here is added to this, except the token refresh inside an upload, so
     * clearing it in onCleared drops their pending callbacks.
     */
    protected var compositeSubscription = CompositeSubscription()
    /**
     * Keyed by server photo id. startUpload stores the OssInfo it used, so retry can start the
     * same upload again without another server call.
     */
    private var ossInfoMap = mutableMapOf<String?, OssInfo>()
    /**
     * Keyed by server photo id. A retry or reupload of the same id replaces the earlier entry, and
     * onCleared stops every uploader still held here.
     */
    val uploaderMap = mutableMapOf<String?, UploadOSSInfoUtil>()

    /**
     * The photo objects in this box are changed in place by uploads, geocoding and saving.
     * uploadPhotoLiveData and updatePhotoLiveData only announce which photo changed.
     */
    val draftBoxLiveData = PxLiveData<DraftBox>()
    /**
     * Carries the server id of the photo whose upload progress or status just changed, not the
     * photo itself.
     */
    val uploadPhotoLiveData = PxLiveData<String>()
    val updatePhotoLiveData = PxLiveData<DraftBoxPhoto>()
    val videoInfoAndCoverLiveData = PxLiveData<VideoInfoAndCover>()
    val dateCameraShotLiveData = PxLiveData<String>()
    val saveLiveData = PxLiveData<ApiResponse<Any>>()
    val submitLiveData = PxLiveData<ApiResponse<Any>>()
    val photoTagsLiveData = PxLiveData<List<String>?>()
    val deleteDraftBoxLiveData = PxLiveData<ApiResponse<Any>>()
    val verifyVideoLiveData = PxLiveData<HashMap<String, String>>()
    val verifyImgLiveData = PxLiveData<DataResponse<List<VerifyFileResult>>>()
    val removePhotoLiveData = PxLiveData<ApiResponse<Any>>()
    val aiCategoryLiveData = PxLiveData<List<AiCategory>?>()

    /**
     * Asks the server for a new empty box of the given family and style. On success it stores the
     * id for later calls and publishes the box. A response without data changes nothing.
     */
    fun createDraftBox(assetFamily: Int, graphicalStyle: Int) {
        compositeSubscription.add(RestManager.getInstance()
                .createDraftBox(assetFamily, graphicalStyle)
                .subscribe(object : PxSingleSubscriber<DataResponse<DraftBox>>() {
                    override fun onSuccessful(response: DataResponse<DraftBox>) {
                        response.data?.let {
                            draftBoxId = it.id
                            draftBoxLiveData.value = it
                        }
                    }
                }))
    }

    /**
     * Publishes the box for draftBoxId, then fills each photo's date and region from its stored
     * extra info but writes no default description. Each photo is posted on its own on
     * updatePhotoLiveData once its region lookup finishes.
     */
    fun getDraftBox() {
        compositeSubscription.add(RestManager.getInstance()
                .getDraftBoxV2(draftBoxId)
                .subscribe(object : PxSingleSubscriber<DataResponse<DraftBox>>() {
                    override fun onSuccessful(response: DataResponse<DraftBox>) {
                        response.data?.let {
                            draftBoxLiveData.value = it
                            it.photos.forEach() { draftBoxPhoto ->
                                fillExifData(draftBoxPhoto,false)
                            }
                        }
                    }
                }))
    }

    /**
     * Decides whether a local image may enter the box and reports the outcome through
     * onApplyCallBack. The floor is 6000000 pixels: 3000 x 2000 passes, while 2999 x 2000 =
     * 5998000 fails. Height is widened to Long, so the product can't overflow Int. When the
     * device-type query succeeds, action receives the type string.
     */
    fun checkCreativePhoto(filePath: String, assetFamily: Int, graphicalStyle: Int, onApplyCallBack: OnApplyCallBack, action: ((String) -> Unit)? = null) {
        val imageNeedEXIF = EXIFUtil.getImageNeedEXIF(filePath)
        val size = PxBitmapUtil.calculateOutSize(filePath)
        // With no EXIF, or with both make and model blank, there is no device to look up. A small
        // image is therefore rejected here, before any request, so the device query below only
        // runs for images that have a make or a model.
        if (imageNeedEXIF == null || imageNeedEXIF.make.isNullOrBlank() && imageNeedEXIF.model.isNullOrBlank()) {
            if (size.width * size.height.toLong() < 6000000) {
                ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求")
                onApplyCallBack.onApplyFail()
                return
            }
        }
        val photoFile = File(filePath)
        val make = imageNeedEXIF?.make
        val model = imageNeedEXIF?.model
        // The device type decides the pixel rule only when this login flag is set. Otherwise the
        // plain size check in the else branch applies.
        if (App.getInstance().loginPreferences.isSigning500pxMobileBrand) {
            compositeSubscription.add(RestManager.getInstance().getDeviceType(
                    RestQueryMap().apply {
                        if (make.isNullOrBlank().not()) {
                            put("make", make)
                        }
                        if (model.isNullOrBlank().not()) {
                            put("model", model)
                        }
                    }
            ).subscribe({
                // Only status "200" counts as success. Any other status shows the server's message
                // and fails the apply.
                val status = it.getString("status")
                val message = it.getString("message")
                if ("200" == status) {
                    val type = it.getString("type")
                    action?.invoke(type)
                    // mobile-brand devices are exempt from the pixel minimum
                    if (type != "mobile" && size.width * size.height.toLong() < 6000000) {
                        ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求")
                        onApplyCallBack.onApplyFail()
                    } else {
                        // The single file is sent under a fixed field id, with its name, byte
                        // length and Base64 MD5, so the server can compare it with existing works.
                        verifyPic(listOf(VerifyFile("WU_FILE_0", photoFile.name, photoFile.length(),
                                PxMediaUtils.calculateMd5ToBase64(filePath))), assetFamily, graphicalStyle, onApplyCallBack)
                    }
                } else {
                    ToastUtil.toast(message)
                    onApplyCallBack.onApplyFail()
                }
            }, {
                PxNetErrorUtils.onError(it)
                onApplyCallBack.onApplyFail()
            }))
        } else {
            if (size.width * size.height.toLong() < 6000000) {
                ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求")
                onApplyCallBack.onApplyFail()
            } else {
                verifyPic(listOf(VerifyFile("WU_FILE_0", photoFile.name, photoFile.length(),
                        PxMediaUtils.calculateMd5ToBase64(filePath))), assetFamily, graphicalStyle, onApplyCallBack)
            }
        }
    }

    /**
     * Sends file descriptors to the duplicate check. A result flags a duplicate when fileMetaCheck
     * is non-empty or fileMd5Check is true. The first flagged result decides the toast, and a
     * metadata match names what it matches. A null response counts as no duplicate. The response
     * is published on verifyImgLiveData even when no callback was given.
     */
    fun verifyPic(list: List<VerifyFile>, assetFamily: Int, graphicalStyle: Int, onApplyCallBack: OnApplyCallBack? = null) {
        compositeSubscription.add(RestManager.getInstance().fileDuplicationCheck(assetFamily, graphicalStyle, list).subscribe(object : SingleSubscriber<DataResponse<List<VerifyFileResult>>>() {
            override fun onSuccess(t: DataResponse<List<VerifyFileResult>>?) {
                onApplyCallBack?.apply {
                    val result = t?.data?.firstOrNull {
                        it.fileMetaCheck.isNullOrEmpty().not() || it.fileMd5Check
                    }
                    if (result == null) {
                        onApplySuccess()
                    } else {
                        if (!TextUtils.isEmpty(result.fileMetaCheck)) {
                            ToastUtil.toast("此图与" + result.fileMetaCheck + "重复")
                        } else {
                            ToastUtil.toast(App.context.getString(R.string.same_works_toast))
                        }
                        onApplyFail()
                    }
                }
                verifyImgLiveData.value = t
            }

            // Errors are reported and fail the apply, and verifyImgLiveData is not updated.
            override fun onError(error: Throwable?) {
                PxNetErrorUtils.onError(error)
                onApplyCallBack?.onApplyFail()
            }
        }))
    }

    /**
     * Publishes the server's string map unchanged. Errors are only reported, leaving
     * verifyVideoLiveData as it was.
     */
    fun verifyVideo(list: List<VerifyFile>) {
        compositeSubscription.add(RestManager.getInstance().verifyVideo(list).subscribe(object : SingleSubscriber<HashMap<String, String>>() {
            override fun onSuccess(t: HashMap<String, String>?) {
                verifyVideoLiveData.value = t
            }

            override fun onError(error: Throwable?) {
                PxNetErrorUtils.onError(error)
            }
        }))
    }

    /**
     * Registers the local file with the box, using size, date, location and keyword metadata from
     * getOssInfoRequest, then uploads it with the returned OssInfo. That metadata is read while
     * the call is built, before subscribeOn moves the request to the io scheduler. If no photo
     * with this filePath is in draftBoxLiveData, startUpload returns without uploading.
     */
    fun addPhotoToDraftBox(filePath: String) {
        compositeSubscription.add(RestManager.getInstance()
                .addPhotoToDraftBox(draftBoxId, listOf(getOssInfoRequest(filePath)))
                .subscribeOn(Schedulers.io())
                .subscribe(object : PxSingleSubscriber<DataResponse<OssInfo>>() {
                    override fun onSuccessful(response: DataResponse<OssInfo>) {
                        response.data?.let { ossInfo ->
                            startUpload(filePath, ossInfo)
                        }
                    }
                }))
    }

    /**
     * Works like addPhotoToDraftBox but replaces the file of an existing photo. When the returned
     * photo carries a reuploadUrl, startUpload matches the local photo by id instead of by path.
     */
    fun reUploadPhoto(filePath: String, reUploadPhotoId: String) {
        compositeSubscription.add(RestManager.getInstance()
                .reUploadPhoto(reUploadPhotoId, getOssInfoRequest(filePath))
                .subscribeOn(Schedulers.io())
                .subscribe(object : PxSingleSubscriber<DataResponse<OssInfo>>() {
                    override fun onSuccessful(response: DataResponse<OssInfo>) {
                        response.data?.let { ossInfo ->
                            startUpload(filePath, ossInfo)
                        }
                    }
                }))
    }

    /**
     * Success changes no local state.
     */
    fun clearReuploadUrl(draftBoxPhoto: DraftBoxPhoto) {
        compositeSubscription.add(RestManager.getInstance()
                .clearReuploadUrl(draftBoxPhoto.id)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(response: BaseResponse) {
                    }
                }))
    }

    /**
     * Uploads one file described by the first photo in ossInfo, so ossInfo.photos must not be
     * empty. The server photo (draftBoxPhoto) supplies the object key and id. The matching local
     * photo (uploadPhoto) receives the id, progress and status, and after success the server's
     * fields. With no matching local photo, nothing is uploaded, but ossInfoMap still keeps the
     * entry.
     */
    fun startUpload(filePath: String, ossInfo: OssInfo) {
        val draftBoxPhoto = ossInfo.photos[0]
        draftBoxPhoto.filePath = filePath
        ossInfoMap[draftBoxPhoto.id] = ossInfo
        val credential = ossInfo.stsInfos?.credentials
        // A non-empty reuploadUrl marks a reupload, and the file goes to that key instead of url.
        val reUpload = draftBoxPhoto.reuploadUrl.isNullOrEmpty().not()
        val uploadKey = if (reUpload) draftBoxPhoto.reuploadUrl else draftBoxPhoto.url
        // reuploads are matched by photo id, new uploads by local file path
        val uploadPhoto = draftBoxLiveData.value?.photos?.find {
            if (reUpload) {
                draftBoxPhoto.id == it.id
            } else {
                filePath == it.filePath
            }
        } ?: return
        // Copying the server id onto the local photo lets retry, getVideoInfoAndCover and
        // uploaderMap find it by id from now on.
        uploadPhoto.id = draftBoxPhoto.id
        val endpoint = ossInfo.endpoint
        // "-internal" is removed from the endpoint before the uploader is built with the STS
        // credentials and bucket taken from ossInfo.
        val uploaderUtil = UploadOSSInfoUtil(App.getInstance(), credential?.accessKeyId, credential?.accessKeySecret,
                credential?.securityToken, endpoint?.replace("-internal", ""), credential?.expiration, ossInfo.buketName)
        // Storing the uploader here is what lets onCleared stop it.
        uploaderMap[uploadPhoto.id] = uploaderUtil
        uploaderUtil.asyncOssUploadLocalFile(
                uploadKey, filePath, object : VODUploadCallback {
            override fun onUploadStarted(vodUploadFile: UploadFileInfo) {
                LogUtil.r("Upload: Started")
            }

            // Asks the server for fresh credentials for this photo and resumes the same uploader
            // with them. If the response has none, the old credentials are passed again. This
            // subscription is not added to compositeSubscription.
            override fun onUploadTokenExpired() {
                RestManager.getInstance().refreshOssToken(uploadPhoto.id!!).subscribe(object : PxSingleSubscriber<DataResponse<OssInfo>>() {
                    override fun onSuccessful(response: DataResponse<OssInfo>) {
                        val newCredential = response.data?.stsInfos?.credentials ?: credential
                        uploaderUtil.resumeWithToken(newCredential?.accessKeyId, newCredential?.accessKeySecret,
                                newCredential?.securityToken, newCredential?.expiration)
                    }
                })
            }

            override fun onUploadRetry(code: String?, message: String?) {
                LogUtil.r("Upload: Retry")
            }

            override fun onUploadProgress(vodUploadFile: UploadFileInfo, currentSize: Long, totalSize: Long) {
                // Adding 1 to totalSize avoids dividing by zero and keeps progress below 100 until
                // success. For example, 500 of 1000 bytes gives 50000 / 1001 = 49, and 1000 of
                // 1000 gives 99. onUploadSucceed then sets 100.
                uploadPhoto.uploadProgress = (currentSize * 100 / (totalSize + 1)).toInt()
                uploadPhoto.uploadStatus = vodUploadFile.status
                // Observers get the server photo id, which equals uploadPhoto.id after the copy
                // above.
                draftBoxPhoto.id?.let {
                    uploadPhotoLiveData.postValue(it)
                }
            }

            override fun onUploadRetryResume() {
                LogUtil.r("Upload: RetryResume")
            }

            override fun onUploadSucceed(vodUploadFile: UploadFileInfo) {
                uploadPhoto.uploadProgress = 100
                uploadPhoto.uploadStatus = vodUploadFile.status
                // Copies the server photo's fields onto the local photo (the first argument is the
                // source). Then it fills the date, the region and, when the box's assetFamily is
                // 1, a default description.
                updatePhotoInfo(draftBoxPhoto, uploadPhoto)

                draftBoxPhoto.id?.let { uploadPhotoLiveData.postValue(it) }

                // A graphicalStyle of 100 triggers a fetch of video info and cover for this photo
                // id.
                if (draftBoxPhoto.graphicalStyle == 100) {
                    getVideoInfoAndCover(draftBoxPhoto.id!!)
                }
            }

            // Only the status changes on failure, and progress keeps its last value. retry can
            // restart the upload from ossInfoMap.
            override fun onUploadFailed(vodUploadFile: UploadFileInfo, code: String?, message: String?) {
                uploadPhoto.uploadStatus = vodUploadFile.status
                draftBoxPhoto.id?.let { uploadPhotoLiveData.postValue(it) }
            }
        })
    }

    /**
     * Writes mediaInfo, in place, onto every local photo with this id. A response without data
     * sets mediaInfo to null. No LiveData is posted for this change.
     */
    fun getVideoInfoAndCover(draftBoxPhotoId: String) {
        compositeSubscription.add(RestManager.getInstance()
                .getVideoInfoAndCover(draftBoxPhotoId)
                .subscribe(object : PxSingleSubscriber<DataResponse<VideoInfoAndCover>>() {
                    override fun onSuccessful(response: DataResponse<VideoInfoAndCover>) {
                        draftBoxLiveData.value?.photos?.forEach {
                            if (it.id == draftBoxPhotoId) {
                                it.mediaInfo = response.data?.mediaInfo
                            }
                        }
                    }
                }))
    }

    /**
     * Restarts an upload with the stored OssInfo. It needs a filePath on the photo and an earlier
     * startUpload for its id, otherwise !! throws. The new uploader replaces the old one in
     * uploaderMap.
     */
    fun retry(draftBoxPhoto: DraftBoxPhoto) {
        startUpload(draftBoxPhoto.filePath!!, ossInfoMap[draftBoxPhoto.id]!!)
    }

    /**
     * Publishes loading, then success carrying the removed id, or error. The photo is not removed
     * from draftBoxLiveData here.
     */
    fun removePhoto(draftBoxPhotoId: String) {
        removePhotoLiveData.value = ApiResponse.loading(Any())
        compositeSubscription.add(RestManager.getInstance()
                .removePhotoFromDraftBox(draftBoxId, draftBoxPhotoId)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(response: BaseResponse) {
                        removePhotoLiveData.value = ApiResponse.success(draftBoxPhotoId)
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        removePhotoLiveData.value = ApiResponse.error(Any())
                    }
                }))
    }

    /**
     * Sends the given box, or the current one when none is given, after clearRegionName nulls each
     * photo's country, province and city names. When the current box is used, those names are also
     * cleared on the objects draftBoxLiveData holds. Publishes loading, then success or error.
     */
    fun saveDraftBox(draftBox: DraftBox? = null) {
        saveLiveData.value = ApiResponse.loading(Any())
        val box = draftBox ?: draftBoxLiveData.value
        clearRegionName(box)
        compositeSubscription.add(RestManager.getInstance()
                .saveDraftBox(draftBoxId, box)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(response: BaseResponse) {
                        saveLiveData.value = ApiResponse.success(Any())
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        saveLiveData.value = ApiResponse.error(Any())
                    }
                }))
    }

    /**
     * Follows the same sequence as saveDraftBox, with the same name clearing, but calls the submit
     * endpoint.
     */
    fun submitDraftBox(draftBox: DraftBox? = null) {
        submitLiveData.value = ApiResponse.loading(Any())
        val box = draftBox ?: draftBoxLiveData.value
        clearRegionName(box)
        compositeSubscription.add(RestManager.getInstance()
                .submitDraftBox(draftBoxId, box)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(response: BaseResponse) {
                        submitLiveData.value = ApiResponse.success(Any())
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        submitLiveData.value = ApiResponse.error(Any())
                    }
                }))
    }

    /**
     * Deletes the box for draftBoxId, and draftBoxLiveData keeps its last value.
     */
    fun deleteDraftBox() {
        deleteDraftBoxLiveData.value = ApiResponse.loading(Any())
        compositeSubscription.add(RestManager.getInstance()
                .deleteDraftBox(draftBoxId)
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(response: BaseResponse) {
                        deleteDraftBoxLiveData.value = ApiResponse.success(Any())
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        deleteDraftBoxLiveData.value = ApiResponse.error(Any())
                    }
                }))
    }

    /**
     * Builds the registration request for a local file. Only a box with graphicalStyle 1 takes the
     * image path: pixel size, EXIF shot time, image GPS and up to 35 IPTC keywords. Any other
     * style, and a null box, take the video path: video size, file creation time and video GPS,
     * with no keywords.
     */
    private fun getOssInfoRequest(filePath: String) = OssInfoRequest().let {
        it.fileName = File(filePath).name
        val assetLiveData = draftBoxLiveData.value
        if (assetLiveData != null && assetLiveData.graphicalStyle == 1) {
            val localImageSize = PxFileUtil.getSharInstance().getLocalImageSize(filePath)
            it.width = localImageSize.width
            it.height = localImageSize.height
            it.photoExtraInfo = PhotoExtraInfo().apply {
                // An EXIF time that fails to parse leaves dateCameraShotExif null. A parsed time
                // is re-formatted as yyyy-MM-dd HH:mm:ss.
                dateCameraShotExif = PxDateTimeUtil.parse(EXIFUtil.getDateTime(filePath))?.let {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(it)
                }
                val pxLatLng = PxFileUtil.getSharInstance().getImageFileLatLng(filePath)
                pxLatLng?.let {
                    latitude = it.lat.toString()
                    longitude = it.lng.toString()
                }
                // An empty keyword string is sent as null rather than as empty.
                keywordsIPTC = ListToStringUtil.getListToStrings(getIptcTags(filePath)).takeUnless { it.isNullOrEmpty() }
            }
        } else {
            val localVideoSize = PxFileUtil.getSharInstance().getLocalVideoSize(filePath)
            it.width = localVideoSize.width
            it.height = localVideoSize.height
            it.photoExtraInfo = PhotoExtraInfo().apply {
                val videoCreationTime = PxFileUtil.getSharInstance().getFileCreationTime(filePath)
                // -1 marks an unknown creation time, in which case no date is set.
                if (videoCreationTime != -1L) {
                    dateCameraShotExif = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(videoCreationTime))
                }
                val pxLatLng = PxFileUtil.getSharInstance().getLocalVideoLatLng(filePath)
                pxLatLng?.also {
                    latitude = it.lat.toString()
                    longitude = it.lng.toString()
                }
            }
        }
        return@let it
    }

    /**
     * Copies every listed field from the first argument onto the second, then runs fillExifData on
     * the second. startUpload passes the server photo first and the local photo second, so the
     * local photo is the one updated and posted.
     */
    private fun updatePhotoInfo(uploadPhoto: DraftBoxPhoto, draftBoxPhoto: DraftBoxPhoto) {
        with(draftBoxPhoto) {
            assetFamily = uploadPhoto.assetFamily
            graphicalStyle = uploadPhoto.graphicalStyle
            isInvited = uploadPhoto.isInvited
            createdTime = uploadPhoto.createdTime
            updateTime = uploadPhoto.updateTime
            width = uploadPhoto.width
            height = uploadPhoto.height
            photoExtraInfo = uploadPhoto.photoExtraInfo
            state = uploadPhoto.state
            this.url = uploadPhoto.url
            this.urlLook = uploadPhoto.urlLook
            this.reuploadUrl = uploadPhoto.reuploadUrl
            this.reuploadUrlLook = uploadPhoto.reuploadUrlLook
        }
        fillExifData(draftBoxPhoto, draftBoxLiveData.value?.assetFamily == 1)
    }

    /**
     * Fills the shot date from EXIF only when it is empty, then looks up a region from the stored
     * coordinates; missing coordinates become 0.0, which means no location. The callback stores
     * the region but copies its names and ids only when countryName is empty. It adds a default
     * description only when there is none and fillDescription is true, then posts the photo. If
     * the address request itself errors, the callback never runs and nothing is posted.
     */
    private fun fillExifData(draftBoxPhoto: DraftBoxPhoto, fillDescription: Boolean) {
        if (draftBoxPhoto.dateCameraShot.isNullOrEmpty()) {
            draftBoxPhoto.dateCameraShot = draftBoxPhoto.photoExtraInfo?.dateCameraShotExif
        }
        getRegion(draftBoxPhoto.photoExtraInfo?.latitude?.toDouble() ?: 0.0, draftBoxPhoto.photoExtraInfo?.longitude?.toDouble()
                ?: 0.0) {
            if (it != null) {
                draftBoxPhoto.photoExtraInfo?.region = it
                if (draftBoxPhoto.countryName.isNullOrEmpty()) {
                    draftBoxPhoto.countryName = it.countryName
                    draftBoxPhoto.provinceName = it.provinceName
                    draftBoxPhoto.cityName = it.cityName
                    draftBoxPhoto.country = it.countryId
                    draftBoxPhoto.province = it.provinceId
                    draftBoxPhoto.city = it.cityId
                }
            }
            if (draftBoxPhoto.description.isNullOrEmpty() && fillDescription) {
                draftBoxPhoto.description = getDefaultDescription(draftBoxPhoto)
            }
            updatePhotoLiveData.postValue(draftBoxPhoto)
        }
    }

    /**
     * Turns coordinates into a Region in two requests: reverse geocoding, then a search for the
     * matching location record filtered by signType (the box's assetFamily). Exactly 0.0, 0.0
     * answers null at once, without a request. A non-"0" status, an empty search result or a
     * search error also answer null.
     */
    private fun getRegion(latitude: Double, longitude: Double, action: (Region?) -> Unit) {
        if (latitude == 0.0 && longitude == 0.0) {
            action(null)
            return
        }
        compositeSubscription.add(RestManager.getInstance().getTianDiTuAddress(TianDiTuRequest(longitude.toString(), latitude.toString(), "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tianDiTuAddress: TianDiTuAddress? ->
                    if (tianDiTuAddress == null || "0" != tianDiTuAddress.status) {
                        action(null)
                    } else {
                        val nation = tianDiTuAddress.result.addressComponent.nation
                        // The "市" suffix is removed from province and city names before the
                        // search, and a missing name becomes empty.
                        val provinceName = (tianDiTuAddress.result.addressComponent.province?.replace("市", "")
                                ?: "")
                        val cityName = (tianDiTuAddress.result.addressComponent.city?.replace("市", "")
                                ?: "")
                        compositeSubscription.add(RestManager.getInstance()
                                .getSignLocationSearchInfos(RestQueryMap()
                                        .put("provinceName", if (nation == "中国" && provinceName.length >= 2) provinceName.substring(0, 2) else provinceName)
                                        .put("signType", draftBoxLiveData.value?.assetFamily)?.also {
                                            // When province and city read the same after
                                            // stripping, as with "北京市" for both, only provinceName
                                            // is sent.
                                            if (provinceName != cityName) {
                                                it.put("cityName", if (nation == "中国" && cityName.length >= 2) cityName.substring(0, 2) else cityName)
                                            }
                                        }).subscribe({ response ->
                                    if (response.data.isNullOrEmpty()) {
                                        action(null)
                                    } else {
                                        // Only the first search result is used.
                                        val searchInfo = response.data[0]
                                        action(Region().apply {
                                            this.countryName = searchInfo.countryName
                                            this.provinceName = searchInfo.provinceName
                                            this.cityName = searchInfo.cityName
                                            this.countryId = searchInfo.countryId
                                            this.provinceId = searchInfo.provinceId
                                            this.cityId = searchInfo.cityId
                                        })
                                    }
                                }, {
                                    action(null)
                                }))
                    }
                }, ActionThrowable()))
    }

    /**
     * Publishes the non-null cnname of each tag. A response without data publishes null, as does
     * an error.
     */
    fun getPhotoTags(draftPhotoId: String, title: String) {
        compositeSubscription.add(RestManager.getInstance()
                .getPhotoTags(draftPhotoId, title)
                .subscribe(object : PxSingleSubscriber<DataResponse<List<PhotoTag>>>() {
                    override fun onSuccessful(response: DataResponse<List<PhotoTag>>) {
                        response.data.let {
                            photoTagsLiveData.value = it?.mapNotNull { it.cnname }
                        }
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        photoTagsLiveData.value = null
                    }
                }))
    }

    /**
     * aiCategoryLiveData is set only on success with data.
     */
    fun classify500px(imageUrl: String) {
        compositeSubscription.add(RestManager.getInstance()
                .classify500px(imageUrl)
                .subscribe(object : PxSingleSubscriber<DataResponse<List<AiCategory>>>() {
                    override fun onSuccessful(response: DataResponse<List<AiCategory>>) {
                        response.data?.let {
                            aiCategoryLiveData.value = it
                        }
                    }
                }))
    }

    private fun isPxEnough(imageNeedEXIF: ImageNeedEXIF): Boolean {
        return imageNeedEXIF.imageHeight * imageNeedEXIF.imageWidth >= 6000000L
    }

    /**
     * Returns at most the first 35 IPTC keywords, in file order. A null keyword result gives an
     * empty list.
     */
    fun getIptcTags(filePath: String): MutableList<String> {
        val list = mutableListOf<String>()
        var keywords = UploadPhotoUtils.getInstance().getIptcKeywords(filePath)
        keywords?.let {
            val length = if (keywords.size > 35) 35 else keywords.size
            (0 until length).forEach { i ->
                list.add(keywords[i])
            }
        }
        return list
    }

    /**
     * Prefers the file's IPTC caption when a local path exists. Otherwise it joins the Chinese
     * date and the shooting place, each followed by "，". Date D and place P give "D，P，", one of
     * them alone gives that one plus "，", and neither gives null. Spaces and "中国" are removed from
     * the place first.
     */
    private fun getDefaultDescription(draftBoxPhoto: DraftBoxPhoto): String? {
        if (draftBoxPhoto.filePath.isNullOrEmpty().not()) {
            val iptcCaption = UploadPhotoUtils.getInstance().getIptcCaption(draftBoxPhoto.filePath!!)
            if (iptcCaption.isNullOrEmpty().not()) {
                return iptcCaption
            }
        }
        val chineseDate = DraftBoxActivity.getChineseDate(draftBoxPhoto.photoExtraInfo?.dateCameraShotExif)
        val regionName = DraftBoxActivity.getShootingPlaceStr(draftBoxPhoto.photoExtraInfo?.region).replace(" ", "").replace("中国", "")
        return if (chineseDate.isNullOrEmpty()) {
            if (regionName.isEmpty()) {
                null
            } else {
                regionName + "，"
            }
        } else {
            if (regionName.isEmpty()) {
                chineseDate + "，"
            } else {
                chineseDate + "，" + regionName + "，"
            }
        }
    }

    /**
     * Nulls the display names only, and the country, province and city ids on each photo are sent
     * unchanged.
     */
    private fun clearRegionName(draftBox: DraftBox?) {
        draftBox?.photos?.forEach { draftBoxPhoto ->
            draftBoxPhoto.countryName = null
            draftBoxPhoto.provinceName = null
            draftBoxPhoto.cityName = null
        }
    }

    /**
     * Clearing the subscriptions drops pending request callbacks, and stopping each uploader in
     * uploaderMap halts transfers still running.
     */
    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
        uploaderMap.values.forEach {
            it.stopUploadLocalFile()
        }
    }
}
