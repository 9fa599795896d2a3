/*
 * Serializable bean for one ring entry, shown either as a section title or as a normal row in a
 * multi-type list. getItemType reads the isTitle flag so the list adapter can choose a row layout.
 * Most fields are strings, including flags and prices, and the remaining ones are nested beans and
 * a list. Some getters turn null into an empty string, so callers can use their values without a
 * null check. Every other getter returns exactly what was set, which may be null.
 */
package com.obdario.ring.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.live.entity.GiveButtonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 戒、指、环
 */

public class RingInfoBean implements Serializable, MultiItemEntity {
	/**
	 * Item-type code returned for title rows. The list adapter chooses a layout from these codes,
	 * so they must stay distinct.
	 */
	public static final int TYPE_TITLE       = 0;
	/**
	 * Item-type code returned for every row whose isTitle flag is false, which includes any bean
	 * that was never marked as a title.
	 */
	public static final int TYPE_NORMAL      = 1;

	/**
	 * A fixed serialization id. Changing it breaks the reading of instances serialized under the
	 * old id.
	 */
	private static final long serialVersionUID = -3106334690350817320L;
	private String oid;
	private String rid;
	private String image;
	private String image_bg_bottom;
	private String image_bg_detail;
	private String name;
	/**
	 * Defaults to false, so a new bean is a normal row until setTitle(true) is called.
	 */
	private boolean isTitle;
	private String  number;
	private String  ring_state;
	private String  is_expired;
	private String  expired_tips;
	private String  expired_icon;
	private String  wear_number;
	private String  tale;
	private String  ring_icon;
	private String  ring_image;
	private String  image_background;
	private String  tag;
	private String  text;
	/**
	 * Nested icon, tag and text for this entry, held as a separate bean rather than as plain
	 * strings.
	 */
	private CornerMarkBean info_corner_mark;
	private String  price;
	private String  show_price;
	private String  price_icon;
	private String  limit_text;
	private String  show_limited;
	private String  gold_icon;
	private String  new_tips;
	private String is_limited;
	private String price_text;
	private String  oid_a;
	private String  oid_b;
	private String  new_oid;
	private String   image_type;
	private String   image_dynamic;
	private String   type;
	private String   layer_text;
	private String   my_icon_image;
	private String   ring_type_desc_icon;
	private String   list_corner_mark;
	/**
	 * Nested button beans. They may be null when unset, so check them before reading their fields.
	 */
	private MarryButtonBean marry_button;
	private GiveButtonBean  give_button;
	private String          hide_send_bt;
	private String          give_oid;
	private String          giving_price;
	/**
	 * The list is stored by reference. Changes made later to the caller's list are visible through
	 * getShow_list.
	 */
	private List<ShowListBean> show_list;

	/**
	 * Required by MultiItemEntity. The adapter calls it for each item to decide which layout to
	 * inflate.
	 */
	@Override
	public int getItemType() {
		// Example: after setTitle(true) this returns 0 (TYPE_TITLE). Otherwise it returns 1
		// (TYPE_NORMAL).
		return isTitle ? TYPE_TITLE : TYPE_NORMAL;
	}

	public String getExpired_icon() {
		return expired_icon;
	}

	public String getExpired_tips() {
		return expired_tips;
	}

	public GiveButtonBean getGive_button() {
		return give_button;
	}

	public String getGive_oid() {
		return give_oid;
	}

	public String getGiving_price() {
		return giving_price;
	}

	public String getGold_icon() {
		// null becomes an empty string here, the same as in the getters for image_dynamic,
		// limit_text, oid, rid, show_limited and show_price.
		if ( gold_icon == null ) {
			return "";
		}
		return gold_icon;
	}

	public String getHide_send_bt() {
		return hide_send_bt;
	}

	public String getImage() {
		return image;
	}

	public String getImage_background() {
		return image_background;
	}

	public String getImage_bg_bottom() {
		return image_bg_bottom;
	}

	public String getImage_bg_detail() {
		return image_bg_detail;
	}

	public String getImage_dynamic() {
		if ( image_dynamic == null ) {
			return "";
		}
		return image_dynamic;
	}

	public String getImage_type() {
		return image_type;
	}

	public CornerMarkBean getInfo_corner_mark() {
		return info_corner_mark;
	}

	public String getIs_expired() {
		return is_expired;
	}

	public String getIs_limited() {
		return is_limited;
	}

	public String getLayer_text() {
		return layer_text;
	}

	public String getLimit_text() {
		if ( limit_text == null ) {
			return "";
		}
		return limit_text;
	}

	public String getList_corner_mark() {
		return list_corner_mark;
	}

	public MarryButtonBean getMarry_button() {
		return marry_button;
	}

	public String getMy_icon_image() {
		return my_icon_image;
	}

	public String getName() {
		return name;
	}

	public String getNew_oid() {
		return new_oid;
	}

	public String getNew_tips() {
		return new_tips;
	}

	public String getNumber() {
		return number;
	}

	public String getOid() {
		// oid is never returned as null, so it is safe to concatenate or compare without a null
		// check.
		if ( null == oid ) {
			return "";
		}
		return oid;
	}

	public String getOid_a() {
		return oid_a;
	}

	public String getOid_b() {
		return oid_b;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_icon() {
		return price_icon;
	}

	public String getPrice_text() {
		return price_text;
	}

	public String getRid() {
		// Like getOid, this maps an unset rid to an empty string.
		if ( rid == null ) {
			return "";
		}
		return rid;
	}

	public String getRing_icon() {
		return ring_icon;
	}

	public String getRing_image() {
		return ring_image;
	}

	public String getRing_state() {
		return ring_state;
	}

	public String getRing_type_desc_icon() {
		return ring_type_desc_icon;
	}

	public String getShow_limited() {
		// An unset show_limited value reads as an empty string, not null.
		if ( show_limited == null ) {
			return "";
		}
		return show_limited;
	}

	public List<ShowListBean> getShow_list() {
		return show_list;
	}

	public String getShow_price() {
		// show_price is mapped from null to an empty string, while getPrice returns the raw value
		// and may return null.
		if ( show_price == null ) {
			return "";
		}
		return show_price;
	}

	public String getTag() {
		return tag;
	}

	public String getTale() {
		return tale;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getWear_number() {
		return wear_number;
	}

	/**
	 * Reads the same flag that getItemType uses, so it and getItemType always agree.
	 */
	public boolean isTitle() {
		return isTitle;
	}

	public void setExpired_icon(String expired_icon) {
		this.expired_icon = expired_icon;
	}

	public void setExpired_tips(String expired_tips) {
		this.expired_tips = expired_tips;
	}

	public void setGive_button(GiveButtonBean give_button) {
		this.give_button = give_button;
	}

	public void setGive_oid(String give_oid) {
		this.give_oid = give_oid;
	}

	public void setGiving_price(String giving_price) {
		this.giving_price = giving_price;
	}

	public void setGold_icon(String gold_icon) {
		this.gold_icon = gold_icon;
	}

	public void setHide_send_bt(String hide_send_bt) {
		this.hide_send_bt = hide_send_bt;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImage_background(String image_background) {
		this.image_background = image_background;
	}

	public void setImage_bg_bottom(String image_bg_bottom) {
		this.image_bg_bottom = image_bg_bottom;
	}

	public void setImage_bg_detail(String image_bg_detail) {
		this.image_bg_detail = image_bg_detail;
	}

	public void setImage_dynamic(String image_dynamic) {
		this.image_dynamic = image_dynamic;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public void setInfo_corner_mark(CornerMarkBean info_corner_mark) {
		this.info_corner_mark = info_corner_mark;
	}

	public void setIs_expired(String is_expired) {
		this.is_expired = is_expired;
	}

	public void setIs_limited(String is_limited) {
		this.is_limited = is_limited;
	}

	public void setLayer_text(String layer_text) {
		this.layer_text = layer_text;
	}

	public void setLimit_text(String limit_text) {
		this.limit_text = limit_text;
	}

	public void setList_corner_mark(String list_corner_mark) {
		this.list_corner_mark = list_corner_mark;
	}

	public void setMarry_button(MarryButtonBean marry_button) {
		this.marry_button = marry_button;
	}

	public void setMy_icon_image(String my_icon_image) {
		this.my_icon_image = my_icon_image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNew_oid(String new_oid) {
		this.new_oid = new_oid;
	}

	public void setNew_tips(String new_tips) {
		this.new_tips = new_tips;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setOid_a(String oid_a) {
		this.oid_a = oid_a;
	}

	public void setOid_b(String oid_b) {
		this.oid_b = oid_b;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_icon(String price_icon) {
		this.price_icon = price_icon;
	}

	public void setPrice_text(String price_text) {
		this.price_text = price_text;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRing_icon(String ring_icon) {
		this.ring_icon = ring_icon;
	}

	public void setRing_image(String ring_image) {
		this.ring_image = ring_image;
	}

	public void setRing_state(String ring_state) {
		this.ring_state = ring_state;
	}

	public void setRing_type_desc_icon(String ring_type_desc_icon) {
		this.ring_type_desc_icon = ring_type_desc_icon;
	}

	public void setShow_limited(String show_limited) {
		this.show_limited = show_limited;
	}

	public void setShow_list(List<ShowListBean> show_list) {
		this.show_list = show_list;
	}

	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTale(String tale) {
		this.tale = tale;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The only way to change the title flag. Call it before the item reaches the adapter so the
	 * row gets the right layout.
	 */
	public void setTitle(boolean title) {
		isTitle = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWear_number(String wear_number) {
		this.wear_number = wear_number;
	}

	/**
	 * Nested holder for the entry's corner mark: an icon, a tag and text. Its getters return null
	 * when unset.
	 */
	public static class CornerMarkBean implements Serializable{
		private String icon;
		private String tag;
		private String text;

		public String getIcon() {
			return icon;
		}

		public String getTag() {
			return tag;
		}

		public String getText() {
			return text;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * Nested holder for the marry button's tag and text. Both getters may return null.
	 */
	public static class MarryButtonBean implements Serializable {
		private String tag;
		private String text;

		public String getTag() {
			return tag;
		}

		public String getText() {
			return text;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
