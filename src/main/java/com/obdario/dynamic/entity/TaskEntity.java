/*
 * Carries the state of one upload task as a serializable bean built on ParserBase: its id and
 * type, local and upload paths, an upload count, a sound-task flag with its time, a first-blog
 * flag with a start time, file length and type, the network address after publishing, an upload
 * state and a Pic_Size object. Each field is read and written only through plain getters and
 * setters, with no checks or derived values. toString prints the fields up to blogStartTime and
 * leaves out filelengh, filetype, netPath, upState and picture_size.
 */
package com.obdario.dynamic.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

/** 任务包 **/
public class TaskEntity extends ParserBase implements Serializable{
	/**
	 * Every field gets a non-null default, so a no-arg instance returns 0 or an empty string
	 * rather than null until a setter says otherwise.
	 */
	private int taskId=0;
	private String taskType="";
	private String taskUploadPath="";
	private String localPath="";
	private int taskUploadCount=0;
	private int isSoundTask = 0;//1-是语音 0-不是
	private String soundTime="";//语音时间
	private int isFirstBlog = 0;
	/**
	 * Unlike the other string fields, this one starts as the string "0" rather than an empty
	 * string.
	 */
	private String blogStartTime = "0";
	private String filelengh = "";
	private int filetype = 0;
	private String netPath = "";//发布后的网络地址
	private int upState = 0;
	/**
	 * A fresh Pic_Size is built for each instance, so getPicture_size returns an object until
	 * setPicture_size is given null.
	 */
	private Pic_Size picture_size = new Pic_Size();
	
	public TaskEntity() {
		super();
	}
	
	/**
	 * Only seven fields are set here; localPath, blogStartTime, filelengh, filetype, netPath,
	 * upState and picture_size keep their defaults and must be set afterwards if needed. Null
	 * strings passed in replace the empty defaults.
	 */
	public TaskEntity(int taskId, String taskType,
			String taskUploadPath, int taskUploadCount, int isSoundTask,String soundTime, int isFirstBlog) {
		super();
		this.taskId = taskId;
		this.taskType = taskType;
		this.taskUploadPath = taskUploadPath;
		this.taskUploadCount = taskUploadCount;
		this.isSoundTask = isSoundTask;
		this.soundTime = soundTime;
		this.isFirstBlog = isFirstBlog;
	}

	
	public String getBlogStartTime() {
		return blogStartTime;
	}
	public String getFilelengh() {
		return filelengh;
	}
	public int getFiletype() {
		return filetype;
	}
	public int getIsFirstBlog() {
		return isFirstBlog;
	}
	public int getIsSoundTask() {
		return isSoundTask;
	}
	public String getLocalPath() {
		return localPath;
	}
	public String getNetPath() {
		return netPath;
	}
	/**
	 * Returns the held object itself, so changes made through it change this task's picture size
	 * too.
	 */
	public Pic_Size getPicture_size() {
		return picture_size;
	}
	public String getSoundTime() {
		return soundTime;
	}
	public int getTaskId() {
		return taskId;
	}
	public String getTaskType() {
		return taskType;
	}
	public int getTaskUploadCount() {
		return taskUploadCount;
	}

	public String getTaskUploadPath() {
		return taskUploadPath;
	}
	public int getUpState() {
		return upState;
	}
	public void setBlogStartTime(String blogStartTime) {
		this.blogStartTime = blogStartTime;
	}
	public void setFilelengh(String filelengh) {
		this.filelengh = filelengh;
	}
	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}
	public void setIsFirstBlog(int isFirstBlog) {
		this.isFirstBlog = isFirstBlog;
	}
	public void setIsSoundTask(int isSoundTask) {
		this.isSoundTask = isSoundTask;
	}
	

public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
public void setNetPath(String netPath) {
		this.netPath = netPath;
	}
	public void setPicture_size(Pic_Size picture_size) {
		this.picture_size = picture_size;
	}
	public void setSoundTime(String soundTime) {
		this.soundTime = soundTime;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public void setTaskUploadCount(int taskUploadCount) {
		this.taskUploadCount = taskUploadCount;
	}
	public void setTaskUploadPath(String taskUploadPath) {
		this.taskUploadPath = taskUploadPath;
	}
	public void setUpState(int upState) {
		this.upState = upState;
	}
	@Override
	public String toString() {
		return "TaskEntity [taskId=" + taskId + ", taskType=" + taskType
				+ ", taskUploadPath=" + taskUploadPath + ", localPath="
				+ localPath + ", taskUploadCount=" + taskUploadCount
				+ ", isSoundTask=" + isSoundTask + ", soundTime=" + soundTime
				+ ", isFirstBlog=" + isFirstBlog + ", blogStartTime="
				+ blogStartTime + "]";
	}
	
	
}
