package com.velsavik.core.rest;

/**
 * An API answer with a typed payload in data. Callers can only read the payload; it stays null
 * when the answer has none. (Java, so Kotlin callers may read it as `.data` or `.getData()`.)
 */
public class DataResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
