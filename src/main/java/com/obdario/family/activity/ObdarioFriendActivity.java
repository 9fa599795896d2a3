/*
 * Shows a friend list screen. onCreate reads shareBody and familyId from the launching intent,
 * then initView sets the title and back button and embeds RecentFriendFragment in
 * layout_list_friend with those values as arguments. Both the back button and the hardware back
 * key finish the activity.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.R;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.view.BaseFragmentActivity;

public class ObdarioFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    public FragmentManager fragmentManager;
    /** 返回按钮 */
    public Button backButton;
    public String shareBody;
    /**
     * getStringExtra returns null when the intent lacks the extra, so this "" default does not
     * survive a missing extra.
     */
    public String familyId = "";

    /**
     * Needs fragmentManager, shareBody and familyId set first, which onCreate does before
     * initView; a null fragmentManager skips the fragment entirely.
     */
    private void showRecentFriendFragment() {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new RecentFriendFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("into_friend", 1);
            bundle.putString("shareBody", shareBody);
            bundle.putString("familyId", familyId);
            fragment.setArguments(bundle);// Fragment传参方法
            String tag = "family_share_list_friend";
            transaction.replace(R.id.layout_list_friend, fragment, tag);
            transaction.addToBackStack(tag);
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved, and executePendingTransactions attaches the fragment before initView returns.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("好友");
        // 返回按钮
        backButton = (Button) findViewById(R.id.leftButton);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);

        showRecentFriendFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the theme applies to the inflated layout.
        setTheme(R.style.Theme_NewMessageListActivity);
        setContentView(R.layout.activity_obdario_friend_list);
        fragmentManager = getSupportFragmentManager();
        shareBody = getIntent().getStringExtra("shareBody");
        familyId = getIntent().getStringExtra("familyId");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the whole activity rather than popping the fragment's back
        // stack entry; repeated events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
