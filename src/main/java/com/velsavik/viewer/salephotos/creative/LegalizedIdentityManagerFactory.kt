/*
 * Singleton function object that builds a new LegalizedIdentityManager on every call.
 */
package com.velsavik.viewer.salephotos.creative

import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager

object LegalizedIdentityManagerFactory : Function0<LegalizedIdentityManager> {

    override fun invoke(): LegalizedIdentityManager {
        return LegalizedIdentityManager()
    }
}
