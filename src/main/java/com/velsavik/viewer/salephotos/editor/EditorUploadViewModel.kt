/*
 * Holds the editable state of one invite draft box and drives its edits, photo re-uploads, draft
 * saves and final submission. The draft is loaded once at construction into
 * draftBoxSaveInfoLiveData, and each update method changes that same object in place and then
 * usually emits it again so observers redraw. Replacing a photo is a chain: checkPhoto stores the
 * chosen local path, reUploadPhoto asks the server for upload credentials, and startUpload sends
 * the file to OSS. On success, startUpload links the new photo to the one it replaces, fills date
 * and place from EXIF and reverse geocoding, and inserts it into the draft. submit validates the
 * draft and passes through one or two confirmation dialogs before doSubmit sends it, and every
 * network subscription lives in one CompositeSubscription that onCleared clears.
 */
package com.velsavik.viewer.salephotos.editor

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.CoordinateConverter
import com.drew.lang.StringUtil
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto
import com.velsavik.sdk.models.imageupload.InviteOssInfoResult
import com.velsavik.sdk.models.imageupload.LocationSearchInfo
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.models.imageupload.PictureJudgment
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil
import com.velsavik.sdk.utils.EXIFUtil
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.google.gson.Gson
import java.io.File
import rx.subscriptions.CompositeSubscription

/**
 * draftBoxId identifies the draft in every server call made here and cannot be changed after
 * construction.
 */
class EditorUploadViewModel(val draftBoxId: String) : ViewModel() {
    /**
     * Caches the credential response from the last upload attempt, keyed by photo id, so retry can
     * restart an upload without asking the server again; a null response is cached too, so a later
     * retry reports an error at once.
     */
    private val ossMap = mutableMapOf<String, InviteOssInfoResult?>()
    /**
     * Collects the Rx subscriptions started here so onCleared can unsubscribe them together.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * The draft's single shared state: update methods change its data object in place and then
     * reassign or post that same object, so observers keep receiving one InviteDraftBoxImage
     * instance.
     */
    var draftBoxSaveInfoLiveData = PxLiveData<ApiResponse<InviteDraftBoxImage>>()
    /**
     * Emits the photo passed to checkPhoto; it carries no server result.
     */
    var checkPhotoLiveData = PxLiveData<ApiResponse<InviteDraftBoxImagePhoto>>()
    /**
     * Reports one re-upload: loading with progress, success after insertion or after a failure
     * (reUploadStatus 2), and error when the credentials or the response data are missing.
     */
    var reUploadProgressLiveData = PxLiveData<ApiResponse<InviteDraftBoxImagePhoto>>()
    /**
     * Save outcome: error for no network or a photo still uploading or failed, loading while the
     * request runs, then success or the server message.
     */
    var saveLiveData = PxLiveData<ApiResponse<Any>>()
    /**
     * Submit outcome: validation errors from submit, then loading and the server result from
     * doSubmit.
     */
    var submitLiveData = PxLiveData<ApiResponse<Any>>()

    var mGeoCoder: GeoCoder? = null
    /**
     * Local path of the file chosen in checkPhoto; reUploadPhoto, retry and the upload callbacks
     * all read it, and only a successful upload resets it to empty, so a retry after a failure
     * sends the same file again.
     */
    private var filePath = ""

    init {
        // Loading starts as soon as the ViewModel exists, so observers that attach later still get
        // the draft from the LiveData.
        loadDetail()
    }

    /**
     * Fetches the draft's photos; a status other than "200" posts an error with no data, while a
     * thrown network error goes to ActionThrowable and leaves the LiveData unchanged.
     */
    private fun loadDetail() {
        compositeSubscription.add(RestManager.getInstance().getSignInviteDraftPhoto(RestQueryMap("draftBoxId", draftBoxId))
                .subscribe({
                    if (it.status == "200") {
                        draftBoxSaveInfoLiveData.value = ApiResponse.success(it.data)
                    } else {
                        draftBoxSaveInfoLiveData.value = ApiResponse.error(null)
                    }
                }, ActionThrowable()))
    }

    /**
     * Like the other update methods, this does nothing until the draft has loaded, because the
     * block runs only when the current value holds data.
     */
    fun updateCategory(category: String?) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            this.category = category
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    fun updateSignature(signature: String) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            // openSignature records whether the new signature equals the draft's trueSignature;
            // the signature is also copied onto each photo so every photo is saved with it.
            openSignature = signature == trueSignature
            this.signature = signature
            photos.forEach {
                it.signature = signature
            }
        }
    }

    fun updateDateCameraShot(time: Long) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            dateCameraShot = time
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    /**
     * Stores the region on the group and on each photo; the group keeps numeric ids while photos
     * keep them as strings, so a cityId of 12 is stored on photos as "12".
     */
    fun updateShootingPlace(region: Region) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            country = region.countryId
            countryName = region.countryName
            province = region.provinceId
            provinceName = region.provinceName
            city = region.cityId
            cityName = region.cityName
            photos.forEach {
                it.city = region.cityId.toString()
                it.cityName = region.cityName
                it.province = region.provinceId.toString()
                it.provinceName = region.provinceName
                it.country = region.countryId.toString()
                it.countryName = region.countryName
            }
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    fun updateGroupTitle(text: String?) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            title = text
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    fun updateGroupDescription(text: String?) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            description = text
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    /**
     * Only the photo with a matching id gets the text; an unknown id changes nothing but still
     * emits the draft again.
     */
    fun updateSingleDescription(text: String?, photoId: String) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            this.photos.forEach {
                if (it.id == photoId) {
                    it.description = text
                }
            }
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    /**
     * Overwrites every photo's description, including ones that were already filled.
     */
    fun copyDescriptionToAll(text: String) {
        draftBoxSaveInfoLiveData.value?.data?.run {
            this.photos.forEach {
                it.description = text
            }
            draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
        }
    }

    /**
     * Must run before reUploadPhoto, because it records the path that the request and the upload
     * both read.
     */
    fun checkPhoto(filePath: String, currentPhoto: InviteDraftBoxImagePhoto) {
        this.filePath = filePath
        checkPhotoLiveData.value = ApiResponse.success(currentPhoto)
    }

    /**
     * Requests credentials and a new picture record for replacing currentPhoto, sending the file
     * name taken from filePath and a timestamp; a failed request goes to ActionThrowable, so no
     * progress or error reaches reUploadProgressLiveData.
     */
    fun reUploadPhoto(context: Context, currentPhoto: InviteDraftBoxImagePhoto) {
        compositeSubscription.add(RestManager.getInstance().getInviteDraftAddPicture(RestQueryMap(
                "originalName", File(filePath).name,
                "draftBoxId", draftBoxId,
                "timeStamp", System.currentTimeMillis(),
                "picId", currentPhoto.id
        )).subscribe({
            startUpload(context, it, currentPhoto)
        }, ActionThrowable()))
    }

    /**
     * Restarts an upload with this photo's cached response and the current filePath; when nothing
     * was cached, startUpload reports an error.
     */
    fun retry(context: Context, currentPhoto: InviteDraftBoxImagePhoto) {
        startUpload(context, ossMap[currentPhoto.id], currentPhoto)
    }

    /**
     * Uploads filePath with the temporary OSS credentials in result and, on success, turns
     * result.data into the replacement photo. The callbacks use postValue, which LiveData accepts
     * from any thread.
     */
    private fun startUpload(context: Context, result: InviteOssInfoResult?, currentPhoto: InviteDraftBoxImagePhoto) {
        val info = result?.appOssInfo
        // Caching happens before the null check so that retry sees the same result, even a missing
        // one.
        ossMap[currentPhoto.id ?: ":"] = result
        if (result == null || info == null) {
            reUploadProgressLiveData.postValue(ApiResponse.error(null))
            return
        }
        UploadOSSInfoUtil(context, info.accessKey, info.accessKeySecret, info.securityToken, info.endpoint, info.expiration, info.bucketName)
                .asyncOssUploadLocalFile(result.data?.ossId, filePath, object : VODUploadCallback {
                    override fun onUploadProgress(uploadFileInfo: UploadFileInfo, uploadedSize: Long, totalSize: Long) {
                        // 重传进度
                        currentPhoto.uploadProgress = (100 * uploadedSize / (totalSize + 1)).toInt()
                        // Status 1 marks an upload in progress; saveDraft refuses to save while
                        // any photo has status 1 or 2.
                        currentPhoto.reUploadStatus = 1
                        reUploadProgressLiveData.postValue(ApiResponse.loading(currentPhoto))
                    }

                    override fun onUploadSucceed(uploadFileInfo: UploadFileInfo) {
                        // 重传完成
                        if (result.data == null) {
                            reUploadProgressLiveData.postValue(ApiResponse.error(null))
                            filePath = ""
                            return
                        }
                        // Status 0 clears the in-progress or failed mark, so saving is allowed
                        // again.
                        currentPhoto.reUploadStatus = 0
                        // The replacement copies the original's authentication JSON with
                        // needReplace switched from true to false; this is a plain text replace,
                        // so it matches only that exact spelling without spaces.
                        result.data.picAuthentication = currentPhoto.picAuthentication
                            ?.replace("""needReplace":true""", """needReplace":false""")
                        // Links the pair: the original gets type 1 pointing at the new photo's id,
                        // and the new photo gets type 2 pointing back at the original. submit,
                        // doSubmit, removeAndRecoverPhoto and findOriginalUrl all read this
                        // pairing.
                        if (currentPhoto.pictureJudgment == null) {
                            currentPhoto.pictureJudgment = PictureJudgment(result.data.id, 1)
                        } else {
                            currentPhoto.pictureJudgment?.id = result.data.id
                            currentPhoto.pictureJudgment?.type = 1
                        }
                        // A judgment already present on the server's record is kept as it is.
                        if (result.data.pictureJudgment == null) {
                            result.data.pictureJudgment = PictureJudgment(currentPhoto.id, 2)
                        }

                        // 本地路径以及EXIF
                        if (filePath.isNotBlank()) {
                            result.data.localFilePath = filePath
                        }
                        // The EXIF capture time fills the new photo's date only when the
                        // original's date is 0, and fills the group date only when the group has
                        // none (null or 0); blank or unparseable values are skipped.
                        EXIFUtil.getDateTime(filePath)?.run {
                            if (isBlank()) return@run
                            val date = PxDateTimeUtil.parse(this)
                            date ?: return@run
                            if (currentPhoto.dateCameraShot == 0L) {
                                result.data.dateCameraShot = date.time
                            }
                            if (draftBoxSaveInfoLiveData.value?.data?.dateCameraShot != null &&
                                    draftBoxSaveInfoLiveData.value?.data?.dateCameraShot != 0L) {
                                return@run
                            }
                            draftBoxSaveInfoLiveData.value?.data?.dateCameraShot = date.time
                        }
                        // A new GeoCoder is created per successful upload, and the previous one is
                        // destroyed first. onCleared destroys the one held last.
                        mGeoCoder?.destroy()
                        mGeoCoder = GeoCoder.newInstance()
                        mGeoCoder?.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                            // This may run after the rest of onUploadSucceed has already inserted
                            // the photo; since it changes result.data in place, the inserted photo
                            // still receives the names.
                            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                    val countryName = reverseGeoCodeResult.addressDetail.countryName
                                    // Removes these suffix characters from the province and city
                                    // names before they are sent to the location search.
                                    val provinceName = reverseGeoCodeResult.addressDetail.province.replace("省", "").replace("市", "")
                                    val cityName = reverseGeoCodeResult.addressDetail.city.replace("市", "")
                                    result.data?.countryName = countryName
                                    result.data?.provinceName = provinceName
                                    result.data?.cityName = cityName
                                    val queryMap = RestQueryMap()
                                    queryMap.put("provinceName", provinceName)
                                    queryMap.put("signType", 1)
                                    // When province and city match after stripping, only the
                                    // province is sent; for example, a province "X市" and a city
                                    // "X市" both become "X".
                                    if (provinceName != cityName) {
                                        queryMap.put("cityName", cityName)
                                    }
                                    compositeSubscription.add(RestManager.getInstance().getSignLocationSearchInfos(queryMap)
                                            .subscribe({
                                                // Only the first match is used: its ids go to the
                                                // new photo, and the names and ids go to the group
                                                // and to every photo in the draft, overwriting any
                                                // place chosen earlier.
                                                val searchInfos = it.data
                                                if (searchInfos.isNotEmpty()) {
                                                    val info = searchInfos[0] as LocationSearchInfo
                                                    result.data?.country = info.countryId.toString()
                                                    result.data?.province = info.provinceId.toString()
                                                    result.data?.city = info.cityId.toString()
                                                    draftBoxSaveInfoLiveData.value?.data?.run {
                                                        this.countryName = result.data?.countryName
                                                        this.provinceName = result.data?.provinceName
                                                        this.cityName = result.data?.cityName
                                                        this.country = info.countryId
                                                        this.province = info.provinceId
                                                        this.city = info.cityId
                                                        photos.forEach { photo ->
                                                            photo.countryName = result.data?.countryName
                                                            photo.provinceName = result.data?.provinceName
                                                            photo.cityName = result.data?.cityName
                                                            photo.country = info.countryId.toString()
                                                            photo.province = info.provinceId.toString()
                                                            photo.city = info.cityId.toString()
                                                        }
                                                        draftBoxSaveInfoLiveData.postValue(ApiResponse.success(this))
                                                    }
                                                }
                                            }, ActionThrowable())
                                    )
                                }
                            }

                            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                            }
                        })
                        // Only photos with GPS data in EXIF are geocoded; without it the listener
                        // is set up but never fires for this upload.
                        val arrayList = EXIFUtil.getLatitudeAndLongitude(filePath)
                        if (arrayList != null) {
                            // The coordinates pass through two CoordinateConverter steps, first
                            // from GPS and then from BD09LL, before the reverse lookup.
                            var latLng: LatLng? = LatLng(arrayList[0]!!, arrayList[1]!!)
                            latLng = CoordinateConverter().run {
                                from(CoordinateConverter.CoordType.GPS)
                                coord(latLng)
                                convert()
                            }
                            latLng = CoordinateConverter().run {
                                from(CoordinateConverter.CoordType.BD09LL)
                                coord(latLng)
                                convert()
                            }
                            mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
                        }
                        // Runs right after the geocode request is sent, so the geocoded names are
                        // usually not set yet; in that case, if the original photo has a place,
                        // the new photo copies it.
                        draftBoxSaveInfoLiveData.value?.data?.run {
                            if (!currentPhoto.countryName.isNullOrBlank() && !currentPhoto.provinceName.isNullOrBlank()
                                    && result.data?.countryName.isNullOrBlank() && result.data?.provinceName.isNullOrBlank()) {
                                result.data?.country = currentPhoto.country.toString()
                                result.data?.province = currentPhoto.province.toString()
                                result.data?.city = currentPhoto.city.toString()
                                result.data?.countryName = currentPhoto.countryName
                                result.data?.provinceName = currentPhoto.provinceName
                                result.data?.cityName = currentPhoto.cityName
                            }
                            // Inserting at the original's index moves the original one place
                            // later, so the new photo sits directly before it.
                            photos.add(photos.indexOf(currentPhoto), result.data)
                            // The success value carries currentPhoto, the original, not the
                            // inserted photo.
                            reUploadProgressLiveData.postValue(ApiResponse.success(currentPhoto))
                            draftBoxSaveInfoLiveData.postValue(ApiResponse.success(this))
                        }
                        // With the path cleared, a later reUploadPhoto needs a new checkPhoto
                        // first.
                        filePath = ""
                    }

                    override fun onUploadRetry(retryCode: String?, retryMessage: String?) {
                        // 重传重试
                    }

                    override fun onUploadRetryResume() {
                        // 重传重试后继续
                    }

                    override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                        // 上传开始
                    }

                    override fun onUploadFailed(uploadFileInfo: UploadFileInfo, errorCode: String, errorMessage: String) {
                        // 上传失败
                        currentPhoto.reUploadStatus = 2
                        // The failure is posted as success so observers read reUploadStatus 2 from
                        // the photo; filePath is kept, so retry sends the same file.
                        reUploadProgressLiveData.postValue(ApiResponse.success(currentPhoto))
                    }

                    override fun onUploadTokenExpired() {
                    }
                })
    }

    /**
     * Deletes the photo on the server, then locally: any original whose type 1 judgment points at
     * the deleted photo is unlinked, so submit treats it as an ordinary photo again.
     */
    fun removeAndRecoverPhoto(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
        compositeSubscription.add(RestManager.getInstance().getInviteDraftPhotoDelete(RestQueryMap(
                "draftBoxId", draftBoxId,
                "picId", inviteDraftBoxImagePhoto.id
        ))
                .subscribe({
                    draftBoxSaveInfoLiveData.value?.data?.run {
                        photos.forEach { photo ->
                            if (photo.pictureJudgment != null && photo.pictureJudgment?.id == inviteDraftBoxImagePhoto.id) {
                                if (photo.pictureJudgment?.type == 1) {
                                    // 清除原图指向被删除重传图片的关联
                                    photo.pictureJudgment = null
                                }
                            }
                        }
                        // Removal matches by equals on the photo object, not by id.
                        photos.remove(inviteDraftBoxImagePhoto)
                        draftBoxSaveInfoLiveData.value = ApiResponse.success(this)
                    }
                }, ActionThrowable()))
    }

    /**
     * Checks connectivity, fills blank signatures with a default, stops while any photo is
     * uploading or failed, and then sends the whole draft as fastjson JSON.
     */
    fun saveDraft() {
        if (!NetworkUtil.isNetworkConnected()) {
            saveLiveData.value = ApiResponse.error("无网络连接")
            return
        }
        val saveInfoData = draftBoxSaveInfoLiveData.value?.data ?: return
        if (saveInfoData.signature.isNullOrBlank()) {
            saveInfoData.signature = "签约供稿人/视觉中国"
        }
        for (photo in saveInfoData.photos) {
            if (photo.reUploadStatus == 1 || photo.reUploadStatus == 2) {
                saveLiveData.value = ApiResponse.error("有图片正在上传中或上传已失败，请上传成功后再提交")
                return
            } else {
                if (photo.signature.isNullOrBlank()) {
                    photo.signature = "签约供稿人/视觉中国"
                }
            }
        }
        for (photo in saveInfoData.photos) {
            // Every photo is marked submittable in the saved copy; submit works out canSubmit
            // again before submitting.
            photo.canSubmit = 1
        }
        saveLiveData.value = ApiResponse.loading("正在保存草稿...")
        compositeSubscription.add(RestManager.getInstance().getDraftBoxSave(RestQueryMap(
                "jsonData", JSON.toJSONString(saveInfoData),
                "isInvite", true,
                "isConfirmation", saveInfoData.isConfirmation
        ))
                .subscribe({
                    if ("200" == it.status) {
                        saveLiveData.value = ApiResponse.success(Any())
                    } else {
                        saveLiveData.value = ApiResponse.error(it.message)
                    }
                }, ActionThrowable())
        )
    }

    /**
     * Validates in this order: connectivity, at least one submittable photo, descriptions of
     * single photos, category, title, group description, shooting date and place. The first
     * failure posts an error and stops; photos kept in listCanSubmit later replace the draft's
     * photo list.
     */
    fun submit(context: Context) {
        if (!NetworkUtil.isNetworkConnected()) {
            submitLiveData.value = ApiResponse.error("无网络连接")
            return
        }
        val inviteDraftBoxImage = draftBoxSaveInfoLiveData.value?.data ?: return
        var recommendCategoryCode: String? = null
        val listCanSubmit = arrayListOf<InviteDraftBoxImagePhoto>()
        if (inviteDraftBoxImage.signature?.isBlank() == true) {
            inviteDraftBoxImage.signature = "签约供稿人/视觉中国"
        }
        var canSubmitCount = 0
        for (photo in inviteDraftBoxImage.photos) {
            if (photo.signature?.isBlank() == true) {
                photo.signature = "签约供稿人/视觉中国"
            }
            // Gson returns null for a null JSON string, so the safe calls below treat such a photo
            // as not needing replacement and having no category.
            val picAuthentication = Gson().fromJson(photo.picAuthentication, PicAuthentication::class.java)
            // Unlinked photos are kept either way (canSubmit 0 or 1), type 2 replacements are kept
            // as submittable, and type 1 originals are left out, so they drop out of the submitted
            // list.
            if (photo.pictureJudgment == null) {
                // 非上传的图片才验证
                if (picAuthentication?.needReplace == true) {
                    // 无法提交的图片
                    photo.canSubmit = 0
                    listCanSubmit.add(photo)
                } else {
                    photo.canSubmit = 1
                    listCanSubmit.add(photo)
                    canSubmitCount++
                }
            } else {
                if (photo.pictureJudgment?.type == 2) {
                    photo.canSubmit = 1
                    listCanSubmit.add(photo)
                    canSubmitCount++
                }
            }
            // The first non-blank category found in any photo's authentication becomes the
            // recommendation used for blank photo and group categories.
            if (recommendCategoryCode.isNullOrBlank() && !picAuthentication?.category.isNullOrBlank()) {
                recommendCategoryCode = picAuthentication.category
            }
        }
        // Counts only canSubmit 1 photos; for example, three photos that all still need
        // replacement give 0 and stop here.
        if (canSubmitCount == 0) {
            submitLiveData.value = ApiResponse.error("未检测到可提交的图片，请确认图片是否已上传成功")
            return
        }
        // 全部都填了描述
        for (photo in listCanSubmit) {
            // Only photos with canSubmit 1 need a description; the message includes
            // canSubmitCount.
            if (photo.description.isNullOrBlank() && photo.canSubmit == 1) {
                submitLiveData.value = ApiResponse.error("共有${canSubmitCount}张图片可提交入库，请填写相应的单图信息")
                return
            }
            if (photo.category.isNullOrBlank() && !recommendCategoryCode.isNullOrBlank()) {
                photo.category = recommendCategoryCode
            }
        }
        if (inviteDraftBoxImage.category.isNullOrBlank() && !recommendCategoryCode.isNullOrBlank()) {
            inviteDraftBoxImage.category = recommendCategoryCode
        }
        if (inviteDraftBoxImage.category.isNullOrBlank()) {
            submitLiveData.value = ApiResponse.error("请填写分类")
            return
        }
        if (inviteDraftBoxImage.title.isNullOrBlank()) {
            submitLiveData.value = ApiResponse.error("请填写组标题")
            return
        }
        if (inviteDraftBoxImage.description.isNullOrBlank()) {
            submitLiveData.value = ApiResponse.error("请填写组说明")
            return
        }
        if (inviteDraftBoxImage.dateCameraShot == null || inviteDraftBoxImage.dateCameraShot == 0L) {
            submitLiveData.value = ApiResponse.error("请填写拍摄时间")
            return
        }
        // The place counts as missing only when country and province are both 0.
        if (inviteDraftBoxImage.country == 0 && inviteDraftBoxImage.province == 0) {
            submitLiveData.value = ApiResponse.error("请填写拍摄地点")
            return
        }
        // totalCount defaults to 100 when null; for example, totalCount 10 with 7 submittable
        // photos gives 3, and any positive result shows a count dialog before the legal dialog,
        // with the count filling both placeholders of the template.
        val submitCount = (inviteDraftBoxImage.totalCount ?: 100) - canSubmitCount
        if (submitCount > 0) {
            val template = App.getInstance().applicationContext.getString(R.string.editor_submit_count_hint)
            val messageText = String.format(template, submitCount.toString(), submitCount.toString())
            // Here the positive button only closes the dialog, and the negative button goes on to
            // the legal dialog.
            AlertDialog.Builder(context)
                    .setMessage(messageText)
                    .setPositiveButton(R.string.cancel) { _, _ ->
                    }
                    .setNegativeButton(R.string.sure) { _, _ ->
                        showLegalDialog(context, inviteDraftBoxImage, listCanSubmit)
                    }
                    .show()
        } else {
            showLegalDialog(context, inviteDraftBoxImage, listCanSubmit)
        }
    }

    /**
     * Only the positive button leads to doSubmit; cancelling leaves the draft as submit left it,
     * with categories and signatures already filled.
     */
    private fun showLegalDialog(context: Context, data: InviteDraftBoxImage, submitPhotos: List<InviteDraftBoxImagePhoto>) {
        AlertDialog.Builder(context)
                .setMessage(R.string.editor_legal_hint)
                .setNegativeButton(R.string.cancel) { _, _ ->
                }
                .setPositiveButton(R.string.sure) { _, _ ->
                    doSubmit(data, submitPhotos)
                }
                .show()
    }

    /**
     * Replaces the draft's photos with submitPhotos and sends the original ids of type 2 photos as
     * a comma-joined originalPicIds. The JSON is built from the current value of
     * draftBoxSaveInfoLiveData, not from data.
     */
    private fun doSubmit(data: InviteDraftBoxImage, submitPhotos: List<InviteDraftBoxImagePhoto>) {
        data.photos.clear()
        data.photos.addAll(submitPhotos)
        val originalIdListSubmit = arrayListOf<String>()
        // 收集重传图片对应的原图 id
        data.photos.forEach {
            if (it.pictureJudgment != null && it.pictureJudgment?.type == 2) {
                it.pictureJudgment?.id?.also { originalId -> originalIdListSubmit.add(originalId) }
            }
        }
        submitLiveData.value = ApiResponse.loading("正在提交...")
        val submitQueryMap = RestQueryMap(
                "jsonData", JSON.toJSONString(draftBoxSaveInfoLiveData.value?.data),
                "isInvite", true,
                "isConfirmation", data.isConfirmation
        )
        if (originalIdListSubmit.isNotEmpty()) {
            submitQueryMap.put("originalPicIds", StringUtil.join(originalIdListSubmit, ","))
        }
        compositeSubscription.add(RestManager.getInstance().getDraftBoxSubmit(submitQueryMap)
                .subscribe({
                    if ("200" == it.status) {
                        submitLiveData.value = ApiResponse.success(Any())
                    } else {
                        // A blank server message is replaced by a default failure text.
                        if (it.message.isNullOrBlank()) {
                            submitLiveData.value = ApiResponse.error("提交失败")
                        } else {
                            submitLiveData.value = ApiResponse.error(it.message)
                        }
                    }
                }, ActionThrowable()))
    }

    /**
     * For a type 2 replacement, returns the URL of the photo whose judgment points at it, which is
     * its original; an original with no URL gives "". When the photo is not a replacement, nothing
     * matches, or the draft is not loaded, it returns the photo's own URL or "".
     */
    fun findOriginalUrl(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto): String {
        return draftBoxSaveInfoLiveData.value?.data?.photos?.run {
            forEach {
                if (inviteDraftBoxImagePhoto.pictureJudgment != null && inviteDraftBoxImagePhoto.pictureJudgment?.type == 2 &&
                        inviteDraftBoxImagePhoto.id == it.pictureJudgment?.id ?: "") {
                    return@run it.lookUrl?.baseUrl ?: ""
                }
            }
            return@run null
        } ?: inviteDraftBoxImagePhoto.lookUrl?.baseUrl ?: ""
    }

    /**
     * codes and strings are parallel arrays of the same length, so the code at index i maps to the
     * resource at index i; for example, the second code gives R.string.category_international. An
     * unknown code returns -1, which is not a resource id.
     */
    fun getCategoryStringId(categoryCode: String): Int {
        val codes = arrayOf("220634", "220635", "220636", "220637", "220638", "220641", "220654",
            "220671", "220677", "220720", "223291", "624213")
        val strings = arrayOf(
                R.string.category_national,
                R.string.category_international,
                R.string.category_business,
                R.string.category_sports,
                R.string.category_entertainment,
                R.string.category_model,
                R.string.category_old_photo,
                R.string.category_fashion,
                R.string.category_story,
                R.string.category_food,
                R.string.category_travel,
                R.string.category_culture
        )
        for ((i, code) in codes.withIndex()) {
            if (categoryCode == code) {
                return strings[i]
            }
        }
        return -1
    }

    /**
     * Fetches the user's info for providerId, then asks the server whether the image duplicates an
     * existing picture, and reports the outcome through applyCallback.
     */
    fun verifyPic(imagePath: String, applyCallback: OnApplyCallBack){

        var disposable = RestManager.getInstance()
            .getUserMyInfo(RestQueryMap())
            .flatMap {
                //判断用户信息是否为空
                if (it.data == null){
                    // Throwing inside flatMap ends the chain in onError, so missing user info
                    // reports onApplyFail.
                    throw  IllegalArgumentException()
                }
                val file = File(imagePath)
                val fileList = arrayListOf<VerifyFile>()
                // Sends a one-element list that describes the file by name and size; the file's
                // contents are not sent.
                val verifyFile = VerifyFile("WU_FILE_0", file.name, file.length())
                fileList.add(verifyFile)
                val fileListJson = Gson().toJson(fileList)
                RestManager.getInstance().verifyPic(RestQueryMap("jsonData",fileListJson,"providerId",it.data.providerId))
            }.subscribe(object : PxSingleSubscriber<DataResponse<HashMap<String,String>>>(){
                override fun onSuccessful(dataResponse: DataResponse<HashMap<String,String>>) {
                    var resUid = ""
                    // The first value in the response map is taken as the matching picture's
                    // identifier; HashMap order is not fixed, so with several entries any of them
                    // may be chosen. An empty map or an empty value means no duplicate.
                    if (dataResponse.getData() != null && dataResponse.getData().isNotEmpty()){
                        val iterator = dataResponse.getData().values.iterator()
                        if (iterator.hasNext()){
                            resUid = iterator.next()
                        }
                    }
                    if (!TextUtils.isEmpty(resUid)){
                        ToastUtil.toast("此图与"+resUid+"重复")
                        applyCallback.onApplyFail()
                    }else{
                        applyCallback.onApplySuccess()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    // Any error, including the missing-user case, ends in onApplyFail after the
                    // base handling.
                    super.onError(throwable)
                    applyCallback.onApplyFail()
                }
            })
        compositeSubscription.add(disposable)
    }

    /**
     * clear unsubscribes every pending request, and destroy releases the last geocoder created in
     * onUploadSucceed.
     */
    override fun onCleared() {
        compositeSubscription.clear()
        mGeoCoder?.destroy()
    }
}
