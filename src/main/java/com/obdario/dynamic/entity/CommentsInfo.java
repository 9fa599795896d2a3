/*
 * Models one comment on a dynamic post, with commenter, reply target, gift, praise and paging
 * data, all held as strings except the type code, the more-button flag, the adapter and the child
 * lists. Replies nest through child_list and nextPageList, which hold further CommentsInfo
 * objects, so a comment forms a tree that a list adapter can render. The childCommentAdapter field
 * lets a view keep the adapter it built for those children on the comment itself. equals and
 * hashCode key on userid plus id, and the two name helpers prefer the remark name over the
 * nickname for display.
 */
package com.obdario.dynamic.entity;

import com.misalia.StringUtils2;
import com.obdario.dynamic.adapter.DynamicChildCommentAdapter;

import java.io.Serializable;
import java.util.List;

public class CommentsInfo implements Serializable {

    /**
     * Fixed at 1 so serialized instances can still be read after field changes that Java
     * serialization tolerates, such as adding fields.
     */
    private static final long serialVersionUID = 1L;
    //评论id
    public String id = "";
    //动态id
    public String blog_id = "";
    /**
     * Unlike most fields this one is private, neither constructor sets it and toString leaves it
     * out, so only its getter and setter reach it.
     */
    private String blog_userid = "";
    //评论用户名称昵称
    public String nickname = "";
    //评论用户头像
    public String avatar = "";
    //发布的内容
    public String content = "";
    /**
     * The gift, picture, level and hot values are stored exactly as given; nothing here parses or
     * checks them.
     */
    public String giftid = "";
    public String dynamicPicUrl = "";
    public String gifturl = "";
    public String giftname = "";
    public String level = "";
    public String hot = "";

    /**
     * sofa and landlord start null, unlike the string fields initialised to empty, and neither
     * constructor sets them, so readers must expect null.
     */
    private String sofa;
    private String landlord;


    //评论用户id
    public String userid = "";
    //被回复的用户id
    public String replyto_userid = "";
    //被回复的用户昵称
    public String replyto_nickname = "";
    //评论用户头像认证标志
    public String avatar_verify = "";
    //评论用户性别
    public String gender = "";
    //评论时间
    public String dateline = "";
    //评论用户VIP等级
    public String vip_level = "0";
    /**
     * gifts and comments are kept as text; no code here turns them into numbers, so a caller doing
     * arithmetic must parse them and handle bad input.
     */
    public String gifts = "";
    public String comments = "";

    //点赞总数
    private String praises;
    //是否点赞
    private String is_praises;
    //评论和点赞的服务器返回值
    private String commentOrPraise;

    /**
     * Defaults to 0; no code in this class gives its values meaning, callers set and read it
     * through setType and getType.
     */
    public int type = 0;

    //点击了更多按钮
    private boolean isClickMore = false;

    /**
     * When StringUtils2.isNotEmpty accepts them, these remark names take priority over nickname
     * and replyto_nickname in the two display helpers below.
     */
    public String remark_name = "";
    public String replyto_remark_name = "";

    //评论id
    public String comment_id = "";
    //父评论id
    private String f_comment_id;
    //是否有下一页评论
    private String next_page;
    //是否显示子评论条数
    public String show_child_num;


    //适配器
    private transient DynamicChildCommentAdapter childCommentAdapter;

    //子评论
    public List<CommentsInfo> child_list = null;
    //当前页的下一页评论
    private List<CommentsInfo> nextPageList = null;

    /**
     * Leaves every field at its declared default: most strings empty, vip_level "0", the praise,
     * paging, sofa and landlord fields null, and both lists null.
     */
    public CommentsInfo() {

    }

    /**
     * Copies twenty values into the matching fields; passing null replaces the empty-string
     * defaults, which matters for userid and id in equals and hashCode. blog_userid, remark names,
     * praise, paging and child fields keep their defaults.
     */
    public CommentsInfo(String id, String blog_id, String nickname,
                        String avatar, String content, String giftid,
                        String dynamicPicUrl, String gifturl, String giftname, String level, String hot, String userid,
                        String replyto_userid, String replyto_nickname, String avatar_verify, String gender,
                        String dateline, String vip_level, String gifts, String comments) {
        this.id = id;
        this.blog_id = blog_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.giftid = giftid;
        this.dynamicPicUrl = dynamicPicUrl;
        this.gifturl = gifturl;
        this.giftname = giftname;
        this.level = level;
        this.hot = hot;
        this.userid = userid;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.avatar_verify = avatar_verify;
        this.gender = gender;
        this.dateline = dateline;
        this.vip_level = vip_level;
        this.gifts = gifts;
        this.comments = comments;
    }

    @Override
    public String toString() {
        // Prints only the twenty constructor fields, so child_list and nextPageList are left out
        // and logging a comment never walks into its replies.
        return "CommentsInfo [id=" + id + ", blog_id=" + blog_id
                + ", nickname=" + nickname
                + ", avatar=" + avatar + ", content=" + content
                + ", giftid=" + giftid + ", dynamicPicUrl=" + dynamicPicUrl
                + ", gifturl=" + gifturl + ", giftname=" + giftname + ", level="
                + level + ", hot=" + hot + ", userid=" + userid
                + ", replyto_userid=" + replyto_userid + ", replyto_nickname="
                + replyto_nickname + ", avatar_verify=" + avatar_verify
                + ", gender=" + gender + ", dateline=" + dateline
                + ", vip_level=" + vip_level + ", gifts=" + gifts + ", comments="
                + comments + "]";
    }

    /**
     * Equality is by commenter userid and comment id: two different comments from the same user
     * are not equal, so contains, indexOf and remove on comment lists match that comment only.
     */
    @Override
    public boolean equals(Object o) {
        //判断将与此对象比较的对象是否存在以及类型是否一致
        if (o == null || !(o instanceof CommentsInfo))
            return super.equals(o);
        // With a userid set, the other comment must have an equal userid and an equal id, where
        // two null ids count as equal; a null userid falls back to Object identity, so such a
        // comment equals only itself.
        if (userid != null)
            return userid.equals(((CommentsInfo) o).userid)
                    && (id == null ? ((CommentsInfo) o).id == null : id.equals(((CommentsInfo) o).id));
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so hashed collections stay consistent: for userid "7" and id "42" the
        // hash is 31 * 55 + 1662 = 3367; with no userid the identity hash is used.
        if (userid != null)
            return 31 * userid.hashCode() + (id == null ? 0 : id.hashCode());
        return super.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getBlog_userid() {
        return blog_userid;
    }

    public void setBlog_userid(String blog_userid) {
        this.blog_userid = blog_userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取备注名
     */
    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    /**
     * 获取被回复人备注名
     */
    public String getReplyto_remark_name() {
        return replyto_remark_name;
    }

    public void setReplyto_remark_name(String replyto_remark_name) {
        this.replyto_remark_name = replyto_remark_name;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getIs_praises() {
        return is_praises;
    }

    public void setIs_praises(String is_praises) {
        this.is_praises = is_praises;
    }

    public String getCommentOrPraise() {
        return commentOrPraise;
    }

    public void setCommentOrPraise(String commentOrPraise) {
        this.commentOrPraise = commentOrPraise;
    }

    /**
     * Holds the following page of replies apart from child_list; next_page is a plain string
     * stored next to it and nothing in this class reads it.
     */
    public List<CommentsInfo> getNextPageList() {
        return nextPageList;
    }

    public void setNextPageList(List<CommentsInfo> nextPageList) {
        this.nextPageList = nextPageList;
    }

    /**
     * 设置是否点击了更多按钮
     *
     * @param isClickMore 是否点击了更多
     */
    public void setClickMore(boolean isClickMore) {
        // Pure view state: nothing else in this class reads the flag, and a new comment starts
        // with it false.
        this.isClickMore = isClickMore;
    }

    /**
     * 是否点击了更多按钮
     */
    public boolean isClickMore() {
        return isClickMore;
    }

    /**
     * The adapter field is transient, so a comment that has gone through Java serialization comes
     * back with it null and the caller must build a new one.
     */
    public DynamicChildCommentAdapter getChildCommentAdapter() {
        return childCommentAdapter;
    }

    public void setChildCommentAdapter(
            DynamicChildCommentAdapter childCommentAdapter) {
        this.childCommentAdapter = childCommentAdapter;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    /**
     * 获取备注名优先,然后昵称
     */
    public String getRemarkAndNickName() {
        // Returns remark_name when StringUtils2.isNotEmpty accepts it, otherwise nickname, which
        // may itself be empty or null.
        return StringUtils2.isNotEmpty(remark_name) ? remark_name : nickname;
    }

    /**
     * 获取被回复人备注名优先,然后被回复人昵称
     */
    public String getReplyToRemarkAndNickName() {
        // Same rule for the replied-to user: replyto_remark_name when accepted by
        // StringUtils2.isNotEmpty, otherwise replyto_nickname.
        return StringUtils2.isNotEmpty(replyto_remark_name) ? replyto_remark_name : replyto_nickname;
    }

    public String getF_comment_id() {
        return f_comment_id;
    }

    public void setF_comment_id(String f_comment_id) {
        this.f_comment_id = f_comment_id;
    }

    public String getSofa() {
        return sofa;
    }

    public void setSofa(String sofa) {
        this.sofa = sofa;
    }

    public String getLandlord() {
        return landlord;
    }

    public void setLandlord(String landlord) {
        this.landlord = landlord;
    }

    /**
     * Returns the literal 1L rather than reading serialVersionUID, so changing that constant alone
     * would not change this result.
     */
    public static long getSerialversionuid() {
        return 1L;
    }
}
