package com.velsavik.viewer.loginregister

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.tbruyelle.rxpermissions.RxPermissions
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.SharedPrefs
import com.ixnoto.viewer.main.R

/**
 * Asks for the contacts permission to find friends from the phone book. Once shown, the request
 * counts as answered for the signed-in user ("userId,true"), so a follow no longer brings it up.
 * With the permission granted, the contacts friend list opens.
 */
class RequestContactsBottomSheetDialog : BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_request_contacts_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SharedPrefs.sharedInstance.operateContacts = User.getCurrentUserId() + ",true"
        view.findViewById<ImageView>(R.id.close_image_view).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.allow_button).setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            RxPermissions(activity).request(Manifest.permission.READ_CONTACTS).subscribe { granted ->
                if (granted) {
                    FragmentStackActivity.startInstance(activity, ContactUserListFragment::class.java, Bundle())
                }
            }
            dismiss()
        }
    }
}
