/*
 * Offers only the subscribe overloads with no argument, with onNext, or with onNext and onError;
 * RxLife's ObservableLife also takes an onComplete Action and an Observer.
 */
package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Stand-in for the RxLife library (not served by any registry here): what RxLife.asOnMain turns
 * an Observable into. subscribe must be called on the main thread (it registers a lifecycle
 * observer); without an error consumer an error goes to RxJavaPlugins, as in RxJava.
 */
public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe() {
        return subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        DisposeOnDestroy observer = new DisposeOnDestroy(lifecycle);
        observer.disposable = upstream.observeOn(AndroidSchedulers.mainThread())
                .doFinally(observer::remove)
                .subscribe(onNext, onError);
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            observer.disposable.dispose();
        } else {
            lifecycle.addObserver(observer);
        }
        return observer.disposable;
    }

    private static class DisposeOnDestroy implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private Disposable disposable;

        DisposeOnDestroy(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        }

        void remove() {
            lifecycle.removeObserver(this);
        }
    }
}
