/*
 * Keeps a list of Expirable clients and drops each one whose isExpired returns true, checked once
 * a second. A java.util.Timer on its own thread only posts tick messages; adds, removes and ticks
 * all change the list inside handleMessage, on the looper of the thread that first built the
 * singleton. The timer starts on demand and is cancelled when a tick leaves the list empty, so a
 * later add restarts it. clearClients is the one path that edits the list directly.
 */
package com.obdario.audioroom.manager;

import android.os.Handler;
import android.os.Message;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳计时，每秒移除已过期的客户端，
 * 客户端全部移除后停止计时
 *
 */
public class ClientHeartbeat {
    private static volatile ClientHeartbeat instance = null;

    /**
     * Both are null whenever no timer runs; startTimer tests timer to decide whether to create
     * one.
     */
    private TimerTask timerTask;
    private Timer timer;

    private List<Expirable> clients = new ArrayList<>();

    private ClientHeartbeat() {
    }

    public static ClientHeartbeat getInstance() {
        if (instance == null) {
            synchronized (ClientHeartbeat.class) {
                if (instance == null) {
                    instance = new ClientHeartbeat();
                }
            }
        }
        return instance;
    }

    /**
     * Posts what=3 instead of touching the list, so the add runs on the handler's thread; the
     * handler then starts the timer if the list is non-empty.
     */
    public void addClient(Expirable client) {
        Message message = new Message();
        message.what = 3;
        message.obj = client;
        handler.sendMessage(message);
    }

    /**
     * Runs on the caller's thread and cancels at once; adds or removes already posted still run
     * afterwards, and such an add restarts the timer.
     */
    public void clearClients() {
        if (ListUtils.isNotEmpty(clients)) {
            clients.clear();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    public interface Expirable {
        // 返回true时从心跳列表中移除
        boolean isExpired();
    }

    public void removeClient(Expirable client) {
        Message message = new Message();
        message.what = 2;
        message.obj = client;
        handler.sendMessage(message);
    }

    /**
     * Double-checked on timer; the task posts what=1 with the current time, first after 1000 ms
     * and then every 1000 ms.
     */
    public void startTimer() {
        if (timer != null) {
            return;
        }

        synchronized (ClientHeartbeat.class) {
            if (timer != null) {
                return;
            }

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = System.currentTimeMillis();
                    handler.sendMessage(message);
                }
            };
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    // Expired clients are collected first and removed afterwards, because removing
                    // inside the for-each would throw ConcurrentModificationException. Example: A
                    // expired and B not leaves only B; a later tick where B is expired empties the
                    // list and stops the timer.
                    List<Expirable> toRemove = new ArrayList<>();
                    for (Expirable c : clients) {
                        if (c.isExpired()) {
                            toRemove.add(c);
                        }
                    }
                    for (Expirable c : toRemove) {
                        clients.remove(c);
                    }
                    if (clients.size() == 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        timerTask = null;
                    }
                    break;
                case 2:
                    if (msg.obj instanceof Expirable) {
                        clients.remove(msg.obj);
                    }
                    break;
                case 3:
                    // The contains check stops a client registered twice from being listed twice.
                    if (msg.obj instanceof Expirable && !clients.contains(msg.obj)) {
                        clients.add((Expirable) msg.obj);
                    }
                    if (!clients.isEmpty()) {
                        startTimer();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void register(Expirable client) {
        addClient(client);
        startTimer();
    }
}
