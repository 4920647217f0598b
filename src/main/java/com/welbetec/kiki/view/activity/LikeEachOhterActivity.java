/*
 * Shows the current user's and another user's portraits with a mutual-like message, then either
 * opens a chat with that user or simply closes. start passes the other user as a parcelable extra,
 * and onCreate reads it before filling the views.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.util.UserPrefs;

/**
 * 相互喜欢: two users liked each other; the user can go straight to the chat.
 */
public class LikeEachOhterActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_USER = "user_info";
    private YunXinUserInfo userInfo;

    public static void start(Context context, YunXinUserInfo userInfo) {
        Intent intent = new Intent(context, LikeEachOhterActivity.class);
        intent.putExtra(EXTRA_USER, userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The other user is required: the portrait, the message and the chat all read from it.
        userInfo = getIntent().getParcelableExtra(EXTRA_USER);
        ((SimpleDraweeView) findViewById(R.id.sdv_my_portrait)).setImageURI(UserPrefs.getHeadUrl(this));
        ((SimpleDraweeView) findViewById(R.id.sdv_other_portrait)).setImageURI(userInfo.getPortrait());
        ((TextView) findViewById(R.id.tv_like_each_other)).setText(getString(R.string.like_each_other, userInfo.getNickname()));
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_like_each_other;
    }

    @Override
    public void onClick(View v) {
        // The send button opens the chat first. Either button then finishes this page, so going
        // back from the chat skips it.
        if (v.getId() == R.id.btn_send_msg) {
            ChatActivity.start(this, userInfo);
        }
        finish();
    }

    @Override
    public void releaseResources() {
    }
}
