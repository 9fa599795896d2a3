/*
 * Holds the data for a witness popup: two raw JSON message fields, one parsed return-gift box, and
 * a WitnessPopupBean taken from AudioRoomSaleEndCmdBean, so this result and the sale-end command
 * share one popup type. Every member is a plain getter or setter, and absent keys leave fields
 * null.
 */
package com.obdario.audioroom.model.result;

import com.google.gson.JsonElement;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class AudioRoomWitnessPopupResult extends CommonTagBean {


    /**
     * Typed as Gson's JsonElement, so the message is kept unparsed and may be an object, array,
     * primitive or JsonNull. A reader must check isJsonObject(), isJsonPrimitive() or isJsonNull()
     * before converting it; add_gift_message follows the same rule.
     */
    private JsonElement return_gift_message;
    private JsonElement add_gift_message;
    private ReturnGiftOpenBean return_gift_box;

    /**
     * The nested type belongs to AudioRoomSaleEndCmdBean, so any change to that class changes this
     * popup's shape too.
     */
    private AudioRoomSaleEndCmdBean.WitnessPopupBean witness_popup;

    public JsonElement getReturn_gift_message() {
        return return_gift_message;
    }

    public JsonElement getAdd_gift_message() {
        return add_gift_message;
    }

    public ReturnGiftOpenBean getReturn_gift_box() {
        return return_gift_box;
    }

    public AudioRoomSaleEndCmdBean.WitnessPopupBean getWitness_popup() {
        return witness_popup;
    }

    public void setWitness_popup(AudioRoomSaleEndCmdBean.WitnessPopupBean witness_popup) {
        this.witness_popup = witness_popup;
    }

    public void setReturn_gift_message(JsonElement return_gift_message) {
        this.return_gift_message = return_gift_message;
    }

    public void setAdd_gift_message(JsonElement add_gift_message) {
        this.add_gift_message = add_gift_message;
    }

    public void setReturn_gift_box(ReturnGiftOpenBean return_gift_box) {
        this.return_gift_box = return_gift_box;
    }

    public static class ReturnGiftOpenBean implements Serializable{
        /**
         * gift_name : 小姨妈x8
         * gift_num : 1
         */

        private String gift_name;
        /**
         * gift_num is a string ("1" in the sample); counting or summing needs Integer.parseInt,
         * guarded against null and non-digits.
         */
        private String gift_num;
        private String gift_image;
        /**
         * A plain String, unlike the outer return_gift_message, which is a JsonElement; the two
         * fields share a name but hold separate values of different types.
         */
        private String return_gift_message;

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_num() {
            return gift_num;
        }

        public String getGift_image() {
            return gift_image;
        }

        public String getReturn_gift_message() {
            return return_gift_message;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public void setGift_image(String gift_image) {
            this.gift_image = gift_image;
        }

        public void setReturn_gift_message(String return_gift_message) {
            this.return_gift_message = return_gift_message;
        }

    }
}
