/*
 * Turns a SwipeRefreshLayout's pull-to-refresh gesture into an RxJava Observable. create registers
 * a new instance as the layout's refresh listener, replacing any earlier one. Each refresh then
 * emits 1 through a PublishSubject, which reaches only current subscribers.
 */
package com.velsavik.core.app.utils.recyclerview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rx.Observable;
import rx.subjects.PublishSubject;

public class OnRefreshObservable implements SwipeRefreshLayout.OnRefreshListener {

  private PublishSubject<Integer> mRefreshSubject = PublishSubject.create();

  private OnRefreshObservable(SwipeRefreshLayout swipeRefreshLayout) {
    swipeRefreshLayout.setOnRefreshListener(this);
  }

  public static Observable<Integer> create(SwipeRefreshLayout swipeRefreshLayout) {
    return new OnRefreshObservable(swipeRefreshLayout).mRefreshSubject;
  }

  @Override
  public void onRefresh() {
    try {
      mRefreshSubject.onNext(1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
