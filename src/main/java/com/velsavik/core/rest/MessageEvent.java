/*
 * Mutable carrier of an event: a class name, three flags, an arbitrary payload and a source name.
 * Only the class name lacks a setter, so it can be set only through the constructor. toString
 * prints every field through its getter.
 */
package com.velsavik.core.rest;

public class MessageEvent {

    private String className;

    private boolean photo;
    private boolean groupPhoto;
    private boolean graphic;

    /**
     * Untyped payload; readers must cast it to whatever type the sender stored.
     */
    private Object dataObject;

    private String fromClass;

    @Override
    public String toString() {
        return "MessageEvent(className=" + this.getClassName() + ", photo=" + this.isPhoto() + ", groupPhoto=" + this.isGroupPhoto() + ", graphic=" + this.isGraphic() + ", dataObject=" + this.getDataObject() + ", fromClass=" + this.getFromClass() + ")";
    }

    public MessageEvent(String className) {
        this.className = className;
    }

    /**
     * Leaves className null and every flag false.
     */
    public MessageEvent() {

    }

    public String getClassName() {
        return this.className;
    }

    public boolean isPhoto() {
        return this.photo;
    }

    public boolean isGroupPhoto() {
        return this.groupPhoto;
    }

    public boolean isGraphic() {
        return this.graphic;
    }

    public Object getDataObject() {
        return this.dataObject;
    }

    public String getFromClass() {
        return this.fromClass;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public void setGroupPhoto(boolean groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setGraphic(boolean graphic) {
        this.graphic = graphic;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setFromClass(String fromClass) {
        this.fromClass = fromClass;
    }
}
