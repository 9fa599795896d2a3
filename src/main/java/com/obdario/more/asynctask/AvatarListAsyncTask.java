/*
 * Fetches one user's album photos on a background thread and turns each returned photo record into
 * a UserAlbumInfo. The converted list is cached as JSON through AvatarAlbumDao, keyed by user id,
 * and the bean is handed back to the callback. The response is deserialized into AvatarListBean,
 * whose photos list holds raw string fields. doInBackground then fills its albums list with the
 * converted entries, so callers should read getAlbums. A null result means the request failed or
 * returned empty data. A bean with a nonzero errno comes back unconverted, with albums left null.
 */
package com.obdario.more.asynctask;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.google.gson.Gson;
import com.obdario.control.util.StringParseUtil;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 获取用户相册
 */
public class AvatarListAsyncTask extends BaseAsyncTask<String, Integer, AvatarListAsyncTask.AvatarListBean> {

    /**
     * Set at construction and used three ways: for the request, as the cache key and as the owner
     * name on every album entry. Arguments passed to execute are ignored.
     */
    private String userId = "";

    public AvatarListAsyncTask(String userId, AsyncTaskCallback<AvatarListBean> mCallback) {
        super(mCallback);
        this.userId = userId;
    }

    @Override
    protected AvatarListBean doInBackground(String... params) throws JSONException {
        // data stays null unless the HTTP call succeeded with code 200, so any transport or server
        // failure falls through to the null return at the end.
        String data = null;
        ApiResponse response = ApiRequests.getAvatarList(userId);
        if (response.success && response.code == 200) {
            data = response.data;
        }
        if (!StringParseUtil.isEmpty(data)) {
            // gson is inherited rather than declared here. The same JSON fills both BaseBean's
            // errno and the photos list.
            AvatarListBean avatarListBean = gson.fromJson(data, AvatarListBean.class);
            List<UserAlbumInfo> albums = new ArrayList<>();
            // Conversion and caching happen only when errno is 0. Otherwise the parsed bean is
            // returned as is and albums is never set.
            if (avatarListBean != null && avatarListBean.getErrno() == 0) {
                // An empty or null photos list skips the loop but still caches an empty JSON array
                // and sets albums to an empty list. That overwrites any earlier cached album for
                // this user.
                if (ListUtils.isNotEmpty(avatarListBean.getPhotos())) {
                    int index = 0;
                    for (AvatarListBean.AlbumBean albumBean : avatarListBean.getPhotos()) {

                        UserAlbumInfo albumInfo = new UserAlbumInfo();
                        // The id, egg and praise values arrive as strings and are converted to
                        // long with StringParseUtil.parseLong.
                        albumInfo.m_id = StringParseUtil.parseLong(albumBean.getId());
                        albumInfo.m_rensavioName = userId;
                        albumInfo.m_icoNetWorkUrl = albumBean.getThumb();
                        albumInfo.m_imageNetWorkUrl = albumBean.getLarge();
                        albumInfo.m_desc = albumBean.getDescription();
                        albumInfo.m_treadCount = StringParseUtil.parseLong(albumBean.getEgg());
                        albumInfo.m_praiseCount = StringParseUtil.parseLong(albumBean.getPraise());
                        // Records the position in server order, so the first photo gets 0 and the
                        // third gets 2.
                        albumInfo.m_ord = index;

                        // These fields stay strings and are passed through ParseUtils.nullToEmpty,
                        // unlike the numeric fields above.
                        albumInfo.price = ParseUtils.nullToEmpty(albumBean.getPrice());
                        albumInfo.is_praise = ParseUtils.nullToEmpty(albumBean.getIs_praise());
                        albumInfo.unlock_times = ParseUtils.nullToEmpty(albumBean.getUnlock_times());
                        albumInfo.status = ParseUtils.nullToEmpty(albumBean.getStatus());
                        albumInfo.share = ParseUtils.nullToEmpty(albumBean.getShare());

                        // Width and height are converted with parseIntOrZero, giving the entry
                        // numeric dimensions.
                        albumInfo.width = StringParseUtil.parseIntOrZero(albumBean.getWidth());
                        albumInfo.height = StringParseUtil.parseIntOrZero(albumBean.getHeight());

                        albums.add(albumInfo);
                        index++;
                    }
                }

                // The converted list is serialized and saved before setAlbums, so the cache holds
                // the same entries the caller receives.
                String albumJson = new Gson().toJson(albums);
                AvatarAlbumDao.getInstance().saveAvatarAlbum(ParseUtils.nullToEmpty(userId), ParseUtils.nullToEmpty(albumJson));

                avatarListBean.setAlbums(albums);
            }
            return avatarListBean;
        }
        return null;
    }

    /**
     * Serves both as the Gson target for the response and as the result given to the callback.
     * photos is filled by deserialization; albums is filled only by doInBackground.
     */
    public static class AvatarListBean extends BaseBean {
        private List<UserAlbumInfo> albums;
        private List<AlbumBean> photos;

        public List<UserAlbumInfo> getAlbums() {
            return albums;
        }

        public List<AlbumBean> getPhotos() {
            return photos;
        }

        public void setAlbums(List<UserAlbumInfo> albums) {
            this.albums = albums;
        }

        public void setPhotos(List<AlbumBean> photos) {
            this.photos = photos;
        }

        /**
         * Mirrors one photo record of the response, with every field a String named after its JSON
         * key. album_id, create_date, face_num, src, userid and weight are not copied into
         * UserAlbumInfo by this task.
         */
        public static class AlbumBean implements Serializable {

            private String album_id;
            private String create_date;
            private String description;
            private String egg;
            private String face_num;
            private String height;
            private String id;
            private String is_praise;
            private String large;
            private String praise;
            private String price;
            private String share;
            private String src;
            private String status;
            private String thumb;
            private String unlock_times;
            private String userid;
            private String weight;
            private String width;

            public String getAlbum_id() {
                return album_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getFace_num() {
                return face_num;
            }

            public String getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getLarge() {
                return large;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getShare() {
                return share;
            }

            public String getSrc() {
                return src;
            }

            public String getStatus() {
                return status;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getUserid() {
                return userid;
            }

            public String getWeight() {
                return weight;
            }

            public String getWidth() {
                return width;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEgg(String egg) {
                this.egg = egg;
            }

            public void setFace_num(String face_num) {
                this.face_num = face_num;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUnlock_times(String unlock_times) {
                this.unlock_times = unlock_times;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setWidth(String width) {
                this.width = width;
            }

        }
    }
}
