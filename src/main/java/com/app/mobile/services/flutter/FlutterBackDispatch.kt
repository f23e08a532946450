package com.app.mobile.services.flutter

/**
 * Quyết định sự kiện quay lại của BaseFlutterActivity: giao cho Flutter hay kết thúc Activity.
 *
 * - IGNORE  — canBack là false, bỏ qua nút back.
 * - TO_FLUTTER — nút back đã được chuyển cho Flutter.
 * - FINISH  — không có handler Flutter hoặc việc gửi ném lỗi; kết thúc trang.
 */
object FlutterBackDispatch {

    /**
     * Quyết định nên xử lý nhấn quay lại như thế nào.
     *
     * @param canBack có cho phép quay lại hay không.
     * @param deliverToFlutter chuyển nút back cho Flutter (ví dụ: { flutterFragment.onBackPressed() });
     *                         null nếu không có Fragment Flutter.
     * @param finishPage kết thúc trang.
     * @return hành động đã thực hiện (IGNORE / TO_FLUTTER / FINISH).
     */
    fun dispatch(
        canBack: Boolean,
        deliverToFlutter: (() -> Unit)?,
        finishPage: () -> Unit,
    ): FlutterBackAction {
        // IGNORE runs neither callback.
        if (!canBack) {
            return FlutterBackAction.IGNORE
        }
        try {
            // Only a RuntimeException from delivery falls through to finishPage; other throwables
            // propagate. A null deliverToFlutter also finishes.
            deliverToFlutter?.invoke()
            if (deliverToFlutter != null) {
                return FlutterBackAction.TO_FLUTTER
            }
        } catch (_: RuntimeException) {
            // fall through to finish()
        }
        finishPage()
        return FlutterBackAction.FINISH
    }
}
