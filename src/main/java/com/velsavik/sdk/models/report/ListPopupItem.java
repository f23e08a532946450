/*
 * Holds one popup list entry: display text, a colour value, nested child entries and a callback,
 * plus an id taken from a random UUID when the object is built. Callers fill it through the
 * setters; nothing here runs the listener or walks the children.
 */
package com.velsavik.sdk.models.report;

import com.ixnoto.viewer.main.R;

import java.util.List;
import java.util.UUID;

import rx.functions.Action1;

public class ListPopupItem {

    private String id;
    private String text;
    private int colorId = R.color.pxDarkGrey;
    /**
     * Children use this same type, so entries can nest to any depth; stays null until set.
     */
    private List<ListPopupItem> childList;
    private Action1<Void> listener;


    public ListPopupItem(){
        // Each new item gets a distinct random id unless setId later replaces it.
        id = UUID.randomUUID().toString();
    }
    @Override
    public String toString() {
        return "ListPopupItem(id=" + this.getId() + ", text=" + this.getText() + ", colorId=" + this.getColorId() + ", childList=" + this.getChildList() + ", listener=" + this.getListener() + ")";
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColorId() {
        return this.colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public List<ListPopupItem> getChildList() {
        return this.childList;
    }

    public void setChildList(List<ListPopupItem> childList) {
        this.childList = childList;
    }

    public Action1<Void> getListener() {
        return this.listener;
    }

    public void setListener(Action1<Void> listener) {
        this.listener = listener;
    }
}
