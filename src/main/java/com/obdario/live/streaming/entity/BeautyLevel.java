/*
 * Holds one beauty preset: a name, a set of settings stored as text, several float rates, and
 * float face-shaping strengths. Values are filled in through the setters. conver2BeautyLevelData
 * copies part of them into a new BeautyLevelData. Because the class is Serializable, a preset can
 * be put into an Intent or Bundle extra.
 */
package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

import java.io.Serializable;

public class BeautyLevel  implements Serializable{

    /**
     * Display label only; it is not carried into BeautyLevelData and is readable just through
     * getName and toString.
     */
    private String name;
    /**
     * These settings stay as text and are passed along as text; a field that was never set is null
     * and is copied as null.
     */
    private String bigeye;
    private String smallface;
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    private String filter_num;
    private String filter_type;
    /**
     * max_rate and the four fields ending in _rate are not copied by conver2BeautyLevelData;
     * callers can reach them only through their getters.
     */
    private float  max_rate;
    private float  bigeye_rate;
    private float  smallface_rate;
    private float  beautify_rate;
    private float  whiten_rate;
    /**
     * From here on, every float is copied one-to-one into BeautyLevelData; an unset float is 0.0f,
     * so a partly filled preset sends zero for each missing strength.
     */
    private float  eyebright;
    private float  toothwhiten;
    private float  pouch_strength;
    private float  intensity_smile;
    private float  nasolabial_folds_strength;
    private float  v_face;
    private float  narrow_face;
    private float  thin_face;
    private float  thin_cheekbone;
    private float  thin_mandibular;

    /**
     * Builds a new BeautyLevelData on each call from 17 of the 24 fields: seven text settings and
     * the ten shaping floats. name, pink, max_rate and the four _rate values are left out, so
     * changing them here never affects the returned object. Calling this again after a setter
     * gives a fresh object with the new values, while earlier results keep the old ones.
     */
    public BeautyLevelData conver2BeautyLevelData() {
        BeautyLevelData data = new BeautyLevelData();
        data.setBigeye(bigeye);
        data.setSmallface(smallface);
        data.setBeautify(beautify);
        data.setWhiten(whiten);
        data.setRedden(redden);
        data.setFilter_type(filter_type);
        data.setFilter_num(filter_num);
        data.setEyebright(eyebright);
        data.setToothwhiten(toothwhiten);
        data.setPouch_strength(pouch_strength);
        data.setIntensity_smile(intensity_smile);
        data.setNasolabial_folds_strength(nasolabial_folds_strength);
        data.setV_face(v_face);
        data.setNarrow_face(narrow_face);
        data.setThin_face(thin_face);
        data.setThin_cheekbone(thin_cheekbone);
        data.setThin_mandibular(thin_mandibular);
        return data;
    }

    /**
     * The accessors below are plain field reads and writes; none checks or converts its value, so
     * a text setting such as whiten accepts any string, including null.
     */
    public String getBeautify() {
        return beautify;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public String getBigeye() {
        return bigeye;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getEyebright() {
        return eyebright;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    /**
     * The only way to read max_rate; nothing else in this class uses it.
     */
    public float getMax_rate() {
        return max_rate;
    }

    public String getName() {
        return name;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    /**
     * pink is stored and printed but never passed to BeautyLevelData.
     */
    public String getPink() {
        return pink;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    @Override
    public String toString() {
        // Prints all 24 fields, including the seven the conversion drops, which makes it easy to
        // compare a preset with what BeautyLevelData received.
        return "BeautyLevel{" +
                "name='" + name + '\'' +
                ", bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", filter_num='" + filter_num + '\'' +
                ", filter_type='" + filter_type + '\'' +
                ", max_rate=" + max_rate +
                ", bigeye_rate=" + bigeye_rate +
                ", smallface_rate=" + smallface_rate +
                ", beautify_rate=" + beautify_rate +
                ", whiten_rate=" + whiten_rate +
                ", eyebright=" + eyebright +
                ", toothwhiten=" + toothwhiten +
                ", pouch_strength=" + pouch_strength +
                ", intensity_smile=" + intensity_smile +
                ", nasolabial_folds_strength=" + nasolabial_folds_strength +
                ", v_face=" + v_face +
                ", narrow_face=" + narrow_face +
                ", thin_face=" + thin_face +
                ", thin_cheekbone=" + thin_cheekbone +
                ", thin_mandibular=" + thin_mandibular +
                '}';
    }
}
