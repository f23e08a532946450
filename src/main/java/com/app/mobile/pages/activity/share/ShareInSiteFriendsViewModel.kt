/*
 * Holds the state of a share-to-friends picker as one StateFlow that goes from Loading to Success
 * or Error, either by fetching friends through UserService or by jumping straight to Success with
 * a preselected friend. Selection and caption edits copy the current Success state and are dropped
 * in any other state, so they only take effect after one of those two calls. The selected id is a
 * single string, with empty meaning none. A companion factory builds the model from a resource id
 * and type.
 */
package com.app.mobile.pages.activity.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ShareInSiteFriendsViewModel(
    private val resourceId: String,
    private val resourceType: ShareResourceType
) : ViewModel() {

    sealed class UiState {
        data object Loading : UiState()
        data class Success(
            val friends: List<User>,
            val selectedId: String,   // "" = 未选
            val caption: String,
            val preselectedFriend: User? = null
        ) : UiState()

        data class Error(val message: String) : UiState()
    }

    // 预选好友：直接进入 Success 状态并选中该好友
    fun initPreselectedFriend(preselectedFriend: User) {
        // The friends list stays empty here, so only preselectedFriend is available, and a later
        // loadFriends call replaces this state and clears the selection.
        _uiState.value = UiState.Success(
            friends = emptyList(),
            selectedId = preselectedFriend.id,
            caption = "",
            preselectedFriend = preselectedFriend
        )

    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()


    // 加载好友列表
    fun loadFriends() {
        viewModelScope.launch {
            // Resetting to Loading first means toggles and caption edits made during the fetch are
            // ignored.
            _uiState.value = UiState.Loading
            val response = UserService.getMyFriendList(mapOf("size" to 4))
            if (response.isSuccess()) {
                // A null data or null items still yields Success with an empty list rather than
                // Error.
                val friends = response.data?.items ?: emptyList()
                _uiState.value = UiState.Success(friends, caption = "", selectedId = "")
            } else {
                response.showErrorToast()
                _uiState.value = UiState.Error("Failed to load friends")
            }
        }
    }

    // 切换选中状态：先只实现单选，点一个就是唯一选中
    fun toggleFriend(id: String) {
        val current = _uiState.value as? UiState.Success ?: return
        // Single choice: with "a" selected, toggling "a" gives "" and toggling "b" gives "b".
        val newSelected = if (id == current.selectedId) "" else id
        _uiState.value = current.copy(selectedId = newSelected)
    }

    fun setCaption(text: String) {
        val current = _uiState.value as? UiState.Success ?: return
        _uiState.value = current.copy(caption = text)
    }

    // 当前选中 id（Success 状态下），否则为 ""
    fun getSelectedId(): String {
        val s = _uiState.value
        return if (s is UiState.Success) s.selectedId else ""
    }



    companion object {
        fun provideFactory(
            resourceId: String,
            resourceType: ShareResourceType
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ShareInSiteFriendsViewModel(resourceId, resourceType)
            }
        }
    }

}
