/*
 * Receives each TaskItem that TaskRunner hands out.
 */
package com.obdario.control.task;

import java.util.EventListener;

public interface ResultListener extends EventListener {
	void onResult(TaskItem task);
}
