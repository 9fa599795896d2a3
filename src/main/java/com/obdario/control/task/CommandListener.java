package com.obdario.control.task;

/*
 * 命令回调：TaskRunner 把 TaskItem 交给 onResult（ResultListener 的另一名字）
 */

public interface CommandListener extends ResultListener {
}
