/*
 * Hosts a ranking screen with five fixed period tabs above a ViewPager2, where subclasses provide
 * the tab titles and a callback that receives the chosen tab index. In onViewCreated the titles
 * are bound first, then the subclass's initView runs, then the base click handlers are attached,
 * and the subclass's initListener runs last. Each tab click resets all five labels to grey and
 * non-bold, highlights the tapped one in blue and bold, and passes its index from 0 to 4 to the
 * consumer. The mockTabItemClick overloads drive the same path through performClick, so styling
 * and the callback stay in step.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.models.index.HotRes

abstract class BaseRankFragment : BaseFragment() {


    /**
     * 供子类使用
     */
    protected val tabList by lazy {
        initTabList()
    }

    open fun initView(v: View, bundle: Bundle?) {

    }

    open fun initListener() {
    }

    /**
     * Order matters: index 0 to 4 fills the new, week, month, half-year and year labels, and the
     * same order is used for lookups by name and by pager position.
     */
    abstract fun initTabList(): List<String>

    /**
     * Called once per view creation in initBaseListener; the returned consumer is then shared by
     * all five tab click handlers.
     */
    abstract fun getConsumer(): Consumer<Int>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with attachToRoot false, so the fragment framework adds it to the
        // container.
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_works_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles are set before initView, so subclass setup already sees labelled tabs.
        setTabContext()
        initView(view, savedInstanceState)
        initBaseListener()
    }

    private fun initBaseListener() {
        val consumer = getConsumer()
        // Each handler does the same three steps in this order: reset every tab, style this one as
        // selected, then report its index.
        requireView().findViewById<TextView>(R.id.new_text_view).setOnClickListener {
            setTabsNormal()
            requireView().findViewById<TextView>(R.id.new_text_view).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.new_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))

            consumer.accept(0)
        }
        requireView().findViewById<TextView>(R.id.week_text_view).setOnClickListener {
            setTabsNormal()
            requireView().findViewById<TextView>(R.id.week_text_view).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.week_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))

            consumer.accept(1)
        }
        requireView().findViewById<TextView>(R.id.month_text_view).setOnClickListener {
            setTabsNormal()
            requireView().findViewById<TextView>(R.id.month_text_view).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.month_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))

            consumer.accept(2)
        }
        requireView().findViewById<TextView>(R.id.half_year_text_view).setOnClickListener {
            setTabsNormal()
            requireView().findViewById<TextView>(R.id.half_year_text_view).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.half_year_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))

            consumer.accept(3)
        }
        requireView().findViewById<TextView>(R.id.the_year_text_view).setOnClickListener {
            setTabsNormal()
            requireView().findViewById<TextView>(R.id.the_year_text_view).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.the_year_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))

            consumer.accept(4)
        }

        requireView().findViewById<TextView>(R.id.warn_text_view).setOnClickListener {
            // The pager's current page is used as an index into tabList, so the pages must follow
            // the same order as the titles.
            val resIdCurrent = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
            val res = tabList[resIdCurrent]
            val id = HotRes.get(res)?.id ?: ""
            RankSecretDialogFragment.newInstance(RankSecretDialogFragment.makeArgs(id)).show(childFragmentManager, "RankSecretDialogFragment")
        }

        // Subclass listeners are attached after the base ones, so a subclass can replace a base
        // click handler on the same view.
        initListener()
    }

    /**
     * A position outside 0 to 4, including the -1 that indexOf returns for a missing name, matches
     * no branch and changes nothing.
     */
    fun mockTabItemClick(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.new_text_view).performClick()
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.week_text_view).performClick()
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.month_text_view).performClick()
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.half_year_text_view).performClick()
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.the_year_text_view).performClick()
            }
        }
    }

    fun mockTabItemClick(resId: String) {
        var key = resId
        // The recommend string is already a tab title and is looked up as is; any other value is
        // treated as a resource id and mapped to its nameStr first.
        if (resId != getString(R.string.recommend)) {
            key = HotRes.getFromId(resId)?.nameStr ?: ""
        }
        mockTabItemClick(tabList.indexOf(key))
    }

    /**
     * Does nothing unless the count view is visible. When isShow is false the view slides down by
     * the toolbar height, for example 56 px gives translationY 56f, and true returns it to 0; in
     * both cases alpha goes to 1 over 150 ms.
     */
    fun rankCountViewDoAnimate(isShow: Boolean) {
        if (requireView().findViewById<RankCountView>(R.id.rank_count_view).visibility != View.VISIBLE) {
            return
        }
        val toolbarHeight = HidingToolbarScrollListener.getSharedInstance().getmToolbarHeight()
        ViewCompat.animate(requireView().findViewById<RankCountView>(R.id.rank_count_view))
            .alpha(1f).setDuration(150)
            .translationY((if (!isShow) toolbarHeight else 0).toFloat())
    }

    /**
     * Puts all five tabs in the unselected style, so only one tab is highlighted after a click.
     */
    private fun setTabsNormal() {
        requireView().findViewById<TextView>(R.id.new_text_view).paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.week_text_view).paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.month_text_view).paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.half_year_text_view).paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.the_year_text_view).paint.isFakeBoldText = false

        requireView().findViewById<TextView>(R.id.new_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        requireView().findViewById<TextView>(R.id.week_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        requireView().findViewById<TextView>(R.id.month_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        requireView().findViewById<TextView>(R.id.half_year_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
        requireView().findViewById<TextView>(R.id.the_year_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
    }

    fun setTabContext() {
        // The titles are applied only when there are exactly five, one per label; with any other
        // count the labels keep their layout text.
        if (tabList.size != 5) {
            return
        }
        requireView().findViewById<TextView>(R.id.new_text_view).text = tabList[0]
        requireView().findViewById<TextView>(R.id.week_text_view).text = tabList[1]
        requireView().findViewById<TextView>(R.id.month_text_view).text = tabList[2]
        requireView().findViewById<TextView>(R.id.half_year_text_view).text = tabList[3]
        requireView().findViewById<TextView>(R.id.the_year_text_view).text = tabList[4]
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view may already be gone at this point, so the position is written only when the
        // pager can still be found.
        val viewPager = view?.findViewById<ViewPager2>(R.id.view_pager)
        viewPager?.currentItem?.let {
            outState.putInt(KEY_CURRENT_POSITION, it)
        }
    }

    companion object {
        private const val CLASS_NAME = "BaseRankFragment"
        /**
         * Public so subclasses can read the saved pager position back from the bundle with the
         * same key.
         */
        val KEY_CURRENT_POSITION = "$CLASS_NAME.KEY_CURRENT_POSITION"
    }
}
