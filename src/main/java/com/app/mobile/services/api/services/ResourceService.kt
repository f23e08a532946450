/*
 * Wraps each resource-related GraphQL operation in a suspend function on a stateless singleton.
 * The caller's variables map goes to RestfulManager.request with the service name and an operation
 * string, and the response carries its data as a JSON string. When that string is present, the
 * method parses it, picks one root field and decodes it with the shared GsonUtil.gson or with
 * ResourceListConnectionParser, then puts the value back with copyWithData. When data is absent,
 * or the method ignores it, copyWithoutData returns the response without a payload. No state is
 * kept between calls, so they can run in any order.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.ResourceListConnectionParser
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.models.AIDescriptionPayload
import com.app.mobile.services.models.AIGenerationAccess
import com.app.mobile.services.models.AITitlePayload
import com.app.mobile.services.models.CategoryTagOption
import com.app.mobile.services.models.CreatePhotoResult
import com.app.mobile.services.models.FreshConfig
import com.app.mobile.services.models.FreshFoldMemberBatch
import com.app.mobile.services.models.FreshResourceNode
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.LeaderboardBanner
import com.app.mobile.services.models.LeaderboardNotify
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PublishPhotoGroupFailure
import com.app.mobile.services.models.PublishPhotoResult
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourcePrivateConsequenceItem
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.models.User
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.VideoCoverUploadPayload
import com.app.mobile.services.models.VideoUploadPayload
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.app.mobile.services.api.core.copyWithData

object ResourceService {

    /**
     * Sends the ambassadorRecommendResource operation but reads the
     * ambassadorRecommendEditorsChoice field, so the operation string and the root field key must
     * be changed separately if either is renamed. A missing field leaves elem null, and the ?.
     * call then stores null data instead of an integer.
     */
    suspend fun ambassadorRecommendResource(data: Map<String, Any?>): GraphqlResponse<Int?> {
        val raw = RestfulManager.request("ResourceService", "ambassadorRecommendResource", data)
        // A null data string ends here and returns the response with no payload, so parsing only
        // starts once a JSON string exists. Malformed JSON, or data that is not a JSON object,
        // throws from JsonParser or asJsonObject. Nothing here catches that exception, so it
        // leaves this suspend call.
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("ambassadorRecommendEditorsChoice")
        return raw.copyWithData(
            elem?.asInt
        )
    }

    /**
     * Works like ambassadorRecommendResource for the cancel operation. It reads
     * ambassadorCancelEditorsChoice and returns that integer as is; a missing field gives null.
     */
    suspend fun ambassadorCancelRecommendResource(data: Map<String, Any?>): GraphqlResponse<Int?> {
        val raw = RestfulManager.request("ResourceService", "ambassadorCancelRecommendResource", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("ambassadorCancelEditorsChoice")
        return raw.copyWithData(
            elem?.asInt
        )
    }

    /**
     * Takes no arguments and sends an empty variables map. Gson's fromJson returns null for a null
     * JsonElement, so a missing myUploadQuota field gives null data instead of an exception.
     */
    suspend fun getMyUploadQuota(): GraphqlResponse<UploadQuota?> {
        val raw = RestfulManager.request("ResourceService", "getMyUploadQuota", emptyMap())
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("myUploadQuota")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, UploadQuota::class.java)
        )
    }

    suspend fun getCategoryTagOptions(): GraphqlResponse<List<CategoryTagOption>> {
        val raw = RestfulManager.request("ResourceService", "getCategoryTagOptions", emptyMap())
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getCategoryTagOptions")
        // TypeToken.getParameterized builds the runtime type List<CategoryTagOption>. With
        // List::class.java alone, Gson would fill the list with generic maps instead of
        // CategoryTagOption objects, and callers reading the items would fail with a cast error.
        val listType = TypeToken.getParameterized(List::class.java, CategoryTagOption::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * Follows the same path as the other single-object readers: the checkAIGeneration root field
     * decodes into AIGenerationAccess, and an absent field gives null.
     */
    suspend fun checkAIGeneration(data: Map<String, Any?>): GraphqlResponse<AIGenerationAccess?> {
        val raw = RestfulManager.request("ResourceService", "checkAIGeneration", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("checkAIGeneration")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, AIGenerationAccess::class.java)
        )
    }

    /**
     * The operation and the root field share the name createPhotos. The result holds one
     * CreatePhotoResult for each entry of the returned array, in array order.
     */
    suspend fun createPhotos(data: Map<String, Any?>): GraphqlResponse<List<CreatePhotoResult>> {
        val raw = RestfulManager.request("ResourceService", "createPhotos", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("createPhotos")
        val listType = TypeToken.getParameterized(List::class.java, CreatePhotoResult::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * Decodes the publishPhotos array into PublishPhotoResult items with the same runtime List
     * type as createPhotos.
     */
    suspend fun publishPhotos(data: Map<String, Any?>): GraphqlResponse<List<PublishPhotoResult>> {
        val raw = RestfulManager.request("ResourceService", "publishPhotos", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("publishPhotos")
        val listType = TypeToken.getParameterized(List::class.java, PublishPhotoResult::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * The operation is named createVideoUploadPayload, but the response root is createVideoDraft.
     * Only the decoded VideoUploadPayload is returned.
     */
    suspend fun createVideoUploadPayload(data: Map<String, Any?>): GraphqlResponse<VideoUploadPayload?> {
        val raw = RestfulManager.request("ResourceService", "createVideoUploadPayload", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("createVideoDraft")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, VideoUploadPayload::class.java)
        )
    }

    /**
     * Reads createVideoCoverUploadToken, a root field whose name differs from the operation
     * string, into VideoCoverUploadPayload.
     */
    suspend fun createVideoCoverUploadPayload(data: Map<String, Any?>): GraphqlResponse<VideoCoverUploadPayload?> {
        val raw = RestfulManager.request("ResourceService", "createVideoCoverUploadPayload", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("createVideoCoverUploadToken")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, VideoCoverUploadPayload::class.java)
        )
    }

    /**
     * publishVideo, getVideoById, getMyVideoById and updateVideo all decode into Video. They
     * differ only in the operation string and root field, which are the same in each of them.
     */
    suspend fun publishVideo(data: Map<String, Any?>): GraphqlResponse<Video?> {
        val raw = RestfulManager.request("ResourceService", "publishVideo", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("publishVideo")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Video::class.java)
        )
    }

    suspend fun getVideoById(data: Map<String, Any?>): GraphqlResponse<Video?> {
        val raw = RestfulManager.request("ResourceService", "getVideoById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getVideoById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Video::class.java)
        )
    }

    /**
     * This is a separate server operation from getVideoById, not a filter applied here. Both give
     * the same Video model.
     */
    suspend fun getMyVideoById(data: Map<String, Any?>): GraphqlResponse<Video?> {
        val raw = RestfulManager.request("ResourceService", "getMyVideoById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getMyVideoById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Video::class.java)
        )
    }

    /**
     * Returns the Video decoded from the updateVideo field. No local copy of the video is changed
     * here.
     */
    suspend fun updateVideo(data: Map<String, Any?>): GraphqlResponse<Video?> {
        val raw = RestfulManager.request("ResourceService", "updateVideo", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("updateVideo")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Video::class.java)
        )
    }

    /**
     * Sends the mutation and drops any payload. Callers see the outcome only in the rest of the
     * GraphqlResponse, not in a returned value.
     */
    suspend fun changePhotoPrivacy(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "changePhotoPrivacy", data).copyWithoutData()
    }

    /**
     * Delegates to requestPrivateConsequenceList with this operation and the getPhotosByIds root
     * field. The video variant below differs only in those two values.
     */
    suspend fun getPhotoPrivateConsequenceList(data: Map<String, Any?>): GraphqlResponse<List<ResourcePrivateConsequenceItem>> {
        return requestPrivateConsequenceList(
            operation = ResourceServiceOperations.getPhotoPrivateConsequenceList,
            rootField = "getPhotosByIds",
            data = data
        )
    }

    /**
     * Calls the same helper with the video operation and the getVideosByIds root field.
     */
    suspend fun getVideoPrivateConsequenceList(data: Map<String, Any?>): GraphqlResponse<List<ResourcePrivateConsequenceItem>> {
        return requestPrivateConsequenceList(
            operation = ResourceServiceOperations.getVideoPrivateConsequenceList,
            rootField = "getVideosByIds",
            data = data
        )
    }

    /**
     * Shared by the photo and video consequence lists. The operation's name becomes the operation
     * string, and rootField picks the array to decode into ResourcePrivateConsequenceItem entries.
     */
    private suspend fun requestPrivateConsequenceList(
        operation: ResourceServiceOperations,
        rootField: String,
        data: Map<String, Any?>
    ): GraphqlResponse<List<ResourcePrivateConsequenceItem>> {
        val raw = RestfulManager.request("ResourceService", operation.name, data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        // Unlike the single-field readers, an absent root field returns the response without data
        // instead of passing null to Gson. A field that is present as JSON null is a JsonNull
        // rather than Kotlin null, so it passes this check and fromJson decodes it to null.
        val elem = JsonParser.parseString(dataJson).asJsonObject.get(rootField) ?: return raw.copyWithoutData()
        val listType = TypeToken.getParameterized(List::class.java, ResourcePrivateConsequenceItem::class.java).type
        return raw.copyWithData(GsonUtil.gson.fromJson(elem, listType))
    }

    suspend fun deletePhotos(data: Map<String, Any?>): GraphqlResponse<Any?> {
        // data is the mutation's Boolean, which the delete operations check.
        val raw = RestfulManager.request("ResourceService", "deletePhotos", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        // takeUnless drops a JSON null, so a missing field and a null value both give null data.
        // Only a real JSON value reaches asBoolean.
        return raw.copyWithData(JsonParser.parseString(dataJson).asJsonObject.get("deletePhotos")?.takeUnless { it.isJsonNull }?.asBoolean)
    }

    /**
     * Returns either a PublishPhotoGroupFailure or a PhotoGroup typed as Any. Callers must check
     * the runtime class of data, for example with is or when, before using it.
     */
    suspend fun publishPhotoGroup(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "publishPhotoGroup", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("publishPhotoGroup")?.takeUnless { it.isJsonNull }
            ?: return raw.copyWithoutData()
        // The result is a union; __typename tells a failure from a photo group.
        val typename = elem.asJsonObject.get("__typename")?.asString
        // The match is exact and case-sensitive. A missing __typename, or any other value such as
        // "PhotoGroup", takes the else branch and decodes as PhotoGroup.
        val result = if (typename == "PublishPhotoGroupFailure") {
            GsonUtil.gson.fromJson(elem, PublishPhotoGroupFailure::class.java)
        } else {
            GsonUtil.gson.fromJson(elem, PhotoGroup::class.java)
        }
        // The field is non-null here, and a JSON null has already returned the response without data.
        // So fromJson is decoding an object, and the non-null assertion holds.
        return raw.copyWithData(result!!)
    }

    /**
     * Uses the same union handling as publishPhotoGroup for the editPhotoGroup root field. The
     * failure type it checks is still PublishPhotoGroupFailure.
     */
    suspend fun editPhotoGroup(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "editPhotoGroup", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("editPhotoGroup")?.takeUnless { it.isJsonNull }
            ?: return raw.copyWithoutData()
        // The result is a union; __typename tells a failure from a photo group.
        val typename = elem.asJsonObject.get("__typename")?.asString
        val result = if (typename == "PublishPhotoGroupFailure") {
            GsonUtil.gson.fromJson(elem, PublishPhotoGroupFailure::class.java)
        } else {
            GsonUtil.gson.fromJson(elem, PhotoGroup::class.java)
        }
        // As in publishPhotoGroup, a JSON-null field returns without data before this point, so
        // the assertion only sees a decoded object.
        return raw.copyWithData(result!!)
    }

    /**
     * Returns the deletePhotoGroups Boolean the same way deletePhotos does, with a missing field
     * and JSON null both mapped to null.
     */
    suspend fun deletePhotoGroups(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "deletePhotoGroups", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        return raw.copyWithData(JsonParser.parseString(dataJson).asJsonObject.get("deletePhotoGroups")?.takeUnless { it.isJsonNull }?.asBoolean)
    }

    /**
     * Unlike deletePhotos and deletePhotoGroups, this drops the payload, so callers of the video
     * delete get no Boolean.
     */
    suspend fun deleteVideos(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "deleteVideos", data).copyWithoutData()
    }

    /**
     * Drops the payload, as changePhotoPrivacy does for photos.
     */
    suspend fun changeVideoPrivacy(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "changeVideoPrivacy", data).copyWithoutData()
    }

    /**
     * Sends generatePhotoTitleList but reads generatePhotoTitles, and decodes each array entry
     * into AITitlePayload.
     */
    suspend fun generatePhotoTitleList(data: Map<String, Any?>): GraphqlResponse<List<AITitlePayload>> {
        val raw = RestfulManager.request("ResourceService", "generatePhotoTitleList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("generatePhotoTitles")
        val listType = TypeToken.getParameterized(List::class.java, AITitlePayload::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * Returns a single AIDescriptionPayload from generatePhotoDescription. The photo group
     * variants below reuse the same two payload classes.
     */
    suspend fun generatePhotoDescription(data: Map<String, Any?>): GraphqlResponse<AIDescriptionPayload?> {
        val raw = RestfulManager.request("ResourceService", "generatePhotoDescription", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("generatePhotoDescription")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, AIDescriptionPayload::class.java)
        )
    }

    /**
     * A photo group gets one AITitlePayload, whereas generatePhotoTitleList returns a list of them
     * for photos.
     */
    suspend fun generatePhotoGroupTitle(data: Map<String, Any?>): GraphqlResponse<AITitlePayload?> {
        val raw = RestfulManager.request("ResourceService", "generatePhotoGroupTitle", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("generatePhotoGroupTitle")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, AITitlePayload::class.java)
        )
    }

    suspend fun generatePhotoGroupDescription(data: Map<String, Any?>): GraphqlResponse<AIDescriptionPayload?> {
        val raw = RestfulManager.request("ResourceService", "generatePhotoGroupDescription", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("generatePhotoGroupDescription")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, AIDescriptionPayload::class.java)
        )
    }

    /**
     * getMyPhotoById and getPhotoById both decode into Photo. The operation sent decides which one
     * applies; nothing here checks it.
     */
    suspend fun getMyPhotoById(data: Map<String, Any?>): GraphqlResponse<Photo?> {
        val raw = RestfulManager.request("ResourceService", "getMyPhotoById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getMyPhotoById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Photo::class.java)
        )
    }

    suspend fun getPhotoById(data: Map<String, Any?>): GraphqlResponse<Photo?> {
        val raw = RestfulManager.request("ResourceService", "getPhotoById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getPhotoById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Photo::class.java)
        )
    }

    /**
     * PhotoSwipeRecallResult is not imported, so it resolves from this file's own package. The
     * getPhotoSwipeRecall operation maps to the photoSwipeRecall root field.
     */
    suspend fun getPhotoSwipeRecall(data: Map<String, Any?>): GraphqlResponse<PhotoSwipeRecallResult?> {
        val raw = RestfulManager.request("ResourceService", "getPhotoSwipeRecall", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("photoSwipeRecall")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, PhotoSwipeRecallResult::class.java)
        )
    }

    /**
     * Both group lookups decode straight into PhotoGroup. Unlike publishPhotoGroup, they do no
     * __typename branching, so the field must hold a plain group object.
     */
    suspend fun getMyPhotoGroupById(data: Map<String, Any?>): GraphqlResponse<PhotoGroup?> {
        val raw = RestfulManager.request("ResourceService", "getMyPhotoGroupById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getMyPhotoGroupById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, PhotoGroup::class.java)
        )
    }

    suspend fun getPhotoGroupById(data: Map<String, Any?>): GraphqlResponse<PhotoGroup?> {
        val raw = RestfulManager.request("ResourceService", "getPhotoGroupById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getPhotoGroupById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, PhotoGroup::class.java)
        )
    }

    /**
     * Sends getPhotoGroupPhotoList but reads getPhotosByGroupId, an array of Photo decoded through
     * a runtime List type.
     */
    suspend fun getPhotoGroupPhotoList(data: Map<String, Any?>): GraphqlResponse<List<Photo>> {
        val raw = RestfulManager.request("ResourceService", "getPhotoGroupPhotoList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getPhotosByGroupId")
        val listType = TypeToken.getParameterized(List::class.java, Photo::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * The anonymous TypeToken subclass records GraphQLPagedResult<Resource> together with its type
     * argument. Gson needs that argument to decode the page's items as Resource; a plain class
     * literal would lose it to erasure.
     */
    suspend fun getMyResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getMyResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageMyResources")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Resource>>() {}.type)
        )
    }

    /**
     * Uses the same paged decoding as getMyResourceList, reading pageMyPickerResources.
     */
    suspend fun getMyFilteredResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getMyFilteredResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageMyPickerResources")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Resource>>() {}.type)
        )
    }

    /**
     * Reads pageResources with the same captured paged Resource type.
     */
    suspend fun getResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageResources")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Resource>>() {}.type)
        )
    }

    /**
     * Passes the whole data string to ResourceListConnectionParser instead of one root field. The
     * parser does its own field lookup and builds the FreshResourceNode page.
     */
    suspend fun getFreshResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<FreshResourceNode>> {
        val raw = RestfulManager.request("ResourceService", "getFreshResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        return raw.copyWithData(ResourceListConnectionParser.parseFreshResourceListData(dataJson))
    }

    /**
     * Also passes the whole data string to the parser, which returns a FreshFoldMemberBatch rather
     * than a paged result.
     */
    suspend fun getFreshFoldGroupMemberList(data: Map<String, Any?>): GraphqlResponse<FreshFoldMemberBatch> {
        val raw = RestfulManager.request("ResourceService", "getFreshFoldGroupMemberList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        return raw.copyWithData(ResourceListConnectionParser.parseFreshFoldGroupMemberListData(dataJson))
    }

    /**
     * Extracts editorsChoices here and passes it to the parser as a JsonObject. A missing field
     * passes null, and parseEditorsChoiceConnection decides what that gives.
     */
    suspend fun getEditorsChoiceResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getEditorsChoiceResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("editorsChoices")
        return raw.copyWithData(ResourceListConnectionParser.parseEditorsChoiceConnection(elem?.asJsonObject))
    }

    /**
     * Follows the same pattern with leaderboardPage and parseLeaderboardConnection, so the parser
     * reads the connection shape instead of Gson.
     */
    suspend fun getLeaderboardResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getLeaderboardResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("leaderboardPage")
        return raw.copyWithData(ResourceListConnectionParser.parseLeaderboardConnection(elem?.asJsonObject))
    }

    /**
     * Forwards to getFreshOptionList unchanged, so both names send the getFreshOptionList
     * operation and return the same list.
     */
    suspend fun getFreshOptions(data: Map<String, Any?>): GraphqlResponse<List<FreshConfig>> {
        return getFreshOptionList(data)
    }

    /**
     * The root field is getFreshOptions, which differs from the operation string. Each entry
     * decodes into FreshConfig.
     */
    suspend fun getFreshOptionList(data: Map<String, Any?>): GraphqlResponse<List<FreshConfig>> {
        val raw = RestfulManager.request("ResourceService", "getFreshOptionList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getFreshOptions")
        val listType = TypeToken.getParameterized(List::class.java, FreshConfig::class.java).type
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, listType)
        )
    }

    /**
     * Decodes getMyGalleryById into Gallery, with null data when the field is absent.
     */
    suspend fun getMyGalleryById(data: Map<String, Any?>): GraphqlResponse<Gallery?> {
        val raw = RestfulManager.request("ResourceService", "getMyGalleryById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getMyGalleryById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Gallery::class.java)
        )
    }

    /**
     * getMyGalleryList and getMyGalleryListOnResource send different operations but both read
     * pageMyGalleries into GraphQLPagedResult<Gallery>. Any difference between them comes from the
     * operation and its variables, not from decoding.
     */
    suspend fun getMyGalleryList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Gallery>> {
        val raw = RestfulManager.request("ResourceService", "getMyGalleryList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageMyGalleries")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Gallery>>() {}.type)
        )
    }

    suspend fun getMyGalleryListOnResource(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Gallery>> {
        val raw = RestfulManager.request("ResourceService", "getMyGalleryListOnResource", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageMyGalleries")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Gallery>>() {}.type)
        )
    }

    /**
     * Returns the created Gallery as decoded from the createGallery field.
     */
    suspend fun createGallery(data: Map<String, Any?>): GraphqlResponse<Gallery?> {
        val raw = RestfulManager.request("ResourceService", "createGallery", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("createGallery")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Gallery::class.java)
        )
    }

    /**
     * This method and the four gallery mutations after it drop any payload and return only the
     * rest of the response.
     */
    suspend fun addResourceToGallery(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "addResourceToGallery", data).copyWithoutData()
    }

    suspend fun deleteResourceFromGallery(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "deleteResourceFromGallery", data).copyWithoutData()
    }

    suspend fun updateMyGallery(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "updateMyGallery", data).copyWithoutData()
    }

    suspend fun deleteGalleries(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "deleteGalleries", data).copyWithoutData()
    }

    suspend fun changeGalleryPrivacy(data: Map<String, Any?>): GraphqlResponse<Any?> {
        return RestfulManager.request("ResourceService", "changeGalleryPrivacy", data).copyWithoutData()
    }

    /**
     * Reads pageGalleries with the captured paged Gallery type.
     */
    suspend fun getGalleryList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Gallery>> {
        val raw = RestfulManager.request("ResourceService", "getGalleryList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageGalleries")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Gallery>>() {}.type)
        )
    }

    suspend fun getGalleryById(data: Map<String, Any?>): GraphqlResponse<Gallery?> {
        val raw = RestfulManager.request("ResourceService", "getGalleryById", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("getGalleryById")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Gallery::class.java)
        )
    }

    /**
     * A gallery page's items decode as Resource, the same model the resource lists use.
     */
    suspend fun getGalleryResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val raw = RestfulManager.request("ResourceService", "getGalleryResourceList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageGalleryItems")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<Resource>>() {}.type)
        )
    }

    /**
     * Pages photographers as User entries from pageGalleryPhotographers, again through a captured
     * generic type.
     */
    suspend fun getGalleryPhotographerList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<User>> {
        val raw = RestfulManager.request("ResourceService", "getGalleryPhotographerList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pageGalleryPhotographers")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, object : TypeToken<GraphQLPagedResult<User>>() {}.type)
        )
    }

    /**
     * The download readers decode into Any::class.java, so no model class is applied. Callers get
     * Gson's generic form of the JSON, such as maps, lists and primitives, and must cast it
     * themselves. This operation reads the photoDownloadUrl field.
     */
    suspend fun getPhotoDownloadInfoList(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "getPhotoDownloadInfoList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("photoDownloadUrl")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Any::class.java)
        )
    }

    /**
     * The operation and the root field are both photoFreeDownloadUrl. The field is decoded
     * untyped, like the other download readers.
     */
    suspend fun photoFreeDownloadUrl(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "photoFreeDownloadUrl", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("photoFreeDownloadUrl")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Any::class.java)
        )
    }

    /**
     * Reads photoGroupDownloadUrls untyped into Any.
     */
    suspend fun getPhotoGroupDownloadInfo(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "getPhotoGroupDownloadInfo", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("photoGroupDownloadUrls")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Any::class.java)
        )
    }

    /**
     * Reads videoDownloadUrl untyped into Any.
     */
    suspend fun getVideoDownloadInfo(data: Map<String, Any?>): GraphqlResponse<Any?> {
        val raw = RestfulManager.request("ResourceService", "getVideoDownloadInfo", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("videoDownloadUrl")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, Any::class.java)
        )
    }

    /**
     * Decodes leaderboardBanner as one LeaderboardBanner object, not as a list.
     */
    suspend fun getLeaderboardBannerList(data: Map<String, Any?>): GraphqlResponse<LeaderboardBanner?> {
        val raw = RestfulManager.request("ResourceService", "getLeaderboardBannerList", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("leaderboardBanner")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, LeaderboardBanner::class.java)
        )
    }

    /**
     * Reads pendingLeaderboardNotify into LeaderboardNotify; an absent field gives null data.
     */
    suspend fun getLeaderboardNotify(data: Map<String, Any?>): GraphqlResponse<LeaderboardNotify?> {
        val raw = RestfulManager.request("ResourceService", "getLeaderboardNotify", data)
        val dataJson = raw.data ?: return raw.copyWithoutData()
        val elem = JsonParser.parseString(dataJson).asJsonObject.get("pendingLeaderboardNotify")
        return raw.copyWithData(
            GsonUtil.gson.fromJson(elem, LeaderboardNotify::class.java)
        )
    }
}
