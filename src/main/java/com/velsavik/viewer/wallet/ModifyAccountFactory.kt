/*
 * Lets a ViewModelProvider build a ModifyAccountViewModel around the account being edited, because
 * that view model takes walletAccount in its constructor.
 */
package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.sdk.models.wallet.WalletAccount

class ModifyAccountFactory(val walletAccount: WalletAccount) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a ModifyAccountViewModel for walletAccount.
        return ModifyAccountViewModel(walletAccount) as T
    }
}
