package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Stand-in for the RxLife library (not served by any registry here):
 * observable.as(RxLife.asOnMain(owner)) delivers on the main thread and disposes the
 * subscription when the owner reaches ON_DESTROY.
 */
public class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
