package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 第一级工作类别
 *
 */
public class JobCategory1 implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored copies readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4313272938191596149L;

	/**
	 * 工作类别名
	 */
	private String jobName;

	/**
	 * 图标资源id
	 */
	private int imageId;

	/**
	 * 二级工作类别的list
	 */
	private ArrayList<String> detailList = new ArrayList<String>();

	/**
	 * 二级工作类别字符串
	 */
	private String jobDetail;

	/**
	 * 构造函数
	 */
	public JobCategory1(String jobName, int id)
	{
		this.jobName = jobName;
		this.imageId = id;
	}

	/**
	 * @functon public ArrayList<String> getDetailList()
	 * @description get the detail list
	 * @return	ArrayList<String>
	 */
	public ArrayList<String> getDetailList() {
		// Returns the live list, so caller changes show up here and are lost on the next
		// setJobDetail.
		return detailList;	
	}
	
	/**
	 * @functon public int getImageId()
	 * @description get the image id
	 * @return	int
	 */
	public int getImageId() {
		return imageId;
	}
	/**
	 * @functon public String getJobName()
	 * @description get the job name
	 * @return	String
	 */
	public String getJobName() {
		return jobName;
	}
	
	/**
	 * @functon public void setJobDetail(String jobDetail)
	 * @description set job detail, split by comma into the detail list
	 */
	public void setJobDetail(String jobDetail) {
		// Clearing first makes each call replace the details rather than append; null leaves the
		// list empty.
		detailList.clear();
		this.jobDetail = jobDetail;
		if (jobDetail != null) {
			// "a,b," gives [a, b] because trailing empty parts are dropped, while "a,,b" keeps an
			// empty middle entry.
			String details[] = jobDetail.split(",");
			for (String detail : details) {
				detailList.add(detail);
			}
		}
	}
}
