/*
 * Shows the greeting-video explanation with one button that asks for recording permission. Once
 * permission is granted it opens RecordVideoActivity with a bundle marking the recording as a
 * greeting video, and closes itself. A refusal changes nothing, so the button can be pressed
 * again.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.util.PermissionUtils;

/**
 * 打招呼视频: explains the greeting video and leads to recording one.
 */
public class SayHiActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.say_hi_title);
        findViewById(R.id.btn_record_hi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestRecordPermission(SayHiActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Bundle extras = new Bundle();
                        // RecordVideoActivity reads this key to know the recording is a greeting
                        // video rather than another kind.
                        extras.putString(AppConstants.PublishKeys.recordVideoTypeKey, AppConstants.PublishKeys.typeHiVideoKey);
                        openPageWithBundle(RecordVideoActivity.class, extras);
                        // Closing after opening the recorder means back from recording skips this
                        // screen.
                        finish();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_say_hi;
    }

    @Override
    public void releaseResources() {
    }
}
