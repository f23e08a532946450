/*
 * Shows a static empty-state layout for the yearly ranking, inflated without attaching it to the
 * container. newInstance() creates the fragment and stores the given Bundle as its arguments.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment

class RankingYearEmptyFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return  LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_ranking_year_empty, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle) = RankingYearEmptyFragment().apply {
            arguments = args
        }
    }
}
