package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.constant.AppConstants;

/**
 * 录制视频: records a video of the kind in "record_video_type" (a normal video, a greeting video or
 * a match video); start(context, from) records a match video, from the Find tab ("record") or
 * from the Q&A page ("qa_first").
 */
public class RecordVideoActivity extends BaseActivity {

    private static final String EXTRA_FROM = "from";

    private String videoType;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(AppConstants.PublishKeys.recordVideoTypeKey, AppConstants.PublishKeys.typePpVideoKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoType = getIntent().getStringExtra(AppConstants.PublishKeys.recordVideoTypeKey);
        if (videoType == null) {
            videoType = AppConstants.PublishKeys.typeNormalVideoKey;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record_video;
    }

    @Override
    public void releaseResources() {
    }
}
