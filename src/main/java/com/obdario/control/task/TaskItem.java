/*
 * Carries up to three untyped values between tasks; TaskRunner sets the owner and fromMessage
 * before passing an item to a listener.
 */
package com.obdario.control.task;

/*
 * 任务数据支撑类，用于保存各种类型的	参数
 */

public class TaskItem {
	
	private Object primary;
	private Object secondary;
	private Object tertiary;
	
	private Object owner = null;
	
	public Object getTertiary() {
		return tertiary;
	}
	public Object getSecondary() {
		return secondary;
	}
	public Object getPrimary() {
		return primary;
	}
	/**
	 * Matches the exact class name, so an owner that is a TaskRunner subclass gives null.
	 */
	public TaskRunner getOwnerRunner() {
		if (owner != null) {
			if (TaskRunner.class.getName().equals(owner.getClass().getName())) {
				return (TaskRunner)owner;
			}
		}
		return null;
	}
	public void setTertiary(Object tertiary) {
		this.tertiary = tertiary;
	}
	public void setSecondary(Object secondary) {
		this.secondary = secondary;
	}
	public void setPrimary(Object primary) {
		this.primary = primary;
	}
	public void setOwner(Object owner) {
		this.owner = owner;
	}
	public TaskItem() {
		this(null,null);
	}
	public TaskItem(Object primary) {
		this(0, primary, null, null);
	}
	/**
	 * The second argument fills tertiary, not secondary; the three-value form also takes tertiary
	 * before secondary.
	 */
	public TaskItem(Object primary,Object tertiary) {
		this(0, primary, tertiary, null);
	}	
	public TaskItem(Object primary, Object tertiary,Object secondary) {
		this(0, primary, tertiary, secondary);
	}
	public TaskItem(int msgCode, Object primary, Object tertiary,Object secondary) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}
	/**
	 * True when delivered through TaskRunner's Handler, false when delivered on a worker thread.
	 */
	public boolean fromMessage = false;

}
