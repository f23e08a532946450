/*
 * Manages one invite draft box: it loads the draft's photos, lets the screen edit metadata that is
 * shared by all photos, and replaces the current photo. Replacing means checking a newly picked
 * file, uploading it to OSS, then merging EXIF date, GPS location, releases and keywords into the
 * server record. After that the draft can be saved or submitted. The shared state is currentPhoto,
 * the mutable InviteDraftBoxImage held in draftBoxSaveInfoLiveData, result and filePath (kept for
 * retry) and shootingEquipment (set by checkPhoto, read by reUploadPhoto). While
 * reUploadProgressLiveData holds an Int progress value, save and submit refuse to run. Every Rx
 * request goes into compositeSubscription, which onCleared empties.
 */
package com.velsavik.viewer.salephotos.creative

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.CoordinateConverter
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto
import com.velsavik.sdk.models.imageupload.InviteOssInfoResult
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.models.imageupload.PictureJudgment
import com.velsavik.sdk.models.imageupload.Release
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil
import com.velsavik.sdk.utils.EXIFUtil
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.imageupload.imageselector.ImageNeedEXIF
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.google.gson.Gson

import java.io.File
import java.util.concurrent.TimeUnit

import org.apache.commons.lang.StringUtils

import rx.Observable
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/*
* 单张上传以及保存草稿ViewModel
* */
class CreativeUploadViewModel(val draftBoxId: String) : ViewModel() {

    /**
     * The photo whose fields save and submit fill with release ids and flags. loadDetail sets it,
     * a finished upload replaces it, and deleteCurrentPhoto moves it to the first remaining photo.
     * Until loadDetail succeeds it is null, and the safe calls below then quietly skip their work.
     */
    var currentPhoto: InviteDraftBoxImagePhoto? = null

    /**
     * OSS upload info from the last getInviteDraftAddPicture response. retry reuses it. Before any
     * re-upload it is null, and retry then only posts an error.
     */
    var result: InviteOssInfoResult? = null

    /**
     * Holds the subscriptions of every REST call and of the checkPhoto timer, so onCleared can
     * cancel all of them in one call.
     */
    var compositeSubscription = CompositeSubscription()

    //manage数据
    var draftBoxSaveInfoLiveData: PxLiveData<ApiResponse<InviteDraftBoxImage>> = PxLiveData()
    //反显上传进度
    var reUploadProgressLiveData: PxLiveData<ApiResponse<Any>> = PxLiveData()
    //保存草稿
    var saveLiveData: PxLiveData<ApiResponse<Any>> = PxLiveData()
    //提交
    var submitLiveData: PxLiveData<ApiResponse<Any>> = PxLiveData()
    //检查图片
    var checkPhotoLiveData: PxLiveData<ApiResponse<Any>> = PxLiveData()

    /**
     * The last file path passed to checkPhoto or startUpload. retry uploads this path again, and
     * it stays empty until one of those runs.
     */
    var filePath = ""

    /**
     * The device type returned by getDeviceType in checkPhoto, sent as the upload device in
     * reUploadPhoto. It stays empty unless a device check has returned status 200.
     */
    private var shootingEquipment: String = ""

    init {
        // The draft is fetched once, when the ViewModel is built. All update, save and submit
        // methods need this data to be loaded first.
        loadDetail()
    }

    private fun loadDetail() {
        val subscription = RestManager.getInstance().getSignInviteDraftPhoto(RestQueryMap("draftBoxId", draftBoxId))
                .subscribe({
                    if (it.status == "200") {
                        // The first photo is the default. The loop then lets the last photo whose
                        // pictureJudgment.type is 2 override it. For example, with photos [A(type
                        // 1), B(type 2)], currentPhoto ends as B.
                        currentPhoto = it.data.photos[0]
                        //给当前图片赋值正片
                        for (signInviteDraftBoxImagePhoto in it.data.photos) {
                            if (signInviteDraftBoxImagePhoto.pictureJudgment != null) {
                                if (signInviteDraftBoxImagePhoto.pictureJudgment?.type == 2) {
                                    currentPhoto = signInviteDraftBoxImagePhoto
                                }
                            }
                        }
                        // The loaded object is published as it is. The update methods below change
                        // this same object in place, and save or submit serialize it.
                        draftBoxSaveInfoLiveData.value = ApiResponse.success(it.data)
                    } else {
                        // With an error there is no data, so the update methods, saveDraft and
                        // submit all find nothing and return without doing anything.
                        draftBoxSaveInfoLiveData.value = ApiResponse.error(null)
                    }
                }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    /**
     * 给所有图片做更新
     * */
    fun updateTitle(title: String) {
        // The title changes in place without setting the LiveData again, so observers are not
        // told. The new value still goes out with the next save or submit, because both serialize
        // this object.
        draftBoxSaveInfoLiveData.value?.data?.let {
            it.title = title
            for (photo in it.photos) {
                photo.title = title
            }
        }
    }

    /**
     * 签名
     * */
    fun updateSignature(signature: String) {
        draftBoxSaveInfoLiveData.value?.data?.let {
            // openSignature is true only when the new text equals trueSignature. For example,
            // trueSignature "abc" with signature "abc" gives true, and any other text gives false.
            // The LiveData is not set again.
            it.openSignature = (signature == it.trueSignature)
            it.signature = signature
            for (photo in it.photos) {
                photo.signature = signature
            }
        }
    }

    /**
     * 拍摄地点
     * */
    fun updateShootingPlace(region: Region) {
        draftBoxSaveInfoLiveData.value?.data?.let { draftBoxImage ->
            draftBoxImage.country = region.countryId
            draftBoxImage.countryName = region.countryName
            draftBoxImage.province = region.provinceId
            draftBoxImage.provinceName = region.provinceName
            draftBoxImage.city = region.cityId
            draftBoxImage.cityName = region.cityName

            for (photo in draftBoxImage.photos) {
                // The photo fields hold strings, so the region ids are converted with toString.
                // For example, a cityId of 110 becomes "110".
                photo.city = region.cityId.toString()
                photo.cityName = region.cityName
                photo.province = region.provinceId.toString()
                photo.provinceName = region.provinceName
                photo.country = region.countryId.toString()
                photo.countryName = region.countryName
            }
            // The same object is set again only to make observers redraw the place. The data
            // itself was already changed above.
            draftBoxSaveInfoLiveData.value?.data?.let {
                draftBoxSaveInfoLiveData.value = ApiResponse.success(it)
            }
        }
    }

    /**
     * 关键词
     * */
    fun updateKeywords(keywords: String?) {
        // map is used only for its side effect, and the resulting list is thrown away. A null
        // argument clears keywords on every photo, which submit then rejects.
        draftBoxSaveInfoLiveData.value?.data?.photos?.map { it.keywords = keywords }
        draftBoxSaveInfoLiveData.value?.data?.let { draftBoxSaveInfoLiveData.value = ApiResponse.success(it) }
    }

    /**
     * 肖像权/物权更新
     * */
    fun updateReleases(modelRelease: List<Release>, propertyRelease: List<Release>) {
        // Every photo gets the same two list instances, so a later change to one list shows up on
        // all photos.
        draftBoxSaveInfoLiveData.value?.data?.photos?.map {
            it.modelReleaseList = modelRelease
            it.propertyReleaseList = propertyRelease
        }
        draftBoxSaveInfoLiveData.value?.data?.let { draftBoxSaveInfoLiveData.value = ApiResponse.success(it) }
    }

    /**
     * 选择图片后前端检查：
     * 1.检查此图片是否有exif信息
     * 2.检查此手机有无上传
     * */
    @JvmOverloads
    fun checkPhoto(filePath: String, applyCallback: OnApplyCallBack? = null) {
        // Stored so that retry, which calls startUpload with this field, knows which file to use.
        this.filePath = filePath
        val imageNeedEXIF = ImageSelectorActivity.getImageNeedEXIF(filePath)
        // A loading state is sent only in LiveData mode. In callback mode, failures go to the
        // callback and a toast instead.
        if (applyCallback == null) {
            checkPhotoLiveData.value = ApiResponse.loading("")
        }

        // Missing EXIF info is reported only as an error with null data on checkPhotoLiveData,
        // even in callback mode.
        if (imageNeedEXIF == null) {
            checkPhotoLiveData.value = ApiResponse.error(null)
            return
        }

        val make = imageNeedEXIF.make
        val model = imageNeedEXIF.model
        // A photo counts as having EXIF only if both make and model are non-blank.
        val hasEXIF = make?.isNotBlank() == true && model?.isNotBlank() == true

        // Without EXIF the pixel rule applies at once. With EXIF it waits until the server says
        // the device is not mobile. For example, 3000x2000 = 6,000,000 passes, while 2999x2000
        // fails.
        if (!hasEXIF && !checkSize(imageNeedEXIF)) {
            if (applyCallback == null) {
                checkPhotoLiveData.value = ApiResponse.error("图片尺寸低于600万像素，不符合入库要求")
            } else {
                applyCallback.onApplyFail()
                ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求")
            }
            return
        }

        // Only non-blank values are sent, so the query can carry one key or none at all.
        val map = RestQueryMap()
        if (make?.isNotBlank() == true) map["make"] = make
        if (model?.isNotBlank() == true) map["model"] = model


        // The device lookup starts one second later, and the timer's callback runs on the main
        // thread. The inner request is tracked on its own below.
        val subscription = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val subscription1 = RestManager.getInstance().getDeviceType(map)
                    .subscribe({
                        val status = it.getString("status")
                        val message = it.getString("message")
                        if ("200" == status) {
                            val type = it.getString("type")
                            // Stored whatever the type is, for use in the next reUploadPhoto.
                            shootingEquipment = type
                            // Photos from a mobile device skip the pixel check completely.
                            if (type == "mobile") {  //手机
                                verifyPic(filePath, applyCallback)
                            } else {
                                if (checkSize(imageNeedEXIF)) {
                                    verifyPic(filePath, applyCallback)
                                } else {
                                    if (applyCallback == null) {
                                        checkPhotoLiveData.value = ApiResponse.error("图片尺寸低于600万像素，不符合入库要求")
                                    } else {
                                        applyCallback.onApplyFail()
                                        ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求")
                                    }
                                }
                            }
                        } else {
                            // When the status is not 200, the callback is told of the failure and
                            // the LiveData also gets the server message.
                            applyCallback?.onApplyFail()
                            checkPhotoLiveData.value = ApiResponse.error(message)
                        }
                    }, Action1<Throwable> {
                        applyCallback?.onApplyFail()
                        checkPhotoLiveData.value = ApiResponse.error(null)
                    })
            // Adding the inner request as well means onCleared also cancels a device lookup that
            // is still running.
            compositeSubscription.add(subscription1)
        }, Action1<Throwable> {
            applyCallback?.onApplyFail()
            checkPhotoLiveData.value = ApiResponse.error(null)
        })

        compositeSubscription.add(subscription)
    }

    /**
     * 校验图片是数字照片还是扫描照片
     * */
    private fun verifyPic(imagePath: String, applyCallback: OnApplyCallBack? = null) {
        // The provider id comes from the user info, and it feeds the verify request in flatMap. If
        // the user data is missing, the exception thrown here reaches onError. On success the
        // callback is not called; the result goes only to checkPhotoLiveData.
        val subscription = RestManager.getInstance().getUserMyInfo(RestQueryMap()).flatMap {
            if (it.data == null) {
                throw IllegalArgumentException()
            }
            val file = File(imagePath)
            val list = mutableListOf<VerifyFile>()
            // The request holds a list with a single entry under a fixed id. For example,
            // /sdcard/a.jpg of 5 MB gives VerifyFile("WU_FILE_0", "a.jpg", 5242880). File.length
            // returns 0 if the file does not exist.
            list.add(VerifyFile("WU_FILE_0", file.name, file.length()))
            val json = Gson().toJson(list)
            RestManager.getInstance().verifyPic(RestQueryMap("jsonData", json, "providerId",
                it.data.providerId))
        }.subscribe(object : SingleSubscriber<Any?>() {
            override fun onSuccess(value: Any?) {
                // A null server value is replaced by a plain Any, so the success always carries
                // non-null data.
                checkPhotoLiveData.value = ApiResponse.success(value ?: Any())
            }

            override fun onError(error: Throwable?) {
                applyCallback?.onApplyFail()
                checkPhotoLiveData.value = ApiResponse.error(null)
            }
        })
        compositeSubscription.add(subscription)
    }

    /**
     * Checks that width times height is at least six million pixels. For example, 4000x3000 =
     * 12,000,000 gives true and 2000x2000 = 4,000,000 gives false.
     */
    private fun checkSize(imageNeedEXIF: ImageNeedEXIF): Boolean {
        val imageHeight = imageNeedEXIF.imageHeight
        val imageWidth = imageNeedEXIF.imageWidth
        val imageSize = imageHeight * imageWidth
        return imageSize >= 6000000
    }

    /**
     * 重新上传
     * 1.获取oss上传信息
     * 2.开始oss上传
     * */
    fun reUploadPhoto(context: Context, filePath: String) {
        // The request is tied to the current photo's draft and id; both are null if the draft is
        // not loaded yet. It also carries the millisecond timestamp and the device type found by
        // checkPhoto.
        val subscription = RestManager.getInstance().getInviteDraftAddPicture(RestQueryMap(
            "originalName", File(filePath).name,
            "draftBoxId", currentPhoto?.draftBoxId,
            "timeStamp", System.currentTimeMillis(),
            "picId", currentPhoto?.id,
            "shootingEquipment",  // 上传设备
            shootingEquipment
        )).subscribe({
            // The response goes straight to startUpload. A failed request is passed only to
            // ActionThrowable, so no progress or error value is posted.
            startUpload(context, it, filePath)
        }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    /**
     * Reuses the stored OSS info and path, so the retry runs with the credentials from the first
     * attempt.
     */
    fun retry(context: Context) {
        startUpload(context, result, filePath)
    }

    private fun startUpload(context: Context, result: InviteOssInfoResult?, filePath: String) {
        // Stored before the checks below, so a retry repeats even a request that failed this
        // check.
        this.result = result
        this.filePath = filePath
        val ossInfo = result?.appOssInfo
        if (result == null || ossInfo == null) {
            // postValue works from any thread. This error also ends any Int progress value that
            // was blocking save and submit.
            reUploadProgressLiveData.postValue(ApiResponse.error(null))
            return
        }
        // Builds an uploader from the temporary OSS credentials in the response and uploads the
        // file under result.data.ossId.
        UploadOSSInfoUtil(context, ossInfo.accessKey, ossInfo.accessKeySecret,
                ossInfo.securityToken, ossInfo.endpoint, ossInfo.expiration, ossInfo.bucketName)
                .asyncOssUploadLocalFile(result.data?.ossId, filePath, object : VODUploadCallback {

                    override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {
                        // Without data only an error is posted, and the let block below is
                        // skipped.
                        if (result.data == null) {
                            reUploadProgressLiveData.postValue(ApiResponse.error(null))
                        }

                        result.data?.let { data ->
                            data.picAuthentication = currentPhoto?.picAuthentication?.replace("logo\":true", "logo\":false")
                            // Pairs the two photos. The old photo gets type 1 pointing at the new
                            // record's id, and the new record gets type 2 pointing back at the old
                            // photo's id, unless it already has a judgment.
                            if (currentPhoto?.pictureJudgment == null) {
                                currentPhoto?.pictureJudgment = PictureJudgment(data.id, 1)
                            } else {
                                currentPhoto?.pictureJudgment?.id = data.id
                                currentPhoto?.pictureJudgment?.type = 1
                            }
                            // 如果没有对应的正片信息，则保存扫描照片的数据为正片
                            if (data.pictureJudgment == null) {
                                data.pictureJudgment = PictureJudgment(currentPhoto?.id, 2)
                            }

                            if (filePath.isNotBlank()) {
                                data.localFilePath = filePath
                            }

                            // The EXIF date wins when it can be parsed. If the file has no date, a
                            // non-zero date from the old photo is kept. If parsing fails, neither
                            // date changes.
                            val dateTime = EXIFUtil.getDateTime(filePath)
                            if (!dateTime.isNullOrBlank()) {
                                PxDateTimeUtil.parse(dateTime)?.let {
                                    data.dateCameraShot = it.time
                                    currentPhoto?.dateCameraShot = it.time
                                }
                            } else {
                                currentPhoto?.dateCameraShot?.let {
                                    if (it != 0L) {
                                        data.dateCameraShot = it
                                    }
                                }
                            }

                            // Reverse geocoding is asynchronous. The listener destroys the coder
                            // when its answer arrives, and every path where no answer will come
                            // destroys it right away.
                            val geoCoder = GeoCoder.newInstance()
                            geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                                override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                                }

                                override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                                    geoCoder.destroy()
                                    // A null result or address leaves the location names
                                    // unchanged.
                                    val addressDetail = reverseGeoCodeResult?.addressDetail ?: return
                                    // result.data is the same object that later becomes
                                    // currentPhoto. So place names written here still land on the
                                    // current photo, even if this answer arrives after the swap
                                    // below.
                                    result.data?.let {
                                        it.countryName = addressDetail.countryName
                                        it.provinceName = addressDetail.province
                                        it.cityName = addressDetail.city
                                    }
                                    draftBoxSaveInfoLiveData.value?.data?.let {
                                        draftBoxSaveInfoLiveData.postValue(ApiResponse.success(it))
                                    }
                                }
                            })
                            // Index 0 is passed as latitude and index 1 as longitude, in the order
                            // LatLng takes them. A null result means the file has no GPS data.
                            val point = EXIFUtil.getLatitudeAndLongitude(filePath)
                            if (point != null) {
                                // The EXIF coordinate goes through the map SDK's converter as a
                                // GPS point. That output is then fed into a second converter set
                                // to BD09LL, and the second result is the point that gets
                                // geocoded.
                                val latLng = LatLng(point[0], point[1])
                                val converter = CoordinateConverter()
                                converter.from(CoordinateConverter.CoordType.GPS)
                                converter.coord(latLng)
                                val convertLatLng = converter.convert()
                                val converter2 = CoordinateConverter()
                                converter2.from(CoordinateConverter.CoordType.BD09LL)
                                converter2.coord(convertLatLng)
                                val convertLatLng2 = converter2.convert()
                                // false means the request was never sent, so the listener will not
                                // fire and the coder has to be destroyed here.
                                if (!geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(convertLatLng2))) {
                                    geoCoder.destroy()
                                }
                            } else {
                                // Without GPS data, each non-blank place name of the old photo is
                                // carried over.
                                geoCoder.destroy()
                                if (!currentPhoto?.countryName.isNullOrBlank()) {
                                    data.countryName = currentPhoto?.countryName
                                }
                                if (!currentPhoto?.provinceName.isNullOrBlank()) {
                                    data.provinceName = currentPhoto?.provinceName
                                }
                                if (!currentPhoto?.cityName.isNullOrBlank()) {
                                    data.cityName = currentPhoto?.cityName
                                }
                            }

                            // 加载肖像权和物权信息
                            data.modelReleaseList = currentPhoto?.modelReleaseList
                                    ?: arrayListOf()
                            // Null release lists become empty lists. Submit's release checks fail
                            // only for a non-null empty list.
                            data.propertyReleaseList = currentPhoto?.propertyReleaseList
                                    ?: arrayListOf()

                            // Non-blank keywords of the old photo are kept. Otherwise up to 35
                            // IPTC keywords are joined with commas. For example, ["sea","sky"]
                            // gives "sea,sky", and no tags gives an empty string.
                            if (currentPhoto?.keywords.isNullOrBlank()) {
                                val iptcTags = getIptcTags(filePath)
                                data.keywords = StringUtils.join(iptcTags, ",")
                            } else {
                                data.keywords = currentPhoto?.keywords
                            }
                            // The uploader callback may run off the main thread. This runnable
                            // swaps currentPhoto and edits the photo list on the main looper.
                            Handler(Looper.getMainLooper()).post {
                                currentPhoto = data

                                // Photos with no judgment are dropped and the new record is added.
                                // The old photo stays, because it now holds its type 1 judgment.
                                // For example, [old] becomes [old(type 1), new(type 2)].
                                draftBoxSaveInfoLiveData.value?.data?.let { image ->
                                    image.photos.removeAll { photo -> photo.pictureJudgment == null }

                                    currentPhoto?.let {
                                        image.photos.add(it)
                                    }
                                    draftBoxSaveInfoLiveData.postValue(ApiResponse.success(image))
                                }
                            }

                            // The success value is the preview URL, or a placeholder if there is
                            // none. It is not an Int, so save and submit are no longer blocked.
                            reUploadProgressLiveData.postValue(ApiResponse.success(data.lookUrl?.p4
                                    ?: Any()))
                        }
                    }

                    override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, current: Long, total: Long) {
                        // Adding 1 to total avoids dividing by zero, and the percent stays just
                        // below 100. For example, current = total = 99 gives 9900 / 100 = 99.
                        reUploadProgressLiveData.postValue(ApiResponse.loading((current * 100 / (total + 1)).toInt()))
                    }

                    override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
                        // The error's null data is not an Int, so it also ends the upload block in
                        // save and submit.
                        reUploadProgressLiveData.postValue(ApiResponse.error(null))
                    }

                    override fun onUploadTokenExpired() {

                    }

                    override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {

                    }

                    override fun onUploadRetryResume() {
                    }

                    override fun onUploadRetry(code: String?, message: String?) {
                    }
                })
    }

    /**
     * Deletes the current photo on the server. Locally it then clears the type 1 judgments that
     * pointed at it, removes it, and moves to the first remaining photo.
     */
    fun deleteCurrentPhoto() {
        val subscription = RestManager.getInstance().getInviteDraftPhotoDelete(RestQueryMap("draftBoxId", draftBoxId,
                "picId", currentPhoto?.id)).subscribe({
            val image = draftBoxSaveInfoLiveData.value?.data
            image?.let {
                it.photos.forEach { item ->
                    if (item.pictureJudgment != null) {
                        // For example, an old photo with judgment {id = current.id, type = 1}
                        // loses its judgment and becomes a plain photo again. A type 2 judgment
                        // pointing at that id is left as it is.
                        if (item.pictureJudgment?.id == currentPhoto?.id) {
                            if (item.pictureJudgment?.type == 1) {
                                item.pictureJudgment = null
                            }
                        }
                    }
                }
                it.photos.remove(currentPhoto)
                // If no photos are left, currentPhoto stays on the deleted object and the LiveData
                // is not set again.
                if (image.photos.isNotEmpty()) {
                    currentPhoto = image.photos[0]
                    draftBoxSaveInfoLiveData.value = ApiResponse.success(image)
                }
            }
        }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    fun saveDraft() {
        if (!NetworkUtil.isNetworkConnected()) {
            saveLiveData.value = ApiResponse.error("无网络连接")
            return
        }

        // Int data means an upload is running, because onUploadProgress posts only Int percent
        // values.
        val b = reUploadProgressLiveData.value?.data
        if (b is Int) {
            saveLiveData.value = ApiResponse.error("正在上传...")
            return
        }

        // Returns without any LiveData update when no draft is loaded.
        val image = draftBoxSaveInfoLiveData.value?.data ?: return
        // Blank signatures on the draft and on each photo get the same default signature text.
        if (image.signature.isNullOrBlank()) {
            image.signature = "签约供稿人/视觉中国"
        }

        for (photo in image.photos) {
            // Every photo is marked submittable before the draft is saved.
            photo.canSubmit = 1
            if (photo.signature.isNullOrBlank()) {
                photo.signature = "签约供稿人/视觉中国"
            }
        }

        // Only the current photo gets release ids. For example, releases with ids "a", null and
        // "c" give "a,,c" and modelRelease 1. Other photos keep the values they had.
        if (currentPhoto?.modelReleaseList?.isNotEmpty() == true) {
            val strs = arrayListOf<String>()
            currentPhoto?.modelReleaseList?.map { list ->
                strs.add(list.id ?: "")
            }
            currentPhoto?.modelReleaseId = StringUtils.join(strs, ",")
            currentPhoto?.modelRelease = 1
        } else {
            currentPhoto?.modelReleaseId = ""
            currentPhoto?.modelRelease = 0
        }

        if (currentPhoto?.propertyReleaseList?.isNotEmpty() == true) {
            val strs = arrayListOf<String>()
            currentPhoto?.propertyReleaseList?.map { list ->
                strs.add(list.id ?: "")
            }
            currentPhoto?.propertyReleaseId = StringUtils.join(strs, ",")
            currentPhoto?.propertyRelease = 1
        } else {
            currentPhoto?.propertyReleaseId = ""
            currentPhoto?.propertyRelease = 0
        }

        currentPhoto?.let {
            // rightType is 1 when either a model or a property release is present, and 0
            // otherwise.
            it.rightType = if (it.modelRelease == 1 || it.propertyRelease == 1) 1 else 0
        }

        saveLiveData.value = ApiResponse.loading("正在保存草稿...")
        // The whole draft object is serialized with fastjson after all the in-place edits, so
        // every metadata change goes out in this one request.
        val map = RestQueryMap("jsonData", JSON.toJSONString(image), "isInvite", true, "isConfirmation", image.isConfirmation)
        // When the current photo is the new upload (type 2) with a non-blank pair id, the id of
        // the photo it replaced is sent as originalPicIds.
        if (currentPhoto?.pictureJudgment?.type == 2 && !currentPhoto?.pictureJudgment?.id.isNullOrBlank()) {
            map["originalPicIds"] = currentPhoto?.pictureJudgment?.id
        }
        val subscription = RestManager.getInstance().getDraftBoxSave(map)
                .subscribe({
                    if ("200" == it.status) {
                        saveLiveData.value = ApiResponse.success(Any())
                    } else {
                        saveLiveData.value = ApiResponse.error(it.message)
                    }
                }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    /**
     * Checks run in this order: network, loaded draft, default signatures, title, keyword count,
     * running upload, logo, then the fields the authentication requires. The signature defaults
     * are written even if a later check fails.
     */
    fun submit() {
        if (!NetworkUtil.isNetworkConnected()) {
            submitLiveData.value = ApiResponse.error("无网络连接")
            return
        }

        val image = draftBoxSaveInfoLiveData.value?.data ?: return
        if (image.signature.isNullOrBlank()) {
            image.signature = "签约供稿人/视觉中国"
        }

        for (photo in image.photos) {
            photo.canSubmit = 1
            if (photo.signature.isNullOrBlank()) {
                photo.signature = "签约供稿人/视觉中国"
            }
        }

        if (currentPhoto?.title.isNullOrBlank()) {
            submitLiveData.value = ApiResponse.error("请在标题处用一句话描述图片内容")
            return
        }

        // StringUtils.split drops empty tokens, so "a,b,,c,d" counts as 4 and fails. For null text
        // the blank check comes first, so keywords.size is never read on a null result.
        val keywords = StringUtils.split(currentPhoto?.keywords, ",")
        if (currentPhoto?.keywords.isNullOrBlank() || keywords.size < 5) {
            submitLiveData.value = ApiResponse.error("请填写至少5个关键词")
            return
        }

        // For example, 36 keywords are rejected, while exactly 35 pass.
        if (keywords.size > 35) {
            submitLiveData.value = ApiResponse.error("最多可添加35个关键词")
            return
        }

        val b = reUploadProgressLiveData.value?.data
        if (b is Int) {
            submitLiveData.value = ApiResponse.error("未检测到可提交的图片，请确认图片是否已上传成功")
            return
        }

        // If the authentication text is blank, authentication stays null and every check based on
        // it is skipped.
        var authentication: PicAuthentication? = null
        if (!currentPhoto?.picAuthentication.isNullOrBlank()) {
            authentication = Gson().fromJson(currentPhoto?.picAuthentication, PicAuthentication::class.java)
        }

        // A logo flag blocks a photo that has no judgment or is the replaced original (type 1).
        // The new upload (type 2) carries the copy whose flag startUpload switched to false.
        if (currentPhoto?.pictureJudgment == null) {
            //没有扫描，校验照片是否有logo
            if (authentication?.logo == true) {
                submitLiveData.value = ApiResponse.error("未检测到可提交的图片，请确认图片是否已上传成功")
                return
            }
        } else {
            if (currentPhoto?.pictureJudgment?.type == 1) {
                //有扫描，判断是否是扫描上传
                if (authentication?.logo == true) {
                    submitLiveData.value = ApiResponse.error("未检测到可提交的图片，请确认图片是否已上传成功")
                    return
                }
            }
        }

        authentication?.let {
            // A location or food-name flag needs a non-zero shot time and a country name. When
            // currentPhoto is null, the time check does not apply.
            if (it.location || it.foodName) {
                if (currentPhoto != null && currentPhoto!!.dateCameraShot == 0L) {
                    submitLiveData.value = ApiResponse.error("请提供此图片的拍摄时间")
                    return
                }
                if (currentPhoto?.countryName.isNullOrEmpty()) {
                    submitLiveData.value = ApiResponse.error("请提供此图片的拍摄地点")
                    return
                }
            }
            if (it.people) {
                val list = currentPhoto?.modelReleaseList
                // A null list passes this check; only an empty non-null list fails.
                if (list != null && list.isEmpty()) {
                    submitLiveData.value = ApiResponse.error("请提供此图片的肖像权文件")
                    return
                }
            }
            if (it.`object`) {
                val list = currentPhoto?.propertyReleaseList
                if (list != null && list.isEmpty()) {
                    submitLiveData.value = ApiResponse.error("请提供此图片的物权文件")
                    return
                }
            }
        }

        // The release ids are worked out again, the same way saveDraft does it, so submit does not
        // depend on an earlier save.
        if (currentPhoto?.modelReleaseList?.isNotEmpty() == true) {
            val strs = arrayListOf<String>()
            currentPhoto?.modelReleaseList?.map { list ->
                strs.add(list.id ?: "")
            }
            currentPhoto?.modelReleaseId = StringUtils.join(strs, ",")
            currentPhoto?.modelRelease = 1
        } else {
            currentPhoto?.modelReleaseId = ""
            currentPhoto?.modelRelease = 0
        }

        if (currentPhoto?.propertyReleaseList?.isNotEmpty() == true) {
            val strs = arrayListOf<String>()
            currentPhoto?.propertyReleaseList?.map { list ->
                strs.add(list.id ?: "")
            }
            currentPhoto?.propertyReleaseId = StringUtils.join(strs, ",")
            currentPhoto?.propertyRelease = 1
        } else {
            currentPhoto?.propertyReleaseId = ""
            currentPhoto?.propertyRelease = 0
        }

        currentPhoto?.let {
            it.rightType = if (it.modelRelease == 1 || it.propertyRelease == 1) 1 else 0
        }

        // The photo list is cut down to the current photo only. Because this is the LiveData's own
        // object, the reduced list stays in memory after the request.
        image.photos.clear()

        currentPhoto?.canSubmit = 1
        currentPhoto?.let {
            image.photos.add(it)
        }

        submitLiveData.value = ApiResponse.loading("正在提交...")
        // The LiveData data is the same object as image, so the JSON carries just the single photo
        // added above.
        val subscription = RestManager.getInstance().getDraftBoxSubmit(RestQueryMap("jsonData", JSON.toJSONString(draftBoxSaveInfoLiveData.value?.data), "isInvite", true, "isConfirmation", image.isConfirmation))
                .subscribe({
                    if ("200" == it.status) {
                        submitLiveData.value = ApiResponse.success(Any())
                    } else {
                        // A blank server message is replaced by a generic failure text.
                        if (it.message.isNullOrBlank()) {
                            submitLiveData.value = ApiResponse.error("提交失败")
                        } else {
                            submitLiveData.value = ApiResponse.error(it.message)
                        }
                    }
                }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    /**
     * When the current photo is a new upload, returns the base URL of the photo its judgment
     * points to, but only if that photo holds a type 1 judgment. For example, current new photo →
     * X and X of type 1 gives X's base URL. Otherwise it falls back to the current photo's base
     * URL, or an empty string.
     */
    fun getOriginalPictureUrl(): String {
        if (currentPhoto?.pictureJudgment != null) {
            draftBoxSaveInfoLiveData.value?.data?.photos?.let {
                for (photo in it) {
                    if (photo.id == currentPhoto?.pictureJudgment?.id) {
                        if (photo.pictureJudgment?.type == 1) {
                            return photo.lookUrl?.baseUrl ?: (currentPhoto?.lookUrl?.baseUrl
                                    ?: "")
                        }
                    }
                }
            }
        }
        return currentPhoto?.lookUrl?.baseUrl ?: ""
    }

    private fun getIptcTags(imagePath: String): List<String> {
        val list = mutableListOf<String>()
        val iptc = UploadPhotoUtils.getInstance().getIptcKeywords(imagePath)
        if (iptc != null) {
            // At most 35 tags are kept, the same limit submit enforces on keywords.
            val iptcSize = if (iptc.size > 35) 35 else iptc.size
            for (i in 0 until iptcSize) {
                list.add(iptc[i])
            }
        }
        return list
    }

    override fun onCleared() {
        // Cancels every tracked Rx request. The OSS upload and the geocoder are not tracked here,
        // so their callbacks are not cancelled by this call.
        compositeSubscription.clear()
    }
}
