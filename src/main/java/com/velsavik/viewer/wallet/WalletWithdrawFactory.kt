package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WalletWithdrawFactory(val canWithDrawMoney: Double) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a WalletWithdrawViewModel for canWithDrawMoney.
        return WalletWithdrawViewModel(canWithDrawMoney) as T
    }
}
