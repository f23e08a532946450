/*
 * Shows the people found from the device's contacts in a list that can display a loading view, an
 * empty state or an error state. onViewCreated builds the adapter and the two states, shows
 * loading and asks the view model to load, then observes peopleListLiveData. A success result is
 * bound into the adapter, a failure shows the error state, and that state's retry button repeats
 * the show-loading-then-load step.
 */
package com.velsavik.viewer.loginregister

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.viewer.homefeed.view.LoadingView

class ContactUserListFragment : BaseFragment() {

    private val viewModel by viewModels<ContactUserListViewModel>()
    private var contactUserAdapter: ContactUserAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_contact_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.come_from_contacts))
        val recyclerView = view.findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
        // The adapter callback calls changeButtonStyle only when the parent fragment is a
        // ContactUserFragment; with any other parent or none, it does nothing.
        contactUserAdapter = ContactUserAdapter(activity) { parentFragment?.run { (this as? ContactUserFragment)?.changeButtonStyle() } }
        recyclerView.adapter = contactUserAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setProgressBarView(view.findViewById<LoadingView>(R.id.load_view))
        recyclerView.setEmptyStateView(view.findViewById<EmptyStateView>(R.id.empty_state_view))
        recyclerView.setEmptyState(EmptyStateView.EmptyStateBuilder()
            .messageResId(R.string.no_500px_friends_from_contacts, Gravity.CENTER)
            .iconResId(R.mipmap.icon_contacts_header)
            .build()
        )
        recyclerView.setErrorState(EmptyStateView.EmptyStateBuilder()
            .messageResId(R.string.no_net, Gravity.CENTER)
            .iconResId(R.mipmap.ic_noconnection)
            .buttonTextResId(R.string.retry)
            .buttonClickListener {
                // Retry shows the loading view again before reloading, so the error state is
                // replaced while the new request runs.
                view.findViewById<EmptyStateRecyclerView>(R.id.recycler_view).showLoadingView()
                viewModel.loadContactUser(requireActivity())
            }
            .build()
        )
        view.findViewById<EmptyStateRecyclerView>(R.id.recycler_view).showLoadingView()
        viewModel.loadContactUser(requireActivity())
        // Loading starts before the observer is registered; LiveData hands a new observer its
        // latest value, so a result set in between is still delivered. Tying it to
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.peopleListLiveData.observe(viewLifecycleOwner) {
            if (it.isSuccessState) {
                // it.data is passed to the adapter as-is.
                contactUserAdapter?.bind(it.data)
            } else {
                view.findViewById<EmptyStateRecyclerView>(R.id.recycler_view).showErrorState()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): ContactUserListFragment {
            val fragment = ContactUserListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
