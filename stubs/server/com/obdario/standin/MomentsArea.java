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
 * <li>blognew/blog_list (and svideo_list, which DataCacheTask asks for when no user id is given): moments newest first, one page from offset of limit; userid names one
 * author (empty: everyone's), type "follow" the authors the caller follows, gender "1"/"2" keeps authors of that gender; a hidden moment is shown
 * to its author only; is_praise is the caller's.</li>
 * <li>blognew/blog_praises: the caller likes the moment blog_id, once.</li>
 * <li>blognew/blog_publish_init: the publish page's texts.</li>
 * <li>friend/nearlist: the other accounts, filtered by gender (0 all) and avatarstatus (1: with an
 * avatar only), one page from offset of limit.</li>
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
                return list(server, p, caller);
            case "blognew/blog_praises":
                return praise(p, caller);
            case "friend/nearlist":
                return nearlist(server, p, caller);
            case "blognew/blog_publish_init":
                return publishInit(caller);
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
            // buildPublishedBlog names the thumbnail the same way), with the size sent for one picture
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
            page.put(blog);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("count", shown.size());
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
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
            page.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("count", found.size());
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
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
