/*
 * Reads the key_params string from the launching intent and pulls out its give_userid value. On
 * each startActivity it copies that value into the outgoing intent, both inside key_params and as
 * key_give_user_id, so screens opened from here keep the same gift recipient. onDestroy releases
 * this activity's SVGA cache entries before the base teardown runs.
 */
package com.obdario.avatarframe.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 自动把 give_userid 透传到所有携带 key_params 的跳转中
 */
public abstract class AvatarFrameBaseActivity extends BaseObdaRioActivity {

    protected String params;
    protected String giveUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getStringExtra("key_params");
        // A missing extra becomes an empty string, so the prefix lookup and later string checks
        // never see null.
        if (params == null) {
            params = "";
        }
        giveUserId = ConfigResponseParser.getParamPrefixValue(params, "give_userid=");
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        if (StringUtils2.isNotEmpty(giveUserId)) {
            String intentParams = intent.getStringExtra("key_params");
            if (StringUtils2.isNotEmpty(intentParams)) {
                // An existing give_userid is left as it is, even if its value differs. For
                // example, "a=1" becomes "a=1&give_userid=42".
                if (!intentParams.contains("give_userid=")) {
                    intentParams += "&give_userid=" + giveUserId;
                }
            } else {
                intentParams = "give_userid=" + giveUserId;
            }
            intent.putExtra("key_params", intentParams);

            // A key_give_user_id the caller already set wins over the inherited one.
            if (StringUtils2.isEmpty(intent.getStringExtra("key_give_user_id"))) {
                intent.putExtra("key_give_user_id", giveUserId);
            }
        }
        super.startActivity(intent);
    }
}
