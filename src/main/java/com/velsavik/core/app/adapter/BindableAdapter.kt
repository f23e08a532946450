package com.velsavik.core.app.adapter

/**
 * Contract for adapters fed whole lists. Each list may be null.
 */
interface  BindableAdapter<T> {

    fun bind(data:List<T>?)

    fun bindNext(data: List<T>?)

    fun clear()
}
