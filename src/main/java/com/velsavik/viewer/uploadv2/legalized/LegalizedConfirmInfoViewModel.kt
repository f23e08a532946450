/*
 * Holds the observable identity fields that the confirm dialog's layout binds to. setIdentity is
 * their only writer. It stores the identity, masks the ID number down to its first and last
 * characters, and maps the card type to a localized label. Null input, or an ID number of two or
 * fewer characters, leaves the mask and the card type unchanged.
 */
package com.velsavik.viewer.uploadv2.legalized

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.user.UserIdentity

class LegalizedConfirmInfoViewModel : ViewModel() {

    /** 用户身份验证*/
    val identityData = ObservableField<UserIdentity>()

    /** 隐藏中间位的身份证号*/
    val formatIdCardNumber = ObservableField<String>()

    /** 证件类型*/
    val cardType = ObservableField<String>()


    fun setIdentity(idData: UserIdentity?) {
        if (idData != null) {
            identityData.set(idData)

            // Example: "A123456789" becomes "A" plus 17 asterisks plus "9". The asterisk count
            // stays fixed whatever the length.
            if (!idData.idCardNumber.isNullOrEmpty() && idData.idCardNumber.length > 2) {
                val startWord = idData.idCardNumber.substring(0, 1)
                val endWord =
                    idData.idCardNumber.substring(idData.idCardNumber.length - 1, idData.idCardNumber.length)
                formatIdCardNumber.set("$startWord*****************$endWord")

                // A null idCardType gives a null cardTyp, which falls to the else branch and shows
                // the identity-card label.
                val cardTyp = if (idData.idCardType != null) {
                    UserIdentity.getCardType(idData.idCardType)
                } else {
                    null
                }
                cardType.set(
                    when (cardTyp) {
                        UserIdentity.IDCardType.HK_MACAU_PASS -> App.getInstance().resources.getString(R.string.HK_MACAU_PASS)
                        UserIdentity.IDCardType.PASSPORT -> App.getInstance().resources.getString(R.string.PASSPORT)
                        else -> App.getInstance().resources.getString(R.string.IDENTITY_CARD)
                    }
                )
            }
        }

    }
}
