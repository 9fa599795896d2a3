/*
 * Serializable holder of share parameters: text, links, image sources and dialog wording as
 * strings, plus three int placement values. It holds no logic beyond toString, and each field is
 * read and written through its own unchecked getter and setter.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class ShareEntity implements Serializable {
	/**
	 * Declared explicitly, so adding or removing fields does not by itself change the stream
	 * version and break reading older serialized instances.
	 */
	private static final long serialVersionUID=1L;
	/**
	 * The twelve fields from type to obj2 start as empty strings, so their getters return ""
	 * rather than null until a setter passes something else.
	 */
	private String type="";
	private String appid="";
	private String body="";
	private String title="";
	private String url="";
	private String imgurl="";
	private String prize="";
	private String blog_id="";
	private String localimg="";
	/**
	 * shareType and share_type are separate fields with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	private String shareType="";
	private String obj1="";
	private String obj2="";
	/**
	 * Unlike the fields above, this field and the three string fields after it have no initializer
	 * and read as null until set.
	 */
	private String share_dialog_title;
	//设置分享弹框的文案
	private String share_dialog_desc;
	private String show_rensavio;
	private String share_type;
	/**
	 * top, left and qrcode_width are primitives, so they read as 0 when never set.
	 */
	private int top ;
	private int left;
	private int qrcode_width;

	public String getAppid() {
		return appid;
	}
	public String getBlog_id() {
		return blog_id;
	}
	public String getBody() {
		return body;
	}
	public String getImgurl() {
		return imgurl;
	}
	public int getLeft() {
		return left;
	}
	public String getLocalimg() {
		return localimg;
	}
	public String getObj1() {
		return obj1;
	}
	public String getObj2() {
		return obj2;
	}
	public String getPrize() {
		return prize;
	}
	public int getQrcode_width() {
		return qrcode_width;
	}
	public String getShareType() {
		return shareType;
	}
	public String getShare_dialog_desc() {
		return share_dialog_desc;
	}
	public String getShare_dialog_title() {
		return share_dialog_title;
	}
	public String getShare_type() {
		return share_type;
	}
	public String getShow_rensavio() {
		return show_rensavio;
	}
	public String getTitle() {
		return title;
	}
	public int getTop() {
		return top;
	}
	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public void setLocalimg(String localimg) {
		this.localimg = localimg;
	}
	public void setObj1(String obj1) {
		this.obj1 = obj1;
	}
	public void setObj2(String obj2) {
		this.obj2 = obj2;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
	public void setQrcode_width(int qrcode_width) {
		this.qrcode_width = qrcode_width;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	public void setShare_dialog_desc(String share_dialog_desc) {
		this.share_dialog_desc = share_dialog_desc;
	}
	public void setShare_dialog_title(String share_dialog_title) {
		this.share_dialog_title = share_dialog_title;
	}
	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}
	public void setShow_rensavio(String show_rensavio) {
		this.show_rensavio = show_rensavio;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTop(int top) {
		this.top = top;
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Covers only the twelve fields that start as empty strings; the dialog texts, show_rensavio,
	 * share_type and the three int fields do not appear.
	 */
	@Override
	public String toString() {
		return "ShareEntity{" +
				"type='" + type + '\'' +
				", appid='" + appid + '\'' +
				", body='" + body + '\'' +
				", title='" + title + '\'' +
				", url='" + url + "" +
				imgurl + '\'' +
				", prize='" + prize + '\'' +
				", blog_id='" + blog_id + '\'' +
				", localimg='" + localimg + '\'' +
				", shareType='" + shareType + '\'' +
				", obj1='" + obj1 + '\'' +
				", obj2='" + obj2 + '\'' +
				'}';
	}
}
