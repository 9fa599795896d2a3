package com.milenex.util;

/**
 * 可停止的线程：run 循环读 ThreadKeepRunning，stopEx 把它置为 false 并打断等待
 */
public class Thread_Ext extends Thread {

    public volatile boolean ThreadKeepRunning = false;

    public void stopEx() {
        ThreadKeepRunning = false;
        interrupt();
    }
}
