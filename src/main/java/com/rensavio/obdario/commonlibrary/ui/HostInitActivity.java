package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 服务器域名设置（关于页的“域名”入口）：填入的域名存为 baseUrl 并标为可用（baseUrl + "_canUse"），
 * 之后的请求都发往它；清空后回到默认域名。
 */
public class HostInitActivity extends FragmentActivity {

    private EditText hostInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("服务器域名");
        root.addView(title);

        hostInput = new EditText(this);
        hostInput.setSingleLine(true);
        hostInput.setHint("example.com:8443");
        hostInput.setText(PreferenceManager2.getInstance().getString("baseUrl", ""));
        root.addView(hostInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> saveHost());
        root.addView(save);

        setContentView(root);
    }

    private void saveHost() {
        String host = hostInput.getText().toString().trim();
        PreferenceManager2.getInstance().putString("baseUrl", host);
        if (!TextUtils.isEmpty(host)) {
            PreferenceManager2.getInstance().putBoolean(host + "_canUse", true);
            ToastUtils.show("已切换到 " + host);
        } else {
            ToastUtils.show("已恢复默认域名");
        }
        finish();
    }
}
