/*
 * Shows a grid of recommended users passed in as the "recommend" intent extra and lets the user
 * send one prefilled message to all of them. onCreate binds views and listeners first, then
 * loadRecommendData reads the extra and refreshData fills the title, description, grid and message
 * box. The send button turns the box's text into one stored chat message per recommended user, and
 * each message goes through the DAO and session manager created in bindViews. The screen then
 * closes.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.obdario.chat.dao.ChatMessageDao;
import base.app.chat.dao.ChatSessionManager;
import base.app.chat.helper.ChatMessageHelper;
import base.app.core.SettingsManager;
import base.app.core.util.AdConfig;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.android.sdk.utils.StringUtils;

import java.util.ArrayList;

public class NewRecommendations extends BaseActivity {
    private RecommendList     recommendList;
    private TextView          titleText, descText, recommendTitle;    // 标题,描述,
    private Button            rightButton, sendButton;                // 右上角button
    private EditText          messageInput;                           // 编辑框内容
    private GridView          gridView;                               // gridView
    private RecommendAdapter  recommendAdapter;
    private ChatMessageDao    chatMessageDao;
    private ChatSessionManager chatSessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommendations);
        bindViews();
        loadRecommendData();
    }

    private void bindViews() {
        // Both the session manager and the message DAO are scoped to the logged-in user's id, so
        // user info must exist before this screen starts.
        chatSessionManager = ChatSessionManager.getInstance(ApplicationBase.getUserInfo().getUserid());
        chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
        messageInput = (EditText) findViewById(R.id.ed_send_message);
        titleText = (TextView) findViewById(R.id.public_titlebar_layou_title);
        descText = (TextView) findViewById(R.id.tv_recommend_desc);
        // descText starts with the settings text and is replaced by the list's description in
        // refreshData when a list was passed.
        descText.setText(SettingsManager.getInstance().getRecommendText());
        recommendTitle = (TextView) findViewById(R.id.tv_title_recommend);
        recommendTitle.setText(SettingsManager.getInstance().getRecommendText());

        rightButton = (Button) findViewById(R.id.button_right);
        sendButton = (Button) findViewById(R.id.btn_send_contact);
        gridView = (GridView) findViewById(R.id.recommed_persons);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the loop so repeated taps cannot send the batch twice; the
                // screen finishes afterwards whether or not a list was passed.
                sendButton.setEnabled(false);
                if (recommendList != null) {
                    for (int i = 0; i < recommendList.getRecommendEntities().size(); i++) {
                        // The same input text goes to every recommended user in list order, one
                        // call per entity.
                        sendRecommendMessage(messageInput.getText().toString(),
                                recommendList.getRecommendEntities().get(i).getUserid());
                    }
                }
                finish();
            }
        });
    }

    public void loadRecommendData() {
        // Null when the extra is missing; refreshData then leaves the grid without an adapter and
        // the other fields at their earlier values.
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        refreshData();
    }

    /**
    * 填充页面数据
    */
    private void refreshData() {
        // 标题栏内容设置
        if (ApplicationBase.loginUser.getGender().equals("1")) {
            // A gender value of "1" picks this title; any other value picks the one below.
            titleText.setText("女神在等你");
        } else {
            titleText.setText("男神在等你");
        }
        if (recommendList != null) {
            descText.setText(recommendList.getDescription());
            recommendAdapter = new RecommendAdapter(recommendList.getRecommendEntities());
            gridView.setAdapter(recommendAdapter);
            // The message box is prefilled from the list's custom text, and whatever it holds at
            // send time is what gets sent.
            messageInput.setText(recommendList.getCustom_msg());
        }
    }

    /**
    * 列表适配器
    */
    private class RecommendAdapter extends BaseAdapter {

        /**
         * Holds the entity list from the intent extra directly, without copying it.
         */
        public ArrayList<RecommendEntity> items              = null;
        public DisplayImageOptions        imageOptions       = null;

        private RecommendAdapter(ArrayList<RecommendEntity> items) {
            super();
            this.items = items;
            // Loading and failure both show the same default square header; images are cached in
            // memory and on disk, and corners are rounded by 7 dp converted to pixels for the
            // current screen.
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.instance, 7.0F))).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendViewHolder recommendViewHolder = null;
            if (convertView == null) {
                recommendViewHolder = new RecommendViewHolder();
                // Inflating with the parent but not attaching lets the grid apply the cell
                // layout's parameters.
                convertView = LayoutInflater.from(NewRecommendations.this).inflate(
                        R.layout.layout_recommend_listitem, parent, false);
                recommendViewHolder.setAvatarView((ImageView) convertView.findViewById(R.id.recommend_head));
                recommendViewHolder.setNameView((TextView) convertView.findViewById(R.id.recommend_name));
                convertView.setTag(recommendViewHolder);
            } else {
                recommendViewHolder = (RecommendViewHolder) convertView.getTag();
            }
            RecommendEntity entity = (RecommendEntity) getItem(position);
            if (entity != null) {
                // ImageLoader fetches the avatar asynchronously, showing the placeholder until it
                // arrives.
                ImageLoader.getInstance().displayImage(entity.getAvatar(), recommendViewHolder.getAvatarView(),
                        imageOptions);
                recommendViewHolder.getNameView().setText(entity.getNickname());
            }
            return convertView;
        }

        /**
         * Kept on a cell's tag so recycled cells reuse their avatar and name views.
         */
        private class RecommendViewHolder {
            public ImageView getAvatarView() {
                return avatarView;
            }

            public void setAvatarView(ImageView avatarView) {
                this.avatarView = avatarView;
            }

            public TextView getNameView() {
                return nameView;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }

            private ImageView avatarView;
            private TextView  nameView;
        }
    }

    /**
     * Builds and stores one outgoing chat message to toUserId, storing nothing when the sender's
     * id or the message is empty. The message id joins the sender id with the current time in
     * milliseconds, so sender "u1" at 1000 ms gives "u11000".
     */
    public void sendRecommendMessage(String message, String toUserId) {
        String mynickName = "";
        if (null != ApplicationBase.getUserInfo()) {
            mynickName = ApplicationBase.getUserInfo().getNickname();
        } else {
            mynickName = "";
        }
        if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            String id = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
            if (!StringUtils.isEmpty(message)) {
                ChatMessage objMessage = ChatMessageHelper.createMessage(ApplicationBase.getUserInfo().getUserid(),
                        toUserId, mynickName, id, message, 7, "", 0L, 0,
                        "send");
                // The "LongText" extra is saved for the recipient before the message is inserted.
                // The session list is then updated from AdConfig.convertMessage's conversion of
                // that same message.
                ChatMessageHelper.saveExtra("LongText",ChatMessageHelper.buildExtra(objMessage, "LongText","0"),toUserId);
                chatMessageDao.insert(objMessage);
                chatSessionManager.updateSession(AdConfig.convertMessage(objMessage, false));
            }
        }
    }
}
