package com.app.mobile.services.location.model

/*结果*/
data class TianDiTuSuggestResult(
    val suggests: List<Suggest>? = null,
)
