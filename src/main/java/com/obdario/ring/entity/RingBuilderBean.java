package com.obdario.ring.entity;

import java.io.Serializable;

/**
 * What a ring screen is opened with: which ring (rid, oid and the pair's oid_a/oid_b), whether it
 * opens from the ring store, where it is opened from, and the user it is about.
 */
public class RingBuilderBean implements Serializable {
    public String type;
    public String rid;
    public String oid;
    public String oid_a;
    public String oid_b;
    public boolean ringStore;
    public String fromType;
    public String niceName;
    public String userId;
    public String sex;

    public RingBuilderBean(String type, String rid, String oid, String oid_a, String oid_b, boolean ringStore,
                           String fromType, String niceName, String userId, String sex) {
        this.type = type;
        this.rid = rid;
        this.oid = oid;
        this.oid_a = oid_a;
        this.oid_b = oid_b;
        this.ringStore = ringStore;
        this.fromType = fromType;
        this.niceName = niceName;
        this.userId = userId;
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public String getRid() {
        return rid;
    }

    public String getOid() {
        return oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public boolean isRingStore() {
        return ringStore;
    }

    public String getFromType() {
        return fromType;
    }

    public String getNiceName() {
        return niceName;
    }

    public String getUserId() {
        return userId;
    }

    public String getSex() {
        return sex;
    }
}
