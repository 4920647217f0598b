/*
 * Opens a user's profile by hosting a ProfileFragment built from the intent's target user id,
 * source and an optional video model. Both start overloads go through the one that packs these
 * extras. onCreate reads them back with defaults and adds the fragment to the content container.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.view.fragment.ProfileFragment;

/**
 * A user's profile page: hosts ProfileFragment for the user in "toUserId". The source ("my_data",
 * "my_video", "main_find") chooses the tab it opens on and its bottom bar.
 */
public class ProfileActivity extends BaseActivity {

    public static void start(Context context, int userId, String source) {
        start(context, userId, source, null);
    }

    public static void start(Context context, int userId, String source, DynamicDetaisModel model) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(AppConstants.ProfileKeys.toUserIdKey, userId);
        intent.putExtra(AppConstants.ProfileKeys.skipTypeKey, source);
        // The cast picks putExtra's Parcelable overload, which matches getParcelableExtra below; a
        // null model stays null.
        intent.putExtra("model", (android.os.Parcelable) model);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id arrives as -1.
        int userId = getIntent().getIntExtra(AppConstants.ProfileKeys.toUserIdKey, -1);
        String source = getIntent().getStringExtra(AppConstants.ProfileKeys.skipTypeKey);
        if (source == null) {
            source = AppConstants.ProfileKeys.myDataKey;
        }
        DynamicDetaisModel model = getIntent().getParcelableExtra("model");
        // With no model, the fragment is built from the source and user id alone.
        ProfileFragment fragment = model == null ? new ProfileFragment(source, userId)
                : new ProfileFragment(source, userId, model);
        getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
    }

    @Override
    public void releaseResources() {
    }
}
