package com.app.mobile.services.flutter

/**
 * Kết quả của [FlutterBackDispatch.dispatch].
 */
enum class FlutterBackAction {
    /** canBack là false nên quay lại hoàn toàn bị bỏ qua. */
    IGNORE,

    /** Nhấn quay lại đã được chuyển đến Flutter. */
    TO_FLUTTER,

    /** Không có người xử lý Flutter hoặc việc gửi thất bại; kết thúc trang. */
    FINISH,
}
