/*
 * Decides whether the current user has a real-name identity and shows either a confirm dialog or a
 * collect dialog, reporting the outcome through onIdentityListener. authIdentity first checks the
 * identity held in memory or in the cached current user. Only when neither has a name does it
 * fetch the user info from the server before choosing a dialog. The confirm dialog reads
 * userIdentity directly. The companion separately checks on-chain legalization and whether the
 * user's ID is something other than an identity card.
 */
package com.velsavik.viewer.uploadv2.legalized

import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserIdentity
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.models.user.UserInfoResult
import com.velsavik.sdk.utils.ToastUtil
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LegalizedIdentityManager {

    /**
     * Null until hasIdentity or a successful server reply fills it; once non-null it is not
     * reloaded from the cached user, even if its realName is empty.
     */
    private var userIdentity: UserIdentity? = null

    /**
     * Gets true when a dialog succeeds or the no-longer-remind shortcut applies, and false when a
     * dialog is cancelled; request errors send nothing.
     */
    var onIdentityListener: OnIdentityListener? = null

    fun authIdentity(activity: RxAppCompatActivity, showNoLongerRemind: Boolean = false) {
        if (hasIdentity()) {
            showConfirmInfoDialog(showNoLongerRemind, activity)
            return
        }

        // Runs on the io scheduler and delivers on the main thread; bindToLifecycle unsubscribes
        // at the matching activity lifecycle event, so no dialog is shown for a finished activity.
        RestManager.getInstance().getUserInfo(RestQueryMap("queriedUserId", User.getCurrentUserId())).subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<UserInfoResult>{
                    // Errors only show a toast, so the listener never receives a result in this
                    // case.
                    override fun onError(e: Throwable) {
                        ToastUtil.toast(e.message)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(userInfoResult: UserInfoResult) {
                        // Status is compared as the string "200"; any other status toasts the
                        // server message instead.
                        if ("200" == userInfoResult.status) {
                            userIdentity = userInfoResult.data.userIdentity
                            if (hasIdentity()) {
                                showConfirmInfoDialog(showNoLongerRemind, activity)
                            } else {
                                showCollectInfoDialog(activity)
                            }
                        } else {
                            ToastUtil.toast(userInfoResult.message)
                        }
                    }

                })
    }

    private fun hasIdentity(): Boolean {
        if (userIdentity == null) {
            userIdentity = User.getCurrentUserInfo()?.userIdentity
        }
        // A null identity or a null or empty realName counts as no identity, which leads to the
        // collect dialog.
        return !userIdentity?.realName.isNullOrEmpty()
    }

    private fun showConfirmInfoDialog(showNoLongerRemind: Boolean, activity: FragmentActivity) {
        // With the saved preference set, success is reported at once and no dialog is shown.
        if (showNoLongerRemind && App.getInstance().configPreferences.isSelectedConfirmInfoNoLongRemain) {
            onIdentityListener?.onResult(true)
            return
        }
        // userIdentity is non-null here because both callers reach this only after hasIdentity
        // returned true.
        val dialog = LegalizedConfirmInfoDialog.newInstance(userIdentity!!, showNoLongerRemind)
        dialog.onIdentityListener = object: LegalizedConfirmInfoDialog.OnIdentityListener {
            override fun onSuccess() {
                onIdentityListener?.onResult(true)
            }

            override fun cancel() {
                onIdentityListener?.onResult(false)
            }
        }
        dialog.show(activity.supportFragmentManager, "LegalizedConfirmInfoDialog")
    }

    private fun showCollectInfoDialog(activity: FragmentActivity){
        val dialog = LegalizedCollectInfoDialog.newInstance()
        dialog.onIdentityListener = object: LegalizedCollectInfoDialog.OnIdentityListener {
            override fun onSuccess() {
                onIdentityListener?.onResult(true)
            }

            override fun cancel() {
                onIdentityListener?.onResult(false)
            }
        }
        dialog.show(activity.supportFragmentManager, "LegalizedCollectInfoDialog")
    }

    interface OnIdentityListener {
        fun onResult(isSuccess: Boolean)
    }

    companion object {
        val UN_SAVE: String? = null
        @JvmField
        val LEGALIZED = "1"
        @JvmField
        val UN_LEGALIZE = "0"

        private const val IS_HIDE_ANT = true

        @JvmStatic
        fun loadHasLegalized(action: (hasLegalized: Boolean, isOtherWay: Boolean) -> Unit) {
            // While IS_HIDE_ANT is true, the callback runs synchronously with (false, true) and no
            // request is made.
            if (IS_HIDE_ANT) {
                action(false, true)
                return
            }

            val queryMap = RestQueryMap("queriedUserId", User.getCurrentUserId())
            RestManager.getInstance().getUserInfo(queryMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // hasLegalized is true only when isOnTheChain is exactly true, so a null reply
                    // or null data gives false; on error the callback gets (false, true).
                    action(it?.data?.isOnTheChain == true, isOtherWayIdentify(it?.data))
                },{ action(false, true) })
        }

        internal fun isOtherWayIdentify(userInfo: UserInfo?): Boolean {
            // False when no ID card type is known
            return userInfo?.userIdentity?.idCardType
                ?.let {
                    // Any known card type other than IDENTITY_CARD counts as another way of
                    // identifying.
                    UserIdentity.getCardType(it) != UserIdentity.IDCardType.IDENTITY_CARD
                } ?: false
        }
    }

}
