package com.velsavik.sdk.models;

import java.io.Serializable;

import lombok.Data;

/**
 * The REST API's answer carrying one object in data; status "200" on success.
 */
@Data
public class ResponseJsonResult<T> implements Serializable {
    private String status;
    private String message;
    private T data;
}
