package com.app.mobile.pages.login.regionverify

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphqlResponse

// User-facing text for a [RegionVerifyTip].
internal fun RegionVerifyTip.resolve(): String = when (this) {
    is RegionVerifyTip.Res -> App.instance.getLanguageString(id)
    is RegionVerifyTip.Server -> ErrorCode.getErrorDescription(
        GraphqlResponse<Any>().apply {
            // The wrapper only lets ErrorCode describe the tip's code and message; it has no real
            // HTTP status.
            httpStatus = 0
            errorCode = this@resolve.errorCode
            errorMessage = this@resolve.errorMessage
        }
    )
    RegionVerifyTip.UnknownError -> App.instance.getLanguageString(R.string.app_error_unknown)
}
