/*
 * Lets the user pick one category from a fixed list and hands the chosen code back to the calling
 * activity. A caller builds arguments with makeArgs from the current code and creates the fragment
 * with newInstance. The fragment reads that code back to mark the matching row, then builds rows
 * from two parallel companion arrays of codes and name resources. Tapping a row returns its code
 * in a result intent with RESULT_OK, which the caller reads with getIntentCategory.
 */
package com.velsavik.viewer.salephotos.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.models.imageupload.EditorCategory

class EditorSelectCategoryFragment : BaseFragment() {

    private lateinit var categoryAdapter: SimpleDataItemAdapter<EditorCategory, EditorCategoryCardView>
    /**
     * An empty value matches no code in codeArray, so no row starts out selected.
     */
    private var selectedCategory = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read here so the value is set before onViewCreated calls makeCategoryData.
        selectedCategory = arguments?.getString(KEY_CATEGORY) ?: ""
        return inflater.inflate(R.layout.fragment_editor_select_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(getString(R.string.category))

        categoryAdapter = SimpleDataItemAdapter(
            EditorCategoryCardView::class.java,
            context,
            SimpleDataItemAdapter.SimpleDataItemAdapterListener { t, _ ->
                val intent = Intent()
                // If the tapped item is null, the extra is stored as a null string.
                intent.putExtra(KEY_CATEGORY, t?.code)
                activity?.setResult(Activity.RESULT_OK, intent)
                // Finishing right after setting the result means only the first tap is returned.
                activity?.finish()
            })

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = categoryAdapter

        categoryAdapter.bind(makeCategoryData())
    }

    private fun makeCategoryData(): List<EditorCategory> {
        val categoryList = mutableListOf<EditorCategory>()
        // The two arrays pair up by index, so they must keep the same order and length; a longer
        // codeArray would make nameArray[i] throw.
        for(i in codeArray.indices) {
            EditorCategory().apply {
                code = codeArray[i]
                name = getString(nameArray[i])
                // With selectedCategory "220637", only the fourth row is marked selected.
                isSelected = this.code == selectedCategory
                categoryList.add(this)
            }
        }
        return categoryList
    }

    companion object {

        private val CLASS_NAME = EditorSelectCategoryFragment::class.java.simpleName
        /**
         * The same key serves both the fragment arguments and the result intent, which is why
         * makeArgs and getIntentCategory can share it.
         */
        private val KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY"

        /**
         * Returns null when the intent carries no such extra.
         */
        @JvmStatic
        fun getIntentCategory(intent: Intent) = intent.getStringExtra(KEY_CATEGORY)

        @JvmStatic
        fun makeArgs(category: String): Bundle {
            val args = Bundle()
            args.putString(KEY_CATEGORY, category)
            return args
        }

        @JvmStatic
        fun newInstance(args: Bundle): EditorSelectCategoryFragment {
            val fragment = EditorSelectCategoryFragment()
            fragment.arguments = args
            return fragment
        }

        private val codeArray = arrayOf(
            "220634", // 时政
            "220635", // 国际
            "220636", // 财经
            "220637", // 体育
            "220638", // 娱乐
            "220641", // 模特
            "220654", // 老照片
            "220671", // 时尚
            "220677", // 故事
            "220720", // 美食
            "223291", // 风景
            "624213"  // 文化
        )

        private val nameArray = arrayOf(
            R.string.category_national, // 时政
            R.string.category_international, // 国际
            R.string.category_business, // 财经
            R.string.category_sports, // 体育
            R.string.category_entertainment, // 娱乐
            R.string.category_model, // 模特
            R.string.category_old_photo, // 老照片
            R.string.category_fashion, // 时尚
            R.string.category_story, // 故事
            R.string.category_food, // 美食
            R.string.category_travel, // 风景
            R.string.category_culture // 文化
        )
    }
}
