/*
 * Serializable holder for one ad entry: an error code, an ad id, a target url and a picture, each
 * with a getter and setter. Fields default to 0 or empty strings, so an unset instance reads as
 * those values rather than null.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class AdInfo implements Serializable  {
    public static final long serialVersionUID = 1L;
    public static final String AD_URL = "https://tv.app.example/ad_nearlist.php";
    public int errno = 0;
    public String aid = "";
    public String url = "";
    public String adpic = "";

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public int getErrno() {
        return errno;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only aid and url appear in the string form, so two instances differing only in errno or
        // adpic print alike.
        return "AdInfo [aid=" + aid + ", url=" + url + "]";
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
