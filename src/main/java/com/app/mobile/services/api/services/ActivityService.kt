/*
 * Wraps server operations on comments, likes, reports, shares and reposts as suspend calls that
 * send a service name, an operation name and a variable map through RestfulManager.request and
 * return typed models. Nearly every method takes the same path: it sends the request and hands
 * back copyWithoutData when response.data is null. Otherwise it parses the data string into a
 * JsonObject, reads one top-level field, deserializes that field with the shared GsonUtil.gson and
 * wraps the result with copyWithData. The JSON field read is not always the operation name; for
 * example, getCommentList reads pageComments. createComment chooses its model by __typename, and
 * getMyLikedResourceList builds its page by hand.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLEdge
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.PageInfo
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.core.copyWithData
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.CommentCaptchaInfo
import com.app.mobile.services.models.CreateCommentPhotoPayload
import com.app.mobile.services.models.ReportConfig
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ShareResourceInfos
import com.app.mobile.services.models.TranslateCommentPayload
import com.app.mobile.services.models.User
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Has no fields of its own, so each method depends only on its arguments and what the request
 * returns.
 */
object ActivityService {
    /**
     * The result type is Any because the data is either a CommentCaptchaInfo or a Comment, so
     * callers must check which one they received.
     */
    suspend fun createComment(data: Map<String, Any?>): GraphqlResponse<Any> {
        val response = RestfulManager.request(
            "ActivityService",
            "createComment",
            data
        )

        // With no data there is nothing to parse, so the response is re-wrapped without data and
        // no JSON work is done.
        val payload = response.data ?: return copyWithoutData(response)
        // Malformed JSON, or a top level that is not an object, throws here; nothing in this
        // method catches it.
        val root = JsonParser.parseString(payload).asJsonObject
        // An absent createComment field yields a no-data response. A JSON null value is not Kotlin
        // null, so it passes this check and then throws on asJsonObject below.
        val commentElement = root["createComment"] ?: return copyWithoutData(response)
        // If __typename is absent, typeName is null and the element is read as a Comment.
        val typeName = commentElement.asJsonObject["__typename"]?.asString

        // The server answers with either a captcha challenge or the created comment
        val parsed = if (typeName == "CommentCaptchaInfo") {
            GsonUtil.gson.fromJson(commentElement, CommentCaptchaInfo::class.java)
        } else {
            GsonUtil.gson.fromJson(commentElement, Comment::class.java)
        }

        // commentElement has already been read as an object, so fromJson builds a model here
        // rather than returning null.
        return copyWithData(response, parsed!!)
    }

    /**
     * This is the second step after createComment returned a captcha challenge, and its data is
     * always read as a Comment.
     */
    suspend fun createCommentCompleteCaptchaVerify(data: Map<String, Any?>): GraphqlResponse<Comment> {
        val response = RestfulManager.request(
            "ActivityService",
            "createCommentCompleteCaptchaVerify",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // If the field is absent, root.get returns null and Gson's fromJson returns null, which is
        // then passed to copyWithData.
        val parsed = GsonUtil.gson.fromJson(root.get("createCommentCompleteCaptchaVerify"), Comment::class.java)
        return copyWithData(response, parsed)
    }

    suspend fun createCommentPhotos(data: Map<String, Any?>): GraphqlResponse<List<CreateCommentPhotoPayload>> {
        val response = RestfulManager.request(
            "ActivityService",
            "createCommentPhotos",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // Without the parameterized type, an erased List would give Gson map elements instead of
        // CreateCommentPhotoPayload objects.
        val type = TypeToken.getParameterized(List::class.java, CreateCommentPhotoPayload::class.java).type
        val parsed = GsonUtil.gson.fromJson<List<CreateCommentPhotoPayload>>(
            root.get("createCommentPhotos"),
            type
        )

        return copyWithData(response, parsed)
    }

    /**
     * Any returned data is ignored; only what copyWithoutData keeps from the response reaches the
     * caller.
     */
    suspend fun deleteCommentById(data: Map<String, Any?>): GraphqlResponse<Any> {
        val response = RestfulManager.request(
            "ActivityService",
            "deleteCommentById",
            data
        )

        return copyWithoutData(response)
    }

    suspend fun getCommentList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Comment>> {
        val response = RestfulManager.request(
            "ActivityService",
            "getCommentList",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // The anonymous TypeToken subclass captures the full generic type, so the edges hold
        // Comment objects and not maps.
        val type = object : TypeToken<GraphQLPagedResult<Comment>>() {}.type
        val parsed = GsonUtil.gson.fromJson<GraphQLPagedResult<Comment>>(
            root.get("pageComments"),
            type
        )

        return copyWithData(response, parsed)
    }

    suspend fun getCommentReplyList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Comment>> {
        val response = RestfulManager.request(
            "ActivityService",
            "getCommentReplyList",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        val type = object : TypeToken<GraphQLPagedResult<Comment>>() {}.type
        // Replies are read from getCommentReplies, in the same paged shape as getCommentList.
        val parsed = GsonUtil.gson.fromJson<GraphQLPagedResult<Comment>>(
            root.get("getCommentReplies"),
            type
        )

        return copyWithData(response, parsed)
    }

    suspend fun commentsByIds(ids: List<String>): GraphqlResponse<List<Comment>> {
        // Unlike the other methods, this one builds its own variables, using the single key ids.
        val vars = mapOf("ids" to ids)
        val response = RestfulManager.request(
            "ActivityService",
            "commentsByIds",
            vars
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // If commentsByIds is absent, the parsed list is null rather than empty.
        val type = object : TypeToken<List<Comment>>() {}.type
        val parsed = GsonUtil.gson.fromJson<List<Comment>>(
            root.get("commentsByIds"),
            type
        )

        return copyWithData(response, parsed)
    }

    suspend fun translateComment(data: Map<String, Any?>): GraphqlResponse<TranslateCommentPayload> {
        val response = RestfulManager.request(
            "ActivityService",
            "translateComment",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // translateComment is read as one object, not a list.
        val parsed = GsonUtil.gson.fromJson(
            root.get("translateComment"),
            TranslateCommentPayload::class.java
        )
        return copyWithData(response, parsed)
    }

    suspend fun getResourceShareInfo(data: Map<String, Any?>): GraphqlResponse<ShareResourceInfos> {
        val response = RestfulManager.request(
            "ActivityService",
            "getResourceShareInfo",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // The operation is getResourceShareInfo, but the data sits under getShareResourceInfos.
        val parsed = GsonUtil.gson.fromJson(
            root.get("getShareResourceInfos"),
            ShareResourceInfos::class.java
        )
        return copyWithData(response, parsed)
    }

    suspend fun getResourceLikedUserList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<User>> {
        val response = RestfulManager.request(
            "ActivityService",
            "getResourceLikedUserList",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // The page holds User entries for the resource's likers, in the same paged shape as the
        // comment lists.
        val type = object : TypeToken<GraphQLPagedResult<User>>() {}.type
        val parsed = GsonUtil.gson.fromJson<GraphQLPagedResult<User>>(
            root.get("pageResourceLikedUsers"),
            type
        )
        return copyWithData(response, parsed)
    }

    suspend fun likeResource(data: Map<String, Any?>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            "ActivityService",
            "likeResource",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // With javaPrimitiveType, Gson reads a JSON true or false. An absent field gives null,
        // because Gson returns null for a null element.
        val parsed = GsonUtil.gson.fromJson(root.get("likeResource"), Boolean::class.javaPrimitiveType)
        return copyWithData(response, parsed)
    }

    suspend fun unlikeResource(data: Map<String, Any?>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            "ActivityService",
            "unlikeResource",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // Reads unlikeResource in the same way as likeResource.
        val parsed = GsonUtil.gson.fromJson(root.get("unlikeResource"), Boolean::class.javaPrimitiveType)
        return copyWithData(response, parsed)
    }

    suspend fun dislikeResource(data: Map<String, Any?>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            "ActivityService",
            "dislikeResource",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // Reads dislikeResource in the same way as likeResource.
        val parsed = GsonUtil.gson.fromJson(root.get("dislikeResource"), Boolean::class.javaPrimitiveType)
        return copyWithData(response, parsed)
    }

    suspend fun getMyLikedResourceList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val response = RestfulManager.request(
            "ActivityService",
            "getMyLikedResourceList",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // An absent page gives a no-data response, but a JSON null page throws on asJsonObject.
        val page = root["pageMyLikedResources"]?.asJsonObject ?: return copyWithoutData(response)
        // An absent pageInfo makes fromJson return null, so an empty PageInfo() is used instead.
        val pageInfo = GsonUtil.gson.fromJson(page["pageInfo"], PageInfo::class.java) ?: PageInfo()
        // Each edge wraps the liked entry; only its nested resource is kept
        val edges = page["edges"]?.asJsonArray?.mapNotNull { edgeElement ->
            val node = edgeElement.asJsonObject["node"]
            // Each edge's node is an intermediate object, and only its resource field becomes the
            // edge node in the result.
            val resourceLiked = node?.asJsonObject?.get("resource")
            // Edges with no node key or no resource are dropped. For example, edges
            // [{node:{resource:A}}, {}] yield one Resource. A JSON null node is not Kotlin null,
            // so it would throw on asJsonObject above.
            if (node == null || resourceLiked == null) return@mapNotNull null
            GsonUtil.gson.fromJson(resourceLiked, Resource::class.java)
        } ?: emptyList()
        // An absent or JSON null totalCount becomes 0. The value comes from the server, so after
        // skipped edges it can exceed the number of edges returned.
        val totalCount = page["totalCount"]?.takeUnless { it.isJsonNull }?.asInt ?: 0

        // Each new GraphQLEdge is given only the node, so nothing else the server sent per edge is
        // carried over.
        val parsed = GraphQLPagedResult(
            edges = edges.map { GraphQLEdge(node = it) },
            pageInfo = pageInfo,
            totalCount = totalCount
        )
        return copyWithData(response, parsed)
    }

    suspend fun getResourceReportOptionList(data: Map<String, Any?>): GraphqlResponse<List<ReportConfig>> {
        val response = RestfulManager.request(
            "ActivityService",
            "getResourceReportOptionList",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        val type = TypeToken.getParameterized(List::class.java, ReportConfig::class.java).type
        // Report options are read from getReportConfig as a list of ReportConfig.
        val parsed = GsonUtil.gson.fromJson<List<ReportConfig>>(root.get("getReportConfig"), type)
        return copyWithData(response, parsed)
    }

    suspend fun reportResource(data: Map<String, Any?>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            "ActivityService",
            "reportResource",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // Reads reportResource as a boolean in the same way as likeResource.
        val parsed = GsonUtil.gson.fromJson(root.get("reportResource"), Boolean::class.javaPrimitiveType)
        return copyWithData(response, parsed)
    }

    suspend fun postResourceShareEvent(data: Map<String, Any?>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            "ActivityService",
            "postResourceShareEvent",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // A share event is read back from incrShareCount, not from a field named after the
        // operation.
        val parsed = GsonUtil.gson.fromJson(root.get("incrShareCount"), Boolean::class.javaPrimitiveType)
        return copyWithData(response, parsed)
    }

    suspend fun repostResource(data: Map<String, Any?>): GraphqlResponse<RepostResourceResult> {
        val response = RestfulManager.request(
            "ActivityService",
            "repostResource",
            data
        )

        val payload = response.data ?: return copyWithoutData(response)
        val root = JsonParser.parseString(payload).asJsonObject
        // The whole repostResource object is mapped onto RepostResourceResult.
        val parsed = GsonUtil.gson.fromJson(root.get("repostResource"), RepostResourceResult::class.java)
        return copyWithData(response, parsed)
    }

    /**
     * Gson fills these two fields by name from the repostResource object. Both are non-null Kotlin
     * Booleans, which compile to primitive booleans, so a missing key leaves the field false
     * rather than null.
     */
    data class RepostResourceResult(
        val success: Boolean,
        val alreadyReposted: Boolean,
    )
}
