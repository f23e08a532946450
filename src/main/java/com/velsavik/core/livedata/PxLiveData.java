package com.velsavik.core.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * MutableLiveData whose value may be set from any thread: off the main thread it is posted.
 */
public class PxLiveData<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }
}
