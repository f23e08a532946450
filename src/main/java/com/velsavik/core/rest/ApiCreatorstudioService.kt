/*
 * Retrofit declaration of the creator studio endpoints, each returning an RxJava 1 Single that
 * performs the call when subscribed. Most calls revolve around a draft box: one is created or
 * fetched, photos are added and their storage info refreshed or re-uploaded, tags and releases
 * attached, and the box saved or submitted. Responses wrap payloads in DataResponse or return a
 * bare BaseResponse status.
 */
package com.velsavik.core.rest

import com.velsavik.sdk.models.creatorstudio.AiCategory
import com.velsavik.sdk.models.creatorstudio.CUserInfo
import com.velsavik.sdk.models.creatorstudio.Category
import com.velsavik.sdk.models.creatorstudio.DraftBox
import com.velsavik.sdk.models.creatorstudio.OssInfo
import com.velsavik.sdk.models.creatorstudio.OssInfoRequest
import com.velsavik.sdk.models.creatorstudio.PhotoTag
import com.velsavik.sdk.models.creatorstudio.ShareRequest
import com.velsavik.sdk.models.creatorstudio.SignOnePicRequest
import com.velsavik.sdk.models.creatorstudio.VideoInfoAndCover
import com.velsavik.sdk.models.imageupload.Release
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.models.imageupload.VerifyFileResult
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Single

interface ApiCreatorstudioService {
    /**
     * Paths start with a slash, so Retrofit resolves them from the root of the base URL's host and
     * drops any path segment the base URL carries.
     */
    @GET("/api/cUser/sendVerificationCode/{mobile}/1")
    fun sendVerificationCode(@Path("mobile") mobile: String?): Single<BaseResponse>

    @GET("/api/cUser/getCUserInfo/1")
    fun getCUserInfo(): Single<DataResponse<CUserInfo>>

    @GET("/api/draftBox/{draftBoxId}")
    fun getDraftBox(@Path("draftBoxId") draftBoxId: String?): Single<DataResponse<DraftBox>>

    @GET("/api/draftBox/getCurrentDraftBox")
    fun createDraftBox(
        @Query("assetFamily") assetFamily: Int,
        @Query("graphicalStyle") graphicalStyle: Int
    ): Single<DataResponse<DraftBox>>

    @GET("/api/draftBox")
    fun getDraftBoxList(@QueryMap options: Map<String, @JvmSuppressWildcards Any?>?): Single<DataResponse<DataListResponse<DraftBox>>>

    @DELETE("/api/draftBox/{draftBoxId}")
    fun deleteDraftBox(@Path("draftBoxId") draftBoxId: String?): Single<BaseResponse>

    @GET("/api/submited/px500/category")
    fun getCommunityCategories(): Single<DataResponse<List<Category>>>

    /**
     * The whole list becomes the request body through Retrofit's converter; the reply carries a
     * single OssInfo.
     */
    @POST("/api/draftBox/{draftBoxId}/addPhoto")
    fun addPhotoToDraftBox(
        @Path("draftBoxId") draftBoxId: String?,
        @Body options: List<OssInfoRequest>?
    ): Single<DataResponse<OssInfo>>

    @POST("/api/draftBox/{draftBoxId}/save")
    fun saveDraftBox(
        @Path("draftBoxId") draftBoxId: String?,
        @Body draftBox: DraftBox?
    ): Single<BaseResponse>

    @POST("/api/draftBox/{draftBoxId}/submit")
    fun submitDraftBox(
        @Path("draftBoxId") draftBoxId: String?,
        @Body draftBox: DraftBox?
    ): Single<BaseResponse>

    /**
     * DELETE with no body: all photo ids travel in one query string value.
     */
    @DELETE("/api/draftBox/{draftBoxId}/removePhoto")
    fun removePhotoFromDraftBox(
        @Path("draftBoxId") draftBoxId: String?,
        @Query("draftPhotoIds") draftPhotoIds: String?
    ): Single<BaseResponse>

    @POST("/api/draftPhotos/{draftPhotoId}/refeshToken")
    fun refreshOssToken(@Path("draftPhotoId") draftPhotoId: String?): Single<DataResponse<OssInfo>>

    @DELETE("/api/draftPhotos/{draftPhotoId}/clearReuploadUrl")
    fun clearReuploadUrl(@Path("draftPhotoId") draftPhotoId: String?): Single<BaseResponse>

    @POST("/api/draftPhotos/{draftPhotoId}/reUploadPhoto")
    fun reUploadPhoto(
        @Path("draftPhotoId") draftPhotoId: String?,
        @Body options: OssInfoRequest?
    ): Single<DataResponse<OssInfo>>

    @GET("/api/draftPhotos/{draftPhotoId}/getVideoInfoAndCover")
    fun getVideoInfoAndCover(@Path("draftPhotoId") draftPhotoId: String?): Single<DataResponse<VideoInfoAndCover>>

    @GET("/api/draftPhotos/{draftPhotoId}/getPhotoTags")
    fun getPhotoTags(
        @Path("draftPhotoId") draftPhotoId: String?,
        @Query("title") title: String?
    ): Single<DataResponse<List<PhotoTag>>>

    @POST("/api/draftPhotos/{draftPhotoId}/release/{releaseId}")
    fun addReleaseToPhoto(
        @Path("draftPhotoId") draftPhotoId: String?,
        @Path("releaseId") releaseId: String?
    ): Single<BaseResponse>

    @DELETE("/api/draftPhotos/{draftPhotoId}/release/{releaseId}")
    fun deleteReleaseFromPhoto(
        @Path("draftPhotoId") draftPhotoId: String?,
        @Path("releaseId") releaseId: String?
    ): Single<BaseResponse>

    @Multipart
    @POST("/api/releases/add")
    fun addRelease(
        @Part file: MultipartBody.Part?,
        @Query("releaseType") releaseType: Int
    ): Single<DataResponse<Release>>

    @POST("/api/submited/share")
    fun share(@Body options: ShareRequest?): Single<BaseResponse>

    /**
     * Returns a raw string map rather than a DataResponse wrapper, as does verifyVideo.
     */
    @POST("/api/draftPhotos/verifyPic")
    fun verifyPic(@Body options: List<VerifyFile>?): Single<HashMap<String,String>>

    @POST("/api/draftPhotos/verifyVideo")
    fun verifyVideo(@Body options: List<VerifyFile>?): Single<HashMap<String,String>>

    /**
     * Sends the files as the body and family and style as query values in one POST; each result
     * comes back in a list inside DataResponse.
     */
    @POST("/api/draftBox/checkPhotoForApp")
    fun fileDuplicationCheck(
        @Query("assetFamily") assetFamily: Int,
        @Query("graphicalStyle") graphicalStyle: Int,
        @Body options: List<VerifyFile>?
    ): Single<DataResponse<List<VerifyFileResult>>>

    @POST("/api/cImageInfo/classify500px")
    fun classify500px(@Query("imageUrl") imageUrl: String?): Single<DataResponse<List<AiCategory>>>

    @POST("/api/cContract/signOnePic")
    fun signOnePic(@Body options: SignOnePicRequest): Single<BaseResponse>?

    companion object {
        const val PATH_SOURCE = 1
    }
}
