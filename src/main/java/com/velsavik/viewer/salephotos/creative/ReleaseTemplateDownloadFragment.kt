/*
 * Offers two buttons that download the model or the property release template through a view
 * model, and shows a horizontal progress dialog while the download runs. Each click creates a
 * dialog. The observer of the download live data then updates its progress on APPEND and dismisses
 * it on SUCCESS or ERROR. The dialog's cancel button asks the view model to stop.
 */
package com.velsavik.viewer.salephotos.creative

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.ApiResponse

class ReleaseTemplateDownloadFragment : BaseFragment() {

    private lateinit var releaseTemplateDownloadViewModel: ReleaseTemplateDownloadViewModel
    /**
     * Assigned only in showDialog(). The observer skips download events that come before any
     * button click, such as the last value replayed to a recreated fragment.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.setTitle(getString(R.string.title_model_and_property))
        // This is obtained here because onViewCreated, which runs next, wires the buttons and
        // observer to it.
        releaseTemplateDownloadViewModel = ViewModelProviders.of(this).get(ReleaseTemplateDownloadViewModel::class.java)
        return inflater.inflate(R.layout.fragment_release_template_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btn_download_model).setOnClickListener {
            // The dialog exists before the download starts, so the first progress event finds it
            // initialized.
            showDialog()
            releaseTemplateDownloadViewModel.downloadModelReleaseTemplate()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_download_property).setOnClickListener {
            showDialog()
            releaseTemplateDownloadViewModel.downloadPropertyReleaseTemplate()
        }

        releaseTemplateDownloadViewModel.downloadLiveData.observe(this, androidx.lifecycle.Observer  {
            if (!this::progressDialog.isInitialized) return@Observer
            when (it?.status) {
                // APPEND carries the progress in data; a null data sets the bar to 0.
                ApiResponse.Status.APPEND -> progressDialog.progress = it?.data ?: 0
                // Both end states only close the dialog, and no separate error message is shown
                // here.
                ApiResponse.Status.SUCCESS, ApiResponse.Status.ERROR -> {
                    progressDialog.dismiss()
                }
                else -> {}
            }
        })
    }

    private fun showDialog() {
        // Each click makes a new dialog and replaces the reference, so the observer acts only on
        // the latest one.
        progressDialog = ProgressDialog(activity)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.progress = 0
        // The dialog closes right away instead of waiting for an end event from the view model.
        progressDialog.setButton(getString(R.string.cancel)) { dialog, which ->
            releaseTemplateDownloadViewModel.stopDownload()
            dialog.dismiss()
        }
        progressDialog.show()
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle) = ReleaseTemplateDownloadFragment().apply {
            arguments = bundle
        }
    }
}
