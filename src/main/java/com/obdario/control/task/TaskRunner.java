/*
 * Delivers TaskItems to a main listener and a fallback listener, either inline in direct mode or
 * on fresh worker threads, with a Handler to hand work back to the thread that created it. Items
 * wait in two LIFO stacks: queue for the main listener and stack for the fallback. In the default
 * chain, startFallbackThread runs internalListener on a worker, which marks busy and re-queues the
 * item. executeEvent then posts a message, and the Handler gives the item to the main listener.
 * execute() is a separate path from ResultData to ResultCallback.
 */
package com.obdario.control.task;

import android.os.Handler;
import android.os.Message;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;

import java.util.Stack;

public class TaskRunner {
	protected ResultListener listener;
	private ResultListener fallbackListener;
	/**
	 * A Stack, so the newest item is taken first.
	 */
	protected Stack<TaskItem> queue = null;
	protected Stack<TaskItem> stack = null;
	/**
	 * Identifies this runner's messages: the instance hash in threaded mode, 0 in direct mode.
	 */
	protected int messageCode = 0;
	boolean directMode = false;
	boolean paused = false;
	Thread worker = null;
	int priority = 9;

	/**
	 * When set, executeEvent posts to the Handler instead of starting a thread; sendMessage clears
	 * it.
	 */
	public boolean busy = false;
	Handler handler = null;
	
	private TaskItem popStack() {
		if (stack != null && !stack.isEmpty()) {
			return stack.pop();
		}
		return null;
	}

	private TaskItem popQueue() {
		if (queue != null && !queue.isEmpty()) {
			return queue.pop();
		}
		return null;
	}

	private void createHandler() {
		try {
			// The Handler binds to the calling thread's Looper. On a thread without one the
			// constructor throws, the error is logged and handler stays null, so sendMessage then
			// posts nothing.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == messageCode) {
						if (listener != null) {
							// 处理信息提供的事件
							TaskItem task = popQueue();
							// An empty item replaces a missing one, so the listener never gets
							// null here.
							if (task == null) {
								task = new TaskItem();
							}
							task.fromMessage = true;
							task.setOwner(TaskRunner.this);
							listener.onResult(task);
						}
					}
				}
			};
		} catch (Exception e) {
			AppLogs.logException(e);
		}
	}

	public void ensureHandler() {
		if (this.handler == null) {
			createHandler();
		}
	}

	public void executeWith(ResultListener listener) {
		setFallbackListener(listener, null);
	}

	// 事件执行触发
	public void executeEvent() {
		if (this.directMode) {
			if (listener != null) {
				// Unlike the threaded path, direct mode passes the popped item as is, which is
				// null when the queue is empty.
				listener.onResult(this.popQueue());
			}
			busy = false;
		} else {
			if (busy) {				
				sendMessage();
			} else {
				ensureHandler();//初始化 handler
				// A running worker is only forgotten, not stopped; a new thread starts either way.
				if (worker != null
						&& worker.getState() == Thread.State.RUNNABLE) {
					worker = null;
				}
				worker = new Thread() {
					public void run() {
						if (listener != null) {
							// 处理信息提供的事件	
							TaskItem task = popQueue();
							if (task == null) {
								task = new TaskItem();
							}							
							task.fromMessage = false;
							task.setOwner(TaskRunner.this);
							listener.onResult(task);
						}
					}
				};
				if (!StringParseUtil.isEmpty(threadName)) {
					worker.setName(threadName);
				}
				worker.setPriority(priority);
				worker.start();
			}
		}
	}
	
	public void setFallbackListener(ResultListener listener, TaskItem task) {
		this.fallbackListener = listener;
		addToStack(task);
	}
	
	public void setListener(ResultListener listener, TaskItem task) {
		this.listener = listener;
		addToQueue(task);
	}
	
	public void addToStack(TaskItem task) {
		pushStack(task, false);
	}

	public void pushStack(TaskItem task, boolean clearQueue) {
		if (clearQueue && stack != null) {
			stack.clear();
		}
		if (task == null) {
			// 结果不支持
			return;
		}
		if(stack==null) {
			stack = new Stack<TaskItem>();
		}
		// A task already present moves to the top: stack [a, b] with a pushed again becomes [b,
		// a].
		if (!clearQueue && stack.contains(task)) {
			stack.remove(task);
		}
		stack.push(task);
	}
	
	public void setListeners(ResultListener listener,
			ResultListener fallbackListener) {
		setListener(listener, null);
		setFallbackListener(fallbackListener, null);
	}
	
	public void addToQueue(TaskItem task) {
		pushQueue(task, false);
	}

	public void pushQueue(TaskItem task, boolean clearQueue) {
		if (clearQueue && queue != null) {
			queue.clear();
		}
		if (task == null) {
			return;
		}
		if(queue==null) {
			queue = new Stack<TaskItem>();
		}
		if (!clearQueue && queue.contains(task)) {
			queue.remove(task);
		}
		queue.push(task);
	}
	
	public void startFallbackThread() {
		paused = false;
		ensureHandler();
		if (fallbackListener == null) {
			fallbackListener = internalListener;
		}
		if (worker != null && worker.getState() == Thread.State.RUNNABLE) {
			worker = null;
		}
		worker = new Thread() {
			public void run() {
				if (fallbackListener != null) {
					TaskItem task = popStack();
					if (task == null) {
						task = new TaskItem();
					}
					task.fromMessage = false;
					task.setOwner(TaskRunner.this);
					fallbackListener.onResult(task);
				}
			}
		};
		if (!StringParseUtil.isEmpty(threadName)) {
			worker.setName(threadName);
		}
		worker.setPriority(priority);
		worker.start();
	}
	
	/*
	 *发布消息
	 */
	public void sendMessage() {
		if (!paused) {
			ensureHandler();
			if (handler != null) {
				// Pending messages are removed first, so several calls before the Handler runs
				// give one delivery; queued items beyond the top remain.
				handler.removeMessages(messageCode);
				Message msg = new Message();
				msg.what = messageCode;
				handler.sendMessage(msg);
			}
		}
		paused = false;
		busy = false;
	}
	

	public TaskRunner() {
		this(false);
	}

	public TaskRunner(Boolean directMode) {
		this.directMode = directMode;
		if (!directMode) {
			messageCode = hashCode();
		}
	}
	
	private String threadName = null;

	/* The ResultData/ResultCallback form the old login screens use. */
	private ResultData resultData;
	private ResultCallback resultCallback;

	/** The data handed to the callback by execute(). */
	public void setData(ResultData data) {
		this.resultData = data;
	}

	public void setCallback(ResultCallback callback) {
		this.resultCallback = callback;
	}

	public void addCallback(ResultCallback callback) {
		setCallback(callback);
	}

	/**
	 * Hands the data to the callback: inline in direct mode, otherwise on a new worker thread (the
	 * callbacks make blocking requests and post their outcome to a Handler).
	 */
	public void execute() {
		final ResultCallback callback = resultCallback;
		// A missing data object is replaced by an empty ResultData.
		final ResultData data = resultData != null ? resultData : new ResultData();
		if (callback == null) {
			return;
		}
		if (directMode) {
			callback.onResult(data);
			return;
		}
		// Each call starts a new thread and overwrites the worker reference.
		worker = new Thread() {
			public void run() {
				callback.onResult(data);
			}
		};
		if (!StringParseUtil.isEmpty(threadName)) {
			worker.setName(threadName);
		}
		worker.setPriority(priority);
		worker.start();
	}

	public void start() {
		execute();
	}
	
	
	ResultListener internalListener = new ResultListener() { //简单调用获取真正数据的回调

		public void onResult(TaskItem task) {
				// busy makes the next executeEvent post to the Handler, so the fallback's item
				// reaches the main listener on the Handler's thread.
				busy = true;
				addToQueue(task);
				executeEvent();
		}
	};
	
}
