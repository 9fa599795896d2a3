/*
 * Plain holder for three strings, each null until set; unlike its sibling entities it does not
 * implement Serializable.
 */
package com.obdario.dynamic.entity;

public class BlogTopEntity {

	public String	adpic;
	public String	url;
	public String	corner_text;

	public String getAdpic() {
		return adpic;
	}

	public String getCorner_text() {
		return corner_text;
	}

	public String getUrl() {
		return url;
	}

	public void setAdpic(String adpic) {
		this.adpic = adpic;
	}

	public void setCorner_text(String corner_text) {
		this.corner_text = corner_text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
