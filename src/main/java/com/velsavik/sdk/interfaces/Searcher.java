/*
 * Contract for components that run a search for a keyword string.
 */
package com.velsavik.sdk.interfaces;

public interface Searcher {
    void search(String keyword);
}
