package com.obdario.common.util;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Runs one repeating tick at a time for the whole process. start cancels any earlier timer through
 * the shared static disposable, then subscribes a new interval whose ticks are delivered on the
 * Android main thread. Ticks carry the counts 0, 1, 2 and onward, and the first tick comes one
 * full period after start.
 */
public class IntervalTimer {
    /**
     * Holds the running subscription; start stops any earlier timer before starting a new one.
     */
    private static Disposable disposable;

    public IntervalTimer() {}

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    public static void start(long timeMillis, final IntervalTimer.TickListener listener) {
        cancel();
        Observable.interval(timeMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            public void onSubscribe(@NonNull Disposable d) {
                // The disposable is stored at subscription so that a later cancel or start can
                // stop this timer.
                IntervalTimer.disposable = d;
            }

            public void onNext(@NonNull Long aLong) {
                if (listener != null) {
                    listener.onTick(aLong);
                }

            }

            public void onError(@NonNull Throwable e) {
                // An error ends the timer the same way cancel does, and the listener is not told.
                cancel();
            }

            public void onComplete() {
            }
        });
    }

    public interface TickListener {
        void onTick(long count);
    }
}
