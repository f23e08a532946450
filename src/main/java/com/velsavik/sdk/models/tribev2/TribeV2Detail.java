/*
 * Holds a response for one tribe: status and message strings plus a nested bean with the tribe,
 * join state, role and follow flag. Lombok @Data adds equals, hashCode and toString and keeps the
 * hand-written accessors, since it skips methods that already exist.
 */
package com.velsavik.sdk.models.tribev2;

import java.io.Serializable;

import lombok.Data;

@Data
public class TribeV2Detail implements Serializable {

    private DataBean data;
    private String message;
    private String status;

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }


    @Data
    public static class DataBean {

        private TribeV2 tribe;
        private String joinState;//加入状态
        private String userRole;//角色信息
        private boolean followState;//关注状态


    }
}
