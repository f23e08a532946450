/*
 * Wraps user-related GraphQL operations: each suspend function calls RestfulManager.request with
 * the service name "UserService", an operation name and a variable map, then parses the response's
 * data string as a JSON object and pulls out one top-level field. That field becomes a typed value
 * through GsonUtil.gson or a hand-written parser and goes back into the same response via
 * copyWithData, while a null data string returns copyWithoutData with only the envelope. The field
 * read often differs from the operation name, so both must track the server's response shape.
 * Login-like mutations return Any?, either an AuthenticationNextStep or an AccessToken chosen by
 * __typename, and the object keeps no state between calls.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.ResourceListConnectionParser
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.models.CaptchaToken
import com.app.mobile.services.models.CreateUserPhotoPayload
import com.app.mobile.services.models.LocationTreeNode
import com.app.mobile.services.models.LoginRegionVerificationInfo
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import com.app.mobile.services.models.UserProfileTab
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import com.app.mobile.services.api.core.copyWithData

/**
 * True only when the request succeeded and the payload is exactly true; a null or false payload
 * gives false. The out projection lets it accept both GraphqlResponse<Boolean> and
 * GraphqlResponse<Boolean?>, such as the result of requestVerificationCode.
 */
fun GraphqlResponse<out Boolean?>.isVerificationCodeSent() = isSuccess && data == true

/**
 * User service wrapper for login, account, profile and social (follow / block) requests.
 */
object UserService {

    /**
     * Sends the agreed flag as the only variable and returns the recordDataSyncTerms field as a
     * Boolean. JsonParser throws on malformed text and asJsonObject throws if the root is not an
     * object, so a bad payload surfaces as an exception rather than a null result; the same holds
     * for every method below.
     */
    suspend fun recordDataSyncTerms(agreed: Boolean): GraphqlResponse<Boolean?> {
        // data is expected to be the raw JSON text of the GraphQL data object.
        val response = RestfulManager.request(
            "UserService",
            "recordDataSyncTerms",
            mapOf("agreed" to agreed),
        )

        // A null data string ends here with the envelope only; the same guard opens most methods
        // below.
        val dataJson = response.data ?: return response.copyWithoutData()
        // A missing field and a JSON null both give null: {"recordDataSyncTerms":false} yields
        // false, while {"recordDataSyncTerms":null} yields null.
        val enabled = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("recordDataSyncTerms")
            ?.takeIf { !it.isJsonNull }
            ?.asBoolean
        return response.copyWithData(enabled)
    }

    /**
     * Sends an empty variable map and returns the acceptLatestServiceTerms field as a Boolean.
     */
    suspend fun acceptLatestServiceTerms(): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "acceptLatestServiceTerms",
            emptyMap<String, Any>(),
        )

        val dataJson = response.data ?: return response.copyWithoutData()
        // get returns null for an absent field, and Gson's fromJson returns null for a null
        // element, so a missing field yields a null payload instead of an exception.
        val data = JsonParser.parseString(dataJson).asJsonObject.get("acceptLatestServiceTerms")
        return response.copyWithData(
            GsonUtil.gson.fromJson(data, Boolean::class.javaPrimitiveType),
        )
    }

    /**
     * The caller's map is sent unchanged as the variables; the verifyCaptcha field is mapped onto
     * CaptchaToken.
     */
    suspend fun verifyCaptcha(data: Map<String, Any>): GraphqlResponse<CaptchaToken?> {
        val response = RestfulManager.request(
            "UserService",
            "verifyCaptcha",
            data,
        )

        val dataJson = response.data ?: return response.copyWithoutData()
        val verifyCaptcha = JsonParser.parseString(dataJson).asJsonObject.get("verifyCaptcha")
        return response.copyWithData(GsonUtil.gson.fromJson(verifyCaptcha, CaptchaToken::class.java))
    }

    /**
     * Returns Any? because the same mutation can answer with either a further authentication step
     * or a finished token, so callers must type-check the payload.
     */
    suspend fun accountLogin(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "accountLogin",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        // An absent accountLoginOrSignup field drops the payload, the same as a null data string.
        val mutationResult = JsonParser.parseString(dataJson).asJsonObject.get("accountLoginOrSignup")
            ?: return response.copyWithoutData()

        // Only the exact name AuthenticationNextStep selects that type; any other __typename, or
        // none at all, is read as AccessToken. Example:
        // {"__typename":"AuthenticationNextStep",...} gives an AuthenticationNextStep, and
        // {"__typename":"AccessToken",...} gives an AccessToken.
        val typeName = mutationResult.asJsonObject.get("__typename")?.asString
        val parsed: Any = when (typeName) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(mutationResult, AuthenticationNextStep::class.java)
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
        return response.copyWithData(parsed)
    }

    /**
     * Same flow as accountLogin, reading the oauthLoginOrSignup field and branching on its
     * __typename.
     */
    suspend fun oauthLogin(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "oauthLogin",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val mutationResult = JsonParser.parseString(dataJson).asJsonObject.get("oauthLoginOrSignup")
            ?: return response.copyWithoutData()

        val typeName = mutationResult.asJsonObject.get("__typename")?.asString
        val parsed: Any = when (typeName) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(mutationResult, AuthenticationNextStep::class.java)
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
        return response.copyWithData(parsed)
    }

    /**
     * The variables may hold nulls here; the bindOauthProvider field is read as a Boolean and is
     * null when absent.
     */
    suspend fun bindOauthProvider(data: Map<String, Any?>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "bindOauthProvider",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val bind = JsonParser.parseString(dataJson).asJsonObject.get("bindOauthProvider")
        return response.copyWithData(GsonUtil.gson.fromJson(bind, Boolean::class.javaPrimitiveType))
    }

    /**
     * Gson reads the field into an untyped map: nested objects become maps and, under Gson's
     * default number policy, JSON numbers become Double, so callers cast values themselves.
     * Casting the Class to Type picks the generic fromJson overload, so the result fits
     * Map<String, Any?>?.
     */
    suspend fun unbindOauthProvider(data: Map<String, Any?>): GraphqlResponse<Map<String, Any?>?> {
        val response = RestfulManager.request(
            "UserService",
            "unbindOauthProvider",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val result = JsonParser.parseString(dataJson).asJsonObject.get("unbindOauthProvider")
        return response.copyWithData(GsonUtil.gson.fromJson(result, Map::class.java as Type))
    }

    /**
     * Returns the getMyOauthProviders field as an untyped map, following the same nesting and
     * number rules as unbindOauthProvider.
     */
    suspend fun getMyOauthProviders(data: Map<String, Any?>): GraphqlResponse<Map<String, Any?>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyOauthProviders",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val result = JsonParser.parseString(dataJson).asJsonObject.get("getMyOauthProviders")
        return response.copyWithData(GsonUtil.gson.fromJson(result, Map::class.java as Type))
    }

    /**
     * Returns the getMyLoginSessions field as an untyped map built the same way.
     */
    suspend fun getMyLoginSessions(data: Map<String, Any?>): GraphqlResponse<Map<String, Any?>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyLoginSessions",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val result = JsonParser.parseString(dataJson).asJsonObject.get("getMyLoginSessions")
        return response.copyWithData(GsonUtil.gson.fromJson(result, Map::class.java as Type))
    }

    /**
     * The operation is named kickoutLoginSession, but the field read is kickoutSession; renaming
     * one side without the other yields a null payload.
     */
    suspend fun kickoutLoginSession(data: Map<String, Any?>): GraphqlResponse<Map<String, Any?>?> {
        val response = RestfulManager.request(
            "UserService",
            "kickoutLoginSession",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val result = JsonParser.parseString(dataJson).asJsonObject.get("kickoutSession")
        return response.copyWithData(GsonUtil.gson.fromJson(result, Map::class.java as Type))
    }

    /**
     * Same typename branching as accountLogin, applied to the aliyunOneClickLoginOrSignup field,
     * whose capital C differs from the operation name.
     */
    suspend fun aliyunOneclickLogin(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "aliyunOneclickLogin",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val mutationResult = JsonParser.parseString(dataJson).asJsonObject.get("aliyunOneClickLoginOrSignup")
            ?: return response.copyWithoutData()

        val typeName = mutationResult.asJsonObject.get("__typename")?.asString
        val parsed: Any = when (typeName) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(mutationResult, AuthenticationNextStep::class.java)
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
        return response.copyWithData(parsed)
    }

    /**
     * Binding a contact is parsed the same way as a login, so the payload is either an
     * AuthenticationNextStep or an AccessToken.
     */
    suspend fun bindContactToAccount(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "bindContactToAccount",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val mutationResult = JsonParser.parseString(dataJson).asJsonObject.get("bindContactToAccount")
            ?: return response.copyWithoutData()

        val typeName = mutationResult.asJsonObject.get("__typename")?.asString
        val parsed: Any = when (typeName) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(mutationResult, AuthenticationNextStep::class.java)
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
        return response.copyWithData(parsed)
    }

    /**
     * Always parses the refreshAccessToken field as AccessToken, with no typename branch; a
     * missing field gives a null payload.
     */
    suspend fun refreshAccessToken(data: Map<String, Any>): GraphqlResponse<AccessToken?> {
        val response = RestfulManager.request(
            "UserService",
            "refreshAccessToken",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val refreshAccessToken = JsonParser.parseString(dataJson).asJsonObject.get("refreshAccessToken")
        return response.copyWithData(GsonUtil.gson.fromJson(refreshAccessToken, AccessToken::class.java))
    }

    /**
     * Any data is discarded, so the outcome is carried only by the envelope and callers must check
     * its success state.
     */
    suspend fun accountLogout(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "accountLogout",
            data,
        )
        return response.copyWithoutData()
    }

    /**
     * The requestVerificationCode field is read as a Boolean; pass the result to
     * isVerificationCodeSent to test for a definite true.
     */
    suspend fun requestVerificationCode(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "requestVerificationCode",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val requestResetPasswordVerificationCode = JsonParser.parseString(dataJson).asJsonObject.get("requestVerificationCode")
        return response.copyWithData(GsonUtil.gson.fromJson(requestResetPasswordVerificationCode, Boolean::class.javaPrimitiveType))
    }

    /**
     * Reads the resetPasswordVerification field, not one named after the operation, as a String.
     */
    suspend fun verifyResetPasswordVerificationCode(data: Map<String, Any>): GraphqlResponse<String?> {
        val response = RestfulManager.request(
            "UserService",
            "verifyResetPasswordVerificationCode",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val verifyResetPasswordVerificationCode = JsonParser.parseString(dataJson).asJsonObject
            .get("resetPasswordVerification")
        return response.copyWithData(GsonUtil.gson.fromJson(verifyResetPasswordVerificationCode, String::class.java))
    }

    /**
     * Reads resetPasswordOrSignupByToken and branches on __typename as accountLogin does, so the
     * payload is an AuthenticationNextStep or an AccessToken.
     */
    suspend fun resetPasswordOrSignupByResetToken(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "resetPasswordOrSignupByResetToken",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val mutationResult = JsonParser.parseString(dataJson).asJsonObject.get("resetPasswordOrSignupByToken")
            ?: return response.copyWithoutData()

        val typeName = mutationResult.asJsonObject.get("__typename")?.asString
        val parsed: Any = when (typeName) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(mutationResult, AuthenticationNextStep::class.java)
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
        return response.copyWithData(parsed)
    }

    /**
     * Parsing lives in parseLoginRegionVerificationInfo, which takes the data string directly and
     * can be called without a request.
     */
    suspend fun getLoginRegionVerificationInfo(
        data: Map<String, Any?>,
    ): GraphqlResponse<LoginRegionVerificationInfo?> {
        val response = RestfulManager.request(
            "UserService",
            "getLoginRegionVerificationInfo",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        return response.copyWithData(parseLoginRegionVerificationInfo(dataJson))
    }

    /**
     * Delegates to parseRequestLoginRegionVerificationCode; the payload is null when the field is
     * absent or JSON null.
     */
    suspend fun requestLoginRegionVerificationCode(
        data: Map<String, Any>,
    ): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "requestLoginRegionVerificationCode",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        return response.copyWithData(parseRequestLoginRegionVerificationCode(dataJson))
    }

    /**
     * Delegates to parseSubmitLoginRegionVerification, which returns an AuthenticationNextStep, an
     * AccessToken or null.
     */
    suspend fun submitLoginRegionVerification(
        data: Map<String, Any>,
    ): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "submitLoginRegionVerification",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        return response.copyWithData(parseSubmitLoginRegionVerification(dataJson))
    }

    /**
     * Builds LoginRegionVerificationInfo with a default for every gap: strings fall back to empty,
     * canSwitchToEmail falls back to false, and channel falls back to a guess from the masked
     * contact. Returns null only when the getLoginRegionVerificationInfo field is absent or JSON
     * null.
     */
    internal fun parseLoginRegionVerificationInfo(dataJson: String): LoginRegionVerificationInfo? {
        val result = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("getLoginRegionVerificationInfo")
            ?.takeIf { !it.isJsonNull }
            ?.asJsonObject
            ?: return null

        // Absent keys and JSON nulls both become an empty string, so the string fields below are
        // never null.
        fun stringOf(obj: JsonObject, key: String): String = obj.get(key)
            ?.takeIf { !it.isJsonNull }
            ?.asString
            ?: ""

        val maskedContact = stringOf(result, "maskedContact")
        val channelValue = stringOf(result, "channel")
        // Unknown or missing channel falls back to a guess from the masked contact
        val channel = try {
            // The UNKNOWN__ value skips valueOf entirely and goes straight to the fallback.
            if (channelValue != "UNKNOWN__") {
                LoginRegionVerificationChannel.valueOf(channelValue)
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            null
        } ?: if (maskedContact.contains('@')) {
            LoginRegionVerificationChannel.EMAIL
        } else {
            LoginRegionVerificationChannel.PHONE
        }
        // canSwitchToEmail is false when absent or null, and maskedEmail uses the same
        // empty-string rule as the other strings.
        return LoginRegionVerificationInfo(
            channel = channel,
            maskedContact = maskedContact,
            canSwitchToEmail = result.get("canSwitchToEmail")
                ?.takeIf { !it.isJsonNull }
                ?.asBoolean
                ?: false,
            maskedEmail = stringOf(result, "maskedEmail"),
        )
    }

    /**
     * Returns the requestLoginRegionVerificationCode field as a Boolean, or null when it is absent
     * or JSON null.
     */
    internal fun parseRequestLoginRegionVerificationCode(dataJson: String): Boolean? {
        return JsonParser.parseString(dataJson)
            .asJsonObject
            .get("requestLoginRegionVerificationCode")
            ?.takeIf { !it.isJsonNull }
            ?.asBoolean
    }

    /**
     * JSON null is filtered out before asJsonObject, so a null result returns null instead of
     * throwing; otherwise the same typename branch as the login methods picks the type.
     */
    internal fun parseSubmitLoginRegionVerification(dataJson: String): Any? {
        val mutationResult = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("submitLoginRegionVerification")
            ?.takeIf { !it.isJsonNull }
            ?: return null

        return when (mutationResult.asJsonObject.get("__typename")?.asString) {
            "AuthenticationNextStep" -> GsonUtil.gson.fromJson(
                mutationResult,
                AuthenticationNextStep::class.java,
            )
            else -> GsonUtil.gson.fromJson(mutationResult, AccessToken::class.java)
        }
    }

    /**
     * Reads the getMyUser field into User; the variable map may contain nulls.
     */
    suspend fun getMyUser(data: Map<String, Any?>): GraphqlResponse<User?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyUser",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val user = JsonParser.parseString(dataJson).asJsonObject.get("getMyUser")
        return response.copyWithData(GsonUtil.gson.fromJson(user, User::class.java))
    }

    /**
     * Same mapping as getMyUser, taken from the getUserById field.
     */
    suspend fun getUserById(data: Map<String, Any>): GraphqlResponse<User?> {
        val response = RestfulManager.request(
            "UserService",
            "getUserById",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val user = JsonParser.parseString(dataJson).asJsonObject.get("getUserById")
        return response.copyWithData(GsonUtil.gson.fromJson(user, User::class.java))
    }

    suspend fun getLocationList(data: Map<String, Any?>): GraphqlResponse<List<LocationTreeNode>?> {
        val response = RestfulManager.request(
            "UserService",
            "getLocationList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val locationTree = JsonParser.parseString(dataJson).asJsonObject.get("getLocationList")
        // Builds List<LocationTreeNode> at runtime so Gson creates LocationTreeNode elements; a
        // plain List class would yield maps instead.
        val locationTreeType = TypeToken.getParameterized(List::class.java, LocationTreeNode::class.java).type
        return response.copyWithData(GsonUtil.gson.fromJson(locationTree, locationTreeType))
    }

    /**
     * Makes no request: it turns each tab into an input map with tab, galleryId and visible keys,
     * keeping the list order. galleryId is null when the tab has no gallery, and an empty list
     * gives an empty list. The output fits the profileTabs parameter of updateMyAvatarVersion.
     */
    fun buildProfileTabInputs(tabs: List<UserProfileTab>): List<Map<String, Any?>> {
        return tabs.map { tab ->
            mapOf(
                "tab" to tab.tab,
                "galleryId" to tab.gallery?.id,
                "visible" to tab.isVisible,
            )
        }
    }

    /**
     * Sends the updateMyUserProfile operation, the same one updateMyUserProfile uses, with
     * variables built here. Example: updateMyAvatarVersion(3) sends
     * {"input":{"avatarVersion":3,"profileTabs":[]}}, so the default empty list is sent rather
     * than omitted.
     */
    suspend fun updateMyAvatarVersion(
        avatarVersion: Int,
        profileTabs: List<Map<String, Any?>> = emptyList(),
    ): GraphqlResponse<User?> {
        val data = mapOf(
            "input" to mapOf(
                "avatarVersion" to avatarVersion,
                "profileTabs" to profileTabs,
            ),
        )
        val response = RestfulManager.request(
            "UserService",
            "updateMyUserProfile",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val user = JsonParser.parseString(dataJson).asJsonObject.get("updateMyUserProfile")
        return response.copyWithData(GsonUtil.gson.fromJson(user, User::class.java))
    }

    /**
     * Unlike updateMyAvatarVersion, the caller builds the whole variable map, including any input
     * wrapper.
     */
    suspend fun updateMyUserProfile(data: Map<String, Any?>): GraphqlResponse<User?> {
        val response = RestfulManager.request(
            "UserService",
            "updateMyUserProfile",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val user = JsonParser.parseString(dataJson).asJsonObject.get("updateMyUserProfile")
        return response.copyWithData(GsonUtil.gson.fromJson(user, User::class.java))
    }

    /**
     * Returns the migrationCreateSessionFromPx field as a String; the operation name and the field
     * name differ.
     */
    suspend fun createAccountMigrationSession(data: Map<String, Any?>): GraphqlResponse<String?> {
        val response = RestfulManager.request(
            "UserService",
            "createAccountMigrationSession",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val token = JsonParser.parseString(dataJson).asJsonObject.get("migrationCreateSessionFromPx")
        return response.copyWithData(GsonUtil.gson.fromJson(token, String::class.java))
    }

    /**
     * Reads the getMyContributorAccessToken field as a String, which is null when absent.
     */
    suspend fun getContributorAccessToken(data: Map<String, Any?>): GraphqlResponse<String?> {
        val response = RestfulManager.request(
            "UserService",
            "getContributorAccessToken",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val getMyContributorAccessToken = JsonParser.parseString(dataJson).asJsonObject.get("getMyContributorAccessToken")
        return response.copyWithData(GsonUtil.gson.fromJson(getMyContributorAccessToken, String::class.java))
    }

    /**
     * Maps the createAvatar field onto CreateUserPhotoPayload.
     */
    suspend fun createAvatar(data: Map<String, Any>): GraphqlResponse<CreateUserPhotoPayload?> {
        val response = RestfulManager.request(
            "UserService",
            "createAvatar",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val createAvatar = JsonParser.parseString(dataJson).asJsonObject.get("createAvatar")
        return response.copyWithData(GsonUtil.gson.fromJson(createAvatar, CreateUserPhotoPayload::class.java))
    }

    /**
     * Like accountLogout, returns only the envelope and drops any data.
     */
    suspend fun updateCover(data: Map<String, Any>): GraphqlResponse<Any?> {
        val response = RestfulManager.request(
            "UserService",
            "updateCover",
            data,
        )
        return response.copyWithoutData()
    }

    /**
     * Reads pageMyFollowers as a paged result. The anonymous TypeToken subclass keeps the User
     * argument past erasure, so items come back as User objects rather than maps.
     */
    suspend fun getMyFollowerList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<User>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyFollowerList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val pageMyFollowers = JsonParser.parseString(dataJson).asJsonObject.get("pageMyFollowers")
        val userResultType = object : TypeToken<GraphQLPagedResult<User>>() {}.type
        return response.copyWithData(
            GsonUtil.gson.fromJson(pageMyFollowers, userResultType),
        )
    }

    /**
     * Same as the follower list, but reads the pageMyFollowees field.
     */
    suspend fun getMyFolloweeList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<User>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyFolloweeList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val pageMyFolloweee = JsonParser.parseString(dataJson).asJsonObject.get("pageMyFollowees")
        val userResultType = object : TypeToken<GraphQLPagedResult<User>>() {}.type
        return response.copyWithData(
            GsonUtil.gson.fromJson(pageMyFolloweee, userResultType),
        )
    }

    /**
     * Same paged parsing, taken from the pageMyFriends field.
     */
    suspend fun getMyFriendList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<User>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyFriendList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val pageMyFollowers = JsonParser.parseString(dataJson).asJsonObject.get("pageMyFriends")
        val userResultType = object : TypeToken<GraphQLPagedResult<User>>() {}.type
        return response.copyWithData(
            GsonUtil.gson.fromJson(pageMyFollowers, userResultType),
        )
    }

    /**
     * Reads the followUser field as a Boolean, which is null when absent.
     */
    suspend fun followUser(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "followUser",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val followUser = JsonParser.parseString(dataJson).asJsonObject.get("followUser")
        return response.copyWithData(
            GsonUtil.gson.fromJson(followUser, Boolean::class.javaPrimitiveType),
        )
    }

    /**
     * Mirrors followUser for the unfollowUser field.
     */
    suspend fun unfollowUser(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "unfollowUser",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val unfollowUser = JsonParser.parseString(dataJson).asJsonObject.get("unfollowUser")
        return response.copyWithData(GsonUtil.gson.fromJson(unfollowUser, Boolean::class.javaPrimitiveType))
    }

    /**
     * Hands the followingFeed object to ResourceListConnectionParser.parseFollowingFeedConnection;
     * an absent field is passed on as null.
     */
    suspend fun getMyFollowingResourceList(
        data: Map<String, Any>,
    ): GraphqlResponse<GraphQLPagedResult<Resource>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyFollowingResourceList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val feedObject = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("followingFeed")
            ?.asJsonObject
        return response.copyWithData(
            ResourceListConnectionParser.parseFollowingFeedConnection(feedObject),
        )
    }

    /**
     * Reads forYouFeed with parseNestedResourceConnection, a different parser from the one used
     * for the following feed, so each feed keeps its own connection shape.
     */
    suspend fun getForYouResourceList(
        data: Map<String, Any>,
    ): GraphqlResponse<GraphQLPagedResult<Resource>?> {
        val response = RestfulManager.request(
            "UserService",
            "getForYouResourceList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val feedObject = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("forYouFeed")
            ?.asJsonObject
        return response.copyWithData(
            ResourceListConnectionParser.parseNestedResourceConnection(feedObject),
        )
    }

    /**
     * Returns the getMyPreferenceSettings field as an untyped map, under the same Gson nesting and
     * number rules.
     */
    suspend fun getMyPreferenceSettings(data: Map<String, Any>): GraphqlResponse<Map<String, Any?>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyPreferenceSettings",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val result = JsonParser.parseString(dataJson).asJsonObject.get("getMyPreferenceSettings")
        return response.copyWithData(GsonUtil.gson.fromJson(result, Map::class.java as Type))
    }

    /**
     * Reads the updateMyPreferenceSettings field as a Boolean.
     */
    suspend fun updateMyPreferenceSettings(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "updateMyPreferenceSettings",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val update = JsonParser.parseString(dataJson).asJsonObject.get("updateMyPreferenceSettings")
        return response.copyWithData(GsonUtil.gson.fromJson(update, Boolean::class.javaPrimitiveType))
    }

    /**
     * Returns a plain List<User>, not a paged result; the list type is built with getParameterized
     * so the elements are User objects.
     */
    suspend fun getRecommendedPhotographerList(
        data: Map<String, Any>,
    ): GraphqlResponse<List<User>?> {
        val response = RestfulManager.request(
            "UserService",
            "getRecommendedPhotographerList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val recommendedPhotographers = JsonParser.parseString(dataJson)
            .asJsonObject
            .get("recommendedPhotographers")
        val userListType = TypeToken.getParameterized(List::class.java, User::class.java).type
        return response.copyWithData(
            GsonUtil.gson.fromJson(recommendedPhotographers, userListType),
        )
    }

    /**
     * Reads pageMyBlockedUsers as GraphQLPagedResult<User>, the same way as the follower list.
     */
    suspend fun getMyBlockedUserList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<User>?> {
        val response = RestfulManager.request(
            "UserService",
            "getMyBlockedUserList",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val pageMyBlockedUsers = JsonParser.parseString(dataJson).asJsonObject.get("pageMyBlockedUsers")
        val userResultType = object : TypeToken<GraphQLPagedResult<User>>() {}.type
        return response.copyWithData(
            GsonUtil.gson.fromJson(pageMyBlockedUsers, userResultType),
        )
    }

    /**
     * Reads the blockUser field as a Boolean.
     */
    suspend fun blockUser(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "blockUser",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val blockUser = JsonParser.parseString(dataJson).asJsonObject.get("blockUser")
        return response.copyWithData(GsonUtil.gson.fromJson(blockUser, Boolean::class.javaPrimitiveType))
    }

    /**
     * Mirrors blockUser for the unblockUser field.
     */
    suspend fun unblockUser(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "UserService",
            "unblockUser",
            data,
        )
        val dataJson = response.data ?: return response.copyWithoutData()
        val unblockUser = JsonParser.parseString(dataJson).asJsonObject.get("unblockUser")
        return response.copyWithData(GsonUtil.gson.fromJson(unblockUser, Boolean::class.javaPrimitiveType))
    }
}
