/*
 * Models a result carrying data for the mutual-miss feature, extending CommonTagBean with one
 * nested MissBean. MissBean keeps every value as a String, including the fields named num and
 * size. Any consumer that needs a number must parse it and handle null or non-numeric text itself.
 */
package com.obdario.chat.data;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

// 互相想思
public class IntimacyMissResult extends CommonTagBean {

    /**
     * Stays null until set; getMiss does not substitute a default.
     */
    public MissBean miss;

    public MissBean getMiss() {
        return miss;
    }

    public void setMiss(MissBean miss) {
        this.miss = miss;
    }

    /**
     * Implements Serializable so the nested data can be put into a Bundle or Intent extra on its
     * own.
     */
    public static class MissBean implements Serializable {
        public String all_miss_text;
        public String all_miss_me_text;
        public String icon;
        public String top_tips;
        public String miss_txt;
        /**
         * Held as text, so a value such as "12" must go through Integer.parseInt before
         * arithmetic, and that call throws NumberFormatException for null or non-numeric input;
         * the same holds for the other num fields.
         */
        public String miss_num;
        public String miss_ta_txt;
        public String miss_ta_num;
        public String miss_me_txt;
        public String miss_me_num;
        public String top_love_num;
        /**
         * Also a String; a caller sizing text from it must convert it, for example
         * Float.parseFloat("14") giving 14.0f, and must guard against null, which makes that call
         * throw NullPointerException.
         */
        public String num_text_size;

        public String getAll_miss_me_text() {
            return all_miss_me_text;
        }

        public String getAll_miss_text() {
            return all_miss_text;
        }

        public String getIcon() {
            return icon;
        }

        public String getMiss_me_num() {
            return miss_me_num;
        }

        public String getMiss_me_txt() {
            return miss_me_txt;
        }

        public String getMiss_num() {
            return miss_num;
        }

        public String getMiss_ta_num() {
            return miss_ta_num;
        }

        public String getMiss_ta_txt() {
            return miss_ta_txt;
        }

        public String getMiss_txt() {
            return miss_txt;
        }

        public String getNum_text_size() {
            return num_text_size;
        }

        public String getTop_love_num() {
            return top_love_num;
        }

        public String getTop_tips() {
            return top_tips;
        }

        public void setAll_miss_me_text(String all_miss_me_text) {
            this.all_miss_me_text = all_miss_me_text;
        }

        public void setAll_miss_text(String all_miss_text) {
            this.all_miss_text = all_miss_text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMiss_me_num(String miss_me_num) {
            this.miss_me_num = miss_me_num;
        }

        public void setMiss_me_txt(String miss_me_txt) {
            this.miss_me_txt = miss_me_txt;
        }

        public void setMiss_num(String miss_num) {
            this.miss_num = miss_num;
        }

        public void setMiss_ta_num(String miss_ta_num) {
            this.miss_ta_num = miss_ta_num;
        }

        public void setMiss_ta_txt(String miss_ta_txt) {
            this.miss_ta_txt = miss_ta_txt;
        }

        public void setMiss_txt(String miss_txt) {
            this.miss_txt = miss_txt;
        }

        public void setNum_text_size(String num_text_size) {
            this.num_text_size = num_text_size;
        }

        public void setTop_love_num(String top_love_num) {
            this.top_love_num = top_love_num;
        }

        public void setTop_tips(String top_tips) {
            this.top_tips = top_tips;
        }
    }
}
