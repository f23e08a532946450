package com.velsavik.core.rest

class DataResponse<T> : BaseResponse(){

    /**
     * Callers can only read this value. It stays null when no payload was set.
     */
    var data: T? = null
        private set
}
