/*
 * Confirms giving one ring to another user. The launch intent supplies the ring, the recipient's
 * name, id and avatar, and the oids, and the send button passes them to presenter.giveRing. The
 * presenter answers through showRingDetail, which forwards the ring to the recipient as a chat
 * message, broadcasts refresh events, opens the next screen and finishes. Back presses and outside
 * touches do not close it, so the close button and a successful send are the ways out this code
 * provides.
 */
package com.obdario.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.contract.RingPresenter;
import com.obdario.ring.contract.RingInfoView;
import com.obdario.ring.contract.RingPresenterImpl;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;

/** 赠送戒指 */
public class SendRingActivity extends BaseRingActivity implements View.OnClickListener, RingInfoView {

    private RingPresenter presenter;

    private TextView sendButton;

    private String oid;

    private String username;

    private String userId;

    private String userImage;

    private ImageView ringImage;

    private CircleBorderImageView avatarImage;

    private TextView ringNameText;

    private TextView usernameText;

    private TextView ringTitleText;

    private TextView priceText;

    private String giveOid;

    private RingInfoBean ringBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ring);
        // The instance is not stored; presenter is set only through setPresenter, which the next
        // line relies on.
        new RingPresenterImpl(this);
        presenter.start();

        // initView must run first because loadIntentData writes straight into the views it finds.
        initView();
        loadIntentData();

        setFinishOnTouchOutside(false);

    }

    private void loadIntentData() {
        oid = getIntent().getStringExtra("oid");
        giveOid = getIntent().getStringExtra("give_oid");
        username = getIntent().getStringExtra("username");
        userId = getIntent().getStringExtra("userId");
        userImage = getIntent().getStringExtra("userImage");
        // ringBean must be present in the intent, since its image, name and giving price are read
        // without a null check.
        ringBean = (RingInfoBean) getIntent().getSerializableExtra("ringBean");



        if (StringUtils2.isNotEmpty(username)) {
            // Long names are shortened by CommonUtils.ellipsize with a limit of 6.
            usernameText.setText(CommonUtils.ellipsize(username, 6));
        }
        ImageLoader.getInstance().displayDefault(this, userImage, avatarImage);
        ImageLoader.getInstance().displayDefault(this, ringBean.getImage(), ringImage);

        ringNameText.setText(ringBean.getName());
        ringTitleText.setText(ringBean.getName());
        // Shows the giving price rather than the store price, followed by the word for gold coins.
        priceText.setText(ringBean.getGiving_price() + "金币");

    }

    @Override
    public void onBackPressed() {
        // 返回键不关闭页面
    }

    private void initView() {
        ringImage = findViewById(R.id.img_ring);
        avatarImage = findViewById(R.id.image_avatar);
        ringNameText = findViewById(R.id.text_ring_name);
        usernameText = findViewById(R.id.text_username);
        ringTitleText = findViewById(R.id.tv_ring_name);
        priceText = findViewById(R.id.tv_price);
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRingDetail(RingInfoDataBean bean) {
        // A null response or data does nothing, leaving the screen open to retry or close.
        if(bean != null && bean.getData() != null) {
            RingInfoBean infoBean = new RingInfoBean();
            infoBean.setTale(ringBean.getTale());
            infoBean.setImage(ringBean.getImage());
            infoBean.setImage_dynamic(ringBean.getImage_dynamic());
            infoBean.setName(ringBean.getName());
            // The chat message carries the original ring's fields, with new_oid from the response
            // in place of the intent's oid.
            infoBean.setOid(bean.getData().getNew_oid());
            infoBean.setRid(ringBean.getRid());
            ChatModuleManager.getInstance().sendRingMessageReceived(userId,"此条消息仅支持高版本查看，请升级版本", infoBean);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            ToastUtils.show(bean.content);
            // The response tag wins. Otherwise, when the app config has no my-ring tag,
            // MyRingActivity is opened with FLAG_ACTIVITY_CLEAR_TOP; if it has one, that
            // configured tag is opened.
            if (StringUtils2.isNotEmpty(bean.getData().getTag())) {
                ConfigResponseParser.openTag(bean.getData().getTag(), this);
            } else if (StringUtils2.isEmpty(ApplicationBase.getAfterBean().getMy_ring_tag())) {
                Intent intent = new Intent(this, MyRingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ConfigResponseParser.openTag(ApplicationBase.getAfterBean().getMy_ring_tag(), this);
            }
            // EVENT_CODE_0197 is broadcast last, just before this screen finishes.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0197"));
            finish();
        }

    }

    @Override
    public void onNetError(NetResult netResult) {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.close) {
            finish();
        } else if(view.getId() == R.id.send) {
            // oid, userId and giveOid come from the intent unchecked, and the result arrives later
            // in showRingDetail.
            presenter.giveRing(oid, userId, giveOid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachViews();
    }
}
