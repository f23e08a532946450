/*
 * Holds a contact's phone and nickname; Lombok @Data generates accessors.
 */
package com.velsavik.viewer.loginregister;

import lombok.Data;

@Data
public class ContactUser {

    private String phone;
    private String phoneNickName;
}
