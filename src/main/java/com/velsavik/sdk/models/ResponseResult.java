package com.velsavik.sdk.models;

import java.io.Serializable;

import lombok.Data;

/**
 * The REST API's plain answer: status "200" on success, otherwise a message for the user; some
 * endpoints add a data value.
 */
@Data
public class ResponseResult implements Serializable {
    private String status;
    private String message;
    private Object data;
}
