/*
 * Keeps a shared set of listeners alive while they report unfinished, polling each one every
 * second. Adds, removes and the timer's ticks all become messages to one Handler, so the listener
 * list is only touched on that Handler's thread and never by the Timer thread. Each tick drops
 * listeners whose isFinished returns true and cancels the timer once none remain. Listeners get no
 * callback beyond isFinished. Adding one does not start the timer, so startTimer or
 * addListenerAndStart must be called.
 */
package com.obdario.live.cache;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SecondTickDispatcher {

    private static volatile SecondTickDispatcher instance;
    private List<SecondTickListener> listeners = new ArrayList<>();
    private TimerTask timerTask;
    private Timer timer;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the
     * thread making the first getInstance call. That thread therefore needs a Looper, and all
     * listener work runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://计时：移除已结束的监听，无监听时停止计时
                    // Finished listeners are gathered first and removed afterwards, because
                    // removing from the ArrayList inside the for-each loop would throw
                    // ConcurrentModificationException.
                    List<SecondTickListener> list = new ArrayList<>();
                    for (SecondTickListener listener : listeners){
                        if (listener.isFinished()){
                            list.add(listener);
                        }
                    }
                    for (SecondTickListener c : list)
                        listeners.remove(c);

                    if (listeners.size() == 0){
                        if (timer != null){
                            timer.cancel();
                        }
                        // Nulling the cancelled timer lets the next startTimer build a new one,
                        // since a cancelled java.util.Timer cannot schedule further tasks.
                        timer = null;
                        timerTask = null;
                    }
                    break;

                case 2://移除监听
                    if (msg.obj instanceof SecondTickListener){
                        SecondTickListener listener = (SecondTickListener) msg.obj;
                        listeners.remove(listener);
                    }
                    break;

                case 3://添加监听
                    if (msg.obj instanceof SecondTickListener){
                        SecondTickListener listener = (SecondTickListener) msg.obj;
                        // The contains check uses equals and keeps a listener from being added
                        // twice.
                        if (!listeners.contains(listener)){
                            listeners.add((SecondTickListener) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    private SecondTickDispatcher() {
    }

    public static SecondTickDispatcher getInstance() {
        if (instance == null) {
            synchronized (SecondTickDispatcher.class) {
                if (instance == null) {
                    instance = new SecondTickDispatcher();
                }
            }
        }
        return instance;
    }

    public interface SecondTickListener{
        boolean isFinished();
    }

    /**
     * 注册监听
     * */
    public void addListener(SecondTickListener c){
        Message message = new Message();
        message.what = 3;
        message.obj = c;
        handler.sendMessage(message);
    }

    /**
     * 移除监听
     * */
    public void removeListener(SecondTickListener c){
        Message message = new Message();
        message.what = 2;
        message.obj = c;
        handler.sendMessage(message);
    }

    /**
     * 开始计时
     * */
    public void startTimer(){
        if (timer == null){
            synchronized (SecondTickDispatcher.class){
                if (timer == null){
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = System.currentTimeMillis();
                            handler.sendMessage(message);
                        }
                    };
                    if (timer == null){
                        timer = new Timer();
                    }
                    // The first tick comes 1000 ms after the start, then one every 1000 ms with
                    // fixed delay, so a finished listener is dropped up to about a second later.
                    timer.schedule(timerTask, 1000, 1000);
                }
            }
        }
    }

    public void addListenerAndStart(SecondTickListener c){
        // The start is queued after the add, so a tick already queued (which may cancel the timer
        // for an empty list) runs first, and the timer is then started again for this listener.
        addListener(c);
        handler.post(this::startTimer);
    }
}
