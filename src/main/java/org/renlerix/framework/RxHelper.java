package org.renlerix.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxHelper {
    /**
     * Runs work on the main thread's looper.
     */
    private static final Scheduler UI = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting queues the command on the main looper even when called from the main thread,
            // so delivery never runs inline on the caller's stack.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /**
     * Subscribes on the io scheduler and delivers the results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> schedulerIoToUi() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the source runs; observeOn moves every later operator and
                // the subscriber onto UI.
                return observable.subscribeOn(Schedulers.io()).observeOn(UI);
            }
        };
    }
}
