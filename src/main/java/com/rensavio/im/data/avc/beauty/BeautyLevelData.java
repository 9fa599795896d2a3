/*
 * Carries one set of face-beauty settings as a serializable bean, with a getter and setter per
 * field and a toString that prints every field. BeautyConfig.setBeautyData reads the string and
 * float strength fields and hands them on, parsing the strings to floats first. The remaining
 * fields are only stored, returned and printed in this code. Unset fields keep Java defaults
 * (null, 0, false), except the skin and strength fields, which are given explicit starting values.
 */
package com.rensavio.im.data.avc.beauty;

import java.io.Serializable;

public class BeautyLevelData implements Serializable {

    /**
     * BeautyConfig parses these strings to floats, and it doubles whiten and redden. It parses
     * filter_num only when filter_type is non-empty. pink is stored and printed, but BeautyConfig
     * does not read it.
     */
    private String bigeye,smallface,pink,beautify,whiten,redden,filter_num,filter_type;
    /**
     * BeautyConfig passes these to the beauty calls unchanged as floats; each is 0 until set.
     */
    private float eyebright,toothwhiten,pouch_strength,intensity_smile,nasolabial_folds_strength;
    /**
     * Shape values that BeautyConfig also passes straight through without scaling; each starts at
     * 0.
     */
    private float v_face,narrow_face,thin_face,thin_cheekbone,thin_mandibular,chin,thin_nose;
    /**
     * A maximum and per-setting rates that are only stored, returned by their getters and printed
     * by toString in this code.
     */
    private float max_rate,bigeye_rate,smallface_rate,beautify_rate,whiten_rate;
    /**
     * Defaults to 0 and, like the fields below, is only stored and printed here.
     */
    private int mSoftenValue;

    /**
     * Skin starting values of 0.5, 0.6 and 0.4. They are separate from the pink, whiten and redden
     * strings, so changing them does not affect what setBeautyData applies.
     */
    private float mSkinPink = 0.5f;
    private float mSkinWhiten = 0.6f;
    private float mSkinRedden = 0.4f;
    /**
     * False until setmEyeSizeChange is called; only its getter and toString read it.
     */
    private boolean  mEyeSizeChange;
    /**
     * Three strength values that start at 100 and are held as int, unlike the float shape fields
     * above.
     */
    private int mEyeSizeStrength = 100;
    private int mFaceSizeStrength = 100;
    private int mFilterStrength = 100;
    /**
     * Defaults to false, like mEyeSizeChange.
     */
    private boolean mFilterStrengthChange;

    public String getBigeye() {
        return bigeye;
    }

    public String getSmallface() {
        return smallface;
    }

    public String getPink() {
        return pink;
    }

    public String getBeautify() {
        return beautify;
    }

    /**
     * This value reaches the beauty call doubled, so "0.4" is applied as 0.8.
     */
    public String getWhiten() {
        return whiten;
    }

    public String getRedden() {
        return redden;
    }

    /**
     * Must hold a float string whenever filter_type is non-empty, because BeautyConfig parses it
     * with Float.parseFloat. An empty filter_type makes BeautyConfig skip both the filter and this
     * value.
     */
    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getEyebright() {
        return eyebright;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public float getV_face() {
        return v_face;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getChin() {
        return chin;
    }

    public float getThin_nose() {
        return thin_nose;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setChin(float chin) {
        this.chin = chin;
    }

    public void setThin_nose(float thin_nose) {
        this.thin_nose = thin_nose;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    /**
     * Accessors for the m-prefixed fields keep the m in their names, giving getmSoftenValue,
     * ismEyeSizeChange and so on.
     */
    public int getmSoftenValue() {
        return mSoftenValue;
    }

    public void setmSoftenValue(int mSoftenValue) {
        this.mSoftenValue = mSoftenValue;
    }

    public float getmSkinPink() {
        return mSkinPink;
    }

    public void setmSkinPink(float mSkinPink) {
        this.mSkinPink = mSkinPink;
    }

    public float getmSkinWhiten() {
        return mSkinWhiten;
    }

    public void setmSkinWhiten(float mSkinWhiten) {
        this.mSkinWhiten = mSkinWhiten;
    }

    public float getmSkinRedden() {
        return mSkinRedden;
    }

    public void setmSkinRedden(float mSkinRedden) {
        this.mSkinRedden = mSkinRedden;
    }

    public boolean ismEyeSizeChange() {
        return mEyeSizeChange;
    }

    public void setmEyeSizeChange(boolean mEyeSizeChange) {
        this.mEyeSizeChange = mEyeSizeChange;
    }

    public int getmEyeSizeStrength() {
        return mEyeSizeStrength;
    }

    public void setmEyeSizeStrength(int mEyeSizeStrength) {
        this.mEyeSizeStrength = mEyeSizeStrength;
    }

    public int getmFaceSizeStrength() {
        return mFaceSizeStrength;
    }

    public void setmFaceSizeStrength(int mFaceSizeStrength) {
        this.mFaceSizeStrength = mFaceSizeStrength;
    }
    public int getmFilterStrength() {
        return mFilterStrength;
    }

    public void setmFilterStrength(int mFilterStrength) {
        this.mFilterStrength = mFilterStrength;
    }

    public boolean ismFilterStrengthChange() {
        return mFilterStrengthChange;
    }

    public void setmFilterStrengthChange(boolean mFilterStrengthChange) {
        this.mFilterStrengthChange = mFilterStrengthChange;
    }
    /**
     * Lists every field and quotes the string ones, so a null string prints as 'null'.
     * BeautyConfig logs this output on each call that gets past its null checks, even when
     * applying the settings threw.
     */
    @Override
    public String toString() {
        return "BeautyLevelData{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", filter_num='" + filter_num + '\'' +
                ", filter_type='" + filter_type + '\'' +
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
                ", chin=" + chin +
                ", thin_nose=" + thin_nose +
                ", max_rate=" + max_rate +
                ", bigeye_rate=" + bigeye_rate +
                ", smallface_rate=" + smallface_rate +
                ", beautify_rate=" + beautify_rate +
                ", whiten_rate=" + whiten_rate +
                ", mSoftenValue=" + mSoftenValue +
                ", mSkinPink=" + mSkinPink +
                ", mSkinWhiten=" + mSkinWhiten +
                ", mSkinRedden=" + mSkinRedden +
                ", mEyeSizeChange=" + mEyeSizeChange +
                ", mEyeSizeStrength=" + mEyeSizeStrength +
                ", mFaceSizeStrength=" + mFaceSizeStrength +
                ", mFilterStrength=" + mFilterStrength +
                ", mFilterStrengthChange=" + mFilterStrengthChange +
                '}';
    }
}
