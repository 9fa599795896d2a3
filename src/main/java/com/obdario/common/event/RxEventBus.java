/*
 * Keyed publish/subscribe bus built on RxJava subjects. register adds a new serialized
 * PublishSubject to the list for a key, post hands a message to every subject under that key on
 * the caller's thread, and unregister removes one subject and drops the key once its list is
 * empty. register and unregister are synchronized on the single instance, but post is not. post
 * iterates over a copy of the list, so subjects added or removed during delivery don't affect the
 * message being delivered.
 */
package com.obdario.common.event;

import androidx.annotation.NonNull;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.model.bean.EventMsg;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxEventBus {
    /**
     * Each key maps to a CopyOnWriteArrayList of subjects, and unregister removes the key once its
     * list is empty, so a missing key simply means nobody is listening.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectsByKey;

    /**
     * 处理过程在post线程中执行.
     * 上下游切换不应该在这里进行
     */
    public void post(@NonNull Object key, @NonNull EventMsg msg) {
        List<Subject> subjects = subjectsByKey.get(key);
        if (null != subjects && !subjects.isEmpty()) {
            // Delivery runs over this snapshot, so a subscriber that unregisters inside onNext
            // cannot disturb the loop.
            subjects = new ArrayList<>(subjects);
            if (key == AudioChatActivity.class.getName()) {
                for (int i = 0; i < subjects.size(); i++) {
                    Subject s = subjects.get(i);
                    if (s != null) {
                        //noinspection unchecked
                        s.onNext(msg);
                    }
                }
            } else {
                for (Subject s : subjects) {
                    //noinspection unchecked
                    s.onNext(msg);
                }
            }
        }
    }

    /**
     * 说明 1: Subject同时充当了Observer和Observable的角色，但是它是非线程安全的，所以多线程环境下每个线程需要分开使用.
     * 说明 2: Subject不支持背压.
     */
    @NonNull
    public synchronized <T> Observable<T> register(@NonNull Object key) {
        List<Subject> subjects = subjectsByKey.get(key);
        if (null == subjects) {
            subjects = new CopyOnWriteArrayList<>();
            subjectsByKey.put(key, subjects);
        }

        // A PublishSubject replays nothing, so a subscriber only sees messages posted after it
        // subscribes.
        Subject<T> subject = PublishSubject.create(); // 创建了一个PublishSubject
        // The serialized wrapper is what goes into the list and back to the caller, so unregister
        // must be given this exact object for remove to match it.
        subject = subject.toSerialized();
        subjects.add(subject);
        return subject;
    }

    public synchronized void unregister(@NonNull Object key, @NonNull Observable observable) {
        if (observable == null) return;
        List<Subject> subjects = subjectsByKey.get(key);
        if (null != subjects) {
            // remove matches by equals, so an observable that register did not return removes
            // nothing.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectsByKey.remove(key);
            }
        }
    }

    @NonNull
    public static RxEventBus getInstance() {
        return RxEventBus.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded only when getInstance first runs, which creates the single
         * instance lazily and without explicit locking.
         */
        private static RxEventBus INSTANCE = new RxEventBus();
    }

    private RxEventBus() {
        subjectsByKey = new ConcurrentHashMap<Object, List<Subject>>();
    }
}
