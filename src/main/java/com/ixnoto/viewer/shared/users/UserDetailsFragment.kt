/*
 * Shows a user's profile in a full-screen, title-less dialog: name, description, location, skill
 * tags and, for the signed-in user, intro-edit and sign entries. The user id comes from the
 * argument bundle built by newInstance. That bundle is kept in restBundle, saved across recreation
 * and read back in onViewCreated. Each onResume, loadData cancels earlier requests and starts new
 * ones whose callbacks fill the views. onDestroyView cancels them again, so no callback reaches
 * requireView after the view is gone. setupRecyclerView must create the skill adapter before skill
 * results arrive, or initSkills drops them.
 */
package com.ixnoto.viewer.shared.users

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.creatorstudio.CUserInfo
import com.velsavik.sdk.models.skill.Skill
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.sdk.utils.StringUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.profile.EditProfileFragment
import com.velsavik.viewer.profile.SkillTagAdapter
import rx.Subscription

class UserDetailsFragment : DialogFragment() {

    /**
     * Handles the user info request, which feeds setupData.
     */
    private var subscription: Subscription? = null

    /**
     * This request is made only when the shown user is the signed-in user.
     */
    private var cUserInfoSubscription: Subscription? = null

    private var subscriptionSkills: Subscription? = null

    /**
     * Holds the argument bundle, or the copy restored from saved state. mUserId is read from it.
     */
    private var restBundle: Bundle? = null

    private var mUserId: String? = null

    private var mSkillTagAdapter: SkillTagAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restBundle = arguments
        // mUserId must be set here, before onViewCreated uses it to choose visibility and
        // configure the adapter.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_details, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // On recreation, the bundle saved under KEY_REST_BINDER replaces the arguments, and
            // the id is read again.
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER)
            initData()
        }

        // The introduction row is shown only on the signed-in user's own profile.
        requireView().findViewById<LinearLayout>(R.id.ll_introduction).visibility = if (User.isCurrentUserId(mUserId)) View.VISIBLE else View.GONE
        setupRecyclerView()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the edit screen opened in initListeners shows
        // fresh data.
        loadData()
    }

    private fun initListeners() {

        requireView().findViewById<LinearLayout>(R.id.ll_introduction).setOnClickListener {
            // Does nothing when the id is empty. Without a network connection, a dialog is shown
            // instead of opening the editor.
            if (!TextUtils.isEmpty(mUserId)) {
                if (NetworkUtil.isNetworkConnected()) {
                    HeadlessFragmentStackActivity.startInstance(context, EditProfileFragment::class.java, EditProfileFragment.makeArgs(EditProfileFragment.VALUE_CATEGORY_INTRO))
                } else {
                    DialogUtil.dialog(context, "当前无网络链接，请您联网后重试")
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
            WebViewActivity.startWebViewActivity(context, WebPathUtil.getInvitationCardUrl())
        }

    }

    private fun setupRecyclerView() {

        mSkillTagAdapter = SkillTagAdapter(context)
        mSkillTagAdapter?.setUserId(mUserId)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mSkillTagAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = FlowLayoutManager()
        // Converts 4 dp to pixels with the list's context, for the margin decoration between skill
        // tags.
        val horizontalSpace = MeasUtils.dpToPx(4f, requireView().findViewById<RecyclerView>(R.id.recycler_view).context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(ItemMarginDecoration(horizontalSpace))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mSkillTagAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = FlowLayoutManager()
    }

    private fun initData() {
        // KEY_USER_ID may hold null when newInstance was given a null id.
        mUserId = restBundle!!.getString(KEY_USER_ID)

    }

    private fun loadData() {
        // Cancels the requests from any earlier resume, so repeated resumes do not leave stacked
        // callbacks writing to the views.
        subscription?.unsubscribe()
        subscriptionSkills?.unsubscribe()
        cUserInfoSubscription?.unsubscribe()
        subscription = RestManager.getInstance().getUserInfo(RestQueryMap("queriedUserId", mUserId))
                .subscribe({ result ->
                    run {
                        // Responses without data leave the views unchanged. Failures go to
                        // ActionThrowable.
                        if (result.data != null) {
                            setupData(result.data!!)
                        }
                    }
                }, ActionThrowable())

        subscriptionSkills = RestManager.getInstance().getShowSkillList(RestQueryMap("queriedUserId", mUserId))
                .subscribe({ result ->
                    run {
                        if (result.items != null) {
                            initSkills(result.items as MutableList<Skill>)
                        }
                    }
                }, ActionThrowable())

        // Sign information is fetched only for the signed-in user's own profile.
        if (User.isCurrentUserId(mUserId)) {
            cUserInfoSubscription = RestManager.getInstance().cUserInfo
                    .subscribe(object : PxSingleSubscriber<DataResponse<CUserInfo>>() {
                        override fun onSuccessful(cUserInfoDataResponse: DataResponse<CUserInfo>) {
                            setSignInfo(cUserInfoDataResponse.data)
                        }
                    })
        }
    }

    private fun setSignInfo(cUserInfo: CUserInfo?) {
        // A null response counts as a limit of 0.
        val singleContractUploadLimit = cUserInfo?.singleContractUploadLimit ?: 0
        // The sign row is shown when the user is a signed photographer or has a limit above 0. For
        // example, with an unsigned user and a limit of 3, it shows with the see_sign_card text;
        // with a limit of 0, it is hidden.
        if (User.isCurrentUserSignedPhotographer() || singleContractUploadLimit > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_sign).text = if (User.isCurrentUserSignedPhotographer()) getString(R.string.vcg_signed_photographer) else getString(R.string.see_sign_card)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_sign).visibility = View.GONE
        }
    }

    private fun initSkills(listSkill: MutableList<Skill>) {

        // Results that arrive before setupRecyclerView has created the adapter are dropped.
        if (mSkillTagAdapter == null) {
            return
        }
        if (User.isCurrentUserId(mUserId)) {
            // For the signed-in user, appends an extra item with id and name "setSkill" after the
            // real skills, so the list is never empty and the section stays visible.
            val setSkill = Skill()
            setSkill.id = "setSkill"
            setSkill.skillName = "setSkill"
            listSkill.add(setSkill)
        } else if (listSkill.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_skill).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_skill_title).text = getString(R.string.his_skills)
        }

        mSkillTagAdapter!!.bind(listSkill)
    }

    private fun setupData(result: UserInfo) {

        // A missing or empty nickname becomes "", so the name view is cleared rather than keeping
        // old text.
        val title = if (TextUtils.isEmpty(result.nickName)) "" else result.nickName

        requireView().findViewById<TextView>(R.id.tv_detail_name).text = HtmlUtil.unescapeHtml(title)

        val description = if (!TextUtils.isEmpty(result.about)) result.about else ""

        // The description is HTML-unescaped, and HyperLinkUtil then sets it on the description
        // view.
        HyperLinkUtil.getInstance(context).interceptALinkAndSetText(requireView().findViewById(R.id.tv_detail_description), HtmlUtil.unescapeHtml(description))

        // Joins country, province and city with a full-width comma separator.
        requireView().findViewById<TextView>(R.id.tv_city).text = StringUtil.getLocalString(result.coutry, result.province, result.city, "，")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, so the dialog is created here without a
        // title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By now the dialog's window exists. It is stretched to fill the screen and given the fade
        // animation.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.attributes?.windowAnimations = R.style.WindowFadeAnimation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is saved only when present, so a restore without it leaves restBundle null.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels all three requests so that no callback runs requireView after the view is
        // destroyed.
        subscription?.unsubscribe()
        if (cUserInfoSubscription != null) {
            cUserInfoSubscription!!.unsubscribe()
        }
        if (subscriptionSkills != null) {
            subscriptionSkills!!.unsubscribe()
        }
    }

    companion object {

        private val CLASS_NAME = UserDetailsFragment::class.java.name
        /**
         * Prefixing with the class name keeps this key apart from others in the same bundle.
         */
        private val KEY_REST_BINDER = "$CLASS_NAME.USER_REST_BINDER"

        val KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID"

        /**
         * Stores userId under KEY_USER_ID as the fragment's arguments. A null id is stored as
         * null.
         */
        @JvmStatic fun newInstance(userId: String?): UserDetailsFragment {
            val fragment = UserDetailsFragment()
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            fragment.arguments = args

            return fragment
        }
    }

}
