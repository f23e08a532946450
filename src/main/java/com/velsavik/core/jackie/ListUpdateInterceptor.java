/*
 * Lets callers reshape appended or updated items against the current list, returning the list to
 * use.
 */
package com.velsavik.core.jackie;

import java.util.List;

public interface ListUpdateInterceptor<E extends DataItem> {

    List<E> adaptAppend(List<E> current, List<E> appended);

    List<E> adaptUpdate(List<E> current, List<E> updated);

}
