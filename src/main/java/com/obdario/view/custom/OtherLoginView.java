/*
 * Shows a grid of third-party login options (QQ, WeChat, Weibo, phone) and carries a social login
 * through to the server's answer. A tap reaches onOtherLoginClick through OtherClickListener. QQ
 * answers through qqUiListener and WeChat through a loginWx broadcast; both paths store loginType,
 * token and openId and call getOtherLogin, which runs UserLoginTask with this view as callback.
 * doAfterAscTask then routes on the server errno: it opens the next screen and finishes the
 * hosting Activity, shows a tip dialog, or toasts. The constructor registers a receiver, so the
 * owner must call release when done.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.R.styleable;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.json.JsonUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.network.broadcast.ThirdPartyProfile;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.UserLoginTask;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginView extends FrameLayout implements AscTaskCallback {
    private UserInfo qqUserInfo;
    private Tencent tencent;

    private LinearLayout otherLoginLayout;
    private TextView otherLoginTitle;
    private RecyclerView recyclerView;
    private ImageView phoneIcon;
    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView weiboIcon;
    /**
     * Listens for BroadcastActions.loginWx, which carries the WeChat token, openid and unionid;
     * registered in initViews and unregistered only in release.
     */
    BroadcastReceiver loginReceiver;
    /**
     * A single QQLoginListener per view, passed to every tencent.login call so the QQ result
     * reaches onQQLoginSuccess.
     */
    public IUiListener qqUiListener;
    /** The weibo SSO button of a weibo login in progress, whose result the screen hands back; null when none. */
    public View weiboLoginButton;
    /**
     * Read from index 0 of the otherloginview styleable; stays 0 when no attributes are given.
     * Mode 1 selects the compact binder, the visible title row, the phone item and its extra grid
     * column; OtherClickListener logs this value.
     */
    int loginMode;
    private Items items;
    private MultiTypeAdapter adapter;
    private IWXAPI wxApi;
    /**
     * Item whose login was put off by a phone-state permission request made from an Activity;
     * exposed by getPermission and cleared when a later tap gets past the permission check.
     */
    private OtherLoginBinder.OtherLoginBean pendingLoginBean;
    private String countryCode;
    private String phone;
    /**
     * Set by getOtherLogin and set back to null by dismissLoadingDialog, so null means no login
     * request is showing progress.
     */
    LoginLoadingDialog loadingDialog;
    private String password;
    /**
     * These credential fields are filled by the WeChat receiver or by onQQLoginSuccess and passed
     * to UserLoginTask by getOtherLogin in the order loginType, token, openId, unionId; loginType
     * is "wx" or "qq" on those paths.
     */
    private String token;
    private String loginType;
    private String openId;
    private String unionId;
    /**
     * Both flags come from "1"/"0" preference strings read in initViews, before getSpanCount and
     * initOtherLoginItems use them.
     */
    private boolean weiboEnabled;
    private boolean phoneEnabled;
    LoginAgreementListener loginAgreementListener;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.items = new Items();
        this.countryCode = "0086";
        this.phone = "";
        this.password = "";
        this.token = "";
        this.loginType = "";
        this.openId = "";
        this.unionId = "";
        this.weiboEnabled = false;
        this.phoneEnabled = false;
        // Only the loginWx action is handled; its extras replace the stored credentials and the
        // server login starts at once.
        this.loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals(BroadcastActions.loginWx)) {
                    OtherLoginView.this.loginType = "wx";
                    OtherLoginView.this.token = intent.getStringExtra("token");
                    OtherLoginView.this.openId = intent.getStringExtra("openid");
                    OtherLoginView.this.unionId = intent.getStringExtra("unionid");
                    OtherLoginView.this.getOtherLogin();
                }
            }
        };
        this.qqUiListener = new QQLoginListener(this);
        // Order matters: readAttributes sets loginMode before initViews picks the binder style and
        // column count, and initViews creates the adapter and reads the Weibo and phone flags that
        // initOtherLoginItems needs when it fills the list.
        this.readAttributes(context, attrs);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.other_login_layout, this);
        this.initViews();
        this.initOtherLoginItems();
    }

    /**
     * Shows a progress dialog that an outside touch cannot close, resets the "checksn" pref to
     * "0", raises LoginActivity.sLoginFlag, then starts UserLoginTask; the task reports back
     * through doAfterAscTask, which dismisses the dialog.
     */
    private void getOtherLogin() {
        (this.loadingDialog = new LoginLoadingDialog(this.getContext())).setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
        PreferenceUtils.putString("checksn", "0");
        LoginActivity.sLoginFlag = true;
        new UserLoginTask(this).executeTask(new String[]{this.loginType, this.token, this.openId, this.unionId});
    }

    /**
     * Once the field is null, repeated calls do nothing; any exception from dismiss is printed
     * instead of thrown, so both release and doAfterAscTask can call it.
     */
    private void dismissLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the view is built without attributes, loginMode keeps its default of 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The typed array is recycled right after the single read, as the platform requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable.otherloginview);
        this.loginMode = ta.getInt(0, 0);
        ta.recycle();
    }

    /**
     * Rebuilds the item list. Item types are 1 QQ, 2 WeChat, 3 Weibo and 4 phone, and
     * onOtherLoginClick switches on them. Mode 1 orders the items QQ, phone, WeChat, Weibo with
     * its own drawables and shows the title row. Other modes leave out phone and use the ic_
     * drawables.
     */
    private void initOtherLoginItems() {
        // The Tencent instance is made up front only once the agreement dialog pref is set;
        // otherwise the first QQ call creates it.
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            this.initTencent();
        }
        // Cleared first, so a repeated call cannot duplicate entries.
        this.items.clear();
        if (this.loginMode == 1) {
            if (this.otherLoginLayout != null) {
                // 0 is View.VISIBLE.
                this.otherLoginLayout.setVisibility(0);
            }
            if (this.otherLoginTitle != null) {
                this.otherLoginTitle.setText("其他方式登录");
                this.otherLoginTitle.setTextColor(Color.parseColor("#80BCBCBC"));
            }
            // QQ is offered only when the package name is exactly "com.obdario". getSpanCount uses
            // the same test.
            if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
                this.items.add(new OtherLoginBinder.OtherLoginBean(1, com.obdario.R.drawable.qq, "QQ"));
            }
            if (this.phoneEnabled) {
                this.items.add(new OtherLoginBinder.OtherLoginBean(4, com.obdario.R.drawable.phone_login_icon, "手机号"));
            }
            this.items.add(new OtherLoginBinder.OtherLoginBean(2, com.obdario.R.drawable.wx, "微信"));
            if (this.weiboEnabled) {
                this.items.add(new OtherLoginBinder.OtherLoginBean(3, com.obdario.R.drawable.ioginbutton_weibo, "微博"));
            }
            // The adapter was built in initViews around this same items list, so a notify is
            // enough to redraw it.
            this.adapter.notifyDataSetChanged();
        }
        else {
            if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
                this.items.add(new OtherLoginBinder.OtherLoginBean(1, com.obdario.R.drawable.ic_qq, "QQ"));
            }
            this.items.add(new OtherLoginBinder.OtherLoginBean(2, com.obdario.R.drawable.ic_wechat, "微信"));
            if (this.weiboEnabled) {
                this.items.add(new OtherLoginBinder.OtherLoginBean(3, com.obdario.R.drawable.ic_microblog, "微博"));
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the Tencent instance once with the QQ app id; loginWithQQ, getQQUserInfo and
     * onQQLoginSuccess each call this first, so tencent is non-null in them.
     */
    private void initTencent() {
        if (this.tencent == null) {
            this.tencent = Tencent.createInstance(ImageOptions2.qqAppId, this.getContext());
        }
    }

    private void initViews() {
        this.otherLoginLayout = this.findViewById(com.obdario.R.id.other_login_layout);
        this.otherLoginTitle = this.findViewById(com.obdario.R.id.other_login_title);
        this.recyclerView = this.findViewById(R.id.recyclerView);
        // The adapter wraps the items list by reference, and initOtherLoginItems fills that list
        // afterwards.
        this.adapter = new MultiTypeAdapter(this.items);
        final OtherLoginBinder otherLoginBinder = new OtherLoginBinder();
        if (this.loginMode == 1) {
            otherLoginBinder.setCompact(true);
        }
        // The binder keeps this view and gets an OtherClickListener, so item taps come back to
        // onOtherLoginClick.
        otherLoginBinder.setLoginView(this);
        this.setOnOtherClickListener(otherLoginBinder);
        this.adapter.register(OtherLoginBinder.OtherLoginBean.class, otherLoginBinder);
        // Missing prefs default to "0", which hides the option; these must be read before
        // getSpanCount runs below.
        this.weiboEnabled = "1".equals(PreferenceManager2.getInstance().getString("login_KEY_SHOW_WEIBO_REGISTER_PORT", "0"));
        this.phoneEnabled = "1".equals(PreferenceManager2.getInstance().getString("login_KEY_SHOW_PHONE_REGISTER_PORT", "0"));
        // The column count equals the number of items. Only mode 1 adds the phone item, so only
        // then does phoneEnabled add a column: package "com.obdario", Weibo off, phone on, mode 1
        // gives 2+1 = 3 columns for QQ, phone and WeChat.
        int spanCount = this.getSpanCount();
        if (this.phoneEnabled && this.loginMode == 1) {
            ++spanCount;
        }
        if (this.loginMode == 1) {
            final GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), spanCount);
            this.recyclerView.setLayoutManager(layoutManager);
        }
        else {
            final GridLayoutManager layoutManager2 = new GridLayoutManager(this.getContext(), spanCount);
            this.recyclerView.setLayoutManager(layoutManager2);
        }
        this.recyclerView.setAdapter(this.adapter);
        // Registered during construction; release must unregister it.
        this.registerLoginReceiver();
    }

    /**
     * Columns are QQ (package "com.obdario" only) plus WeChat (always) plus Weibo (if enabled).
     * Examples: "com.obdario" with Weibo gives 1+1+1 = 3; another package without Weibo gives 1.
     */
    private int getSpanCount() {
        if (!"com.obdario".equals(ApplicationBase.instance.getPackageName()) && !this.weiboEnabled) {
            return 1;
        }
        if ("com.obdario".equals(ApplicationBase.instance.getPackageName()) && !this.weiboEnabled) {
            return 2;
        }
        if (!"com.obdario".equals(ApplicationBase.instance.getPackageName()) && this.weiboEnabled) {
            return 2;
        }
        return 3;
    }

    /**
     * The context must be an Activity, since the cast is unchecked. A valid session is logged out
     * first, so a fresh login runs in both branches, and its result goes to qqUiListener.
     */
    private void loginWithQQ() {
        this.initTencent();
        // When QQ is not installed, the SDK's cached target app info is reset before the login.
        if (!this.tencent.isQQInstalled(this.getContext())) {
            Tencent.resetTargetAppInfoCache();
        }
        if (!this.tencent.isSessionValid()) {
            this.tencent.login((Activity)this.getContext(), ImageOptions2.qqScope, this.qqUiListener);
        }
        else {
            this.tencent.logout(this.getContext());
            this.tencent.login((Activity)this.getContext(), ImageOptions2.qqScope, this.qqUiListener);
        }
    }

    private void setOnOtherClickListener(final OtherLoginBinder otherLoginBinder) {
        otherLoginBinder.setListener(new OtherClickListener(this));
    }

    /**
     * Does nothing without a valid QQ session, which onQQLoginSuccess sets up with the token. The
     * profile arrives asynchronously: nickname, gender and avatar go into the shared
     * ThirdPartyProfile statics and the LoginPrefs register fields, then a userInfoUpdate
     * broadcast is sent.
     */
    private void getQQUserInfo() {
        this.initTencent();
        if (this.tencent.isSessionValid()) {
            final IUiListener uiListener = new IUiListener() {
                @Override
                public void onComplete(final Object o) {
                    final JSONObject jsonObject = (JSONObject)o;
                    try {
                        // A missing key leaves the previous static value in place, and that older
                        // value is still written to LoginPrefs below.
                        if (jsonObject.has("nickname")) {
                            ThirdPartyProfile.nickname = jsonObject.getString("nickname");
                        }
                        String s;
                        if (jsonObject.has("gender")) {
                            s = jsonObject.getString("gender");
                            // Known gender codes map to UserInfo.MAN or WOMAN; any other value is
                            // stored unchanged, e.g. "x" stays "x".
                            if ("m".equals(s) || "1".equals(s) || "男".equals(s)) {
                                s = com.obdario.user.model.UserInfo.MAN;
                            }
                            else if ("f".equals(s) || "2".equals(s) || "女".equals(s)) {
                                s = com.obdario.user.model.UserInfo.WOMAN;
                            }
                            ThirdPartyProfile.gender = s;
                        }
                        if (jsonObject.has("figureurl_qq_2")) {
                            ThirdPartyProfile.avatar = jsonObject.getString("figureurl_qq_2");
                        }
                        LoginPrefs.getInstance().setRegisterName(ThirdPartyProfile.nickname);
                        LoginPrefs.getInstance().setRegisterSex(ThirdPartyProfile.gender);
                        LoginPrefs.getInstance().setRegisterPhoto(ThirdPartyProfile.avatar);
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.userInfoUpdate));
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(final UiError uiError) {
                    AppLogs.e("Ryan_", "error==" + uiError.errorMessage + "==errorDetail==+" + uiError.errorDetail + uiError.errorCode);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(final int n) {
                }
            };
            (this.qqUserInfo = new UserInfo(this.getContext(), this.tencent.getQQToken())).getUserInfo(uiListener);
        }
    }

    @Override
    public void doAfterAscTask(final BaseBean baseBean) {
        this.dismissLoadingDialog();
        if (baseBean instanceof UserLoginInfo) {
            final UserLoginInfo userLoginInfo = (UserLoginInfo)baseBean;
            switch (userLoginInfo.getErrno()) {
                case 0: {
                    // Records the last social login with the same numbers as the item types: "wx"
                    // gives 2, "qq" 1, "sina" 3, anything else 0.
                    if (!TextUtils.isEmpty(this.loginType)) {
                        int lastLoginType;
                        if ("wx".equals(this.loginType)) {
                            lastLoginType = 2;
                        }
                        else if ("qq".equals(this.loginType)) {
                            lastLoginType = 1;
                        }
                        else if ("sina".equals(this.loginType)) {
                            lastLoginType = 3;
                        }
                        else {
                            lastLoginType = 0;
                        }
                        PreferenceManager2.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", lastLoginType);
                    }
                    // The "isblank" pref picks the route: 0 opens MainTabActivity; any other value
                    // counts as a registration, opens the default user page and fetches the WeChat
                    // or QQ profile.
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        final Intent intent = new Intent(this.getContext(), MainTabActivity.class);
                        this.getContext().startActivity(intent);
                    }
                    else {
                        AnalyticsEvents.onEvent(AnalyticsEvents.registerOther);
                        RankAndUserNavigator.openDefaultUserPage(this.getContext());
                        if ("wx".equals(this.loginType)) {
                            this.getWXInfo();
                        }
                        else if ("qq".equals(this.loginType)) {
                            this.getQQUserInfo();
                        }
                        else if ("sina".equals(this.loginType)) {}
                    }
                    ((Activity)this.getContext()).finish();
                    break;
                }
                // Errno 612 shows the tip dialog only when the server sent content; with no
                // content nothing is shown.
                case 612: {
                    if (!TextUtils.isEmpty(userLoginInfo.getContent())) {
                        this.showTipDialog(userLoginInfo.getContent(), userLoginInfo.getTo_url(), userLoginInfo.getPopupDialogString());
                    }
                    break;
                }
                case 305:
                case 312:
                case 403:
                // Every other errno, the listed ones included, shows the server's content as a
                // toast.
                default: {
                    ToastUtil.showToast(userLoginInfo.getContent());
                    break;
                }
            }
        }
    }

    public ImageView getIvPhone() {
        return this.phoneIcon;
    }

    public ImageView getIvQQ() {
        return this.qqIcon;
    }

    public ImageView getIvWeChat() {
        return this.wechatIcon;
    }

    public ImageView getLoginbutton_weibo() {
        return this.weiboIcon;
    }

    /**
     * Returns the item kept by a phone-state permission request made from an Activity, or null.
     */
    public OtherLoginBinder.OtherLoginBean getPermission() {
        return this.pendingLoginBean;
    }

    /**
     * Fetches the WeChat profile on a new thread with the stored token and openId, so it belongs
     * after a successful "wx" login. Only a successful status-200 reply with a non-empty body is
     * parsed; a failed request is dropped and a parse exception is logged through AppLogs.b.
     */
    public void getWXInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpClient.ApiResponse areaConfig = new UserLoginBiz().fetchAreaConfig(OtherLoginView.this.token, OtherLoginView.this.openId);
                if (areaConfig.success && areaConfig.statusCode == 200) {
                    try {
                        final String responseBody = areaConfig.body;
                        if (!StringParseUtil.isEmpty(responseBody)) {
                            final JSONObject jsonObject = JsonUtils.parseJson(responseBody, false);
                            final String nickname = JsonUtils.getString(jsonObject, "nickname");
                            final String avatarUrl = JsonUtils.getString(jsonObject, "headimgurl");
                            // Sex is read as an int defaulting to 0, then turned into a string
                            // before mapping: 1 gives MAN, 2 gives WOMAN, and 0 is stored as "0".
                            final int sex = JsonUtils.getInt(jsonObject, "sex", 0);
                            ThirdPartyProfile.nickname = nickname;
                            ThirdPartyProfile.avatar = StringUtil2.nullToEmpty(avatarUrl);
                            final String value = String.valueOf(sex);
                            String gender;
                            if ("m".equals(value) || "1".equals(value) || "男".equals(value)) {
                                gender = com.obdario.user.model.UserInfo.MAN;
                            }
                            else if ("f".equals(value) || "2".equals(value) || "女".equals(value)) {
                                gender = com.obdario.user.model.UserInfo.WOMAN;
                            }
                            else {
                                gender = value;
                            }
                            ThirdPartyProfile.gender = gender;
                            LoginPrefs.getInstance().setRegisterName(ThirdPartyProfile.nickname);
                            LoginPrefs.getInstance().setRegisterSex(ThirdPartyProfile.gender);
                            LoginPrefs.getInstance().setRegisterPhoto(ThirdPartyProfile.avatar);
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.userInfoUpdate));
                        }
                    }
                    catch (Exception ex) {
                        AppLogs.b(ex);
                    }
                }
            }
        }).start();
    }

    /**
     * Called by QQLoginListener with the QQ login JSON. Nothing happens unless access_token,
     * expires_in and openid are all non-empty, and any exception, such as a missing key, is
     * swallowed. The server login starts, then the token and openid are handed to Tencent, giving
     * getQQUserInfo a valid session later.
     */
    public void onQQLoginSuccess(final JSONObject jsonObject) {
        try {
            this.initTencent();
            final String accessToken = jsonObject.getString("access_token");
            final String expiresIn = jsonObject.getString("expires_in");
            final String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                this.loginType = "qq";
                this.token = accessToken;
                this.openId = openId;
                this.getOtherLogin();
                this.tencent.setAccessToken(this.token, expiresIn);
                this.tencent.setOpenId(openId);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Sends a WeChat auth request for the snsapi_userinfo scope. No result comes back here; the
     * login goes on when the loginWx broadcast reaches loginReceiver.
     */
    public void loginWithWeChat() {
        this.wxApi = WXAPIFactory.createWXAPI(this.getContext(), ImageOptions2.wxAppId, true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        this.wxApi.sendReq(req);
    }

    /**
     * Entry point for item taps from OtherClickListener; the argument is the tapped view's tag and
     * is cast to OtherLoginBean. The login time is saved on each tap, even one that ends in a
     * permission request.
     */
    public void onOtherLoginClick(final Object o) {
        CommonUtils.saveLoginTime();
        if (o != null || o instanceof OtherLoginBinder.OtherLoginBean) {
            final OtherLoginBinder.OtherLoginBean pendingLoginBean = (OtherLoginBinder.OtherLoginBean)o;
            // Phone-state permission is requested first; from an Activity the clicked item is kept for getPermission()
            if (CommonUtils.shouldRequestPhoneState() && !PermissionUtils.hasPermissions(SdkConfig.AppContext, "android.permission.READ_PHONE_STATE")) {
                // From an Activity the permission screen opens for a result with request code 101
                // and the item is kept; from any other context it opens plainly and the tapped
                // item is not kept.
                if (this.getContext() instanceof Activity) {
                    PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation((Activity)this.getContext(), 101);
                    this.pendingLoginBean = pendingLoginBean;
                }
                else {
                    PreferenceManager2.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation();
                }
                return;
            }
            // Getting past the permission check clears any item left over from an earlier request.
            if (this.pendingLoginBean != null) {
                this.pendingLoginBean = null;
            }
            switch (pendingLoginBean.getType()) {
                default: {
                    break;
                }
                // Weibo only records analytics and the LOGIN_TYPE pref; this switch makes no login
                // call for it.
                case 3: {
                    AnalyticsEvents.onEvent(AnalyticsEvents.loginRegistrationWeibo);
                    PreferenceUtils.putString("LOGIN_TYPE", "weibo");
                    break;
                }
                // Phone login opens LoginActivity with intent_type_key 2 instead of a third-party
                // SDK, and only while a context exists.
                case 4: {
                    if (this.getContext() != null) {
                        final Intent intent = new Intent(this.getContext(), LoginActivity.class);
                        intent.putExtra("intent_type_key", 2);
                        this.getContext().startActivity(intent);
                    }
                    break;
                }
                case 2: {
                    AnalyticsEvents.onEvent(AnalyticsEvents.loginRegistrationWechat);
                    PreferenceUtils.putString("LOGIN_TYPE", "weixin");
                    this.loginWithWeChat();
                    break;
                }
                case 1: {
                    AnalyticsEvents.onEvent(AnalyticsEvents.clickQq);
                    PreferenceUtils.putString("LOGIN_TYPE", "qq");
                    this.loginWithQQ();
                    break;
                }
            }
        }
    }

    /**
     * Pairs with the registration in initViews. unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, so call this once per view.
     */
    public void release() {
        this.dismissLoadingDialog();
        this.getContext().unregisterReceiver(this.loginReceiver);
    }

    public void setIvPhone(final ImageView phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public void setIvQQ(final ImageView qqIcon) {
        this.qqIcon = qqIcon;
    }

    public void setIvWeChat(final ImageView wechatIcon) {
        this.wechatIcon = wechatIcon;
    }

    public void setLoginAgreementPrivacyListener(final LoginAgreementListener loginAgreementListener) {
        this.loginAgreementListener = loginAgreementListener;
    }

    public void setLoginbutton_weibo(final ImageView imageView) {
        this.weiboIcon = imageView;
    }

    public void registerLoginReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.loginWx);
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this.getContext(), this.loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A popupDialogString that parses to a non-null DialogButton is shown through
     * DialogButtonHandler, and the method returns there. An empty string or a null parse result
     * falls back to a fixed two-button dialog showing the content text. Neither dialog can be
     * cancelled.
     */
    public void showTipDialog(final String content, final String toUrl, final String popupDialogString) {
        if (StringUtils2.isNotEmpty(popupDialogString)) {
            final DialogButton dialogButton = new GsonParser().fromJson(popupDialogString, DialogButton.class);
            if (dialogButton != null) {
                final DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.showDialog(this.getContext(), 5, "", dialogButton);
                if (dialogButtonHandler.dialog != null) {
                    dialogButtonHandler.dialog.setCancelable(false);
                }
                return;
            }
        }
        final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this.getContext());
        customObdarioDialogs.setTitle("温馨提示");
        customObdarioDialogs.setContentMessage(StringUtil2.nullToEmpty(content));
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setButtonTexts("确认", "去申诉", null);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(final DialogEnum.DialogPick dialogPick, final CustomObdarioDialogs customObdarioDialogs, final Object o, final Object o2) {
                // Only the cancel pick acts, and it opens toUrl when the server gave one.
                if (!DialogEnum.DialogPick.ok.equals(dialogPick) && DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    if (StringUtils2.isNotEmpty(toUrl)) {
                        ConfigResponseParser.openUrl(toUrl, OtherLoginView.this.getContext());
                    }
                    else {
                        ConfigResponseParser.openUrl("webview://" + ((AppPaths.ServerUrls) null).appealUrl, OtherLoginView.this.getContext());
                    }
                }
            }
        });
        customObdarioDialogs.show();
    }

    public interface LoginAgreementListener
    {
        void onAgreementRequired(final Object p0);
    }

    /**
     * Base QQ listener: cancel, error and warning do nothing, and onComplete passes only a
     * non-null, non-empty JSON object to onParsed, which QQLoginListener overrides.
     */
    class UiListenerAdapter implements IUiListener
    {
        @Override
        public void onComplete(final Object o) {
            if (o == null) {
                return;
            }
            final JSONObject jsonObject = (JSONObject)o;
            if (jsonObject == null || jsonObject.length() != 0) {
                this.onParsed(jsonObject);
            }
        }

        @Override
        public void onCancel() {
        }

        protected void onParsed(final JSONObject jsonObject) {
            throw null;
        }

        @Override
        public void onError(final UiError uiError) {
        }

        @Override
        public void onWarning(final int n) {
        }
    }
}
