/*
 * Routes every event through one shared PublishSubject wrapped in SerializedSubject. Posts from
 * several threads are therefore delivered one at a time, and a subscriber sees only events posted
 * after it subscribed.
 */
package com.velsavik.core.rest;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Application-wide event bus: every posted object goes to the subscribers of its type.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // build only one bus.
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
