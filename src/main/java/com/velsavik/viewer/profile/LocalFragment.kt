/*
 * Shows one level of the location tree and tracks the user's path through it in selectedLocalList,
 * an ordered list of chosen beans from the top level down. Tapping a bean with children appends it
 * and asks LocalActivity to push the next level with that list. Tapping a leaf checks or unchecks
 * it, keeping at most one checked leaf per level as the last list entry. LocalActivity reads this
 * list when done is pressed, and on back it calls clear and trims the previous level's list.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.sdk.models.setting.LocalBean

class LocalFragment : BaseFragment() {

    companion object {
        private val CLASS_NAME = LocalFragment::class.java.name
        private val KEY_TITLE = "$CLASS_NAME.KEY_TITLE"
        private val KEY_LIST = "$CLASS_NAME.KEY_LIST"
        private val KEY_LOCAL = "$CLASS_NAME.KEY_LOCAL"
        /**
         * Packs the title, this level's beans and the selection so far as arguments; onViewCreated
         * unpacks them.
         */
        fun newInstance(title: String, localList: ArrayList<LocalBean>, selectedLocalList: ArrayList<LocalBean>): LocalFragment {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putSerializable(KEY_LIST, localList)
            bundle.putSerializable(KEY_LOCAL, selectedLocalList)
            return LocalFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var localAdapter: LocalAdapter
    var selectedLocalList: ArrayList<LocalBean> = ArrayList()
    var title: String? = null
    var country: String? = null
    /**
     * Position of the checked leaf in this level, or -1. While it is not -1 the checked bean is
     * the last entry of selectedLocalList, which is why removeLast is used to drop it.
     */
    private var preSelectPos = -1 //选择了地级市的时候 记录上一个

    private var localActivity: LocalActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires LocalActivity as host; the title is passed to it and also kept so
        // LocalActivity.onBackPressed can restore it.
        localActivity = activity as LocalActivity
        //传过来的title
        val titlePar = arguments?.getString(KEY_TITLE)
        localActivity?.title = titlePar
        title = titlePar
        //传过来的地点列表
        val it = arguments?.getSerializable(KEY_LIST) as ArrayList<LocalBean>
        //传过来的地点选择列表
        selectedLocalList = (arguments?.getSerializable(KEY_LOCAL) as ArrayList<LocalBean>)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        localAdapter = LocalAdapter(it) {

            itemClick(it)

        }
        recyclerView.adapter = localAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(1f), false))
    }

    /**
     * Example with selection [P]: tapping leaf A at position 2 gives [P, A] and preSelectPos 2;
     * tapping leaf B at position 5 swaps A for B; tapping B again leaves [P] and -1.
     */
    private fun itemClick(item: Int) {
        val localBean = localAdapter.data[item]
        if (localBean.localList.isNotEmpty()) {
            // A checked leaf is dropped first so that the branch entry appended next continues the
            // path instead of following the leaf.
            if (preSelectPos != -1) {
                //移除上一次选中的项目
                selectedLocalList.removeLast()
                localAdapter.data[preSelectPos].selected = false
                localAdapter.notifyItemChanged(preSelectPos)
                localActivity?.setDoneEnable(false)
                preSelectPos = -1
            }
            selectedLocalList.add(localBean)
            localActivity?.pushLocalFragment(localBean.name, localBean.localList, selectedLocalList)
        } else {
            if (localBean.selected) {
                selectedLocalList.removeLast()
                localBean.selected = false
                localActivity?.setDoneEnable(false)
                preSelectPos = -1
            } else {

                //移除上一次选中的项目
                if (preSelectPos != -1) {
                    selectedLocalList.removeLast()
                    localAdapter.data[preSelectPos].selected = false
                    localAdapter.notifyItemChanged(preSelectPos)
                }
                preSelectPos = item
                localBean.selected = true
                selectedLocalList.add(localBean)
                localActivity?.setDoneEnable(true)
            }
            localAdapter.notifyItemChanged(item)
        }
    }

    /**
     * Called by LocalActivity.onBackPressed for the level being left, so its checked leaf is
     * removed from the list and its bean is no longer flagged as selected.
     */
    fun clear() {
        //返回的时候 删除上次的项目
        if (preSelectPos != -1) {
            selectedLocalList.removeLast()
            localAdapter.data[preSelectPos].selected = false
        }
    }

}
