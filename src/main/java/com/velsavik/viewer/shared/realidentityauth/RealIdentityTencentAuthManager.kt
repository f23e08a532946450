/*
 * Drives a face-verification flow built on the Tencent cloud face SDK: it collects a bound phone
 * number and identity details, fetches a token, runs the SDK capture, confirms the result with the
 * server and ends in a pass or fail dialog. One lazily created shared instance holds the success
 * callbacks and the guide flag, so a new call to either entry method replaces the callbacks of any
 * earlier flow. Users already marked verified in login preferences go straight to fetchToken with
 * their stored name and ID number. Others pass through the phone and identity screens, whose
 * results come back only if the host forwards them to onActivityResult. Network, server and SDK
 * failures end in a fail dialog whose button restarts the flow.
 */
package com.velsavik.viewer.shared.realidentityauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.app.mobile.App
import com.ixnoto.viewer.main.PxInitMainUtil
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.prefrences.LoginPreferences
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.viewer.shared.bindphonenumber.InputPhoneNumberFragment
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk.InputData
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus

class RealIdentityTencentAuthManager {
    companion object {
        /**
         * onActivityResult matches these request codes to route results from the phone binding and
         * identity input screens, and it ignores any other code.
         */
        private const val REQUEST_CODE_BIND_PHONE_NUMBER = 5611
        private const val REQUEST_CODE_INPUT_IDENTITY = 5612

        @JvmStatic
        fun sharedInstance(): RealIdentityTencentAuthManager = instance
        /**
         * The instance is created on first access and kept from then on, so every caller shares
         * the callback fields and needGuide.
         */
        private val instance: RealIdentityTencentAuthManager by lazy {
            RealIdentityTencentAuthManager()
        }
    }

    /**
     * RealIdentityAuthPassFragment gets true for RPB and false for FVB, so this type only picks
     * which pass dialog is shown.
     */
    enum class RealIdentityType {
        RPB, //活体(扫脸比对)取证
        FVB  //核身(扫脸比对身份证) 取证
    }


    /**
     * Invoked as soon as verification passes, before the pass dialog is added.
     */
    private var realIdentitySuccessCallback: (() -> Unit)? = null
    /**
     * Invoked only when the pass dialog's listener fires.
     */
    private var realIdentitySuccessNextStepCallback: (() -> Unit)? = null
    /**
     * Read once when the singleton is built; the verified flag, stored name, ID number and bound
     * phone all come from it.
     */
    private val loginPreferences: LoginPreferences = App.getInstance().loginPreferences

    /**
     * Chooses which entry method the fail dialog's retry calls.
     */
    private var needGuide = true

    fun startRealPeopleCertification(
        fragment: Fragment?,
        activity: FragmentActivity?,
        successCallback: (() -> Unit)? = null,
        successNextStepCallback: (() -> Unit)? = null
    ) {
        realIdentitySuccessCallback = successCallback
        realIdentitySuccessNextStepCallback = successNextStepCallback

        // Later retries come back through this guided entry, which shows the guide again unless
        // the user is verified by then.
        needGuide = true

        // Verified users skip the guide and the phone and identity screens; isFirstTime false lets
        // the server's userImageString through, so an SDK success goes straight to an FVB pass.
        if (loginPreferences.isRealIdentityVerifyStatus) {
            val realName = loginPreferences.realName
            val idCardNumber = loginPreferences.idCardNumber
            fetchToken(fragment, activity, realName, idCardNumber, false)
            return
        }

        val realIdentityAuthGuideDialogFragment =
            RealIdentityAuthGuideDialogFragment.newInstance()
        // The fragment's child manager is used first; when fragment is null, activity must be
        // non-null or the !! throws.
        realIdentityAuthGuideDialogFragment.show(
            fragment?.childFragmentManager ?: activity!!.supportFragmentManager,
            "RealIdentityAuthGuideDialogFragment"
        )
        // Runs when the guide dialog reports confirmation: without a bound phone the phone screen
        // comes first and its OK result opens the identity screen through onActivityResult; with a
        // bound phone the identity screen opens at once.
        realIdentityAuthGuideDialogFragment.dialogListener = {
            val bindPhoneNumber = loginPreferences.bindPhoneNumber
            if (bindPhoneNumber.isNullOrEmpty()) {
                // Each non-null host starts its own screen under the same request code, and that
                // host must forward the result to onActivityResult.
                fragment?.let {
                    FragmentStackActivity.startForResultInstance(
                        fragment,
                        REQUEST_CODE_BIND_PHONE_NUMBER,
                        InputPhoneNumberFragment::class.java,
                        null
                    )
                }

                activity?.let {
                    FragmentStackActivity.startForResultInstance(
                        activity,
                        REQUEST_CODE_BIND_PHONE_NUMBER,
                        InputPhoneNumberFragment::class.java,
                        null
                    )
                }
            } else {
                setIdentityInformation(fragment, activity)
            }
        }
    }

    fun startRealPeopleCertificationWithoutGuide(
        fragment: Fragment?,
        activity: FragmentActivity?,
        successCallback: (() -> Unit)? = null,
        successNextStepCallback: (() -> Unit)? = null
    ) {
        realIdentitySuccessCallback = successCallback
        realIdentitySuccessNextStepCallback = successNextStepCallback

        // Retries use the guide-less entry until the guided entry point is called again.
        needGuide = false

        if (loginPreferences.isRealIdentityVerifyStatus) {
            val realName = loginPreferences.realName
            val idCardNumber = loginPreferences.idCardNumber
            fetchToken(fragment, activity, realName, idCardNumber, false)
            return
        }

        val bindPhoneNumber = loginPreferences.bindPhoneNumber
        if (bindPhoneNumber.isNullOrEmpty()) {
            fragment?.let {
                FragmentStackActivity.startForResultInstance(
                    fragment,
                    REQUEST_CODE_BIND_PHONE_NUMBER,
                    InputPhoneNumberFragment::class.java,
                    null
                )
            }

            activity?.let {
                FragmentStackActivity.startForResultInstance(
                    activity,
                    REQUEST_CODE_BIND_PHONE_NUMBER,
                    InputPhoneNumberFragment::class.java,
                    null
                )
            }
        } else {
            setIdentityInformation(fragment, activity)
        }
    }

    /**
     * Settings bundle for initSdk, carrying the token data under inputData and the mode under
     * compareType.
     */
    private fun getDefaultSettings(
        inputData: InputData,
        mode: String
    ): Bundle {
        val bundle = Bundle()
        // putSerializable requires InputData to be Serializable.
        bundle.putSerializable("inputData", inputData)
        bundle.putString("colorMode", "white")
        bundle.putString("customerTipsInUpload", "已提交审核，请等待结果")
        bundle.putInt("uiType", 1)
        //比对类型
        bundle.putString("compareType", mode)
        //是否使用视频采集
        bundle.putBoolean("videoUpload", true)
        // 是否检查录制的视频有效性(如果选择视频验证才会生效)
        bundle.putBoolean("videoCheck", false)
        //视频刷脸指令是否使用语音
        bundle.putBoolean("playVoice", false)
        return bundle
    }

    /**
     * Initialises the SDK with the token and starts the capture only after its login succeeds;
     * userImageString is only checked for null, and that check picks the follow-up.
     */
    private fun startFaceVerify(
        fragment: Fragment?,
        activity: FragmentActivity?,
        inputData: InputData,
        userImageString: String? = null
    ) {
        // The fragment's context is preferred and activity is the fallback; compareType is
        // "idCard" on both paths.
        WbCloudFaceVerifySdk.getInstance()
            .initSdk(fragment?.context ?: activity,
                getDefaultSettings(inputData, "idCard"),
                object : WbCloudFaceVerifyLoginListener {
                    override fun onLoginSuccess() {
                        (fragment?.context ?: activity)?.let {
                            WbCloudFaceVerifySdk.getInstance()
                                .startWbFaceVerifySdk(it) { result ->
                                    if (null != result && result.isSuccess) {
                                        // First-time users arrive with null, so success still
                                        // needs the server check in finishFaceAuth; verified users
                                        // arrive with the server's image string and pass at once
                                        // as FVB.
                                        if (null == userImageString) {
                                            //RPB
                                            finishFaceAuth(fragment, activity)
                                        } else {
                                            //FVB
                                            realIdentityAuthPass(fragment, activity, RealIdentityType.FVB)
                                        }
                                    } else {
                                        // Two SDK error codes get fixed messages; any other
                                        // failure, including a null result, shows the SDK's
                                        // description, which may itself be null.
                                        realIdentityAuthFail(
                                            fragment,
                                            activity,
                                            when (result?.error?.code) {
                                                "66665001" -> "您的设备有风险，不能进行验证，请更换设备再试"
                                                "66660017" -> "1天内验证不能超过5次，还请您未来再试"
                                                else -> result?.error?.desc
                                            }
                                        )
                                    }
                                }
                        }
                    }

                    override fun onLoginFailed(error: WbFaceError?) {
                        realIdentityAuthFail(fragment, activity, error?.desc)
                    }
                })
    }

    /**
     * Asks the server for a face-auth token for the given name and ID number, then hands the token
     * to startFaceVerify.
     */
    private fun fetchToken(
        fragment: Fragment?,
        activity: FragmentActivity?,
        realName: String,
        idCardNumber: String,
        isFirstTime: Boolean = true
    ) {
        RestManager.getInstance().getTencentFaceAuthToken(
            RestQueryMap(
                "name", realName,
                "idCardNumber", idCardNumber
            )
        )
            .subscribe({
                // Status is compared as the string "200"; any other value shows the server message
                // as the failure reason.
                if (it.status == "200") {
                    val authData = it.data
                    // The SDK mode is always GRADE; isFirstTime true, the default used by
                    // onActivityResult, drops userImageString so the RPB path follows.
                    startFaceVerify(
                        fragment,
                        activity,
                        InputData(
                            authData.faceId,
                            authData.agreementNo,
                            authData.openApiAppId,
                            authData.openApiAppVersion,
                            authData.openApiNonce,
                            authData.openApiUserId,
                            authData.openApiSign,
                            FaceVerifyStatus.Mode.GRADE,
                            authData.keyLicence
                        ),
                        if (isFirstTime) null else authData.userImageString
                    )
                } else {
                    realIdentityAuthFail(fragment, activity, it.message)
                }
            }, {
                // Network errors are logged and shown through the fail dialog, which offers a retry.
                ExceptionHandler.logException(it)
                realIdentityAuthFail(fragment, activity, it.message)
            })
    }

    /**
     * Reports a completed capture to the server with an empty query; only a "200" status turns it
     * into an RPB pass.
     */
    private fun finishFaceAuth(
        fragment: Fragment?,
        activity: FragmentActivity?
    ) {
        RestManager.getInstance().getTencentFaceAuthFinish(RestQueryMap()
        )
            .subscribe({
                if (it.status == "200") {
                    realIdentityAuthPass(fragment, activity, RealIdentityType.RPB)
                } else {
                    realIdentityAuthFail(fragment, activity, it.message)
                }
            }, {
                ExceptionHandler.logException(it)
                realIdentityAuthFail(fragment, activity, it.message)
            })
    }

    private fun realIdentityAuthPass(
        fragment: Fragment?,
        activity: FragmentActivity?,
        realIdentityType: RealIdentityType
    ) {
        // Refreshes the local user info before any callback runs.
        PxInitMainUtil.updateLocalUserInfo()

        // The success callback fires before the dialog is added, so it cannot depend on what the
        // user does in the dialog.
        realIdentitySuccessCallback?.invoke()

        val realIdentityAuthPassFragment =
            RealIdentityAuthPassFragment.newInstance(RealIdentityAuthPassFragment.makeArgs(realIdentityType == RealIdentityType.RPB))
        // Because the dialog is not cancelable, the next-step callback runs only through its
        // listener.
        realIdentityAuthPassFragment.isCancelable = false
        realIdentityAuthPassFragment.dialogListener = {
            realIdentitySuccessNextStepCallback?.invoke()
        }

        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost of the dialog being dropped if that state is restored.
        fragment?.childFragmentManager?.beginTransaction()?.let {
            it.add(
                realIdentityAuthPassFragment,
                "RealIdentityAuthPassFragment"
            )
            it.commitAllowingStateLoss()
            it.show(realIdentityAuthPassFragment)
        }

        activity?.supportFragmentManager?.beginTransaction()?.let {
            it.add(
                realIdentityAuthPassFragment,
                "RealIdentityAuthPassFragment"
            )
            it.commitAllowingStateLoss()
        }
    }

    /**
     * reason may be null, for example when an exception carries no message.
     */
    private fun realIdentityAuthFail(
        fragment: Fragment?,
        activity: FragmentActivity?,
        reason: String?
    ) {
        val realIdentityAuthFailFragment = RealIdentityAuthFailFragment.newInstance(reason)
        realIdentityAuthFailFragment.isCancelable = false
        // The retry passes the current callbacks back in so they survive the restart, and
        // needGuide chooses the entry method that was used last.
        realIdentityAuthFailFragment.dialogListener = {
            if (needGuide) {
                startRealPeopleCertification(
                    fragment,
                    activity,
                    realIdentitySuccessCallback,
                    realIdentitySuccessNextStepCallback
                )
            } else {
                startRealPeopleCertificationWithoutGuide(
                    fragment,
                    activity,
                    realIdentitySuccessCallback,
                    realIdentitySuccessNextStepCallback
                )
            }

        }

        fragment?.childFragmentManager?.beginTransaction()?.let {
            it.add(
                realIdentityAuthFailFragment,
                "RealIdentityAuthFailFragment"
            )
            it.commitAllowingStateLoss()
            it.show(realIdentityAuthFailFragment)
        }

        activity?.supportFragmentManager?.beginTransaction()?.let {
            it.add(
                realIdentityAuthFailFragment,
                "RealIdentityAuthFailFragment"
            )
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Opens the identity input screen; its OK result returns the name and ID number through
     * onActivityResult.
     */
    private fun setIdentityInformation(
        fragment: Fragment?,
        activity: FragmentActivity?
    ) {
        fragment?.let {
            FragmentStackActivity.startForResultInstance(
                fragment,
                REQUEST_CODE_INPUT_IDENTITY,
                IdentityInformationFragment::class.java,
                null
            )
        }

        activity?.let {
            FragmentStackActivity.startForResultInstance(
                activity,
                REQUEST_CODE_INPUT_IDENTITY,
                IdentityInformationFragment::class.java,
                null
            )
        }
    }

    /**
     * Hosts must forward their activity results here, or the phone and identity steps never
     * continue.
     */
    fun onActivityResult(
        fragment: Fragment?,
        activity: FragmentActivity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A cancelled or failed screen ends the flow silently, with no fail dialog or retry.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_INPUT_IDENTITY -> {
                    data?.let { intent ->
                        val realName = IdentityInformationFragment.getRealName(intent)
                        // A result missing the name or the ID number also stops the flow without
                        // feedback.
                        if (null != realName) {
                            val idCardNumber = IdentityInformationFragment.getIdCardNumber(intent)
                            if (null != idCardNumber) {
                                fetchToken(fragment, activity, realName, idCardNumber)
                            }
                        }
                    }
                }
                REQUEST_CODE_BIND_PHONE_NUMBER -> {
                    // Once a phone is bound, the flow moves on to the identity screen, as in the
                    // entry methods' else branch.
                    setIdentityInformation(fragment, activity)
                }
            }
        }
    }
}
