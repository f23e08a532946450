/*
 * Base for paged responses: subclasses supply the item list, and the four untyped extra slots
 * return null unless a subclass overrides them.
 */
package com.velsavik.sdk.models;

import com.velsavik.core.jackie.DataItem;

import java.util.List;

public abstract class PagedResult<T extends DataItem> {
    public abstract List<T> getItems();
    public Object getOtherObject(){
        return null;
    }
    public Object getOtherObject2(){
        return null;
    }
    public Object getOtherObject3(){
        return null;
    }
    public Object getOtherObject4(){
        return null;
    }

}
