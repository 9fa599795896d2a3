package base.thread.worker;

/**
 * A worker thread whose loop keeps going while isRunning is set; stopRunning clears the flag and
 * wakes the thread if it sleeps, so the loop sees it and ends.
 */
public class TrackedPage extends Thread {

    public volatile boolean isRunning = false;

    public void stopRunning() {
        isRunning = false;
        interrupt();
    }
}
