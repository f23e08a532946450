/*
 * Routes a tapped resource to openResourceDetail as one reusable callback object.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.Resource

private object AwardWorksOpenResource : (Resource) -> Unit {
    override fun invoke(resource: Resource) {
        openResourceDetail(resource)
    }
}
