/*
 * Lets RxJava error consumers receive an ErrorInfo with a readable message instead of a raw
 * Throwable.
 */
package com.garnelor.eyw.net;

import io.reactivex.functions.Consumer;

public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    /**
     * 接收一个异常回调
     * error   错误信息
     *
     * @throws Exception 可能产生的异常
     */
    void onError(ErrorInfo error) throws Exception;
}
