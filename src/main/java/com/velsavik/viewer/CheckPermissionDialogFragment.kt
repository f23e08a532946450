/*
 * Bottom-sheet dialog that explains why a permission is about to be requested, with refuse and
 * allow buttons. Callers build the arguments with makeArgs, create the dialog with newInstance,
 * and attach the allow action with setAllowListener. onViewCreated then picks the description text
 * from the permission string and wires both buttons. onResume makes the sheet's container
 * transparent.
 */
package com.velsavik.viewer

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CheckPermissionDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_check_permission_dialog, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only fine location, write storage and read storage set a description. A missing argument
        // or any other permission string leaves the layout's default text.
        arguments?.getString(KEY_PERMISSION_TYPE, null)?.run {
            when (this) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    requireView().findViewById<TextView>(R.id.permission_description_text_view).text =
                        getString(R.string.request_location_permission)
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    requireView().findViewById<TextView>(R.id.permission_description_text_view).text =
                        getString(R.string.request_write_permission)
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    requireView().findViewById<TextView>(R.id.permission_description_text_view).text =
                        getString(R.string.request_read_permission)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.refuse_text_view).setOnClickListener {
            dismiss()
        }
        // Allow runs the stored action first and then dismisses. With no listener set it only
        // dismisses, exactly like refuse.
        requireView().findViewById<TextView>(R.id.allow_text_view).setOnClickListener {
            runnable?.run()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // make the bottom sheet container transparent
        val parent = view?.parent as ViewGroup
        val color = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        parent.setBackgroundColor(color)
    }

    /**
     * The action is held only in a field, not in the arguments, so a fragment recreated by the
     * system has no allow action until setAllowListener is called again.
     */
    private var runnable: Runnable? = null

    fun setAllowListener(listener: Runnable) {
        runnable = listener
    }

    companion object {

        private val CLASS_NAME: String = CheckPermissionDialogFragment::class.java.simpleName
        /**
         * The key is prefixed with the class's simple name, for example
         * CheckPermissionDialogFragment.KEY_PERMISSION_TYPE.
         */
        private val KEY_PERMISSION_TYPE: String =
            CheckPermissionDialogFragment::class.java.simpleName + ".KEY_PERMISSION_TYPE"

        fun newInstance(bundle: Bundle): CheckPermissionDialogFragment {

            val dialog = CheckPermissionDialogFragment()

            dialog.apply {
                arguments = bundle
            }

            return dialog
        }

        fun makeArgs(permissionType: String): Bundle = Bundle().apply {
            putString(KEY_PERMISSION_TYPE, permissionType)
        }
    }
}
