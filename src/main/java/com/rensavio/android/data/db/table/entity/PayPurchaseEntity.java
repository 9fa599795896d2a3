/*
 * Holds one stored purchase record: the row id, the purchase token, the raw origin JSON and a
 * subscription flag, which PayPurchaseEntityDao reads and writes through the getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class PayPurchaseEntity extends DBEntity {

    /**
     * This stays null until the row is inserted, and the DAO then stores the generated row id
     * here.
     */
    private Long _id;
    private String purchase_token;
    private String origin_json;
    /**
     * Primitive, so it defaults to 0 and is always written, matching the NOT NULL column.
     */
    private int is_subscribe;

    public PayPurchaseEntity(Long _id, String purchase_token, String origin_json,
            int is_subscribe) {
        this._id = _id;
        this.purchase_token = purchase_token;
        this.origin_json = origin_json;
        this.is_subscribe = is_subscribe;
    }

    public PayPurchaseEntity() {
    }

    public int getIs_subscribe() {
        return this.is_subscribe;
    }

    public String getOrigin_json() {
        return this.origin_json;
    }

    public String getPurchase_token() {
        return this.purchase_token;
    }

    public Long get_id() {
        return this._id;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setOrigin_json(String origin_json) {
        this.origin_json = origin_json;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
