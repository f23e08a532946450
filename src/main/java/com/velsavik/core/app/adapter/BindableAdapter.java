package com.velsavik.core.app.adapter;

import java.util.List;

/**
 * Contract for adapters fed whole lists. Each list may be null.
 * (Java, so Kotlin adapters may declare the list as List<T>, List<T>? or MutableList<T>.)
 */
public interface BindableAdapter<T> {

    void bind(List<T> data);

    void bindNext(List<T> data);

    void clear();
}
