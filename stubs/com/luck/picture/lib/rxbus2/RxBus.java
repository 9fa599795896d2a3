// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the picker's event bus. Posted objects go to the registered
// subscribers' Observable.
package com.luck.picture.lib.rxbus2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();
    private final PublishSubject<Object> subject = PublishSubject.create();
    private final Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> register(Object subscriber) {
        subscribers.add(subscriber);
        return subject;
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }
}
