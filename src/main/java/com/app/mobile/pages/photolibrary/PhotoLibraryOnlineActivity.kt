/*
 * Runs an online photo-library picker whose inputs and output pass through intent extras. A caller
 * builds the extras with getBundle from a PhotoLibraryOptions, and the activity reads each one
 * back lazily with defaults for absent or unrecognized values. onCreate passes these values to a
 * PhotoLibraryOnlineViewModel, which supplies paging and selection state to
 * PhotoLibraryOnlinePage. When the page confirms, the selection is encoded under KEY_SELECTS, the
 * activity finishes, and the caller decodes the result with parseResult. getBundle, the lazy
 * readers and parseResult must all use the same keys.
 */
package com.app.mobile.pages.photolibrary

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.BaseActivity
import com.app.mobile.common.gridColumns
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourceJson
import com.app.mobile.services.models.ResourceType

class PhotoLibraryOnlineActivity : BaseActivity() {
    // 解析从 intent extras 还原的入参,缺省时回退到默认值。
    private val min by lazy { intent.extras?.getInt(KEY_MIN) ?: 0 }
    /**
     * Bundle.getInt already returns 0 for a missing key, so the elvis default only applies when
     * there are no extras at all.
     */
    private val max by lazy { intent.extras?.getInt(KEY_MAX) ?: 0 }
    private val alreadySelectCount by lazy { intent.extras?.getInt(KEY_ALREADY_SELECT_COUNT) ?: 0 }
    /**
     * These carry selectedMd5s and selectedIds from the options, and both become empty lists when
     * absent.
     */
    private val md5List by lazy { intent.extras?.getStringArrayList(KEY_MD5_LIST) ?: emptyList() }
    private val idList by lazy { intent.extras?.getStringArrayList(KEY_ID_LIST) ?: emptyList() }
    private val scene by lazy {
        // "UNKNOWN__" 与无法识别的名字一律回退到 UPLOAD_PHOTOS。
        val name = intent.extras?.getString(KEY_SCENE).orEmpty()
        (if (name != "UNKNOWN__") {
            try {
                // enumValueOf throws IllegalArgumentException for any name that is not a
                // PhotoLibraryScene constant. Catching it yields null, so the elvis picks
                // UPLOAD_PHOTOS.
                enumValueOf<PhotoLibraryScene>(name)
            } catch (e: IllegalArgumentException) {
                null
            }
        } else null) ?: PhotoLibraryScene.UPLOAD_PHOTOS
    }
    private val subscenes by lazy {
        // Unrecognized entries are dropped one by one, so a two-name list with one unknown name
        // yields a single subscene. Unlike resourceTypes, an empty result stays empty.
        intent.extras?.getStringArrayList(KEY_SUBSCENES)?.mapNotNull {
            if (it != "UNKNOWN__") {
                try {
                    enumValueOf<PhotoLibrarySubscene>(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } else null
        } ?: emptyList()
    }
    /**
     * getBoolean returns false for a missing key, just as the default does.
     */
    private val publicOnly by lazy { intent.extras?.getBoolean(KEY_PUBLIC_ONLY) ?: false }
    private val excludeAigc by lazy { intent.extras?.getBoolean(KEY_EXCLUDE_AIGC) ?: false }
    private val excludeJoinedQuestId by lazy {
        // This stays null unless the caller set it, because getBundle writes the key only for a
        // non-null id.
        intent.extras?.getString(KEY_EXCLUDE_JOINED_QUEST_ID)
    }
    private val photoGroupItemMin by lazy {
        intent.extras?.getInt(KEY_PHOTO_GROUP_ITEM_MIN) ?: 0
    }
    private val photoGroupItemMax by lazy {
        intent.extras?.getInt(KEY_PHOTO_GROUP_ITEM_MAX) ?: 0
    }
    private val resourceTypes by lazy {
        intent.extras?.getStringArrayList(KEY_RESOURCE_TYPES)
            ?.mapNotNull {
                if (it != "UNKNOWN__") {
                    try {
                        enumValueOf<ResourceType>(it)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else null
            }?.takeIf { it.isNotEmpty() } ?: listOf(ResourceType.PHOTO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // viewModel() keeps one instance for this activity across recompositions and
            // configuration changes, so the initializer runs only when the instance is first
            // created.
            val viewModel: PhotoLibraryOnlineViewModel = viewModel(
                factory = viewModelFactory {
                    initializer {
                        PhotoLibraryOnlineViewModel(
                            min,
                            max,
                            alreadySelectCount,
                            scene,
                            subscenes,
                            resourceTypes,
                            md5List,
                            idList,
                            publicOnly,
                            excludeAigc,
                            excludeJoinedQuestId,
                            photoGroupItemMin,
                            photoGroupItemMax,
                        )
                    }
                }
            )
            // LocalActivity can be null, which is why setResult and finish are null-safe calls.
            val activity = LocalActivity.current
            // Collection pauses while the lifecycle is below STARTED.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            // 完成时 setResult(selects: List<Resource>) -> 业务侧 onActivityResult 拿回。
            PhotoLibraryOnlinePage(
                gridColumns(3, 0.dp, 2.dp),
                min,
                max,
                scene,
                subscenes,
                viewModel.columns,
                viewModel::pagingFlow,
                { uiState.selectResources },
                { viewModel.selectResource(it) },
                viewModel::clearSelection,
                { selects ->
                    activity?.setResult(
                        RESULT_OK,
                        Intent().putExtra(KEY_SELECTS, ResourceJson.encode(selects)),
                    )
                    // setResult comes before finish so the result is attached when the caller
                    // receives it.
                    activity?.finish()
                },
            )
        }
    }

    companion object {
        /**
         * Each key is written in getBundle and read by a lazy property or parseResult, so renaming
         * one side alone breaks the round trip.
         */
        private const val KEY_SELECTS = "selects"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"
        private const val KEY_SCENE = "scene"
        private const val KEY_SUBSCENES = "subscenes"
        private const val KEY_ALREADY_SELECT_COUNT = "already_select"
        private const val KEY_PUBLIC_ONLY = "public_only"
        private const val KEY_EXCLUDE_AIGC = "exclude_aigc"
        private const val KEY_EXCLUDE_JOINED_QUEST_ID = "exclude_joined_quest_id"
        private const val KEY_PHOTO_GROUP_ITEM_MIN = "photo_group_item_min"
        private const val KEY_PHOTO_GROUP_ITEM_MAX = "photo_group_item_max"
        private const val KEY_RESOURCE_TYPES = "resource_types"
        private const val KEY_MD5_LIST = "md5_list"
        private const val KEY_ID_LIST = "id_list"

        /** 解析 onActivityResult data 的 selects —— payload 是 [ResourceJson.encode] 编码的串。 */
        fun parseResult(intent: Intent?): List<Resource>? = intent?.extras?.let {
            // This returns null when the intent or its extras are null, without reaching decode.
            ResourceJson.decode(it.getString(KEY_SELECTS))
        }

        /** 拼装入参 Bundle(带入 Activity intent extras)。 */
        fun getBundle(options: PhotoLibraryOptions): Bundle = Bundle().apply {
            putInt(KEY_MIN, options.minCount)
            putInt(KEY_MAX, options.maxCount)
            // Enums are stored by name, which is exactly what enumValueOf parses back in the
            // activity.
            putString(KEY_SCENE, options.scene.name)
            putStringArrayList(KEY_SUBSCENES, ArrayList(options.subscenes.map { it.name }))
            putStringArrayList(KEY_RESOURCE_TYPES, ArrayList(options.resourceTypes.map { it.name }))
            putInt(KEY_ALREADY_SELECT_COUNT, options.alreadySelectCount)
            putBoolean(KEY_PUBLIC_ONLY, options.publicOnly)
            putBoolean(KEY_EXCLUDE_AIGC, options.excludeAigc)
            options.excludeJoinedQuestId?.let { putString(KEY_EXCLUDE_JOINED_QUEST_ID, it) }
            putInt(KEY_PHOTO_GROUP_ITEM_MIN, options.photoGroupItemMin)
            putInt(KEY_PHOTO_GROUP_ITEM_MAX, options.photoGroupItemMax)
            // Each list is copied into an ArrayList because putStringArrayList takes an ArrayList,
            // not a List.
            putStringArrayList(KEY_MD5_LIST, ArrayList(options.selectedMd5s))
            putStringArrayList(KEY_ID_LIST, ArrayList(options.selectedIds))
        }
    }
}
