/*
 * Lets the user contribute an uploaded work to chosen tribes. makeArgs packs the upload bean, its
 * type and an optional resource id, and initBundle reads them back into lateinit fields. initView
 * hosts a TribeListFragment and wires its callbacks to the selected count, the confirm button and
 * the hidden suggestion layout. The confirm click collects checked tribe ids, picks the resource
 * id by upload type and calls the view model, whose LiveData result shows a toast and opens the
 * main screen on success.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.App
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.FragmentUploadContributeNewBinding
import com.velsavik.core.app.base.DataBindingBaseFragment
import com.velsavik.sdk.utils.ListToStringUtil
import com.velsavik.sdk.utils.LombokForKotlinUtils
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.tribev2.JoinTribeFragment
import com.velsavik.viewer.uploadv2.WorksUploadType
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean

class NewUploadContributeFragment : DataBindingBaseFragment<FragmentUploadContributeNewBinding>() {

    companion object {
        private const val CLASS_NAME = "NewUploadContributeFragment"
        /**
         * Keys carry the class name as prefix so they do not clash with other entries in the same
         * Bundle.
         */
        private const val KEY_WORKS_UPLOAD_BEAN = "${CLASS_NAME}.KEY_WORKS_UPLOAD_BEAN"
        private const val KEY_WORKS_UPLOAD_TYPE = "${CLASS_NAME}.KEY_WORKS_UPLOAD_TYPE"
        private const val KEY_RESOURCE_ID = "${CLASS_NAME}.KEY_RESOURCE_ID"
        @JvmStatic
        fun newInstance(args:Bundle):NewUploadContributeFragment {
            val fragment = NewUploadContributeFragment()
            fragment.arguments = args
            return fragment
        }
        @JvmStatic
        fun makeArgs(worksUploadBean: WorksUploadBean,uploadType: WorksUploadType):Bundle = Bundle().apply {
            putSerializable(KEY_WORKS_UPLOAD_BEAN, worksUploadBean)
            putSerializable(KEY_WORKS_UPLOAD_TYPE, uploadType)
        }
        @JvmStatic
        fun makeArgs(worksUploadBean: WorksUploadBean,uploadType: WorksUploadType,resourceId:String):Bundle = Bundle().apply {
            putSerializable(KEY_WORKS_UPLOAD_BEAN, worksUploadBean)
            putSerializable(KEY_WORKS_UPLOAD_TYPE, uploadType)
            putSerializable(KEY_RESOURCE_ID, resourceId)
        }
    }

    private lateinit var worksUploadBean: WorksUploadBean
    private lateinit var uploadType: WorksUploadType
    private lateinit var resourceId:String

    private lateinit var listFragment:TribeListFragment

    private lateinit var viewModel: UploadContributeViewModel
    override fun initBundle(restBundle: Bundle) {
        restBundle.run {
            // Both casts assume the arguments came from makeArgs; a missing key gives null and the
            // cast throws.
            worksUploadBean = get(KEY_WORKS_UPLOAD_BEAN) as WorksUploadBean
            uploadType = get(KEY_WORKS_UPLOAD_TYPE) as WorksUploadType
            // The resource id is optional, so resourceId stays uninitialized when it was not
            // supplied.
            if (get(KEY_RESOURCE_ID) != null) {
                resourceId = get(KEY_RESOURCE_ID) as String
            }
        }
    }
    override fun getLayoutResId(): Int = R.layout.fragment_upload_contribute_new

    override fun initView() {
        mBinding.run {
            // The suggestion block and bottom buttons start hidden and appear only when the list
            // calls emptyListener with false.
            suggestContributeConstraintLayout.visibility = View.GONE
            bottomGroup.visibility = View.GONE
            selectedNumTextView.text = String.format(
                resources.getString(R.string.has_choose_num), "0"
            )
            // Reuse a list the child fragment manager already restored, as after recreation, so a
            // second copy is never added to the same frame. Both a new and a restored list get the
            // select and empty listeners.
            val existingFragmentById = childFragmentManager.findFragmentById(R.id.tribe_list_frame_layout)
            val newListFragment = if(existingFragmentById == null) TribeListFragment.newInstance(TribeListFragment.makeArgs())
                else existingFragmentById as TribeListFragment
            listFragment = newListFragment
                newListFragment.run {
                    // Receives the number of checked tribes; for example 3 puts "3" in the count
                    // text and enables the confirm button with the selected background, while 0
                    // disables it and shows the unselected one.
                    selectListener = Consumer {
                        this@NewUploadContributeFragment.mBinding.run {
                            selectedNumTextView.text = String.format(
                                resources.getString(R.string.has_choose_num), it.toString()
                            )
                            sureTextView.background = ContextCompat.getDrawable(
                                requireContext(),
                                if(it > 0) R.drawable.bg_sure_contribute_selected else R.drawable.bg_sure_contribute_unselect
                            )
                            sureTextView.isEnabled = it > 0
                        }

                    }
                    // A true value swaps the whole list frame for JoinTribeFragment; false reveals
                    // the suggestion layout and bottom group.
                    emptyListener = {

                        if (it)
                            replaceWithJoinTribeFragment()
                        else {
                            this@NewUploadContributeFragment.mBinding.suggestContributeConstraintLayout.visibility = View.VISIBLE
                            this@NewUploadContributeFragment.mBinding.bottomGroup.visibility = View.VISIBLE
                        }

                    }
                }
                // Only a newly created list is added, since a restored one is already attached to
                // the frame.
                if(existingFragmentById == null) childFragmentManager.beginTransaction()
                    .add(R.id.tribe_list_frame_layout,newListFragment)
                    .commit()
        }
    }

    private fun replaceWithJoinTribeFragment() {
        // After this replace, findFragmentById on the frame returns JoinTribeFragment, not a
        // TribeListFragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.tribe_list_frame_layout, JoinTribeFragment.newInstance())
            .commit()
    }

    override fun initListener() {
        mBinding.run {
            goMainView.setOnClickListener(){
                MainActivity.startInstance(
                    requireContext(), MainActivity.VALUE_TAB_HOME, false, true, false, ""
                )
            }

            giveUpTextView.setOnClickListener(){
                MainActivity.startInstance(
                    requireContext(), MainActivity.VALUE_TAB_PROFILE
                )
            }
            sureTextView.setOnClickListener(){
                val list = mutableListOf<String>()
                // Ids are taken only from checked rows, in adapter order.
                listFragment.tribeListAdapter.items.forEach { tribe ->
                    if(tribe.isChecked){
                        list.add(tribe.id)
                    }
                }
                val listToStrings = ListToStringUtil.getListToStrings(list)
                // Photo uploads take the resource id from the first entry of the bean's works
                // list, which must therefore be non-empty; other types use the id from the
                // arguments.
                val finalResourceId:String = if(uploadType == WorksUploadType.PHOTO){
                    LombokForKotlinUtils.getWorksResourceId(
                        LombokForKotlinUtils.getWorksList(worksUploadBean)[0]
                    )
                }else{
                    resourceId
                }
                // viewModel is assigned in initLoadData, which must have run before the button is
                // tapped.
                viewModel.contribute(1,listToStrings,finalResourceId)
            }
        }
    }

    override fun initLoadData() {
        // Scoping the view model to this fragment keeps it, and the LiveData observed below,
        // across configuration changes.
        viewModel = ViewModelProvider(this,).get(UploadContributeViewModel::class.java)
        viewModel.contributeLiveData.observe(this){
            // The sale counter and log fire only when the contribution succeeds.
            if(LombokForKotlinUtils.isSalePicture(worksUploadBean) && "200".equals(it.getString("status"), ignoreCase = true)){
                App.getInstance().configPreferences.salePhotosCount =
                    App.getInstance().configPreferences.salePhotosCount + 1
                PxLogUtil.addAliLog(
                    "upload_open_licensing_Android"
                )
            }
            // Status is matched to "200" ignoring case; on success a fixed toast is shown and the
            // profile tab opened, otherwise the response's message is shown.
            if("200".equals(it.getString("status"), ignoreCase = true)){
                ToastUtil.toast(
                    "投稿成功"
                )
                MainActivity.startInstance(
                    requireContext(), MainActivity.VALUE_TAB_PROFILE
                )
            }else{
                ToastUtil.toast(
                    it.getString("message")
                )
            }
        }
    }
}
