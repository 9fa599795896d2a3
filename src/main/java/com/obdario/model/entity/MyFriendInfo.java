package com.obdario.model.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain holder for one friend's profile. All but userID and userType are kept as strings,
 * numeric-looking ones included, so callers must parse them. Serializing an instance also
 * serializes albumInfos and Temp1.
 */
public class MyFriendInfo extends ParserBase implements Serializable {


    /**
     * Fixed explicitly so instances serialized earlier can still be read after compatible edits.
     * Removing or retyping a field still breaks reading those older forms. String fields default
     * to "" so a fresh instance reads as empty text, not null. The exceptions are userToken and
     * Temp1, which start null.
     */
    private static final long serialVersionUID = -2948642585176132825L;
    /**
     * loginUserName
     */
    private String loginUserName = "";
    /**
     * UserCountry
     */
    private String UserCountry = "";
    /**
     * UID
     */
    private long userID = 0;
    /**
     * nickName
     */
    private String nickName = "";
    /**
     * userType
     */
    private int userType = 0;
    /**
     * userPassword
     */
    private String userPassword = "";
    /**
     * mobile
     */
    private String mobile = "";
    /**
     * userToken
     */
    private String userToken = null;
    /**
     * age
     */
    private String age = "";
    /**
     * sex
     */
    private String sex = "";
    /**
     * birthday
     */
    private String birthday = "";
    /**
     * avatar
     */
    private String avatar = "";
    /**
     * avatar_large
     */
    private String avatar_large = "";
    /**
     * remarkName
     */
    private String remarkName = "";
    /**
     * colletion
     */
    private String colletion = "";
    /**
     * province
     */
    private String province = "";
    /**
     * city
     */
    private String city = "";
    /**
     * signtext
     */
    private String signtext = "";
    /**
     * signsound
     */
    private String signsound = "";
    /**
     * online
     */
    private String online = "";
    /**
     * isdnd
     */
    private String isdnd = "";
    /**
     * isfollowed
     */
    private String isfollowed = "";
    /**
     * avatarstatus
     */
    private String avatarstatus = "";
    /**
     * signsoundstatus
     */
    private String signsoundstatus = "";
    /**
     * glod
     */
    private String glod = "";
    /**
     * level
     */
    private String level = "";
    /**
     * experience
     */
    private String experience = "";
    /**
     * nextexperience
     */
    private String nextexperience = "";
    /**
     * charm
     */
    private String charm = "";
    /**
     * followers
     */
    private String followers = "";
    /**
     * assess
     */
    private String assess = "";
    /**
     * praise
     */
    private String praise = "";
    /**
     * pictrues
     */
    private String pictrues = "";
    /**
     * albumInfos
     */
    private ArrayList<UserAlbumInfo> albumInfos = new ArrayList<UserAlbumInfo>();
    /**
     * lastLoginTime
     */
    private String lastLoginTime = "";
    /**
     * LastVer
     */
    private String LastVer = "";
    /**
     * Temp1
     */
    private Object Temp1 = null;

    /**
     * Leaves every field at its declared default: "" for strings, 0 for userID and userType, an
     * empty album list, and null for userToken and Temp1.
     */
    public MyFriendInfo() {
    }

    /**
     * @param loginUserName
     * @param userCountry
     * @param userID
     * @param nickName
     * @param userType
     * @param userPassword
     * @param mobile
     * @param userToken
     * @param age
     * @param sex
     * @param birthday
     * @param avatar
     * @param avatar_large
     * @param remarkName
     * @param colletion
     * @param province
     * @param city
     * @param signtext
     * @param signsound
     * @param online
     * @param isdnd
     * @param isfollowed
     * @param avatarstatus
     * @param signsoundstatus
     * @param glod
     * @param level
     * @param experience
     * @param nextexperience
     * @param charm
     * @param followers
     * @param assess
     * @param praise
     * @param pictrues
     * @param albumInfos
     * @param lastLoginTime
     * @param lastVer
     * @param temp1
     */
    public MyFriendInfo(String loginUserName, String userCountry, long userID,
                        String nickName, int userType, String userPassword,
                        String mobile, String userToken, String age, String sex,
                        String birthday, String avatar, String avatar_large,
                        String remarkName, String colletion, String province,
                        String city, String signtext, String signsound,
                        String online, String isdnd, String isfollowed,
                        String avatarstatus, String signsoundstatus,
                        String glod, String level, String experience,
                        String nextexperience, String charm, String followers,
                        String assess, String praise, String pictrues,
                        ArrayList<UserAlbumInfo> albumInfos, String lastLoginTime,
                        String lastVer, Object temp1) {
        // Every argument is stored as given, with no null or format checks. A null argument
        // replaces the "" default, so getters can then return null.
        this.loginUserName = loginUserName;
        // UserCountry, LastVer and Temp1 differ from their parameters in case, so they need no
        // "this." qualifier. Renaming either side to match would make the assignment write the
        // parameter to itself.
        UserCountry = userCountry;
        this.userID = userID;
        this.nickName = nickName;
        this.userType = userType;
        this.userPassword = userPassword;
        this.mobile = mobile;
        this.userToken = userToken;
        this.age = age;
        this.sex = sex;
        this.birthday = birthday;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.remarkName = remarkName;
        this.colletion = colletion;
        this.province = province;
        this.city = city;
        this.signtext = signtext;
        this.signsound = signsound;
        this.online = online;
        this.isdnd = isdnd;
        this.isfollowed = isfollowed;
        this.avatarstatus = avatarstatus;
        this.signsoundstatus = signsoundstatus;
        this.glod = glod;
        this.level = level;
        this.experience = experience;
        this.nextexperience = nextexperience;
        this.charm = charm;
        this.followers = followers;
        this.assess = assess;
        this.praise = praise;
        this.pictrues = pictrues;
        // The caller's list is kept by reference, not copied. Later changes to that list show up
        // here.
        this.albumInfos = albumInfos;
        this.lastLoginTime = lastLoginTime;
        LastVer = lastVer;
        // Any value is accepted. If it is not Serializable, serializing this object throws
        // NotSerializableException.
        Temp1 = temp1;
    }

    /**
     * @return the age
     */
    public String getAge() {
        return age;
    }

    /**
     * @return the albumInfos
     */
    public ArrayList<UserAlbumInfo> getAlbumInfos() {
        // Returns the live list, not a copy. Adding or removing entries changes this object's
        // state.
        return albumInfos;
    }

    /**
     * @return the assess
     */
    public String getAssess() {
        return assess;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return the avatar_large
     */
    public String getAvatar_large() {
        return avatar_large;
    }

    /**
     * @return the avatarstatus
     */
    public String getAvatarstatus() {
        return avatarstatus;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @return the charm
     */
    public String getCharm() {
        return charm;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return the colletion
     */
    public String getColletion() {
        return colletion;
    }

    /**
     * @return the experience
     */
    public String getExperience() {
        return experience;
    }

    /**
     * @return the followers
     */
    public String getFollowers() {
        return followers;
    }

    /**
     * @return the glod
     */
    public String getGlod() {
        return glod;
    }

    /**
     * @return the isdnd
     */
    public String getIsdnd() {
        return isdnd;
    }

    /**
     * @return the isfollowed
     */
    public String getIsfollowed() {
        return isfollowed;
    }

    /**
     * @return the lastLoginTime
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * @return the lastVer
     */
    public String getLastVer() {
        return LastVer;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @return the loginUserName
     */
    public String getLoginUserName() {
        return loginUserName;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return the nextexperience
     */
    public String getNextexperience() {
        return nextexperience;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @return the online
     */
    public String getOnline() {
        return online;
    }

    /**
     * @return the pictrues
     */
    public String getPictrues() {
        return pictrues;
    }

    /**
     * @return the praise
     */
    public String getPraise() {
        return praise;
    }

    /**
     * @return the province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @return the remarkName
     */
    public String getRemarkName() {
        return remarkName;
    }

    /**
     * @return the sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * @return the signsound
     */
    public String getSignsound() {
        return signsound;
    }

    /**
     * @return the signsoundstatus
     */
    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    /**
     * @return the signtext
     */
    public String getSigntext() {
        return signtext;
    }

    /**
     * @return the temp1
     */
    public Object getTemp1() {
        return Temp1;
    }

    /**
     * @return the userCountry
     */
    public String getUserCountry() {
        return UserCountry;
    }

    /**
     * @return the userID
     */
    public long getUserID() {
        // 0 when never set, since the no-argument constructor leaves the default.
        return userID;
    }

    /**
     * @return the userPassword
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * @return the userToken
     */
    public String getUserToken() {
        // Null on an instance built with the no-argument constructor, unlike the other string
        // getters.
        return userToken;
    }

    /**
     * @return the userType
     */
    public int getUserType() {
        return userType;
    }

    /**
     * @param age the age to set
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @param albumInfos the albumInfos to set
     */
    public void setAlbumInfos(ArrayList<UserAlbumInfo> albumInfos) {
        // Stores the reference as is. Passing null makes getAlbumInfos return null and toString
        // print "albumInfos=null".
        this.albumInfos = albumInfos;
    }

    /**
     * @param assess the assess to set
     */
    public void setAssess(String assess) {
        this.assess = assess;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param avatar_large the avatar_large to set
     */
    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    /**
     * @param avatarstatus the avatarstatus to set
     */
    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @param charm the charm to set
     */
    public void setCharm(String charm) {
        this.charm = charm;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param colletion the colletion to set
     */
    public void setColletion(String colletion) {
        this.colletion = colletion;
    }

    /**
     * @param experience the experience to set
     */
    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * @param followers the followers to set
     */
    public void setFollowers(String followers) {
        this.followers = followers;
    }

    /**
     * @param glod the glod to set
     */
    public void setGlod(String glod) {
        this.glod = glod;
    }

    /**
     * @param isdnd the isdnd to set
     */
    public void setIsdnd(String isdnd) {
        this.isdnd = isdnd;
    }

    /**
     * @param isfollowed the isfollowed to set
     */
    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    /**
     * @param lastLoginTime the lastLoginTime to set
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * @param lastVer the lastVer to set
     */
    public void setLastVer(String lastVer) {
        LastVer = lastVer;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * @param loginUserName the loginUserName to set
     */
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param nextexperience the nextexperience to set
     */
    public void setNextexperience(String nextexperience) {
        this.nextexperience = nextexperience;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param online the online to set
     */
    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * @param pictrues the pictrues to set
     */
    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    /**
     * @param praise the praise to set
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * @param province the province to set
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @param remarkName the remarkName to set
     */
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * @param sex the sex to set
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * @param signsound the signsound to set
     */
    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    /**
     * @param signsoundstatus the signsoundstatus to set
     */
    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    /**
     * @param signtext the signtext to set
     */
    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    /**
     * @param temp1 the temp1 to set
     */
    public void setTemp1(Object temp1) {
        // Whatever is stored here is serialized with the object, so it must be Serializable or
        // null.
        Temp1 = temp1;
    }

    /**
     * @param userCountry the userCountry to set
     */
    public void setUserCountry(String userCountry) {
        UserCountry = userCountry;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(long userID) {
        this.userID = userID;
    }

    /**
     * @param userPassword the userPassword to set
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * @param userToken the userToken to set
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
    @Override
    public String toString() {
        // Builds the text from every field in declaration order. Null fields print as "null" and
        // albumInfos prints through the list's own toString. The label at the start is the literal
        // shown, not the class name.
        return "MyUsersInfo [loginUserName=" + loginUserName
                + ", UserCountry=" + UserCountry + ", userID=" + userID
                + ", nickName=" + nickName + ", userType=" + userType
                + ", userPassword=" + userPassword + ", mobile=" + mobile
                + ", userToken=" + userToken + ", age=" + age + ", sex=" + sex
                + ", birthday=" + birthday + ", avatar=" + avatar
                + ", avatar_large=" + avatar_large + ", remarkName="
                + remarkName + ", colletion=" + colletion + ", province="
                + province + ", city=" + city + ", signtext=" + signtext
                + ", signsound=" + signsound + ", online=" + online
                + ", isdnd=" + isdnd + ", isfollowed=" + isfollowed
                + ", avatarstatus=" + avatarstatus + ", signsoundstatus="
                + signsoundstatus + ", glod=" + glod + ", level=" + level
                + ", experience=" + experience + ", nextexperience="
                + nextexperience + ", charm=" + charm + ", followers="
                + followers + ", assess=" + assess + ", praise=" + praise
                + ", pictrues=" + pictrues + ", albumInfos=" + albumInfos
                + ", lastLoginTime=" + lastLoginTime + ", LastVer=" + LastVer
                + ", Temp1=" + Temp1 + "]";
    }

}
