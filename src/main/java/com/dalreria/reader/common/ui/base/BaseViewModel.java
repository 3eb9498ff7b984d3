/*
 * Base view model that can be registered as a lifecycle observer. It exposes a LiveData through
 * which subclasses publish errors for the screen to observe.
 */
package com.dalreria.reader.common.ui.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Base view model: observes the lifecycle of its screen and carries the errors its work runs into.
 */
public class BaseViewModel extends ViewModel implements LifecycleObserver {
    public final MutableLiveData<Throwable> exceptionLiveData = new MutableLiveData<>();
}
