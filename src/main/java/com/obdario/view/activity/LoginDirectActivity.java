/*
 * A password sign-in screen for a username passed in the starting intent. onClick checks the
 * network, the account format and the password length, then shows a progress dialog and calls
 * startLogin. startLogin runs a TaskRunner carrying command 3, and loginCallback calls
 * LoginRequest.login and turns the server errno into a result code through postResult.
 * messageHandler receives that code, dismisses the progress dialog and acts on it: it opens the
 * main or profile screen, shows a message, offers registration, or opens the account-error dialog.
 * progressDialog, userName and password are shared between the click handler, the callback and the
 * handler.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.common.activity.UserAccountErrorDialog;
import com.obdario.common.dialog.CustomDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultCallback;
import com.obdario.control.task.ResultData;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.util.MessageHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.network.util.NetworkUtil;
import com.obdario.request.login.LoginRequest;
import com.obdario.view.ViewInstance;
import com.obdario.view.ViewEventTag;

public class LoginDirectActivity extends Activity implements View.OnClickListener {

    private ImageView 		backButton;
    private Button			loginButton;
    private EditText 		passwordInput;
    private TextView		accountLabel;
    private ImageView		clearButton;
    private TextView 		forgotPasswordText;

    /**
     * Created fresh on each valid login tap; every branch of messageHandler that handles a result
     * dismisses it when it is non-null.
     */
    private CustomizecLoadingProgress 	progressDialog;

    /**
     * Comes only from the "userName" intent extra; the screen has no field for editing it.
     */
    private String 			userName;
    private String 			password;
    /**
     * Filled from the "erronContact" extra in initViews, which replaces this initial empty string.
     */
    private String			errorContact = "";
    /**
     * Initialised to 0086 and not reassigned in this class, so the eleven-digit rule in onClick is
     * the one that applies.
     */
    private String          countryCode = "0086";
    /**
     * Runs the login request and maps its errno to a handler message: 0 gives 1, 305 gives 2, 312
     * gives 4, 612 gives 5, and any other value gives 3. A null result also gives 3.
     */
    ResultCallback loginCallback = new ResultCallback() {
        @Override
        public void onResult(ResultData resultData) {

            // The login request runs only when the runner carries command 3, which is the value
            // startLogin sets. Any other command makes the callback return without posting.
            Integer command = (Integer)resultData.getData();

            if (command == 3) {
                LoginRequest loginRequest = new LoginRequest();

                // Uses the password and userName captured by onClick, so those must be set before
                // startLogin is called.
                BaseBean bean = loginRequest.login(countryCode, userName, password, true);

                if (bean != null) {

                    int statusCode = bean.getErrno();
                    String content = bean.getContent();

                    if (statusCode == 0) {
                        postResult(1, content);
                    } else if (statusCode == 312) {
                        postResult(4, content);
                    } else if (statusCode == 612) {
                        postResult(5, content);
                    }else if (statusCode == 305) {
                        postResult(2, content);
                    }else {
                        postResult(3, content);
                    }
                } else {
                    // A null bean is treated like any other failure, with a fixed network-error
                    // text instead of server content.
                    postResult(3, "网络异常，请检查网络");
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * results posted from the callback are handled there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 1:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String str =(String) msg.obj;

                    // isblank 0 sends the user to the main tabs; any other stored value opens the
                    // profile screen with a prompt to complete it. This screen finishes in both
                    // cases.
                    if (ApplicationBase.preferences.getInt("isblank", 0) == 0) {
                        Intent intent = new Intent(LoginDirectActivity.this, MainTabActivity.class);
                        LoginDirectActivity.this.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(LoginDirectActivity.this, UserDetailActivity.class);
                        LoginDirectActivity.this.startActivity(intent);
                        MessageHelper.getInstance().show(LoginDirectActivity.this, "需要完善资料");
                    }

                    finish();
                    break;
                case 2:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    try {
                        // The server content is cast to a String here, and any exception from
                        // showing it is swallowed so the handler keeps running.
                        String moreDevice =(String) msg.obj;
                        MessageHelper.getInstance().show(LoginDirectActivity.this, moreDevice);
                    } catch (Exception e) {

                    }


                    break;
                case 3:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    String errorStr = (String) msg.obj;
                    MessageHelper.getInstance().show(LoginDirectActivity.this, errorStr);
                    break;
                case 4:

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The message embeds the entered userName. Tapping OK opens registration with
                    // the same number, and tapping cancel only closes the dialog.
                    CustomDialog registDialog = new CustomDialog(LoginDirectActivity.this);
                    registDialog.setTitle("手机号码未注册");
                    registDialog.setMessage((new StringBuilder())
                            .append("你填写的号码").append(userName)
                            .append("尚未注册，请先注册账号").toString());
                    registDialog.setCancelable(true);
                    registDialog.setCancelOnOutside(true);
                    registDialog.setCallback(CustomzieHelp.DialogType.ok_cancel,
                            new CustomDialog.CustomDialogCallback() {
                                @Override
                                public void onDialogPick(CustomzieHelp.DialogPick dpick,
                                                         CustomDialog dialog, Object data,
                                                         Object outsideData) {
                                    if (CustomzieHelp.DialogPick.ok.equals(dpick)) {

                                        Intent registIntent = new Intent(LoginDirectActivity.this, RegisterActivity.class);
                                        registIntent.putExtra("userName", userName);
                                        LoginDirectActivity.this.startActivity(registIntent);
                                    } else if (CustomzieHelp.DialogPick.cancel.equals(dpick)) {
                                        dialog.cancel();
                                    }
                                }
                            });
                    registDialog.show();
                    break;
                case 5:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The server content becomes the error text handed to UserAccountErrorDialog
                    // through showAccountError.
                    String s = (String) msg.obj;
                    showAccountError(s);
                default:
                    break;
            }
        }
    };

    public void initViews() {

        userName = getIntent().getStringExtra("userName");
        errorContact = getIntent().getStringExtra("erronContact");

        // An error passed in by the caller is shown as soon as the screen opens, before the user
        // types anything.
        if(!StringUtil.isBlank(errorContact)) {
            showAccountError(errorContact);
        }

        if (!StringUtil.isBlank(userName)) {
            accountLabel.setText("号码" + userName + "已注册，请直接登录");
        }

        passwordInput.setFocusableInTouchMode(true);
        passwordInput.setFocusable(true);

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {

                                                 @Override
                                                 public void afterTextChanged(Editable s) {
                                                     // The clear button and the login button follow the
                                                     // field length together. For example, typing one
                                                     // character shows the clear icon and enables login,
                                                     // and deleting it hides the icon and disables login
                                                     // again.
                                                     clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
                                                     loginButton.setEnabled(passwordInput.getText().length() > 0);

                                                     if (!loginButton.isEnabled()) {
                                                         // Alpha 127 dims the background to about half
                                                         // opacity as a disabled cue, and 255 makes it fully
                                                         // opaque again.
                                                         loginButton.getBackground().setAlpha(127);
                                                     }else {
                                                         loginButton.getBackground().setAlpha(255);
                                                     }
                                                 }
                                             }
        );

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard action taps the login button only while it is enabled, so an empty
                // password cannot start a login this way.
                if (loginButton.isEnabled()) {
                    loginButton.performClick();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the click.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivbt_back:
                finish();
                break;
            case R.id.ivbt_interface_error:
                passwordInput.getText().clear();
                break;
            case R.id.tv_forget_password:
                ViewInstance.StartActivity(ViewEventTag.FindPasswodActivity, this,
                        new Intent());
                // The screen closes after starting password recovery, so going back from there
                // does not return here.
                finish();
                break;
            case R.id.btn_login:
                // Stops before any validation or progress dialog when there is no connection.
                if (!NetworkUtil.isNetworkAvailable()) {
                    MessageHelper.getInstance().show(this, "网络异常，请检查网络");
                    return;
                }

                password = passwordInput.getText().toString();

                if(StringUtil.isEmpty(userName) || StringUtil.isEmpty(password))
                {
                    MessageHelper.getInstance().show(this, "账号或密码不能为空");
                    return;
                }

                // With code 0086 the account must be exactly 11 characters and start with 1:
                // 13800000000 passes, while 23800000000 or a 10-character number fails. Other
                // codes only need at least 5 characters.
                if (countryCode.equals("0086")) {
                    if (userName.length() != 11 || !userName.startsWith("1")) {
                        MessageHelper.getInstance().show(this, "账号输入错误");
                        return;
                    }
                } else if (userName.length() < 5) {
                    MessageHelper.getInstance().show(this, "账号输入错误");
                    return;
                }
                // Lengths 6 to 12 inclusive pass; a 5- or 13-character password shows the range
                // hint.
                if (password.length() < 6 || password.length() > 12) {
                    MessageHelper.getInstance().show(this, "请输入6-12位密码");
                    return;
                }

                // Created only after every check passes, so failed validation never leaves a
                // dialog open.
                progressDialog = new CustomizecLoadingProgress(this);
                progressDialog.init();
                progressDialog.start();

                this.startLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_interface_login);

        backButton = (ImageView) this.findViewById(R.id.ivbt_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        accountLabel = (TextView) this.findViewById(R.id.tv_account);
        passwordInput = (EditText) this.findViewById(R.id.et_password);
        clearButton = (ImageView) this.findViewById(R.id.ivbt_interface_error);
        clearButton.setOnClickListener(this);
        loginButton = (Button) this.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgotPasswordText = (TextView) this.findViewById(R.id.tv_forget_password);
        forgotPasswordText.setOnClickListener(this);
        // Must run after the views are looked up above, because initViews dereferences them.
        initViews();
    }

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK and passes the text under the key "erronContant", which is the
     * key the dialog must read it from.
     */
    public void showAccountError(String errorContact) {
        Intent messageIntent = new Intent(
                LoginDirectActivity.this, UserAccountErrorDialog.class);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messageIntent.putExtra("erronContant", errorContact);
        LoginDirectActivity.this.startActivity(messageIntent);
    }

    public void startLogin() {
        // checksn is reset to "0" before every login attempt.
        PreferenceHelper.putString("checksn", "0");
        TaskRunner taskRunner = new TaskRunner();
        // Command 3 is the value loginCallback checks before it runs the login request.
        taskRunner.setData(new ResultData(3));
        taskRunner.addCallback(loginCallback);
        taskRunner.start();
    }

    /**
     * Wraps the result code and payload in a Message and hands it to messageHandler, so UI work
     * happens on the handler's thread rather than in the callback.
     */
    public void postResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }
}
