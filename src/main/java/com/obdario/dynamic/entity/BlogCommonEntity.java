/*
 * Base entity that adds a count string and an upload-success int on top of ParserBase and makes
 * them Serializable for subclasses such as BlogEntity.
 */
package com.obdario.dynamic.entity;

import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class BlogCommonEntity extends ParserBase implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String count = "";
	
	public int isUploadSuccess = 0;//是否上传成功  

	public String getCount() {
		return count;
	}

	public int getIsUploadSuccess() {
		return isUploadSuccess;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Every call logs the new value through AppLogs before storing it.
	 */
	public void setIsUploadSuccess(int isUploadSuccess) {
		AppLogs.e("Morgan", " setIsUploadSuccess:" + isUploadSuccess);
		this.isUploadSuccess = isUploadSuccess;
	}

	@Override
	public String toString() {
		return "BlogCommonEntity [count=" + count + ", isUploadSuccess="
				+ isUploadSuccess + "]";
	}

	/**
	 * Assigns the fields directly, so unlike setIsUploadSuccess it writes no log line.
	 */
	public BlogCommonEntity(String count,
			int isUploadSuccess) {
		super();
		this.count = count;
		this.isUploadSuccess = isUploadSuccess;
	}

	public BlogCommonEntity() {
		super();
	}
	
}
