package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AvatarAlbumEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String avatar_album;

    public AvatarAlbumEntity() {
    }

    public AvatarAlbumEntity(Long _id, String userid, String avatar_album) {
        this._id = _id;
        this.userid = userid;
        this.avatar_album = avatar_album;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar_album() {
        return avatar_album;
    }

    public void setAvatar_album(String avatar_album) {
        this.avatar_album = avatar_album;
    }
}
