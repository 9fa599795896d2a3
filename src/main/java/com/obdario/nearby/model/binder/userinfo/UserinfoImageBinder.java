/*
 * Shows a user's album photos (UserAlbumInfo) and blog posts (BlogBaseEntity) as square thumbnails
 * on the UserInfoDetailActivity profile, and opens the matching screen on tap. onBindViewHolder
 * loads each thumbnail and tags the container with the adapter position and the item. It also
 * stores the holder's context in a field that onClick reads later. onClick relies on the
 * activity's userInfo and albumBlogBean. An album tap either dispatches a View_UserPhoto event or
 * builds a photo list with the avatar first for PhotoBrowser. A blog tap fetches the post with
 * DynamicDetailTask before opening DynamicScrollActivity, or opens DynamicListActivity when the
 * post has no picture.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.asynctask.DynamicDetailTask;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventTag;
import com.obdario.view.EventViewFactory;
import com.obdario.view.ChatIntentHelper;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoImageBinder extends ItemViewBinder<Object, UserinfoImageBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Taken from the last bound holder and used later by onClick and the async callback; it stays
     * null until the first bind, and onClick does nothing while it is null.
     */
    private Context context;
    /**
     * Side length of each square thumbnail, computed once when the binder is built; for example,
     * with a 1080 px screen and 354 px returned for 118 dp, (1080 - 354) / 3.8 ≈ 191.05, and
     * ViewHolder truncates this to 191.
     */
    private float imageSize = (ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance, 118.0f)) / 3.8f;

    /**
     * Appends an entry built from the profile's avatar, so that PhotoBrowser's list starts with
     * the avatar ahead of the album photos.
     */
    private void addUserToAlbumList(ArrayList<DragUserAlbumInfo> m_albumInfos, UserInfo userinfo) {
        DragUserAlbumInfo userInfo = new DragUserAlbumInfo();
        userInfo.userid = userinfo.getUserid();
        userInfo.m_icoNetWorkUrl = userinfo.getAvatar();
        userInfo.m_imageNetWorkUrl = userinfo.getAvatar_large();
        try {
            // getPictrues supplies the praise count: "12" gives 12, an empty value gives 0 through
            // the "0" default, and text such as "abc" falls into the catch and also gives 0.
            userInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userinfo.getPictrues()) ? "0" : userinfo.getPictrues());
        } catch (NumberFormatException e) {
            userInfo.m_praiseCount = 0;
        }
        userInfo.m_id = -1l;
        userInfo.m_myTreadCount = 0;
        userInfo.m_ord = -1;
        userInfo.m_myPraiseCount = 0;
        userInfo.status = "1";
        userInfo.is_praise = "0";
        m_albumInfos.add(userInfo);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        this.context = holder.itemView.getContext();
        holder.image.setImageResource(0);// 防止复用机制导致图片复用
        // The plain tag holds the adapter position and the keyed tag holds the item itself;
        // onClick returns early unless both are present.
        holder.container.setTag(getPosition(holder));
        holder.container.setTag(R.id.layout_image_container, item);

        // Items of any other type get no image, so the cell stays blank after the reset above.
        if (item instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) item;
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)) {
                RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), holder.image);
            } else {
                // A fixed drawable resource replaces the thumbnail when there is no URL.
                holder.image.setImageResource(2131230885);
            }
        } else if (item instanceof BlogBaseEntity) {
            BlogBaseEntity blogBaseEntity = (BlogBaseEntity) item;
            if (!TextUtils.isEmpty(blogBaseEntity.getPicture())) {
                RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(blogBaseEntity.getPicture()), holder.image);
            } else {
                holder.image.setImageResource(2131230885);
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoImageBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494423, parent,false);
        return new UserinfoImageBinder.ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.layout_image_container) return;
        // The plain tag must be an Integer position and the keyed tag must be non-null, which
        // onBindViewHolder guarantees for bound cells.
        if (v.getTag() == null || !(v.getTag() instanceof Integer) || v.getTag(R.id.layout_image_container) == null) return;

        Integer position = (Integer) v.getTag();
        Object object = v.getTag(R.id.layout_image_container);

        if (context != null && context instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity _this = (UserInfoDetailActivity) context;
            if (_this.userInfo == null || StringUtil2.isBlank(_this.userInfo.getUserid())) return;

            if (object instanceof UserAlbumInfo) {
                // On the current user's own profile, the cell at position 0 dispatches a
                // View_UserPhoto event with request code 1002 instead of browsing photos.
                if (CommonUtils.isCurrentUser(_this.userInfo.getUserid()) && position == 0) {
                    Intent intent = ChatIntentHelper.createChatIntent(_this.userInfo.getUserid(),
                            false, _this.userInfo.getNickname());
                    EventViewFactory.dispatch(ViewEventTag.View_UserPhoto, intent, _this, 1002);
                } else {
                    // The position must fall inside the activity's image list, and a null entry
                    // there makes the tap do nothing.
                    if (ListUtils.isNotEmpty(_this.albumBlogBean.getUserinfoImageBeans()) && position < _this.albumBlogBean.getUserinfoImageBeans().size()) {
                        if (_this.albumBlogBean.getUserinfoImageBeans().get(position) == null) {
                            return;
                        }

                        if (CommonUtils.isCurrentUser(_this.userInfo.getUserid()) && position == 0) {
                            Intent intent = ChatIntentHelper.createChatIntent(_this.userInfo.getUserid(),
                                    true, _this.userInfo.getNickname());
                            EventViewFactory.dispatch(ViewEventTag.View_UserPhoto, intent, _this, 1002);
                        } else {
                            UserPhotos photos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> m_albumInfos = new ArrayList<DragUserAlbumInfo>();
                            addUserToAlbumList(m_albumInfos, _this.userInfo);
                            // Every remaining entry is copied into a DragUserAlbumInfo and added
                            // after the avatar; on the current user's profile index 0 is left out.
                            for (int i = 0; i < _this.albumBlogBean.getUserinfoImageBeans().size(); i++) {
                                if (CommonUtils.isCurrentUser(_this.userInfo.getUserid()) && i == 0) {
                                    continue;
                                }

                                DragUserAlbumInfo userInfo = new DragUserAlbumInfo();
                                UserAlbumInfo albumInfo = (UserAlbumInfo) _this.albumBlogBean.getUserinfoImageBeans().get(i);
                                userInfo.userid = _this.userInfo.getUserid();
                                userInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl;
                                userInfo.m_id = albumInfo.m_id;
                                userInfo.m_imageNetWorkUrl = albumInfo.m_imageNetWorkUrl;
                                userInfo.m_myPraiseCount = albumInfo.m_myPraiseCount;
                                userInfo.m_myTreadCount = albumInfo.m_myTreadCount;
                                userInfo.m_ord = albumInfo.m_ord;
                                userInfo.m_praiseCount = albumInfo.m_praiseCount;
                                userInfo.status = albumInfo.status;
                                userInfo.price = albumInfo.price;
                                userInfo.share = albumInfo.share;
                                userInfo.is_praise = albumInfo.is_praise;
                                userInfo.unlock_times = albumInfo.unlock_times;
                                m_albumInfos.add(userInfo);
                            }

                            photos.setAlbumInfos(m_albumInfos);
                            if (StringUtil2.isNotBlank(_this.userInfo.getUserid())) {
                                // 列表首位是头像；本人相册的第0项已跳过，下标不变
                                if (position + 1 < m_albumInfos.size()) {
                                    // Another user with 4 photos gives a 5-entry list; tapping
                                    // position 2 becomes 3, which is photo 2 after the avatar. On
                                    // one's own profile with 4 items the list is avatar plus 3
                                    // photos; the +1 and -1 cancel, so position 2 stays 2, which
                                    // is the same photo.
                                    position = position + 1;
                                    if (CommonUtils.isCurrentUser(_this.userInfo.getUserid())) {
                                        position = position - 1;
                                    }
                                }

                                // Final bounds check, so PhotoBrowser only ever receives an index
                                // inside the built list.
                                if (position < 0 || m_albumInfos.size() <= position) {
                                    return;
                                }
                                PhotoBrowser.show(photos, position, _this.userInfo.getNickname(), 2);
                            }
                        }
                    }
                }
            } else if (object instanceof BlogBaseEntity) {
                BlogBaseEntity blogBaseEntity = (BlogBaseEntity) object;
                if (!StringUtils2.isEmpty(blogBaseEntity.getPicture())) {
                    String blogId = blogBaseEntity.getId();
                    // The post's detail loads asynchronously. On error nothing opens; on success
                    // DynamicScrollActivity starts with the fetched blogEntity when the result
                    // carries one.
                    new DynamicDetailTask(new AsyncTaskCallback() {
                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                        }

                        @Override
                        public void doAfterAscTaskSuccess(Object obj) {
                            Intent intent = new Intent(context, DynamicScrollActivity.class);
                            intent.putExtra("userid", _this.userInfo.getUserid());
                            intent.putExtra("picture", blogBaseEntity.getPicture());
                            intent.putExtra("blogId", blogId);
                            intent.putExtra("from", "UserInfoDetailActivity");
                            // The picture, blogId and userid extras are always set; blogEntity is
                            // added only for a DynamicDetailResult with a non-null entity.
                            if (obj != null && obj instanceof DynamicDetailResult) {
                                DynamicDetailResult dynamicDetailResult = (DynamicDetailResult) obj;
                                if (dynamicDetailResult != null) {
                                    if (dynamicDetailResult.getBlogEntity() != null) {
                                        intent.putExtra("blogEntity", dynamicDetailResult.getBlogEntity());
                                    }
                                }
                            }
                            _this.startActivity(intent);
                        }
                    }, blogId).execute();
                } else {
                    // Posts without a picture open the user's DynamicListActivity instead of a
                    // single post.
                    Intent intent = new Intent(context, DynamicListActivity.class);
                    intent.putExtra("userid", _this.userInfo.getUserid());
                    intent.putExtra("userName", _this.userInfo.getNickname());
                    intent.putExtra("isFromDetail", true);
                    // indexFrom is 2 when the profile is the logged-in user's; for others it is 1,
                    // and their follow state is passed as well.
                    if (AppSession.getInstance().getUserId().equals(_this.userInfo.getUserid())) {
                        intent.putExtra("indexFrom", 2);
                    } else {
                        intent.putExtra("isfollowed", _this.userInfo.getIsfollowed());
                        intent.putExtra("indexFrom", 1);
                    }

                    // userid and userName are written again with the same values; putExtra
                    // replaces entries with the same key, so each appears once, and userRemarkName
                    // is added.
                    intent.putExtra("userid", _this.userInfo.getUserid());
                    intent.putExtra("userName", _this.userInfo.getNickname());
                    intent.putExtra("userRemarkName", _this.userInfo.getRemark());
                    _this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Inner class so that every container can use the enclosing binder as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView image;
        RelativeLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            // Overrides the layout's size so that every thumbnail is a square of imageSize pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = (int) imageSize;
            params.height = (int) imageSize;
            image.setLayoutParams(params);

            container = itemView.findViewById(R.id.layout_image_container);
            container.setOnClickListener(UserinfoImageBinder.this);
        }
    }
}
