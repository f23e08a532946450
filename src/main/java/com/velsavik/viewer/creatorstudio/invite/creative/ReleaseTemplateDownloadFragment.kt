/*
 * Offers two buttons that download a model or a property release template once write permission is
 * granted, and shows a horizontal progress dialog while the download runs. A click builds the
 * dialog through showDialog and then asks the view model to download. The view model's
 * downloadLiveData moves the bar on APPEND and dismisses the dialog on SUCCESS or ERROR. The
 * dialog's cancel button tells the view model to stop.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.PxPermissions

class ReleaseTemplateDownloadFragment : BaseFragment() {

	lateinit var progressDialog: ProgressDialog

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		activity?.title = getString(R.string.title_model_and_property)
		// The view model is fetched here, before onViewCreated reads the lateinit field, so this
		// must stay ahead of any use of it.
		releaseTemplateDownloadViewModel = ViewModelProviders.of(this)
				.get(ReleaseTemplateDownloadViewModel::class.java)
		return inflater.inflate(R.layout.fragment_release_template_download, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<AppCompatButton>(R.id.btn_download_model).setOnClickListener {
			PxPermissions.checkWritePermissions(activity) {
				// The dialog is built before the download starts, so the observer's isInitialized
				// check passes when updates arrive.
				showDialog()
				releaseTemplateDownloadViewModel.downloadModelReleaseTemplate()
			}
		}
		view.findViewById<AppCompatButton>(R.id.btn_download_property).setOnClickListener {
			PxPermissions.checkWritePermissions(activity) {
				showDialog()
				releaseTemplateDownloadViewModel.downloadPropertyReleaseTemplate()
			}
		}
		// Events that arrive before any click has created a dialog are dropped, and each later
		// click replaces the dialog this observer updates.
		releaseTemplateDownloadViewModel.downloadLiveData.observe(this, { t ->
			if (!this::progressDialog.isInitialized) return@observe
			when (t.status) {
				ApiResponse.Status.SUCCESS -> {
					progressDialog.dismiss()
				}
				ApiResponse.Status.APPEND -> {
					progressDialog.progress = t.data ?: 0
				}
				ApiResponse.Status.ERROR -> {
					progressDialog.dismiss()
				}
				else -> {
				}
			}
		})
	}

	private fun showDialog() {
		progressDialog = ProgressDialog(activity)
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
		progressDialog.setCanceledOnTouchOutside(false)
		progressDialog.progress = 0
		progressDialog.setButton(
				getString(R.string.cancel),
				{ dialog: DialogInterface?, _ ->
					releaseTemplateDownloadViewModel.stopDownload()
					dialog?.dismiss()
				})
		progressDialog.show()
	}

	private lateinit var releaseTemplateDownloadViewModel: ReleaseTemplateDownloadViewModel

	companion object {
		@JvmStatic
		fun newInstance(bundle: Bundle) =
				ReleaseTemplateDownloadFragment().apply {
					arguments = bundle
				}
	}
}
