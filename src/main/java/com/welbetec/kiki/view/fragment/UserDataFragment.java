/*
 * Shows a user's profile details: a number line, a signature, a column of optional info rows,
 * frequent haunts, label tags, and a tip that links to the edit screen. The user id comes from the
 * "toUserId" argument or later from loadUser, and each load goes through ProfileUserInfoPresenter,
 * which replies in onProfileLoaded. That callback decides the visibility of every row and records
 * each shown row in visibleItems in a fixed order. When the loaded user is not the signed-in one
 * and myIntegrity is null or below 60, only the first three recorded rows stay visible. A
 * RefreshEvent reloads the current id, and release() stops the presenter and unregisters from
 * EventBus.
 */
package com.welbetec.kiki.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.contract.ProfileView;
import com.welbetec.kiki.presenter.ProfileUserInfoPresenter;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.EditMyDataActivity;
import com.welbetec.kiki.widget.CustomTextItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDataFragment extends BaseFragment implements View.OnClickListener, ProfileView {

  // user part
  private TextView labelTitleText;
  private TextView kikiText;
  private TextView introText;
  private TextView userInfoText;
  private TextView hauntTitleText;
  private LinearLayout infoLayout;

  private CustomTextItem hometownItem;
  private CustomTextItem emotionalItem;
  private CustomTextItem professionalItem;
  private CustomTextItem schoolItem;
  private CustomTextItem nowLivesItem;
  private CustomTextItem heightItem;
  private CustomTextItem weightItem;
  private CustomTextItem sexLikeItem;
  private CustomTextItem bloodTypeItem;
  private CustomTextItem educationItem;
  private CustomTextItem incomeItem;
  private CustomTextItem workUnitItem;

  private LinearLayout hauntLayout;
  private TextView hauntText;

  // label
  private LinearLayout labelLayout;
  private TagFlowLayout labelFlowLayout;
  /**
   * Cleared and refilled on every profile load, then given to a new tag adapter.
   */
  private ArrayList<String> labels = new ArrayList<>();

  private LinearLayout completionTipsLayout;
  private TextView completeText;

  private ProfileUserInfoPresenter presenter;

  /**
   * Stays 0 until it is set from the arguments or by loadUser; initViews loads a profile only when
   * the id is positive.
   */
  private int userId;
  /**
   * Rows shown by the latest load, in the order onProfileLoaded adds them: hometown, emotional
   * state, occupation, school, address, height, weight, orientation, blood, education, work unit,
   * income, haunts, labels. The limit step keeps the first three, so this order decides which rows
   * survive.
   */
  private ArrayList<View> visibleItems = new ArrayList<>();

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user_data, container, false);
    // Undone in release(); that call must come before this fragment registers again.
    EventBus.getDefault().register(this);
    initViews(view);
    bindListeners();
    return view;
  }

  private void initViews(View view) {
    labelTitleText = (TextView) view.findViewById(R.id.label_title_tv);
    hauntTitleText = (TextView) view.findViewById(R.id.haunt_title_tv);

    kikiText = (TextView) view.findViewById(R.id.tv_kiki);
    introText = (TextView) view.findViewById(R.id.tv_intro);
    userInfoText = (TextView) view.findViewById(R.id.userinfo_tv);
    infoLayout = (LinearLayout) view.findViewById(R.id.layout_my_info);
    hometownItem = (CustomTextItem) view.findViewById(R.id.edit_hometown);
    emotionalItem = (CustomTextItem) view.findViewById(R.id.edit_emotional);
    professionalItem = (CustomTextItem) view.findViewById(R.id.edit_professional);
    schoolItem = (CustomTextItem) view.findViewById(R.id.edit_school);
    nowLivesItem = (CustomTextItem) view.findViewById(R.id.edit_now_lives);
    heightItem = (CustomTextItem) view.findViewById(R.id.edit_height);
    weightItem = (CustomTextItem) view.findViewById(R.id.edit_weight);
    sexLikeItem = (CustomTextItem) view.findViewById(R.id.edit_sex_like);
    bloodTypeItem = (CustomTextItem) view.findViewById(R.id.edit_blood_type);
    educationItem = (CustomTextItem) view.findViewById(R.id.edit_educatio_background);
    incomeItem = (CustomTextItem) view.findViewById(R.id.edit_incom_level);
    workUnitItem = (CustomTextItem) view.findViewById(R.id.edit_work_unit);

    hauntLayout = (LinearLayout) view.findViewById(R.id.layout_haunt);
    hauntText = (TextView) view.findViewById(R.id.tv_haunt);

    labelLayout = (LinearLayout) view.findViewById(R.id.layout_label);
    labelFlowLayout = (TagFlowLayout) view.findViewById(R.id.label_flowlayout);

    completionTipsLayout = (LinearLayout) view.findViewById(R.id.layout_completion_limit_tips);
    completeText = (TextView) view.findViewById(R.id.tv_go_to_complete);

    Bundle bundle = getArguments();
    if (bundle != null)
      userId = bundle.getInt("toUserId");

    presenter = new ProfileUserInfoPresenter(getContext(), this);

    // With no positive id nothing loads here; the caller is then expected to use loadUser.
    if (userId > 0)
      presenter.loadProfile(userId, true);
  }

  private void bindListeners() {
    completeText.setOnClickListener(this);
  }

  /**
   * The presenter is created in initViews, so this works only after onCreateView; the stored id is
   * also the one RefreshEvent reloads.
   */
  public void loadUser(int userId, boolean isRefresh) {
    this.userId = userId;
    presenter.loadProfile(this.userId, isRefresh);
  }

  @Override
  public void release() {
    if (presenter != null) {
      presenter.onDestroy();
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onProfileLoaded(ProfileUserInfo user) {
    if (user != null) {

      // Cleared so rows from an earlier profile are not counted toward the limit of three.
      visibleItems.clear();
      if (!TextUtils.isEmpty(user.homeTown)) {
        hometownItem.setmTvContent(user.homeTown);
        hometownItem.setVisibility(View.VISIBLE);
        visibleItems.add(hometownItem);
      } else {
        hometownItem.setVisibility(View.GONE);
      }
      kikiText.setText(String.format(getString(R.string.kiki_number), user.kiId + ""));
      introText.setText(user.sign);

      // A null state hides the row; only codes 1 to 4 are shown, and any other code hides the row
      // again in the default branch after it was made visible.
      if (user.emotionalState == null) {
        emotionalItem.setVisibility(View.GONE);
      } else {
        emotionalItem.setVisibility(View.VISIBLE);
        switch (user.emotionalState) {
          case 1:// 单身
            visibleItems.add(emotionalItem);
            emotionalItem.setmTvContent(R.string.single);
            break;
          case 2:// 恋爱
            visibleItems.add(emotionalItem);
            emotionalItem.setmTvContent(R.string.in_love);
            break;
          case 3:// 已婚
            visibleItems.add(emotionalItem);
            emotionalItem.setmTvContent(R.string.married);
            break;
          case 4:// 离婚
            visibleItems.add(emotionalItem);
            emotionalItem.setmTvContent(R.string.divorced);
            break;
          default:
            emotionalItem.setVisibility(View.GONE);
            break;
        }
      }

      if (!TextUtils.isEmpty(user.occupation)) {
        professionalItem.setmTvContent(user.occupation);
        professionalItem.setVisibility(View.VISIBLE);
        visibleItems.add(professionalItem);
      } else {
        professionalItem.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(user.school)) {
        schoolItem.setmTvContent(user.school);
        schoolItem.setVisibility(View.VISIBLE);
        visibleItems.add(schoolItem);
      } else {
        schoolItem.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(user.address)) {
        nowLivesItem.setmTvContent(user.address);
        nowLivesItem.setVisibility(View.VISIBLE);
        visibleItems.add(nowLivesItem);
      } else {
        nowLivesItem.setVisibility(View.GONE);
      }

      // Null height hides the row; e.g. 175 shows as "175cm".
      if (user.height != null) {
        heightItem.setmTvContent(user.height + "cm");
        heightItem.setVisibility(View.VISIBLE);
        visibleItems.add(heightItem);
      } else {
        heightItem.setVisibility(View.GONE);
      }

      if (user.weight != null) {
        weightItem.setmTvContent(user.weight + "kg");
        weightItem.setVisibility(View.VISIBLE);
        visibleItems.add(weightItem);
      } else {
        weightItem.setVisibility(View.GONE);
      }

      // 性取向 (1=男女，2=同性）
      String sexualOrient = "";
      // Codes other than 1 and 2 leave the text empty, which hides the row below.
      switch (user.sexualOrientation) {
        case 1:
          sexualOrient = getString(R.string.heterosex);
          break;
        case 2:
          sexualOrient = getString(R.string.gay);
          break;
      }

      if (!TextUtils.isEmpty(sexualOrient)) {
        sexLikeItem.setmTvContent(sexualOrient);
        sexLikeItem.setVisibility(View.VISIBLE);
        visibleItems.add(sexLikeItem);
      } else {
        sexLikeItem.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(user.blood)) {
        bloodTypeItem.setmTvContent(user.blood);
        bloodTypeItem.setVisibility(View.VISIBLE);
        visibleItems.add(bloodTypeItem);
      } else {
        bloodTypeItem.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(user.education)) {
        educationItem.setmTvContent(user.education);
        educationItem.setVisibility(View.VISIBLE);
        visibleItems.add(educationItem);
      } else {
        educationItem.setVisibility(View.GONE);
      }

      // Work unit is recorded before income, so under the limit of three income is the later of
      // the two.
      if (!TextUtils.isEmpty(user.workUnit)) {
        workUnitItem.setmTvContent(user.workUnit);
        workUnitItem.setVisibility(View.VISIBLE);
        visibleItems.add(workUnitItem);
      } else {
        workUnitItem.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(user.income)) {
        incomeItem.setmTvContent(user.income);
        incomeItem.setVisibility(View.VISIBLE);
        visibleItems.add(incomeItem);
      } else {
        incomeItem.setVisibility(View.GONE);
      }

      // Haunts have their own title and are not part of the info-block check below, but they do
      // count in visibleItems.
      if (!TextUtils.isEmpty(user.frequentHaunts)) {
        hauntText.setText(user.frequentHaunts);
        hauntLayout.setVisibility(View.VISIBLE);
        hauntTitleText.setVisibility(View.VISIBLE);
        visibleItems.add(hauntLayout);
      } else {
        hauntLayout.setVisibility(View.GONE);
        hauntTitleText.setVisibility(View.GONE);
      }

      // The info block and its title are hidden only when all twelve info rows are hidden; haunts
      // and labels are judged separately.
      if (hometownItem.getVisibility() == View.GONE
              && emotionalItem.getVisibility() == View.GONE
              && professionalItem.getVisibility() == View.GONE
              && schoolItem.getVisibility() == View.GONE
              && nowLivesItem.getVisibility() == View.GONE
              && heightItem.getVisibility() == View.GONE
              && weightItem.getVisibility() == View.GONE
              && sexLikeItem.getVisibility() == View.GONE
              && bloodTypeItem.getVisibility() == View.GONE
              && educationItem.getVisibility() == View.GONE
              && incomeItem.getVisibility() == View.GONE
              && workUnitItem.getVisibility() == View.GONE) {
        infoLayout.setVisibility(View.GONE);
        userInfoText.setVisibility(View.GONE);
      } else {
        infoLayout.setVisibility(View.VISIBLE);
        userInfoText.setVisibility(View.VISIBLE);
      }

      labels.clear();
      if (user.userLabelModels != null && user.userLabelModels.size() > 0) {
        for (int i = 0; i < user.userLabelModels.size(); ++i) {
          labels.add(user.userLabelModels.get(i).labelName);
        }
      }
      if (labels.size() == 0) {
        labelTitleText.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
      } else {
        labelLayout.setVisibility(View.VISIBLE);
        labelTitleText.setVisibility(View.VISIBLE);
        visibleItems.add(labelLayout);
        // A new adapter is set on each load so the flow layout shows the current labels.
        labelFlowLayout.setAdapter(new TagAdapter<String>(labels) {
          @Override
          public View getView(FlowLayout parent, int position, String s) {
            TextView bg = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_label_normal, labelFlowLayout, false);
            bg.setText(s);
            return bg;
          }
        });
      }

      // For the signed-in user's own profile, nothing is hidden and the tip's visibility is left
      // as it was.
      if (user.userId != UserPrefs.getUserId(getContext())) {
        // limit completion
        if (user.myIntegrity == null || user.myIntegrity < 60) {
          if (visibleItems != null) {
            // With three or fewer shown rows there is nothing to hide, so the tip is hidden and
            // the method returns early.
            if (visibleItems.size() <= 3) {
              completionTipsLayout.setVisibility(View.GONE);
              return;
            }
            completionTipsLayout.setVisibility(View.VISIBLE);
            // Hides every recorded row after the third; e.g. if hometown, occupation, height,
            // blood and labels are shown, the first three stay and blood and labels are hidden.
            for (int i = 3; i < visibleItems.size(); ++i) {
              visibleItems.get(i).setVisibility(View.GONE);
            }
            // The label and haunt areas may have just been hidden by the loop, so their titles are
            // hidden to match.
            if (labelLayout.getVisibility() == View.GONE) {
              labelTitleText.setVisibility(View.GONE);
            }
            if (hauntLayout.getVisibility() == View.GONE) {
              hauntTitleText.setVisibility(View.GONE);
            }
          } else {
            completionTipsLayout.setVisibility(View.GONE);
          }
        } else {
          completionTipsLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void checkItems() {
    if (hometownItem.getVisibility() == View.GONE
            && emotionalItem.getVisibility() == View.GONE
            && professionalItem.getVisibility() == View.GONE
            && schoolItem.getVisibility() == View.GONE
            && nowLivesItem.getVisibility() == View.GONE
            && heightItem.getVisibility() == View.GONE
            && weightItem.getVisibility() == View.GONE
            && sexLikeItem.getVisibility() == View.GONE
            && bloodTypeItem.getVisibility() == View.GONE
            && educationItem.getVisibility() == View.GONE) {
      workUnitItem.getVisibility();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RefreshEvent event) {
    // Reloads with isRefresh true for whatever id is stored, including 0 when no user was ever
    // set.
    presenter.loadProfile(userId, true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_go_to_complete:
        // Opens the edit screen with a null second argument.
        EditMyDataActivity.launch(getContext(), null);
        break;
    }
  }
}
