/*
 * Unchecked exception Jackie throws when an interceptor changes an item's id.
 */
package com.velsavik.core.jackie;

public class InvalidItemIdException extends RuntimeException {
    public InvalidItemIdException(String format) {
        super(format);
    }
}
