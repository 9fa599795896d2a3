package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's moments and nearby endpoints (part of BackendServer, not the real
 * service): moments (blogs) are published, listed page by page and liked, and the nearby list is
 * read from the stored accounts, all from this server's state.
 * <ul>
 * <li>blognew/blog_publish: the signed-in caller publishes a moment (description, pictures "pic[]",
 * voice "sound", video "video_url", style "type", hidden); its blog_id comes back.</li>
 * <li>blognew/blog_list (and svideo_list, which DataCacheTask asks for when no user id is given, and blog_general, a profile's
 * moments section, from blogcdn for another's): moments newest first, one page from offset of limit; userid names one
 * author (empty: everyone's), type "follow" the authors the caller follows, gender "1"/"2" keeps authors of that gender; a hidden moment is shown
 * to its author only; is_praise is the caller's, comments each one's count of comments.</li>
 * <li>blognew/blog_praises: the caller likes the moment blog_id, once.</li>
 * <li>blognew/blog_detail: one moment by blog_id with its likes and comments; blognew/blog_delete: its author deletes it;
 * blognew/praises_list: who liked it; blognew/blog_noticelist: the comments and likes on the caller's moments.</li>
 * <li>album/photo_praise with type 2: the caller shared the moment (id), its shares count one more; blognew/invite_publish_blog:
 * the caller invites to publish (to: the moment of a notice), kept; blognew/gallery_blog: the moments of its userid, as blog_list gives them.</li>
 * <li>blognew/blog_publish_init: the publish page's texts.</li>
 * <li>blognew/location_list: the places around the point (longitude, latitude) that a moment may name, as the maps
 * service finds them (the maps search stand-in's GeoCoder.near, within 1 km); blog_publish keeps the place named
 * (district, addr, city, province, x, y).</li>
 * <li>blognew/story_init: the love stories' page (title, the count of stories, the tabs "new" and
 * "mine", the publish limits, the caller as userinfo).</li>
 * <li>webad/ad_blog (the app's own ad host, not an ad network): the discover tab's love-story header,
 * the published stories newest first, each as its first picture (adpic) with its text (corner_text).</li>
 * <li>blognew/check_story_publish: the caller names the partner (to_userid) and the stage
 * (story_status) of the story to come; an unknown partner or oneself is refused.</li>
 * <li>blognew/story_publish: the caller's story (description, pictures "pic[]" or a video_url; one
 * of them is needed) with the partner; each picture as uploaded.</li>
 * <li>blognew/story_list: stories newest first, one page from offset of limit; type "mine" keeps the
 * caller's own (as author or partner).</li>
 * <li>blognew/story_publish_detail: one story by id; blognew/story_comment_list: its comments newest
 * first, a page from offset of limit; blognew/story_comment_publish: the caller comments on a story
 * (replyto_userid optional), the story's comment count grows.</li>
 * <li>blognew/story_cert: the certificate of a story's pair (cert_id: the story's id; a story without
 * a partner has none): the two users, the stage, the date and number, and the introduction.</li>
 * <li>blognew/story_cert_receive: one of a certificate's pair gives the name, number and address it goes
 * to, once; story_cert then tells that user it was submitted (introduce.isSubmit, popup_text).</li>
 * <li>blognew/story_publish_userlist: whom the caller may name as a story's partner (the select list): the users
 * the caller follows, a page from offset of limit.</li>
 * <li>blognew/story_praises: the caller likes a comment (cid) of a story (story_id), once; the comment
 * list gives each comment's count (praises_sum) and whether the caller liked it (is_praises).</li>
 * <li>friend/nearlist: the other accounts, filtered by gender (0 all) and avatarstatus (1: with an
 * avatar only), one page from offset of limit; the caller's filters are kept; when nobody matches,
 * tips lead back to the search page.</li>
 * <li>friend/addfavorite (userid): the caller likes a card's user (dragged right), isfavorited "1" when the like is
 * mutual; friend/unfavorite (userid): the caller dislikes one (dragged left). A card's photos: the user's album, else the avatar.</li>
 * <li>friend/get_search_datanew (hot and senior filters apart) and friend/get_search_data (one list):
 * the search page's filters, gender and avatar_verify, with the caller's last filters as
 * condition_info.</li>
 * </ul>
 */
public class MomentsArea implements BackendServer.Area {


    /** Moments by id, in publishing order. */
    private final Map<String, JSONObject> blogs = new LinkedHashMap<>();
    /** The ids of the users who liked each moment. */
    private final Map<String, Set<String>> praisers = new LinkedHashMap<>();
    private int nextBlogId = 1;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "blognew/blog_publish":
                return publish(p, caller);
            case "blognew/blog_list":
            case "blognew/svideo_list":
            case "blognew/blog_general":   // a profile's moments (userid); one's own from blognew, another's from blogcdn
            case "blogcdn/blog_general":
                return list(server, p, caller);
            case "blognew/praises_list":
                return praisesList(server, p);
            case "blognew/blog_noticelist":
                return notices(server, p, caller);
            case "blognew/blog_detail":
                return detail(server, p, caller);
            case "blognew/blog_delete":
                return delete(p, caller);
            case "blognew/blog_praises":
                return praise(p, caller);
            case "album/photo_praise":
                return "2".equals(p.get("type")) ? share(p, caller) : null;
            case "blognew/invite_publish_blog":
                return invite(p, caller);
            case "blognew/gallery_blog":
                return list(server, Map.of("userid", text(p.get("userid"))), caller);
            case "friend/nearlist":
                return nearlist(server, p, caller);
            case "friend/addfavorite":
            case "friend/unfavorite":
                return favorite(server, endpoint.endsWith("/addfavorite"), p, caller);
            case "friend/get_search_datanew":
            case "friend/get_search_data":
                return searchFilters(endpoint.endsWith("new"), caller);
            case "blognew/blog_publish_init":
                return publishInit(caller);
            case "blognew/location_list":
                return places(p);
            case "webad/ad_blog":
                return storyBanner();
            case "blognew/story_init":
                return storyInit(server, caller);
            case "blognew/check_story_publish":
                return checkStory(server, p, caller);
            case "blognew/story_publish":
                return publishStory(server, p, caller);
            case "blognew/story_list":
                return storyList(p, caller);
            case "blognew/story_publish_detail":
                return storyDetail(p);
            case "blognew/story_comment_list":
                return storyComments(p, caller);
            case "blognew/story_comment_publish":
                return commentStory(p, caller);
            case "blognew/story_cert":
                return storyCert(server, p, caller);
            case "blognew/story_cert_receive":
                return receiveStoryCert(p, caller);
            case "blognew/story_praises":
                return praiseStoryComment(p, caller);
            case "blognew/story_publish_userlist":
                return storyPartners(server, p, caller);
            default:
                return null;
        }
    }

    private JSONObject publish(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String description = text(p.get("description")).trim();
        String picture = text(p.get("pic[]"));
        String sound = text(p.get("sound"));
        String video = text(p.get("video_url"));
        if (description.isEmpty() && picture.isEmpty() && sound.isEmpty() && video.isEmpty()) {
            return BackendServer.error(1, "动态内容不能为空");
        }
        String blogId = String.valueOf(nextBlogId++);
        JSONObject blog = new JSONObject();
        blog.put("id", blogId);
        blog.put("userid", caller.optString("userid"));
        blog.put("nickname", caller.optString("nickname"));
        blog.put("avatar", caller.optString("avatar"));
        blog.put("gender", caller.optString("gender"));
        blog.put("description", description);
        blog.put("sound", sound);
        blog.put("soundtime", text(p.get("soundtime")));
        blog.put("video_url", video);
        blog.put("video_time", text(p.get("video_time")));
        blog.put("blog_type", text(p.get("type")));
        blog.put("hidden", text(p.get("hidden")));
        JSONArray pictures = new JSONArray();
        for (String one : picture.isEmpty() ? new String[0] : picture.split("\n")) {
            // each picture as the CDN serves it: the upload and its thumbnail (the app's own
            // buildPublishedBlog names the thumbnail the same way; ObjectStore serves it), with the size sent for one picture
            JSONObject image = new JSONObject();
            image.put("thumb", one + ".thumb.jpg");
            image.put("large", one);
            JSONObject size = new JSONObject();
            size.put("width", text(p.get("width")));
            size.put("height", text(p.get("height")));
            image.put("picture_size", size);
            pictures.put(image);
        }
        blog.put("pictures", pictures);
        blog.put("pic_nums", pictures.length());
        for (String place : new String[]{"district", "addr", "city", "province", "x", "y"}) {
            blog.put(place, text(p.get(place)));
        }
        blog.put("praises", "0");
        blog.put("comments", "0");
        blog.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        blogs.put(blogId, blog);
        praisers.put(blogId, new HashSet<>());
        JSONObject answer = BackendServer.ok("发布成功");
        answer.put("blog_id", blogId);
        return answer;
    }

    private JSONObject list(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String author = text(p.get("userid"));
        String gender = text(p.get("gender"));
        String me = caller == null ? "" : caller.optString("userid");
        // the "follow" tab keeps the authors the caller follows
        Set<String> followed = "follow".equals(p.get("type")) && server.area(RoomsArea.class) != null
                ? server.area(RoomsArea.class).followed(me) : null;
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject blog : blogs.values()) {
            String owner = blog.optString("userid");
            if (!author.isEmpty() && !author.equals(owner)) {
                continue;
            }
            if (followed != null && !followed.contains(owner)) {
                continue;
            }
            if ("1".equals(blog.optString("hidden")) && !owner.equals(me)) {
                continue;
            }
            JSONObject user = server.user(owner);
            if (("1".equals(gender) || "2".equals(gender)) && (user == null || !gender.equals(user.optString("gender")))) {
                continue;
            }
            shown.add(0, blog);
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = number(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < shown.size() && page.length() < limit; i++) {
            JSONObject blog = new JSONObject(shown.get(i).toString());
            blog.put("praises", String.valueOf(praisers.get(blog.optString("id")).size()));
            blog.put("is_praise", praisers.get(blog.optString("id")).contains(me) ? "1" : "0");
            blog.put("comments", server.call("blognew/comment_list_new", Map.of("blog_id", blog.optString("id")), caller).optString("count"));
            page.put(blog);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("count", shown.size());
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }

    /** blog_detail.php (blog_id): the moment, as the list shows it, with its likes and comments counted; a hidden one to its author only. */
    private JSONObject detail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject blog = blogs.get(text(p.get("blog_id")));
        String me = caller == null ? "" : caller.optString("userid");
        if (blog == null || ("1".equals(blog.optString("hidden")) && !blog.optString("userid").equals(me))) {
            return BackendServer.error(1, "动态不存在或已删除");
        }
        JSONObject answer = BackendServer.ok("");
        for (java.util.Iterator<String> keys = blog.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, blog.get(key));
        }
        answer.put("praises", String.valueOf(praisers.get(blog.optString("id")).size()));
        answer.put("is_praise", praisers.get(blog.optString("id")).contains(me) ? "1" : "0");
        answer.put("comments", server.call("blognew/comment_list_new", Map.of("blog_id", blog.optString("id")), caller).optString("count"));
        return answer;
    }

    /** praises_list.php (blog_id, offset, limit): the users who liked the moment, as its 赞 tab lists them. */
    private JSONObject praisesList(BackendServer server, Map<String, String> p) throws JSONException {
        Set<String> liked = praisers.get(text(p.get("blog_id")));
        if (liked == null) {
            return BackendServer.error(1, "动态不存在或已删除");
        }
        List<String> likers = new ArrayList<>(liked);
        java.util.Collections.reverse(likers);
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = number(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < likers.size() && page.length() < limit; i++) {
            JSONObject user = server.user(likers.get(i));
            if (user != null) {
                page.put(new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                        .put("avatar", user.optString("avatar")).put("gender", user.optString("gender")).put("dateline", ""));
            }
        }
        return BackendServer.ok("").put("data", page).put("count", String.valueOf(likers.size()))
                .put("next_page", offset + page.length() < likers.size() ? "1" : "0");
    }

    /**
     * blog_noticelist.php (offset, limit): what others did to the caller's moments, newest moment first: each
     * comment (type 0, its text) and each like (type 1), with the one who did it and the moment's first picture.
     */
    private JSONObject notices(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject blog : blogs.values()) {
            if (!me.equals(blog.optString("userid"))) {
                continue;
            }
            String picture = blog.getJSONArray("pictures").length() > 0 ? blog.getJSONArray("pictures").getJSONObject(0).optString("thumb") : "";
            JSONArray comments = server.call("blognew/comment_list_new", Map.of("blog_id", blog.optString("id"), "limit", "100"), caller).getJSONArray("data");
            List<JSONObject> mine = new ArrayList<>();
            for (int i = comments.length() - 1; i >= 0; i--) {
                JSONObject comment = comments.getJSONObject(i);
                if (!me.equals(comment.optString("userid"))) {
                    mine.add(new JSONObject(comment.toString()).put("type", 0)
                            .put("comment_id", comment.optString("id")).put("f_comment_id", comment.optString("comment_id")));   // a notice names the comment and its parent
                }
            }
            for (String liker : praisers.get(blog.optString("id"))) {
                JSONObject user = server.user(liker);
                if (user != null && !me.equals(liker)) {
                    mine.add(new JSONObject().put("type", 1).put("id", "praise_" + blog.optString("id") + "_" + liker)
                            .put("userid", liker).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                            .put("content", "").put("dateline", ""));
                }
            }
            for (JSONObject notice : mine) {
                notice.put("blog_id", blog.optString("id")).put("picture", picture);
                all.add(0, notice);
            }
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = number(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && page.length() < limit; i++) {
            page.put(all.get(i));
        }
        return BackendServer.ok("").put("data", page);
    }

    /** photo_praise.php (id, userid, type 2): the caller shared the moment id; its count of shares grows, the new count comes back (share). */
    private JSONObject share(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject blog = blogs.get(text(p.get("id")));
        if (blog == null) {
            return BackendServer.error(1, "动态不存在或已删除");
        }
        blog.put("shares", String.valueOf(blog.optInt("shares") + 1));
        return BackendServer.ok("").put("share", blog.getString("shares"));
    }

    /** Who invited whom to publish: the caller's id and the moment (to) whose notice the caller tapped. */
    private final List<String[]> invites = new ArrayList<>();

    /** invite_publish_blog.php (to: a moment's id): the caller invites to publish a new moment, kept; an unknown moment is refused. */
    private JSONObject invite(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (!blogs.containsKey(text(p.get("to")))) {
            return BackendServer.error(1, "动态不存在或已删除");
        }
        invites.add(new String[]{caller.optString("userid"), text(p.get("to"))});
        return BackendServer.ok("邀请成功，期待Ta的新动态吧");
    }

    /** The invitations to publish that the user sent, the moments' ids in order. */
    public List<String> invitesBy(String userId) {
        List<String> sent = new ArrayList<>();
        for (String[] one : invites) {
            if (one[0].equals(userId)) {
                sent.add(one[1]);
            }
        }
        return sent;
    }

    /** blog_delete.php (blog_id): the author deletes the moment; another's is refused. */
    private JSONObject delete(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject blog = blogs.get(text(p.get("blog_id")));
        if (blog == null || !blog.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "只能删除自己的动态");
        }
        blogs.remove(blog.optString("id"));
        praisers.remove(blog.optString("id"));
        return BackendServer.ok("删除成功");
    }

    private JSONObject praise(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Set<String> liked = praisers.get(text(p.get("blog_id")));
        if (liked == null) {
            return BackendServer.error(1, "动态不存在");
        }
        if (!liked.add(caller.optString("userid"))) {
            return BackendServer.error(2, "已经赞过了");
        }
        JSONObject answer = BackendServer.ok("点赞成功");
        answer.put("praises", String.valueOf(liked.size()));
        answer.put("is_send_message", "0");
        answer.put("scene", text(p.get("scene")));
        return answer;
    }

    /** location_list.php (longitude, latitude): the places around the point, nearest first: name, addr, city, point (x longitude, y latitude). */
    private JSONObject places(Map<String, String> p) throws JSONException {
        JSONArray places = new JSONArray();
        try {
            com.baidu.mapapi.model.LatLng point = new com.baidu.mapapi.model.LatLng(Double.parseDouble(text(p.get("latitude"))), Double.parseDouble(text(p.get("longitude"))));
            for (com.baidu.mapapi.search.core.PoiInfo place : com.baidu.mapapi.search.geocode.GeoCoder.near(point, 1000)) {
                places.put(new JSONObject().put("name", place.name).put("addr", place.address).put("city", place.city).put("point",
                        new JSONObject().put("x", String.valueOf(place.location.longitude)).put("y", String.valueOf(place.location.latitude))));
            }
        } catch (NumberFormatException e) {
            return BackendServer.error(1, "位置不正确");
        }
        return BackendServer.ok("").put("data", places);
    }

    /** blog_publish_init.php as DynamicPublishInitResult reads it: the publish page's texts; no topic tags. */
    private JSONObject publishInit(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject();
        data.put("show_tag", "0");
        data.put("tag_title", "");
        data.put("select_tag_title", "");
        data.put("confirm_button_text", "发布");
        data.put("select_label_button_text", "");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The accounts other than the caller, in the order they were made, filtered and paged. */
    private JSONObject nearlist(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String gender = text(p.get("gender"));
        boolean withAvatar = "1".equals(p.get("avatarstatus"));
        String me = caller == null ? "" : caller.optString("userid");
        searchFilters.put(me, new String[]{gender, withAvatar ? "1" : "0"});
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : server.users().values()) {
            if (user.optString("userid").equals(me)) {
                continue;
            }
            if (("1".equals(gender) || "2".equals(gender)) && !gender.equals(user.optString("gender"))) {
                continue;
            }
            if (withAvatar && user.optString("avatar").isEmpty()) {
                continue;
            }
            found.add(user);
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = number(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && page.length() < limit; i++) {
            JSONObject user = found.get(i);
            JSONObject row = new JSONObject();
            row.put("userid", user.optString("userid"));
            row.put("nickname", user.optString("nickname"));
            row.put("gender", user.optString("gender"));
            row.put("avatar", user.optString("avatar"));
            row.put("age", user.optString("age"));
            row.put("signtext", user.optString("signtext"));
            // the card's pictures: the album's, else the avatar (a card shows one at least)
            JSONArray photos = new JSONArray();
            for (int k = 0; user.optJSONArray("album") != null && k < user.optJSONArray("album").length(); k++) {
                photos.put(user.optJSONArray("album").getJSONObject(k).optString("large"));
            }
            row.put("photos", photos.length() > 0 ? photos : photos.put(user.optString("avatar")));
            page.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("count", found.size());
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (found.isEmpty()) {
            // nobody matches the filters: the cards' tips ask for other ones (the search page)
            answer.put("tips", new JSONObject().put("content", "没有符合条件的人").put("text", "设置搜索条件")
                    .put("tag", "obdario://near_search"));
        }
        return answer;
    }

    /** The users each user liked (a card dragged right) and disliked (dragged left). */
    private final Map<String, Set<String>> liked = new LinkedHashMap<>();
    private final Map<String, Set<String>> disliked = new LinkedHashMap<>();

    /** addfavorite.php / unfavorite.php (userid): the caller likes or dislikes the card's user; a like answers isfavorited "1" where that user liked the caller too. */
    private JSONObject favorite(BackendServer server, boolean like, Map<String, String> p, JSONObject caller) throws JSONException {
        String other = text(p.get("userid"));
        if (caller == null || server.user(other) == null) {
            return BackendServer.error(caller == null ? 401 : 1, caller == null ? "请先登录" : "用户不存在");
        }
        String me = caller.optString("userid");
        (like ? liked : disliked).computeIfAbsent(me, k -> new HashSet<>()).add(other);
        (like ? disliked : liked).getOrDefault(me, new HashSet<>()).remove(other);
        return BackendServer.ok("").put("isfavorited", like && liked.getOrDefault(other, Set.of()).contains(me) ? "1" : "0");
    }

    /** Each user's last nearlist filters: gender, avatarstatus. */
    private final Map<String, String[]> searchFilters = new LinkedHashMap<>();

    /** The search page's filters (SearchParameterEntity), the caller's last ones as condition_info. */
    private JSONObject searchFilters(boolean apart, JSONObject caller) throws JSONException {
        JSONObject gender = filter("gender", "性别", "不限", "0", "男", "1", "女", "2");
        JSONObject avatar = filter("avatar_verify", "头像", "不限", "0", "有头像", "1");
        JSONObject data = new JSONObject();
        if (apart) {
            data.put("ordinary", new JSONObject().put("hot", new JSONArray().put(gender)).put("senior", new JSONArray().put(avatar)));
        } else {
            data.put("ordinary", new JSONArray().put(gender.put("hotOrOther", "1")).put(avatar.put("hotOrOther", "2")));
        }
        data.put("option_tips", "0");
        data.put("show_local_limit", "0");
        String[] last = searchFilters.get(caller == null ? "" : caller.optString("userid"));
        if (last != null) {
            data.put("condition_info", new JSONObject().put("gender", last[0]).put("avatar_verify", last[1]));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** A row (viewType 2) with one wheel (type 1) whose choice is kept (is_auto); options as name, value pairs. */
    private static JSONObject filter(String key, String title, String... options) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.length; i += 2) {
            list.put(new JSONObject().put("name", options[i]).put("value", options[i + 1]));
        }
        return new JSONObject().put("key", key).put("title", title).put("type", "1").put("is_auto", "1").put("viewType", 2)
                .put("options", list);
    }

    // ---- love stories ----

    /** Stories by id, in publishing order, and their comments, newest last. */
    private final Map<String, JSONObject> stories = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> storyComments = new LinkedHashMap<>();
    private int nextStoryId = 1;
    private int nextStoryCommentId = 1;

    private JSONObject storyInit(BackendServer server, JSONObject caller) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("title", "爱情故事");
        data.put("slogan", "晒出你们的幸福");
        data.put("hot", stories.isEmpty() ? "" : stories.size() + "个故事");
        data.put("pic", "");
        JSONArray tabs = new JSONArray();
        tabs.put(new JSONObject().put("title", "最新").put("name", "new").put("default_show", 1).put("is_show", "1"));
        tabs.put(new JSONObject().put("title", "我的").put("name", "mine").put("default_show", 0).put("is_show", "1"));
        data.put("tab", tabs);
        data.put("text_min", "0");
        data.put("text_max", "500");
        data.put("photo_min", "1");
        data.put("video_time_min", "3");
        data.put("video_time_max", "60");
        data.put("show_sync", "0");
        data.put("default_tick_sync", "0");
        data.put("default_text", "说说你们的故事");
        data.put("story_publish_button", "发布");
        data.put("bottom_slogan", "选择你们的感情进度");
        data.put("push_bottom_slogan", "记录下属于你们的故事");
        if (caller != null) {
            data.put("userinfo", new JSONObject().put("userid", caller.optString("userid"))
                    .put("nickname", caller.optString("nickname")).put("avatar", caller.optString("avatar")));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject storyBanner() throws JSONException {
        JSONArray entries = new JSONArray();
        List<JSONObject> newestFirst = new ArrayList<>(stories.values());
        java.util.Collections.reverse(newestFirst);
        for (JSONObject story : newestFirst) {
            entries.put(new JSONObject().put("adpic", story.optString("pic")).put("url", "")
                    .put("corner_text", story.optString("description")));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", entries);
        return answer;
    }

    private JSONObject checkStory(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String partner = text(p.get("to_userid")).trim();
        if (partner.isEmpty() || server.user(partner) == null) {
            return BackendServer.error(1, "请选择脱单对象");
        }
        if (partner.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "不能选择自己");
        }
        return BackendServer.ok("");
    }

    private JSONObject storyPartners(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        RoomsArea rooms = server.area(RoomsArea.class);
        List<String> ids = rooms == null ? new ArrayList<>() : new ArrayList<>(rooms.followed(caller.optString("userid")));
        int offset = Math.max(0, number(p.get("offset"), 0));
        JSONArray data = new JSONArray();
        for (int i = offset; i < ids.size() && data.length() < number(p.get("limit"), 20); i++) {
            JSONObject user = server.user(ids.get(i));
            data.put(new JSONObject().put("userid", ids.get(i)).put("nickname", user.optString("nickname"))
                    .put("avatar", user.optString("avatar")).put("gender", user.optString("gender")));
        }
        return BackendServer.ok("").put("data", data).put("title", "选择脱单对象");
    }

    private JSONObject publishStory(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String pictures = text(p.get("pic[]"));
        String video = text(p.get("video_url"));
        if (pictures.isEmpty() && video.isEmpty()) {
            return BackendServer.error(1, "请选择图片或视频");
        }
        String me = caller.optString("userid");
        String partner = text(p.get("to_userid")).trim();
        String storyId = String.valueOf(nextStoryId++);
        JSONObject story = new JSONObject();
        story.put("id", storyId);
        story.put("userid", me);
        story.put("nickname", caller.optString("nickname"));
        story.put("avatar", caller.optString("avatar"));
        JSONObject other = partner.isEmpty() ? null : server.user(partner);
        story.put("to_userid", other == null ? "" : partner);
        story.put("to_user_nickname", other == null ? "" : other.optString("nickname"));
        story.put("to_user_avatar", other == null ? "" : other.optString("avatar"));
        story.put("description", text(p.get("description")).trim());
        story.put("story_status", text(p.get("story_status")));
        story.put("video_url", video);
        story.put("video_time", text(p.get("video_time")));
        story.put("width", text(p.get("width")).isEmpty() ? "0" : text(p.get("width")));
        story.put("height", text(p.get("height")).isEmpty() ? "0" : text(p.get("height")));
        story.put("annex", text(p.get("annex")));
        JSONArray photos = new JSONArray();
        for (String one : pictures.isEmpty() ? new String[0] : pictures.split("\n")) {
            photos.put(new JSONObject().put("large", one).put("thumb", one).put("path", one));
        }
        story.put("pictures", photos);
        story.put("pic", photos.length() > 0 ? photos.getJSONObject(0).getString("large") : "");
        story.put("comments", "0");
        story.put("praises", "0");
        // published stories are shown at once: none waits for a review ("1" would)
        story.put("in_audit", "0");
        story.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        stories.put(storyId, story);
        storyComments.put(storyId, new ArrayList<>());
        JSONObject answer = BackendServer.ok("发布成功");
        answer.put("id", storyId);
        return answer;
    }

    private JSONObject storyList(Map<String, String> p, JSONObject caller) throws JSONException {
        String me = caller == null ? "" : caller.optString("userid");
        boolean mine = "mine".equals(text(p.get("type")));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject story : stories.values()) {
            if (!mine || me.equals(story.optString("userid")) || me.equals(story.optString("to_userid"))) {
                shown.add(0, story);
            }
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = Math.max(1, number(p.get("limit"), 20));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(shown.size(), offset + limit); i++) {
            page.put(shown.get(i));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }

    private JSONObject storyDetail(Map<String, String> p) throws JSONException {
        JSONObject story = stories.get(text(p.get("id")).trim());
        if (story == null) {
            return BackendServer.error(1, "故事不存在");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", story);
        return answer;
    }

    private JSONObject storyComments(Map<String, String> p, JSONObject caller) throws JSONException {
        List<JSONObject> comments = storyComments.get(text(p.get("story_id")).trim());
        if (comments == null) {
            return BackendServer.error(1, "故事不存在");
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        int limit = Math.max(1, number(p.get("limit"), 15));
        JSONArray page = new JSONArray();
        for (int i = comments.size() - 1 - offset; i >= 0 && i > comments.size() - 1 - offset - limit; i--) {
            JSONObject comment = new JSONObject(comments.get(i).toString());
            Set<String> liked = commentPraisers.get(comment.optString("id"));
            comment.put("praises_sum", String.valueOf(liked == null ? 0 : liked.size()));
            comment.put("is_praises", caller != null && liked != null && liked.contains(caller.optString("userid")) ? "1" : "0");
            page.put(comment);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        // the section's title over the comments: the detail keeps the first page's above the comments it adds itself
        answer.put("slogan", "全部评论");
        return answer;
    }

    private JSONObject commentStory(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String storyId = text(p.get("story_id")).trim();
        JSONObject story = stories.get(storyId);
        if (story == null) {
            return BackendServer.error(1, "故事不存在");
        }
        String content = text(p.get("content")).trim();
        if (content.isEmpty()) {
            return BackendServer.error(1, "请输入评论");
        }
        JSONObject comment = new JSONObject();
        comment.put("id", String.valueOf(nextStoryCommentId++));
        comment.put("story_id", storyId);
        comment.put("story_userid", story.optString("userid"));
        comment.put("userid", caller.optString("userid"));
        comment.put("nickname", caller.optString("nickname"));
        comment.put("avatar", caller.optString("avatar"));
        comment.put("gender", caller.optString("gender"));
        comment.put("content", content);
        comment.put("replyto_userid", text(p.get("replyto_userid")));
        comment.put("praises_sum", "0");
        comment.put("is_praises", "0");
        comment.put("dateline", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        storyComments.get(storyId).add(comment);
        story.put("comments", String.valueOf(storyComments.get(storyId).size()));
        JSONObject answer = BackendServer.ok("评论成功");
        answer.put("comment_id", comment.getString("id"));
        return answer;
    }

    /** The ids of the users who liked each story comment. */
    private final Map<String, Set<String>> commentPraisers = new LinkedHashMap<>();

    /** story_praises.php (cid, story_id): the caller likes a comment of the story, once. */
    private JSONObject praiseStoryComment(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String commentId = text(p.get("cid")).trim();
        JSONObject comment = null;
        for (JSONObject one : storyComments.getOrDefault(text(p.get("story_id")).trim(), new ArrayList<>())) {
            if (one.optString("id").equals(commentId)) {
                comment = one;
            }
        }
        if (comment == null) {
            return BackendServer.error(1, "评论不存在");
        }
        Set<String> liked = commentPraisers.computeIfAbsent(commentId, id -> new HashSet<>());
        if (!liked.add(caller.optString("userid"))) {
            return BackendServer.error(2, "你已经赞过了");
        }
        JSONObject answer = BackendServer.ok("点赞成功");
        answer.put("praises_sum", String.valueOf(liked.size()));
        return answer;
    }

    /** The addresses each of a pair gave for their certificate (story_cert_receive): story id -> user id -> the receipt. */
    private final Map<String, Map<String, JSONObject>> certReceipts = new LinkedHashMap<>();

    /**
     * story_cert_receive.php (cert_id, mobile, name, address, address_detail): one of the pair
     * gives where the certificate goes, once; a name and a number are needed.
     */
    private JSONObject receiveStoryCert(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String storyId = text(p.get("cert_id")).trim();
        JSONObject story = stories.get(storyId);
        String me = caller.optString("userid");
        if (story == null || story.optString("to_userid").isEmpty()) {
            return BackendServer.error(1, "证书不存在");
        }
        if (!me.equals(story.optString("userid")) && !me.equals(story.optString("to_userid"))) {
            return BackendServer.error(1, "只有证书上的两人可以领取");
        }
        if (text(p.get("name")).trim().isEmpty() || text(p.get("mobile")).trim().isEmpty()) {
            return BackendServer.error(1, "请填写姓名和电话");
        }
        Map<String, JSONObject> receipts = certReceipts.computeIfAbsent(storyId, id -> new LinkedHashMap<>());
        if (receipts.containsKey(me)) {
            return BackendServer.error(2, "已经提交过了");
        }
        receipts.put(me, new JSONObject().put("name", text(p.get("name")).trim()).put("mobile", text(p.get("mobile")).trim())
                .put("address", text(p.get("address"))).put("address_detail", text(p.get("address_detail"))));
        return BackendServer.ok("提交成功");
    }

    private JSONObject storyCert(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject story = stories.get(text(p.get("cert_id")).trim());
        JSONObject to = story == null ? null : server.user(story.optString("to_userid"));
        JSONObject from = story == null ? null : server.user(story.optString("userid"));
        if (to == null || from == null) {
            return BackendServer.error(1, "证书不存在");
        }
        String[] stages = {"", "约会", "恋爱", "订婚", "结婚"};
        int stage = number(story.optString("story_status"), 0);
        String kind = (stage > 0 && stage < stages.length ? stages[stage] : "恋爱") + "证书";
        JSONObject info = new JSONObject();
        info.put("cert_num", String.format("%08d", number(story.optString("id"), 0)));
        info.put("cert_date", story.optString("dateline").split(" ")[0]);
        info.put("cert_text", from.optString("nickname") + "与" + to.optString("nickname") + "的" + kind);
        info.put("cert_status_type", story.optString("story_status"));
        info.put("cert_image", story.optString("pic"));
        info.put("share_url", "https://blognew." + server.getBaseDomain() + "/story_cert.php?cert_id=" + story.optString("id"));
        info.put("share_url_desc", "扫码查看" + kind);
        info.put("from_userinfo", new JSONObject().put("nickname", from.optString("nickname")).put("avatar", from.optString("avatar"))
                .put("gender", from.optString("gender")).put("username", from.optString("userid")).put("subtext", "ID:" + from.optString("userid")));
        info.put("to_userinfo", new JSONObject().put("nickname", to.optString("nickname")).put("avatar", to.optString("avatar"))
                .put("gender", to.optString("gender")).put("username", to.optString("userid")).put("subtext", "ID:" + to.optString("userid")));
        JSONObject introduce = new JSONObject();
        introduce.put("title", kind);
        JSONObject receipt = caller == null ? null : certReceipts.getOrDefault(story.optString("id"), new LinkedHashMap<>()).get(caller.optString("userid"));
        introduce.put("isSubmit", receipt != null ? "1" : "0");
        introduce.put("popup_header", receipt != null ? "领取信息已提交" : "");
        introduce.put("popup_text", receipt != null ? kind + "将寄给" + receipt.optString("name") + "（" + receipt.optString("address") + "）" : "");
        introduce.put("text_rule", new JSONArray().put(new JSONObject().put("title", "领取条件").put("value", "双方共同发布" + kind.replace("证书", "") + "故事").put("type", "1")));
        JSONObject answer = BackendServer.ok("");
        answer.put("cert_info", info);
        answer.put("introduce", introduce);
        answer.put("get_cert_button", new JSONObject().put("text", "领取" + kind).put("tag", ""));
        answer.put("share_link_button", new JSONObject().put("text", "分享链接"));
        return answer;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
