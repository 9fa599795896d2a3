/*
 * Extends the appointment settings field with wedding values: an invite status object, its
 * description and tag, a click flag, a picture and a text. Through MultiItemEntity, getItemType
 * turns the inherited key into a view type, so a single list of these beans can mix user, scene,
 * description and generic rows. InviteStatusBean groups a status with its tag, text and color.
 */
package com.obdario.marry.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MarryWeddingBean extends MarryMakeAppointmentSettingModelBean implements MultiItemEntity {
    private InviteStatusBean invite_status;
    private String invite_status_desc;
    private String invite_status_tag;
    /**
     * A String flag, not a boolean. This class never reads or converts it.
     */
    private String is_click;
    private String pic_url;
    private String text;
    
    public InviteStatusBean getInvite_status() {
        return invite_status;
    }
    
    public String getInvite_status_desc() {
        return invite_status_desc;
    }
    
    public String getInvite_status_tag() {
        return invite_status_tag;
    }
    
    public String getIs_click() {
        return is_click;
    }
    
    /**
     * Matches the inherited key exactly and case-sensitively: user gives 0, scene gives 1, desc
     * gives 3, and anything else gives 2. Because equals is called on the literal, a null key is
     * handled without an exception; both null and "User" give 2.
     */
    @Override
    public int getItemType() {
        if ("user".equals(getKey())) {
            //用户信息 item
            return 0;
            
        } else if ("scene".equals(getKey())) {
            //婚礼场景 item
            return 1;
            
        } else if ("desc".equals(getKey())) {
            // Description rows use 3 while the fallback uses 2, so the values are not in branch
            // order. A new key has to take a number the adapter has not used yet.
            return 3;
            
        } else {
            //除上述外的其他item
            return 2;
        }
    }
    
    public String getPic_url() {
        return pic_url;
    }
    
    public String getText() {
        return text;
    }
    
    public void setInvite_status(InviteStatusBean invite_status) {
        this.invite_status = invite_status;
    }
    
    public void setInvite_status_desc(String invite_status_desc) {
        this.invite_status_desc = invite_status_desc;
    }
    
    public void setInvite_status_tag(String invite_status_tag) {
        this.invite_status_tag = invite_status_tag;
    }
    
    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
    
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public static class InviteStatusBean implements Serializable {
        private String status;
        private String tag;
        private String text;
        private String color;
        
        public String getColor() {
            return color;
        }
        
        public String getStatus() {
            return status;
        }
        
        public String getTag() {
            return tag;
        }
        
        public String getText() {
            return text;
        }
        
        public void setColor(String color) {
            this.color = color;
        }
        
        public void setStatus(String status) {
            this.status = status;
        }
        
        public void setTag(String tag) {
            this.tag = tag;
        }
        
        public void setText(String text) {
            this.text = text;
        }
    }
}
