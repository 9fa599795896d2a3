package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.binder.BaseInfoBinder;
import com.obdario.me.model.binder.BaseInfoSignSoundBinder;
import com.obdario.me.model.binder.BaseInfoTitleBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 个人基本资料：the user's profile fields (extra "UserInfo") as rows. A row of one's own profile
 * opens its editor (nickname, job, signature); the value the editor returns is saved with
 * SetUserInfoTask and shown. The voice signature row (topRelationInfo) records and uploads.
 * Extras: "UserInfo", "anchorIndex" (row to scroll to), "openRecord" (start with the recorder).
 */
public class UserBaseInfoActivity extends BaseActivity implements AscTaskCallback {

    private static final int TYPE_NICKNAME = 1;
    private static final int TYPE_GENDER = 2;
    private static final int TYPE_BIRTHDAY = 3;
    private static final int TYPE_JOB = 4;
    private static final int TYPE_SIGNATURE = 5;

    /** Result codes the editors answer with. */
    private static final int REQ_NICKNAME = 1;
    private static final int REQ_SIGNATURE = 3;
    private static final int REQ_JOB = 18004;

    /** The voice signature row. */
    public BaseInfoSignSoundBinder topRelationInfo;

    private UserInfo userInfo;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private final Items items = new Items();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_base_info);
        userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if (userInfo == null) {
            userInfo = ApplicationBase.getUserInfo();
        }

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(BaseInfoTitleBean.BASE_INFO);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_back_left);
        titleView.getIv_left().setOnClickListener(v -> finish());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        BaseInfoBinder baseInfoBinder = new BaseInfoBinder();
        baseInfoBinder.setOnItemClickListener(this::openEditor);
        adapter.register(BaseInfoBean.class, baseInfoBinder);
        adapter.register(BaseInfoTitleBean.class, new BaseInfoTitleBinder());
        topRelationInfo = new BaseInfoSignSoundBinder();
        adapter.register(BaseInfoSignSoundBean.class, topRelationInfo);
        recyclerView.setAdapter(adapter);
        showRows();

        String anchorIndex = getIntent().getStringExtra("anchorIndex");
        if (!TextUtils.isEmpty(anchorIndex) && TextUtils.isDigitsOnly(anchorIndex)) {
            int position = Math.min(Integer.parseInt(anchorIndex), items.size() - 1);
            recyclerView.scrollToPosition(Math.max(position, 0));
        }
        if (getIntent().getBooleanExtra("openRecord", false)) {
            recyclerView.post(() -> {
                if (topRelationInfo.getViewHolder() != null) {
                    topRelationInfo.getViewHolder().checkToShowDialogForRecord();
                }
            });
        }
    }

    public UserInfo getUserInfoFromIntent() {
        return userInfo;
    }

    private boolean isSelf() {
        return userInfo != null && TextUtils.equals(userInfo.getUserid(), AppSession.getInstance().getUserId());
    }

    private void showRows() {
        boolean self = isSelf();
        items.clear();
        items.add(new BaseInfoTitleBean(BaseInfoTitleBean.BASE_INFO));
        items.add(new BaseInfoBean(TYPE_NICKNAME, "昵称", userInfo.getNickname(), self, "1"));
        items.add(new BaseInfoBean(TYPE_GENDER, "性别", UserInfo.WOMAN.equals(userInfo.getGender()) ? "女" : UserInfo.MAN.equals(userInfo.getGender()) ? "男" : "", self, "0"));
        items.add(new BaseInfoBean(TYPE_BIRTHDAY, "生日", userInfo.getBirthday(), self, "0"));
        items.add(new BaseInfoBean(TYPE_JOB, "职业", userInfo.getJob(), self, "1"));
        items.add(new BaseInfoBean(TYPE_SIGNATURE, "个性签名", userInfo.getSigntext(), self, "1"));
        if (self) {
            items.add(new BaseInfoSignSoundBean());
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the editor of the row; its answer comes back in onActivityResult. */
    private void openEditor(BaseInfoBean item) {
        Intent intent;
        switch (item.getType()) {
            case TYPE_NICKNAME:
                intent = new Intent(this, SetNickName.class);
                intent.putExtra("nickname", userInfo.getNickname());
                startActivityForResult(intent, REQ_NICKNAME);
                break;
            case TYPE_JOB:
                intent = new Intent(this, OccupationActivity.class);
                intent.putExtra("edit_text", userInfo.getJob());
                startActivityForResult(intent, REQ_JOB);
                break;
            case TYPE_SIGNATURE:
                intent = new Intent(this, SetSignatureActivity.class);
                intent.putExtra("signature", userInfo.getSigntext());
                startActivityForResult(intent, REQ_SIGNATURE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        boolean changed = false;
        if (resultCode == REQ_NICKNAME && data.hasExtra("nickName")) {
            userInfo.setNickname(data.getStringExtra("nickName"));
            changed = true;
        } else if (resultCode == REQ_SIGNATURE && data.hasExtra("signature")) {
            userInfo.setSigntext(data.getStringExtra("signature"));
            changed = true;
        } else if (resultCode == REQ_JOB && !TextUtils.isEmpty(data.getStringExtra("job"))) {
            userInfo.setJob(data.getStringExtra("job"));
            changed = true;
        }
        if (changed) {
            showRows();
            getProgressDialog().show();
            new SetUserInfoTask(this).executeTask(userInfo);
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        dismissProgress();
        if (baseBean == null) {
            ToastUtil.showToast("保存失败");
            return;
        }
        if (baseBean.getErrno() != 0) {
            ToastUtil.showToast(baseBean.getContent());
            return;
        }
        setResult(RESULT_OK);
    }

    public void dismissProgress() {
        if (!isFinishing()) {
            getProgressDialog().dismiss();
        }
    }

    /** The voice signature was uploaded: the profile page that opened this one reloads. */
    public void onSignSoundUploaded() {
        setResult(RESULT_OK);
    }

    /** Shows the popup that the server sent with an upload's answer. */
    public void showTagDialog(CommonTagBean bean) {
        if (bean == null || bean.getPopup() == null || isFinishing()) {
            return;
        }
        new DialogButtonHandler().showTypedPopup(this, 5, "", bean.getPopup());
    }

    @Override
    protected void onDestroy() {
        if (topRelationInfo != null && topRelationInfo.getViewHolder() != null) {
            topRelationInfo.getViewHolder().destroyed();
        }
        super.onDestroy();
    }
}
