/*
 * Binds the profile image grid, where each item is an album photo or a blog post, into square
 * thumbnails sized from the screen width and page style, and turns a tap into navigation.
 * onBindViewHolder stores the adapter position and the bound object on the item's container as
 * tags and remembers the item's context. onClick reads those tags back and acts only when that
 * context is a UserInfoDetailActivity with a user id. Album photo taps either open the user photo
 * screen with request code 1002 or build an avatar-first list of DragUserAlbumInfo for
 * PhotoBrowser. Blog taps either fetch the post detail before opening DynamicScrollActivity or,
 * when the post has no picture, open DynamicListActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.asynctask.DynamicDetailTask;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ChatIntentHelper;
import com.obdario.view.EventViewFactory;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @ClassName UserinfoImageBinder3
 * @Description 个人主页 图片
 */
public class UserinfoImageBinder3 extends ItemViewBinder<Object, UserinfoImageBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Item width is computed here, before any ViewHolder exists, because each ViewHolder reads
     * itemWidth in its constructor. Page style "5" divides the screen width minus 118dp by 3, and
     * other styles divide it by 3.8; e.g. a 1080px screen at density 3 loses 354px, leaving 726px,
     * so style "5" gives 242px and other styles about 191.05px.
     */
    public UserinfoImageBinder3() {
        if ("5".equals(ApplicationBase.getAppConfig().getUserinfo_page_style())) {
            itemWidth = (ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance, 118)) / 3.0f;
        } else {
            itemWidth = (ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance, 118)) / 3.8f;
        }
    }

    /**
     * item width
     */
    private float itemWidth;
    /**
     * Context of the most recently bound item; onClick needs it to reach the hosting
     * UserInfoDetailActivity, so a tap before any bind does nothing.
     */
    private Context context;

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        context = holder.itemView.getContext();
        // Clears the recycled picture and hides the video badge first, so a reused holder never
        // shows the previous item's image or badge when the new data sets neither.
        holder.image.setImageResource(0);
        // The plain tag holds the adapter position and the keyed tag holds the bound object;
        // onClick needs both and ignores a tap where either is missing.
        holder.container.setTag(getPosition(holder));
        holder.container.setTag(2131302314, data);
        holder.videoIcon.setVisibility(View.GONE);

        // Album photos load their small icon URL, and an empty URL falls back to a built-in
        // placeholder drawable; data of any other type gets no image.
        if (data instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) data;
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)) {
                RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl),holder.image);
            } else {
                holder.image.setImageResource(2131232175);
            }
        } else if (data instanceof BlogBaseEntity) {
            BlogBaseEntity blogBaseEntity = (BlogBaseEntity) data;
            if (!TextUtils.isEmpty(blogBaseEntity.getPicture())) {
                RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(blogBaseEntity.getPicture()), holder.image);
            } else {
                holder.image.setImageResource(2131232175);
            }
            // Only blog posts can show the video badge, and only when the post has a video URL.
            if(StringUtils2.isNotEmpty(blogBaseEntity.getVideo_url())){
                holder.videoIcon.setVisibility(View.VISIBLE);
            }else{
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Style "5" inflates its own item layout; both layouts must contain the image, container and
     * badge views that the ViewHolder looks up.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root;
        if("5".equals(ApplicationBase.getAppConfig().getUserinfo_page_style())){
            root = inflater.inflate(2131494425, parent, false);
        }else{
            root = inflater.inflate(2131494424, parent, false);
        }
        return new ViewHolder(root);
    }

    /**
     * Builds the avatar entry that goes first in the photo browser list, taking the icon and large
     * image URLs from the avatar fields. The praise count is parsed from getPictrues, with blank
     * or non-numeric text becoming 0; e.g. "12" gives 12 and "abc" gives 0.
     */
    private void addUserInfoToList(ArrayList<DragUserAlbumInfo> albumInfos, UserInfo userInfo){
        DragUserAlbumInfo dragUserInfo = new DragUserAlbumInfo();
        dragUserInfo.userid  = userInfo.getUserid();
        dragUserInfo.m_icoNetWorkUrl  = userInfo.getAvatar();
        dragUserInfo.m_imageNetWorkUrl  = userInfo.getAvatar_large();
        try {
            dragUserInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues())?"0":userInfo.getPictrues());
        } catch (NumberFormatException e) {
            dragUserInfo.m_praiseCount = 0;
        }
        dragUserInfo.m_id = -1;
        dragUserInfo.m_myTreadCount = 0;
        dragUserInfo.m_ord= -1;
        dragUserInfo.m_myPraiseCount = 0;
        dragUserInfo.status = "1";
        dragUserInfo.is_praise = "0";
        albumInfos.add(dragUserInfo);
    }

    /**
     * Acts only on the item container; the position and data tags set during binding decide the
     * route.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == 2131302314) {
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                if (view.getTag(2131302314) != null) {
                    Integer index = (Integer) view.getTag();
                    Object data =  view.getTag(2131302314);
                    if (context != null && context instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity)context;

                        // Without a loaded profile user there is no id to build navigation with,
                        // so the tap is dropped.
                        if (userInfoDetailActivity.userInfo == null || StringUtil2.isBlank(userInfoDetailActivity.userInfo.getUserid())) {
                            return;
                        }
                        if(data instanceof UserAlbumInfo){
                            // On the viewer's own profile, the first grid cell opens the user
                            // photo screen through the View_UserPhoto event with request code 1002
                            // instead of the browser.
                            if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid()) && index == 0) {
                                EventViewFactory.openForResult(ViewEventTag.View_UserPhoto, ChatIntentHelper.createChatIntent(userInfoDetailActivity.userInfo.getUserid(), false, userInfoDetailActivity.userInfo.getNickname()), userInfoDetailActivity, 1002);
                            } else {
                                // The tapped position must fall inside the activity's current
                                // image list and point to a non-null entry; otherwise nothing
                                // opens.
                                if (ListUtils.isNotEmpty(userInfoDetailActivity.albumBlogBean.getUserinfoImageBeans())&& index < userInfoDetailActivity.albumBlogBean.getUserinfoImageBeans().size()) {
                                    if (userInfoDetailActivity.albumBlogBean.getUserinfoImageBeans().get(index) == null) {
                                        return;
                                    }
                                    if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid()) && index == 0) {
                                        EventViewFactory.openForResult(ViewEventTag.View_UserPhoto, ChatIntentHelper.createChatIntent(userInfoDetailActivity.userInfo.getUserid(), true, userInfoDetailActivity.userInfo.getNickname()), userInfoDetailActivity, 1002);
                                    } else {
                                        UserPhotos userPhoto = new UserPhotos();
                                        // Browser list: the avatar first, then each album entry
                                        // copied field by field into a DragUserAlbumInfo that
                                        // carries the profile user's id.
                                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                                        //图集第一张为用户头像
                                        addUserInfoToList(albumInfos,userInfoDetailActivity.userInfo);
                                        //当前用户时去除数组内第一张
                                        for (int i = 0; i < userInfoDetailActivity.albumBlogBean.getUserinfoImageBeans().size(); i++) {
                                            // On the viewer's own profile, entry 0 of the image
                                            // list is left out, matching the first cell that opens
                                            // the photo screen instead.
                                            if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid()) && i == 0) {
                                                continue;
                                            }
                                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) userInfoDetailActivity.albumBlogBean.getUserinfoImageBeans().get(i);
                                            dragUserAlbumInfo.userid  = userInfoDetailActivity.userInfo.getUserid();
                                            dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                                            dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                                            dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                                            dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                                            dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                                            dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                                            dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                                            dragUserAlbumInfo.status = userAlbumInfo.status;
                                            dragUserAlbumInfo.price = userAlbumInfo.price;
                                            dragUserAlbumInfo.share = userAlbumInfo.share;
                                            dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                                            dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                                            albumInfos.add(dragUserAlbumInfo);
                                        }
                                        userPhoto.setAlbumInfos(albumInfos);

                                        // Maps the grid position to a browser position. For
                                        // another user's profile the leading avatar shifts every
                                        // entry by one, so index 2 becomes 3. On the viewer's own
                                        // profile the avatar fills the slot freed by the skipped
                                        // entry 0, so the +1 is undone and index 2 stays 2. When
                                        // index + 1 is not below the list size, the index is left
                                        // unchanged.
                                        if (StringUtil2.isNotBlank(userInfoDetailActivity.userInfo.getUserid())) {
                                            if (index + 1 < albumInfos.size()) {
                                                index += 1;
                                                if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid())) {
                                                    index -= 1;
                                                }
                                            }

                                            // PhotoBrowser opens only when the index points inside
                                            // the built list, with the user's nickname passed
                                            // along.
                                            if (index >= 0 && albumInfos.size() > index) {
                                                PhotoBrowser.show(userPhoto, index, userInfoDetailActivity.userInfo.getNickname(), 2);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if(data instanceof BlogBaseEntity){
                            BlogBaseEntity blogBaseEntity = (BlogBaseEntity) data;
                            // A blog post with a picture first fetches its detail; one without a
                            // picture opens the user's post list instead.
                            if(!StringUtils2.isEmpty(blogBaseEntity.getPicture())){
                                String blogId = blogBaseEntity.getId();
                                // The source is "userinfo" only when mixed scrolling is enabled
                                // and empty otherwise; it goes with the blog id into the detail
                                // request.
                                String source = DynamicConfigManager.getInstance().isMixScrollEnabled() ? "userinfo" : "";
                                // On success, DynamicScrollActivity opens with the user id,
                                // picture, blog id and origin extras. The fetched blog entity is
                                // added only when the result carries one, so the screen still
                                // opens without it.
                                DynamicDetailTask dynamicDetailTask = new DynamicDetailTask(new AsyncTaskCallback() {
                                    @Override
                                    public void doAfterAscTaskSuccess(Object object) {
                                        Intent intent =new Intent(context, DynamicScrollActivity.class);
                                        intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                                        intent.putExtra("picture", ((BlogBaseEntity) data).getPicture());
                                        intent.putExtra("blogId", blogId);
                                        intent.putExtra("from", "UserInfoDetailActivity");
                                        intent.putExtra("KEY_FROM_USERINFO_IMAGE", true);

                                        if(object !=null && object instanceof DynamicDetailResult){
                                            DynamicDetailResult dynamicDetailResult = (DynamicDetailResult) object;
                                            if(dynamicDetailResult !=null && dynamicDetailResult.getBlogEntity() !=null){
                                                intent.putExtra("blogEntity", dynamicDetailResult.getBlogEntity());
                                            }
                                        }
                                        userInfoDetailActivity.startActivity(intent);
                                    }
                                    // A failed detail request opens nothing.
                                    @Override
                                    public void doAfterAscTaskError(NetResult netResult) {
                                    }
                                },blogId,source);
                                // Navigation for this branch happens only in the success callback
                                // above.
                                dynamicDetailTask.execute();
                            }else{
                                Intent intent = new Intent(context, DynamicListActivity.class);
                                intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                                intent.putExtra("userName", userInfoDetailActivity.userInfo.getNickname());
                                intent.putExtra("isFromDetail", true);
                                // indexFrom is 2 when the profile belongs to the signed-in user;
                                // otherwise it is 1 and the follow state is passed too.
                                if (AppSession.getInstance().getUserId().equals(userInfoDetailActivity.userInfo.getUserid())) {
                                    intent.putExtra("indexFrom", 2);
                                } else {
                                    intent.putExtra("isfollowed", userInfoDetailActivity.userInfo.getIsfollowed());
                                    intent.putExtra("indexFrom", 1);
                                }
                                intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                                intent.putExtra("userName", userInfoDetailActivity.userInfo.getNickname());
                                intent.putExtra("userRemarkName", userInfoDetailActivity.userInfo.getRemark());
                                userInfoDetailActivity.startActivity(intent);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the container, thumbnail and video badge views of one grid item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        RoundedImageView image;
        ImageView videoIcon;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            // Makes the thumbnail a square of itemWidth pixels truncated to int, e.g. 191.05
            // becomes 191; the cast requires the image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = (int) itemWidth;
            params.height = (int) itemWidth;
            image.setLayoutParams(params);

            container = itemView.findViewById(2131302314);
            videoIcon = itemView.findViewById(2131305667);
            // Every container shares this binder as its click listener, so onClick tells items
            // apart only through the tags set in onBindViewHolder.
            container.setOnClickListener(UserinfoImageBinder3.this);
        }
    }
}
