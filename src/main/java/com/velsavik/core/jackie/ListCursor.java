/*
 * Cache key for one list, equal whenever the identity objects are equal.
 */
package com.velsavik.core.jackie;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(of = "mId")
class ListCursor {
    private Object mId;

    public ListCursor(Object id) {
        mId = id;
    }
}
