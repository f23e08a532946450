package com.velsavik.viewer.loginregister

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.utils.PxLogUtil

class ForgetPasswordHintFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?): ForgetPasswordHintFragment {
            return ForgetPasswordHintFragment().apply {
                arguments = args
            }
        }

        /**
         * The fragment reads no arguments, so the bundle stays empty.
         */
        @JvmStatic
        fun makeArgs(): Bundle {
            return Bundle()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forget_password_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListener()
    }

    fun initListener() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_call_phone).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // no call permission is needed.
            val data = Intent(Intent.ACTION_DIAL)
            data.data = Uri.parse("tel:000-000-0000")
            startActivity(data)
            // Logged after the dialer is launched, so the event is recorded once per tap.
            PxLogUtil.addAliLog("login_forgotpas_phonenumber")
        }
    }
}
