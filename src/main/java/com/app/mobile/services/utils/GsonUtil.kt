/*
 * Builds one shared Gson instance for the app's response models. Untyped numbers become Long or
 * Double, and NullToDefaultTypeAdapterFactory is registered. Custom deserializers pick concrete
 * subclasses from the __typename field for Resource, PhotoHonor, CreatePhotoResult and
 * PublishPhotoResult, while QuestIntroGroup is assembled field by field. Each polymorphic
 * deserializer hands the object back to the context with a concrete class, so nested fields still
 * pass through this same configuration.
 */
package com.app.mobile.services.utils

import com.app.mobile.services.models.CreatePhotoFailure
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.models.CreatePhotoResult
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoHonor
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.PhotoHonorPxGallery
import com.app.mobile.services.models.PhotoHonorSelected
import com.app.mobile.services.models.PublishPhotoFailure
import com.app.mobile.services.models.PublishPhotoResult
import com.app.mobile.services.models.QuestIntroContent
import com.app.mobile.services.models.QuestIntroGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.ToNumberPolicy

object GsonUtil {
    /**
     * With ToNumberPolicy.LONG_OR_DOUBLE, numbers read into Object or Map fields come back as Long
     * when integral, so 42 becomes 42L rather than 42.0, and as Double otherwise.
     */
    val gson: Gson =
        GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapterFactory(NullToDefaultTypeAdapterFactory)
            .registerTypeAdapter(QuestIntroGroup::class.java,
                JsonDeserializer<QuestIntroGroup> { json, _, context ->
                    val jsonObject = json.asJsonObject
                    // A missing or non-array contents yields an empty list; JSON null entries are
                    // dropped before deserializing, and items whose isEmpty is true are filtered
                    // out.
                    val contents =
                        jsonObject.get("contents")
                            ?.takeIf { it.isJsonArray }
                            ?.asJsonArray
                            ?.mapNotNull { contentJson ->
                                if (contentJson.isJsonNull) {
                                    null
                                } else {
                                    context.deserialize<QuestIntroContent>(contentJson, QuestIntroContent::class.java)
                                }
                            }
                            ?.filterNot { it.isEmpty }
                            .orEmpty()

                    // type and title fall back to empty text through stringValue when they are
                    // absent or JSON null.
                    QuestIntroGroup(
                        type = jsonObject.stringValue("type"),
                        title = jsonObject.stringValue("title"),
                        contents = contents,
                    )
                },
            )
            .registerTypeAdapter(Resource::class.java,
                JsonDeserializer<Resource> { json, _, context ->
                    val jsonObject = json?.asJsonObject ?: return@JsonDeserializer null
                    // An unknown or missing __typename yields null rather than an exception;
                    // passing the concrete class keeps this Resource adapter from being entered
                    // again.
                    when (jsonObject.get("__typename")?.asString) {
                        "Photo" -> context.deserialize(jsonObject, Photo::class.java)
                        "PhotoGroup" -> context.deserialize(jsonObject, PhotoGroup::class.java)
                        "Video" -> context.deserialize(jsonObject, Video::class.java)
                        else -> null
                    }
                },
            )
            .registerTypeAdapter(PhotoHonor::class.java,
                JsonDeserializer<PhotoHonor> { json, _, context ->
                    val jsonObject = json?.asJsonObject ?: return@JsonDeserializer null
                    // Uses the same dispatch as Resource, so __typename PhotoHonorPxGallery
                    // deserializes as PhotoHonorPxGallery and anything else becomes null.
                    when (jsonObject.get("__typename")?.asString) {
                        "PhotoHonorSelected" -> context.deserialize(jsonObject, PhotoHonorSelected::class.java)
                        "PhotoHonorAmbassadorsPick" -> context.deserialize(jsonObject, PhotoHonorAmbassadorsPick::class.java)
                        "PhotoHonorPxGallery" -> context.deserialize(jsonObject, PhotoHonorPxGallery::class.java)
                        else -> null
                    }
                },
            )
            .registerTypeAdapter(CreatePhotoResult::class.java,
                JsonDeserializer<CreatePhotoResult> { json, _, context ->
                    val jsonObject = json?.asJsonObject ?: return@JsonDeserializer null
                    // Only CreatePhotoFailure is matched explicitly; any other or absent
                    // __typename is read as CreatePhotoPayload instead of becoming null.
                    when (jsonObject.get("__typename")?.asString) {
                        "CreatePhotoFailure" -> context.deserialize(jsonObject, CreatePhotoFailure::class.java)
                        else -> context.deserialize(jsonObject, CreatePhotoPayload::class.java)
                    }
                },
            )
            .registerTypeAdapter(PublishPhotoResult::class.java,
                JsonDeserializer<PublishPhotoResult> { json, _, context ->
                    val jsonObject = json?.asJsonObject ?: return@JsonDeserializer null
                    // Anything not tagged PublishPhotoFailure, including a missing __typename, is
                    // read as Photo.
                    when (jsonObject.get("__typename")?.asString) {
                        "PublishPhotoFailure" -> context.deserialize(jsonObject, PublishPhotoFailure::class.java)
                        else -> context.deserialize(jsonObject, Photo::class.java)
                    }
                },
            )
            .create()

    /**
     * Returns empty text for a missing key or a JSON null value.
     */
    private fun JsonObject.stringValue(key: String): String {
        return get(key)
            ?.takeIf { !it.isJsonNull }
            ?.asString
            .orEmpty()
    }
}
