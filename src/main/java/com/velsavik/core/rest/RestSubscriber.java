/*
 * Base class for list-result callbacks where every method is an empty default, so a subclass
 * overrides only the events it handles.
 */
package com.velsavik.core.rest;

import java.util.List;

public abstract class RestSubscriber<E> {

    public void onStart() {}

    public void onInsert(List<E> updated, int position) {}

    public void onAppend(List<E> updated) {}

    public void onUpdate(List<E> updated) {}

    public void onRemove(List<E> updated) {}

    public void onOtherObject(Object object) {}

    public void onOtherObject2(Object object) {}

    public void onOtherObject3(Object object) {}

    public void onOtherObject4(Object object) {}

    public void onError(Throwable t) {}
}
