/*
 * Lets the signed-in user edit their profile and save it back. Rows are filled from a
 * ProfileUserInfo carried in the launch extras; if the extras hold none, the profile is loaded
 * through ProfileUserInfoPresenter and bound in onProfileLoaded. Edits come back through several
 * routes: picker presenters calling the DateView and ProfileView methods, bottom dialogs, child
 * activities answering in onActivityResult, and a TagSelectEvent on EventBus for labels. Each edit
 * that fills or clears a field moves a running completion percentage. Photos live in albumBeans,
 * which is re-sent to AlbumPresenter after every change. Saving builds a ChangeUserInfoRequest
 * mostly from the texts on screen; onSimpleEvent then broadcasts a RefreshEvent and closes the
 * page.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.AlbumBean;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.event.TagSelectEvent;
import com.welbetec.kiki.contract.AlbumView;
import com.welbetec.kiki.contract.AvatarUploadView;
import com.welbetec.kiki.contract.DateView;
import com.welbetec.kiki.contract.InputErrorView;
import com.welbetec.kiki.contract.ProfileView;
import com.welbetec.kiki.contract.SimpleView;
import com.welbetec.kiki.presenter.AlbumPresenter;
import com.welbetec.kiki.presenter.BirthdayPickerPresenter;
import com.welbetec.kiki.presenter.ProfilePickerPresenter;
import com.welbetec.kiki.presenter.ProfileUserInfoPresenter;
import com.welbetec.kiki.presenter.UploadAlbumsPresenter;
import com.welbetec.kiki.presenter.UserInfoPresenter;
import com.welbetec.kiki.request.ChangeUserInfoRequest;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.widget.AlbumListView;
import com.welbetec.kiki.widget.CustomTextItem;
import com.timmy.tdialog.TDialog;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMyDataActivity extends BaseActivity implements View.OnClickListener, ProfileView, AvatarUploadView, AlbumView,
        DateView, SimpleView, InputErrorView, AlbumListView.OnPhotoClickListener {

    // 照片选择回调 ID
    private static final int REQUEST_PHOTOS = 0x05;
    /**
     * Passed to AlbumPresenter.loadAlbumList each time the album grid is rebuilt.
     */
    private static final int REQUEST_ALBUM_SELECT = 0x06;
    // 各编辑页面的请求码
    private static final int REQUEST_SIGNATURE = 0x1;
    /**
     * Request codes for child pages, matched in onActivityResult; each child returns its value
     * under its own extra key, for example "school" for REQUEST_SCHOOL.
     */
    private static final int REQUEST_SCHOOL = 0x02;
    private static final int REQUEST_HAUNT = 0x03;
    private static final int REQUEST_WORK_UNIT = 0x04;
    private static final int REQUEST_NICK_NAME = 0x06;

    /**
     * Grid handed to imageListView through setRootView in initViews.
     */
    private GridLayout rootLayout;
    //选择照片个数
    public static final String MAX_SELECT_NUM_KEY = "MaxSelectNum";
    //选择模式
    public static final String SELECT_MODE_KEY = "SelectMode";
    //是否显示相机
    public static final String SHOW_CAMERA_KEY = "ShowCamera";
    //是否打开预览功能
    public static final String ENABLE_PREVIEW_KEY = "EnablePreview";
    //是否开启裁剪功能
    public static final String ENABLE_CROP_KEY = "EnableCrop";
    //Timer 时间间隔
    public static final int CLICK_INTERVAL_MILLIS = 1000;
    private RelativeLayout contentLayout;
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private TextView titleText;
    // 完成度
    private TextView completionText;
    /**
     * Its click runs saveUserInfo.
     */
    private TextView saveText;
    // 自定义照片展示 view
    private AlbumListView imageListView;
    // 昵称
    private CustomTextItem nickNameItem;
    // 性别
    private RelativeLayout sexLayout;
    /**
     * Display only: bindListeners gives sexLayout no click listener, so gender is shown here but
     * cannot be changed on this page.
     */
    private TextView sexText;
    // 生日
    private RelativeLayout birthdayLayout;
    /**
     * Shows age and constellation, not the date itself; the date to save is kept in the birthday
     * field.
     */
    private TextView birthdayText;
    // 签名
    private RelativeLayout signatureLayout;
    private ImageView signatureArrow;
    /**
     * Its trimmed text is what saveUserInfo sends as the signature.
     */
    private TextView signatureText;
    // 故乡
    private CustomTextItem hometownItem;
    // 情感
    private CustomTextItem emotionalItem;
    // 职业
    private CustomTextItem occupationItem;
    // 学校
    private CustomTextItem schoolItem;
    // 现居
    private CustomTextItem currentCityItem;
    // 身高
    private CustomTextItem heightItem;
    // 体重
    private CustomTextItem weightItem;
    // 性取向
    private CustomTextItem sexLikeItem;
    // 血型
    private CustomTextItem bloodTypeItem;
    // 学历
    private CustomTextItem educationItem;
    // 收入
    private CustomTextItem incomeItem;
    // 工作单位
    private CustomTextItem workUnitItem;
    // 常去地
    private RelativeLayout hauntLayout;
    /**
     * Hint shown while there is no frequent-haunt text, hidden once there is.
     */
    private TextView hauntTipsText;
    private TextView hauntText;
    // 标签
    private RelativeLayout labelLayout;
    /**
     * Hint shown while the user has no labels.
     */
    private TextView labelTipsText;
    // 标签列表
    private TagFlowLayout labelFlowLayout;

    /**
     * Replaced in initViews by the fixed-size list from the professional string array, then handed
     * to the occupation picker.
     */
    private List<String> professions = new ArrayList<>();
    /**
     * Shows the date picker; the chosen date arrives in onDateSelected.
     */
    private BirthdayPickerPresenter birthdayPicker;
    /**
     * Shows the city, profession, height, weight, education and income pickers; choices arrive in
     * the matching on...Selected callbacks.
     */
    private ProfilePickerPresenter attributePicker;

    //相册
    private ArrayList<AlbumBean> albumBeans = new ArrayList<>();
    /**
     * Rebuilds the photo grid from albumBeans; the list to show arrives in onAlbumsLoaded.
     */
    private AlbumPresenter photoPresenter;

    /**
     * Sends the finished ChangeUserInfoRequest in saveUserInfo.
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * These values go into the save request straight from fields, not from view text: birthday as
     * yyyy-MM-dd, constellation, gender as copied from the profile, emotionalState as 1 to 4 and
     * sexualOrientation as 1 to 3. The ints stay 0 if no profile was bound and nothing was picked.
     */
    private String birthday;
    private String constellation;
    private String gender;
    private int emotionalState;
    private int sexualOrientation;

    /**
     * Uploads the chosen photo path; the result comes back in onAvatarUploadResult.
     */
    private UploadAlbumsPresenter photoUploadPresenter;

    /**
     * Reused for each upload and always cleared to hold exactly one path first.
     */
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    /**
     * Holds the intent of the most recently opened child editor page.
     */
    private Intent pendingIntent;

    /**
     * Only created when the extras lack a profile, so it may still be null in releaseResources.
     */
    private ProfileUserInfoPresenter profileLoader;

    private ProfileUserInfo profileUserInfo;

    /**
     * labelNames and labelIds are parallel lists: index i in one matches index i in the other.
     * previousLabelIds keeps the ids from before the latest tag change, so onMessageEvent can tell
     * when the label set goes from empty to filled or back.
     */
    private ArrayList<String> labelNames = new ArrayList<>();
    private ArrayList<Integer> labelIds = new ArrayList<>();
    private ArrayList<Integer> previousLabelIds = new ArrayList<>();
    // 完整度
    private int integrity = 0;
    // 每项完成后的得分
    private int integrityStep = 5;
    // 标记修改头像
    private boolean replacingAvatar = false;

    /**
     * Time of the last accepted photo click, used to ignore clicks that come less than a second
     * apart.
     */
    private long lastClickTime = 0;

    /**
     * Stores the profile under "userBean", the key initViews reads back.
     */
    public static void launch(Context context, ProfileUserInfo userInfo) {
        Intent intent = new Intent(context, EditMyDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userBean", userInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up first, because bindListeners attaches listeners to the fields
        // initViews assigns.
        initViews();
        bindListeners();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_edite_mydata_layout);
        pageLayout.setImmersive(this, true);
        contentLayout = (RelativeLayout) findViewById(R.id.layout);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        completionText = (TextView) findViewById(R.id.degree_of_completion);
        saveText = (TextView) findViewById(R.id.tv_save);
        imageListView = (AlbumListView) findViewById(R.id.imageListView);
        nickNameItem = (CustomTextItem) findViewById(R.id.edit_nickName);
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        signatureLayout = (RelativeLayout) findViewById(R.id.layout_signature);
        signatureArrow = (ImageView) findViewById(R.id.iv_arrow_signature);
        signatureText = (TextView) findViewById(R.id.et_signature);
        hometownItem = (CustomTextItem) findViewById(R.id.edit_hometown);
        emotionalItem = (CustomTextItem) findViewById(R.id.edit_emotional);
        occupationItem = (CustomTextItem) findViewById(R.id.edit_professional);
        schoolItem = (CustomTextItem) findViewById(R.id.edit_school);
        currentCityItem = (CustomTextItem) findViewById(R.id.edit_now_lives);
        heightItem = (CustomTextItem) findViewById(R.id.edit_height);
        weightItem = (CustomTextItem) findViewById(R.id.edit_weight);
        sexLikeItem = (CustomTextItem) findViewById(R.id.edit_sex_like);
        bloodTypeItem = (CustomTextItem) findViewById(R.id.edit_blood_type);
        educationItem = (CustomTextItem) findViewById(R.id.edit_educatio_background);
        incomeItem = (CustomTextItem) findViewById(R.id.edit_incom_level);
        workUnitItem = (CustomTextItem) findViewById(R.id.edit_work_unit);
        hauntLayout = (RelativeLayout) findViewById(R.id.layout_haunt);
        hauntTipsText = (TextView) findViewById(R.id.edit_haunt_tips);
        hauntText = (TextView) findViewById(R.id.tv_haunt);
        labelLayout = (RelativeLayout) findViewById(R.id.layout_label);
        labelTipsText = (TextView) findViewById(R.id.edit_label_tips);
        labelFlowLayout = (TagFlowLayout) findViewById(R.id.label_flowlayout);
        rootLayout = (GridLayout) findViewById(R.id.rootlayout);
        imageListView.setOnItemClickListener(this);
        imageListView.setRootView(rootLayout);
        photoPresenter = new AlbumPresenter(this);
        birthdayPicker = new BirthdayPickerPresenter(this, this);
        attributePicker = new ProfilePickerPresenter(this, this);
        // Needed for onMessageEvent to receive TagSelectEvent; releaseResources unregisters it.
        EventBus.getDefault().register(this);
        // Arrays.asList returns a fixed-size list backed by the resource array.
        professions = Arrays.asList(getResources().getStringArray(R.array.professional));
        userInfoPresenter = new UserInfoPresenter(activity, this);
        photoUploadPresenter = new UploadAlbumsPresenter(activity, this);
        // With no extras at all, nothing is bound or loaded and the rows stay as the layout draws
        // them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            profileUserInfo = bundle.getParcelable("userBean");
            if (profileUserInfo != null) {
                if (profileUserInfo.userPhotoModels != null) {
                    // Each server photo becomes an AlbumBean whose id is its list index: three
                    // photos get ids 0, 1 and 2. The one at index 0 is handled as the avatar in
                    // onPhotoClick.
                    for (int i = 0; i < profileUserInfo.userPhotoModels.size(); i++) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.photoUrl = profileUserInfo.userPhotoModels.get(i).photoUrl;
                        albumBean.id = i;
                        albumBeans.add(albumBean);
                    }
                }
                // The grid is filled before the rows so both come from the same profile in one
                // pass.
                photoPresenter.loadAlbumList(REQUEST_ALBUM_SELECT, albumBeans);
                bindUserInfo();
            } else {
                // No profile in the extras: fetch the current user's profile, and do the same
                // binding in onProfileLoaded.
                profileLoader = new ProfileUserInfoPresenter(activity, this);
                profileLoader.loadProfile(UserPrefs.getUserId(activity), true);
            }
        }
    }

    private void updateCompletion() {
        // Formats the current integrity into the string resource and then appends "%". For
        // example, integrity 35 puts 35 into the template, followed by a percent sign.
        completionText.setText(String.format(getResources().getString(R.string.degree_of_completion), integrity) + "%");

    }

    private void bindUserInfo() {
        if (profileUserInfo != null) {
            // A null myIntegrity keeps the current value, which starts at 0.
            if (profileUserInfo.myIntegrity != null) {
                integrity = profileUserInfo.myIntegrity;
            }
            updateCompletion();
            // 昵称
            nickNameItem.setmTvContent(profileUserInfo.nickname);
            // 性别
            if ("1".equals(profileUserInfo.gender)) {
                sexText.setText(R.string.female);
            } else if ("0".equals(profileUserInfo.gender)) {
                sexText.setText(R.string.male);
            }
            // 年龄+星座  生日
            birthday = profileUserInfo.birthday;
            constellation = profileUserInfo.constellation;
            // Age and constellation are joined by one space here; onDateSelected joins them with
            // three.
            birthdayText.setText(profileUserInfo.age + " " + profileUserInfo.constellation);
            // 签名
            signatureText.setText(profileUserInfo.sign);
            // 故乡
            hometownItem.setmTvContent(profileUserInfo.homeTown);
            // Kept in fields so a save sends them unchanged when the user never touches those
            // rows.
            emotionalState = profileUserInfo.emotionalState;
            gender = profileUserInfo.gender;
            sexualOrientation = profileUserInfo.sexualOrientation;
            // 情感状态 1 单身，2 热恋，3已婚，4离婚
            switch (profileUserInfo.emotionalState) {
                case 1:
                    emotionalItem.setmTvContent(R.string.single);
                    break;
                case 2:
                    emotionalItem.setmTvContent(R.string.in_love);
                    break;
                case 3:
                    emotionalItem.setmTvContent(R.string.married);
                    break;
                case 4:
                    emotionalItem.setmTvContent(R.string.divorced);
                    break;
            }
            // 职业
            occupationItem.setmTvContent(profileUserInfo.occupation);
            // 学校
            schoolItem.setmTvContent(profileUserInfo.school);
            // 现居
            currentCityItem.setmTvContent(profileUserInfo.address);
            // 身高
            if (profileUserInfo.height != null) {
                // The "cm" suffix added here is stripped again in saveUserInfo before the number
                // is parsed; "kg" below works the same way.
                heightItem.setmTvContent(profileUserInfo.height + "cm");
            }
            // 体重
            if (profileUserInfo.weight != null) {
                weightItem.setmTvContent(profileUserInfo.weight + "kg");
            }
            // 性取向
            switch (profileUserInfo.sexualOrientation) {
                case 1:
                    sexLikeItem.setmTvContent(getString(R.string.heterosex));
                    break;
                case 2:
                    sexLikeItem.setmTvContent(getString(R.string.gay));
                    break;
                case 3:
                    sexLikeItem.setmTvContent(getString(R.string.bisexual));
                    break;
            }

            // 血型
            bloodTypeItem.setmTvContent(profileUserInfo.blood);
            // 收入
            incomeItem.setmTvContent(profileUserInfo.income);
            // 教育
            educationItem.setmTvContent(profileUserInfo.education);
            // 工作单位
            workUnitItem.setmTvContent(profileUserInfo.workUnit);
            // 常去地
            if (TextUtils.isEmpty(profileUserInfo.frequentHaunts)) {
                hauntTipsText.setVisibility(View.VISIBLE);
            } else {
                hauntTipsText.setVisibility(View.GONE);
            }
            hauntText.setText(profileUserInfo.frequentHaunts);
            // 标签
            labelNames.clear();
            labelIds.clear();
            if (profileUserInfo.userLabelModels != null && profileUserInfo.userLabelModels.size() > 0) {
                for (int i = 0; i < profileUserInfo.userLabelModels.size(); i++) {
                    labelNames.add(profileUserInfo.userLabelModels.get(i).labelName);
                    labelIds.add(profileUserInfo.userLabelModels.get(i).labelId);
                    previousLabelIds.add(profileUserInfo.userLabelModels.get(i).labelId);
                }
                labelTipsText.setVisibility(View.GONE);

            } else {
                labelTipsText.setVisibility(View.VISIBLE);
            }
            // The adapter wraps labelNames, so it must be replaced whenever that list is rebuilt,
            // as onMessageEvent also does.
            labelFlowLayout.setAdapter(new TagAdapter<String>(labelNames) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label_normal,
                            labelFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
    }

    /**
     * Every editable row sends its clicks to onClick; gender is the one shown row with no listener
     * here.
     */
    private void bindListeners() {
        backImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        hometownItem.setOnClickListener(this);
        emotionalItem.setOnClickListener(this);
        occupationItem.setOnClickListener(this);
        schoolItem.setOnClickListener(this);
        currentCityItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        sexLikeItem.setOnClickListener(this);
        bloodTypeItem.setOnClickListener(this);
        educationItem.setOnClickListener(this);
        incomeItem.setOnClickListener(this);
        workUnitItem.setOnClickListener(this);
        hauntLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        nickNameItem.setOnClickListener(this);
    }

    private void saveUserInfo() {
        // The trimmed nickname must be 2 to 12 characters long. For example, "  a " trims to "a",
        // which has length 1, so a toast is shown and nothing is sent.
        if (nickNameItem.getmTvContent().trim().length() < 2 || nickNameItem.getmTvContent().trim().length() > 12) {
            ToastUtils.postShort(activity, R.string.nick_length_limit);
            return;
        }
        ChangeUserInfoRequest infoRequest = new ChangeUserInfoRequest();
        infoRequest.userId = UserPrefs.getUserId(activity);
        // Most fields are taken from the text currently shown in each row.
        infoRequest.address = currentCityItem.getmTvContent();
        infoRequest.birthday = birthday;
        infoRequest.blood = bloodTypeItem.getmTvContent();
        infoRequest.constellation = constellation;
        infoRequest.education = educationItem.getmTvContent();
        infoRequest.emotionalState = emotionalState;
        infoRequest.frequentHaunts = hauntText.getText().toString().trim();
        infoRequest.gender = gender;
        // Turns the shown height back into a number. For example, "170cm" has lastIndexOf("cm") =
        // 3, substring(0, 3) = "170", and the request gets 170. The text must contain "cm";
        // otherwise lastIndexOf returns -1 and substring throws. Weight below follows the same
        // rule with "kg".
        if (!TextUtils.isEmpty(heightItem.getmTvContent())) {
            String height = heightItem.getmTvContent().substring(0, heightItem.getmTvContent().lastIndexOf("cm"));
            infoRequest.height = Integer.valueOf(height);
        }
        if (!TextUtils.isEmpty(weightItem.getmTvContent())) {
            String weight = weightItem.getmTvContent().substring(0, weightItem.getmTvContent().lastIndexOf("kg"));
            infoRequest.weight = Integer.valueOf(weight);
        }

        infoRequest.homeTown = hometownItem.getmTvContent();
        // Passes the same list object that onMessageEvent fills.
        infoRequest.labelIds = labelIds;
        infoRequest.nickname = nickNameItem.getmTvContent().trim();
        infoRequest.occupation = occupationItem.getmTvContent();
        infoRequest.school = schoolItem.getmTvContent();
        infoRequest.sexualOrientation = sexualOrientation;
        infoRequest.sign = signatureText.getText().toString().trim();
        infoRequest.workUnit = workUnitItem.getmTvContent();
        // 上报相册图片地址
        ArrayList<String> photoUrls = new ArrayList<>();
        // Photo URLs are sent in the order the grid holds them.
        if (imageListView.getImages() != null && imageListView.getImages().size() > 0) {
            for (int i = 0; i < imageListView.getImages().size(); i++) {
                photoUrls.add(imageListView.getImages().get(i).photoUrl);
            }
        }
        infoRequest.userPhotos = photoUrls;
        userInfoPresenter.updateUserInfo(infoRequest);
    }

    @Override
    public void onClick(View v) {
        // Routes each row click to its picker, dialog or child page.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveUserInfo();
                break;
            //修改昵称
            case R.id.edit_nickName:
                // Opens the nickname editor with the current text; the result returns under
                // "nickName".
                pendingIntent = new Intent(activity, NickNameActivity.class);
                pendingIntent.putExtra("nickName", nickNameItem.getmTvContent());
                activity.startActivityForResult(pendingIntent, REQUEST_NICK_NAME);
                break;
            //修改我的故乡
            case R.id.edit_hometown:
                if (attributePicker != null) {
                    // Same picker as the current-city row below; only the string argument differs,
                    // "2" here and "1" there.
                    attributePicker.showCityPicker("2");
                }
                break;
            //修改我的情感状态
            case R.id.edit_emotional:
                // Bottom, full-width dialog that cannot be closed by tapping outside. Each choice
                // sets the 1 to 4 code used by bindUserInfo and the save request. adjustIntegrity
                // is called before the row text is replaced, because it must compare the old text
                // with the new one.
                new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_emotional_state)
                        .setGravity(Gravity.BOTTOM)
                        .setDimAmount(0.70f)
                        .setScreenWidthAspect(EditMyDataActivity.this, 1f)
                        .setCancelableOutside(false)
                        .addOnClickListener(R.id.single,
                                R.id.in_love,
                                R.id.married,
                                R.id.divorced,
                                R.id.btn_cancel)
                        .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                            @Override
                            public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        tDialog.dismiss();
                                        break;
                                    case R.id.single:
                                        emotionalState = 1;
                                        adjustIntegrity(emotionalItem.getmTvContent(), getString(R.string.single));
                                        emotionalItem.setmTvContent(R.string.single);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.in_love:
                                        emotionalState = 2;
                                        adjustIntegrity(emotionalItem.getmTvContent(), getString(R.string.in_love));
                                        emotionalItem.setmTvContent(R.string.in_love);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.married:
                                        emotionalState = 3;
                                        adjustIntegrity(emotionalItem.getmTvContent(), getString(R.string.married));
                                        emotionalItem.setmTvContent(R.string.married);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.divorced:
                                        emotionalState = 4;
                                        adjustIntegrity(emotionalItem.getmTvContent(), getString(R.string.divorced));
                                        emotionalItem.setmTvContent(R.string.divorced);
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();//展示
                break;
            //选择生日
            case R.id.layout_birthday:
                birthdayPicker.showPicker();
                break;
            //修改我的职业
            case R.id.edit_professional:
                if (attributePicker != null) {
                    attributePicker.showProfessionPicker(professions);
                }
                break;
            //修改我的学校
            case R.id.edit_school:
                openPageForResult(SelectSchoolActivity.class, null, REQUEST_SCHOOL);
                break;
            //修改我的现居
            case R.id.edit_now_lives:
                if (attributePicker != null) {
                    attributePicker.showCityPicker("1");
                }
                break;
            //修改我的身高
            case R.id.edit_height:
                if (attributePicker != null) {
                    // Height is offered from 140 to 210, together with the gender kept in
                    // UserPrefs.
                    attributePicker.showHeightPicker(140, 210, UserPrefs.getGender(this));
                }
                break;
            //修改我的体重
            case R.id.edit_weight:
                if (attributePicker != null) {
                    // Weight is offered from 30 to 120.
                    attributePicker.showWeightPicker(30, 120);
                }
                break;
            //修改我的性取向
            case R.id.edit_sex_like:
                // Same dialog pattern as the emotional state; the choices set sexualOrientation to
                // 1, 2 or 3.
                new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_sex_like)
                        .setGravity(Gravity.BOTTOM)
                        .setDimAmount(0.70f)
                        .setScreenWidthAspect(EditMyDataActivity.this, 1f)
                        .setCancelableOutside(false)
                        .addOnClickListener(R.id.heterosex,
                                R.id.gay,
                                R.id.bisexual,
                                R.id.btn_cancel)
                        .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                            @Override
                            public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        tDialog.dismiss();
                                        break;
                                    case R.id.heterosex:
                                        sexualOrientation = 1;
                                        adjustIntegrity(sexLikeItem.getmTvContent(), getString(R.string.heterosex));
                                        sexLikeItem.setmTvContent(R.string.heterosex);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.gay:
                                        sexualOrientation = 2;
                                        adjustIntegrity(sexLikeItem.getmTvContent(), getString(R.string.gay));
                                        sexLikeItem.setmTvContent(R.string.gay);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.bisexual:
                                        sexualOrientation = 3;
                                        adjustIntegrity(sexLikeItem.getmTvContent(), getString(R.string.bisexual));
                                        sexLikeItem.setmTvContent(R.string.bisexual);
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();//展示
                break;
            //修改我的血型
            case R.id.edit_blood_type:
                // Same dialog pattern; blood type has no code field, so the save request takes it
                // from the row's text.
                new TDialog.Builder(getSupportFragmentManager())
                        .setLayoutRes(R.layout.dialog_blood_type_select)
                        .setGravity(Gravity.BOTTOM)
                        .setDimAmount(0.70f)
                        .setScreenWidthAspect(EditMyDataActivity.this, 1f)
                        .setCancelableOutside(false)
                        .addOnClickListener(R.id.blood_O,
                                R.id.blood_A,
                                R.id.blood_B,
                                R.id.blood_AB,
                                R.id.btn_cancel)
                        .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                            @Override
                            public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        tDialog.dismiss();
                                        break;
                                    case R.id.blood_O:
                                        adjustIntegrity(bloodTypeItem.getmTvContent(), getString(R.string.bisexual));
                                        bloodTypeItem.setmTvContent(R.string.blood_O);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.blood_A:
                                        adjustIntegrity(bloodTypeItem.getmTvContent(), getString(R.string.blood_A));
                                        bloodTypeItem.setmTvContent(R.string.blood_A);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.blood_B:
                                        adjustIntegrity(bloodTypeItem.getmTvContent(), getString(R.string.blood_B));
                                        bloodTypeItem.setmTvContent(R.string.blood_B);
                                        tDialog.dismiss();
                                        break;
                                    case R.id.blood_AB:
                                        adjustIntegrity(bloodTypeItem.getmTvContent(), getString(R.string.blood_AB));
                                        bloodTypeItem.setmTvContent(R.string.blood_AB);
                                        tDialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();//展示
                break;
            //修改我的教育背景
            case R.id.edit_educatio_background:
                if (attributePicker != null) {
                    attributePicker.showEducationPicker();
                }
                break;
            //修改我的收入水平
            case R.id.edit_incom_level:
                if (attributePicker != null) {
                    attributePicker.showIncomePicker();
                }
                break;
            //修改我的工作单位
            case R.id.edit_work_unit:
                // Opens the work-unit editor with the current text; the result returns under
                // "work_unit".
                pendingIntent = new Intent(activity, WorkUnitActivity.class);
                pendingIntent.putExtra("workUnit", workUnitItem.getmTvContent());
                activity.startActivityForResult(pendingIntent, REQUEST_WORK_UNIT);
                break;
            //修改我的常去地
            case R.id.layout_haunt:
                pendingIntent = new Intent(activity, HauntActivity.class);
                // Passes the current haunt text as a CharSequence; the edited value returns under
                // "haunt".
                pendingIntent.putExtra("haunt", hauntText.getText());
                activity.startActivityForResult(pendingIntent, REQUEST_HAUNT);
                break;
            case R.id.layout_signature:
                // The edited text returns under "signature".
                pendingIntent = new Intent(activity, SignatureActivity.class);
                pendingIntent.putExtra("sign", signatureText.getText());
                activity.startActivityForResult(pendingIntent, REQUEST_SIGNATURE);
                break;
            case R.id.layout_label:
                // The label page does not answer through onActivityResult; its result arrives as a
                // TagSelectEvent in onMessageEvent.
                MyLabelActivity.start(activity, labelIds);
                break;
        }
    }

    // 调整完成度
    private void adjustIntegrity(String oldText, String newText) {
        // The completion percentage only moves when a field changes between empty and filled,
        // after trimming. Filled to empty subtracts integrityStep, empty to filled adds it, and
        // filled to another filled value changes nothing but redraws the text. For example, with
        // integrity 40, setting the school from "" to a name gives 45. Both arguments must be
        // non-null, since trim is called on each.
        if (!TextUtils.isEmpty(oldText.trim())) {
            if (TextUtils.isEmpty(newText.trim())) {
                integrity = integrity - integrityStep;
            }
            updateCompletion();
        } else {
            if (!TextUtils.isEmpty(newText.trim())) {
                integrity = integrity + integrityStep;
                updateCompletion();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_NICK_NAME:
                nickNameItem.setmTvContent(data.getStringExtra("nickName"));
                break;
            case REQUEST_PHOTOS:
                // Only a result with exactly one path starts an upload. replacingAvatar, set by
                // the last onPhotoClick, tells the presenter and onAvatarUploadResult whether the
                // photo replaces the avatar or is added.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (list.size() == 1) {
                    selectedPhotoPaths.clear();
                    selectedPhotoPaths.add(list.get(0));
                    photoUploadPresenter.uploadAlbums(replacingAvatar, selectedPhotoPaths);
                }
                break;
            case REQUEST_SIGNATURE:
                // As with the dialogs, integrity is adjusted before the old text is overwritten.
                adjustIntegrity(signatureText.getText().toString(), data.getStringExtra("signature"));
                signatureText.setText(data.getStringExtra("signature"));
                break;
            case REQUEST_SCHOOL:
                adjustIntegrity(schoolItem.getmTvContent(), data.getStringExtra("school"));
                schoolItem.setmTvContent(data.getStringExtra("school"));
                break;
            case REQUEST_HAUNT:
                String haunt = data.getStringExtra("haunt");
                adjustIntegrity(hauntText.getText().toString(), haunt);
                hauntText.setText(haunt);
                // Unlike bindUserInfo, this also hides the haunt text itself when it is empty.
                if (TextUtils.isEmpty(haunt)) {
                    hauntTipsText.setVisibility(View.VISIBLE);
                    hauntText.setVisibility(View.GONE);
                } else {
                    hauntTipsText.setVisibility(View.GONE);
                    hauntText.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_WORK_UNIT:
                adjustIntegrity(workUnitItem.getmTvContent(), data.getStringExtra("work_unit"));
                workUnitItem.setmTvContent(data.getStringExtra("work_unit"));
                break;
        }
    }

    //标签修改后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagSelectEvent event) {
        // Runs on the main thread because it changes views. Each entry of event.tagIds is an index
        // into event.tags: tagIds [2, 5] take the names and ids of tags 2 and 5.
        LogUtils.d("MyLabelEvent");
        if (event.tagIds.size() > 0) {
            labelTipsText.setVisibility(View.GONE);
            labelFlowLayout.setVisibility(View.VISIBLE);
        } else {
            labelTipsText.setVisibility(View.VISIBLE);
            labelFlowLayout.setVisibility(View.GONE);
        }
        // Saves the ids from before this change, then rebuilds both parallel lists from the event.
        previousLabelIds.clear();
        previousLabelIds.addAll(labelIds);
        labelNames.clear();
        labelIds.clear();
        if (event.tagIds != null) {
            for (Integer index : event.tagIds) {
                labelNames.add(event.tags.get(index).labelName);
                labelIds.add(event.tags.get(index).labelId);
            }
        }
        // Completion changes only on an empty-to-filled or filled-to-empty label set. For example,
        // 0 labels to 3 adds integrityStep, 3 to 0 subtracts it, and 2 to 4 leaves it alone.
        if (previousLabelIds.size() == 0 && labelIds != null && labelIds.size() > 0) {
            integrity = integrity + integrityStep;
            updateCompletion();
        } else if (previousLabelIds.size() > 0 && labelIds != null && labelIds.size() == 0) {
            integrity = integrity - integrityStep;
            updateCompletion();
        }
        // A new adapter is needed because labelNames was rebuilt.
        labelFlowLayout.setAdapter(new TagAdapter<String>(labelNames) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label_normal,
                        labelFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        if (photoUploadPresenter != null) {
            photoUploadPresenter.onDestroy();
        }
        if (profileLoader != null) {
            profileLoader.onDestroy();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Stores the date as yyyy-MM-dd for the save request and derives the constellation from a
        // Calendar. Any exception is only printed, which can leave birthday updated while the
        // constellation and the shown text are not. Picking a date does not change the completion
        // percentage.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        try {
            birthday = DateUtils.formatDate(date, "yyyy-MM-dd");
            constellation = DateUtils.getConstellation(calendar);
            birthdayText.setText(DateUtils.getAge(date) + "   " + DateUtils.getConstellation(calendar));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOccupationSelected(String value) {
        // Each picker callback calls adjustIntegrity before replacing the row text, so the old
        // value is still there to compare.
        adjustIntegrity(occupationItem.getmTvContent(), value);
        occupationItem.setmTvContent(value);
    }

    @Override
    public void onWeightSelected(String value) {
        adjustIntegrity(weightItem.getmTvContent(), value);
        // The picked value is stored as shown; saveUserInfo later expects it to contain "kg".
        weightItem.setmTvContent(value);

    }

    @Override
    public void onHeightSelected(String value) {
        adjustIntegrity(heightItem.getmTvContent(), value);
        // The picked value is stored as shown; saveUserInfo later expects it to contain "cm".
        heightItem.setmTvContent(value);
    }

    @Override
    public void onEducationSelected(String value) {
        adjustIntegrity(educationItem.getmTvContent(), value);
        educationItem.setmTvContent(value);
    }

    @Override
    public void onIncomeSelected(String value) {
        // Sets the text only; the completion percentage is not changed here.
        incomeItem.setmTvContent(value);
    }

    @Override
    public void onAddressSelected(String value) {
        adjustIntegrity(currentCityItem.getmTvContent(), value);
        currentCityItem.setmTvContent(value);
    }

    @Override
    public void onHometownSelected(String value) {
        adjustIntegrity(hometownItem.getmTvContent(), value);
        hometownItem.setmTvContent(value);
    }

    @Override
    public void onPhotoClick(View view, int position, boolean hasImage) {
        // Clicks on the photo grid. Position 0 is the avatar: with more than one photo it offers
        // deletion, otherwise it opens the selector to replace the avatar. At any other position,
        // an empty slot opens the selector to add a photo and a filled one offers deletion. The
        // selector is asked for one image, with camera, preview and crop turned on.
        LogUtils.d("Photo:" + hasImage + "--position--" + position);
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        // Strict greater-than: clicks at t and t+800 ms accept only the first, t+1000 is still
        // ignored, and t+1200 is accepted.
        if (timeMillis - lastClickTime > CLICK_INTERVAL_MILLIS) {
            lastClickTime = timeMillis;
            if (position == 0) {
                if (albumBeans != null && albumBeans.size() > 1) {
                    showDeletePhotoDialog(position);
                } else {
                    // Must be set before the selector opens, since onActivityResult and
                    // onAvatarUploadResult read it later.
                    replacingAvatar = true;
                    PermissionUtils.requestPhotoPermissions(activity, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openImageSelector(activity, 1, 2, true, true, true, REQUEST_PHOTOS);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            } else {
                if (!hasImage) {
                    replacingAvatar = false;
                    PermissionUtils.requestPhotoPermissions(activity, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openImageSelector(activity, 1, 2, true, true, true, REQUEST_PHOTOS);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    showDeletePhotoDialog(position);
                }
            }
        }
    }

    private void showDeletePhotoDialog(int position) {
        // Centered dialog at 90% width that can be closed by tapping outside. Delete removes the
        // photo at that grid position from albumBeans, lowers completion by one step and rebuilds
        // the grid.
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_delete_phto)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(EditMyDataActivity.this, 0.9f)
                .setCancelableOutside(true)
                .addOnClickListener(R.id.delete)
                .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {

                    @Override
                    public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.delete:
                                // The grid position is used directly as the index into albumBeans.
                                albumBeans.remove(position);
                                integrity = integrity - integrityStep;
                                updateCompletion();
                                if (photoPresenter != null) {
                                    photoPresenter.loadAlbumList(REQUEST_ALBUM_SELECT, albumBeans);
                                }
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();//展示
    }

    // 打开图片选择页面
    public void openImageSelector(Activity activity, int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview, boolean enableCrop, int requestCode) {
        // Packs the selector options under the key constants declared above and starts the
        // selector for a result with the given request code.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(MAX_SELECT_NUM_KEY, maxSelectNum);
        intent.putExtra(SELECT_MODE_KEY, selectMode);
        intent.putExtra(SHOW_CAMERA_KEY, showCamera);
        intent.putExtra(ENABLE_PREVIEW_KEY, enablePreview);
        intent.putExtra(ENABLE_CROP_KEY, enableCrop);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumBean> beanList) {
        // Pushes the list from AlbumPresenter into the grid.
        imageListView.setImages(beanList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_my_data;
    }

    @Override
    public void onSimpleEvent() {
        // 资料保存成功后通知刷新
        EventBus.getDefault().post(new RefreshEvent());
        finish();
    }

    @Override
    public void onAvatarUploadResult(boolean success, UploadAvatorInfo uploadAvatorInfo) {
        // The success flag is not read; a new bean with id 0 takes the returned URL. When
        // replacing and the list is not empty, it overwrites index 0 and completion stays the
        // same. Otherwise it is appended and completion rises by one step; for example,
        // replacingAvatar is true but the list is empty, so the photo is appended and 5 points are
        // added.
        AlbumBean bean = new AlbumBean(0, uploadAvatorInfo.accessUrl);
        if (replacingAvatar && albumBeans.size() > 0) {
            albumBeans.set(0, bean);
        } else {
            integrity = integrity + integrityStep;
            updateCompletion();
            albumBeans.add(bean);
        }
        if (photoPresenter != null) {
            photoPresenter.loadAlbumList(REQUEST_ALBUM_SELECT, albumBeans);
        }
    }

    @Override
    public void onProfileLoaded(ProfileUserInfo profileUserInfo) {
        // Does the same photo conversion and binding as initViews for a profile fetched by
        // profileLoader; the photos are appended to whatever albumBeans already holds.
        this.profileUserInfo = profileUserInfo;
        if (this.profileUserInfo != null) {
            if (this.profileUserInfo.userPhotoModels != null) {
                for (int i = 0; i < this.profileUserInfo.userPhotoModels.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.photoUrl = this.profileUserInfo.userPhotoModels.get(i).photoUrl;
                    albumBean.id = i;
                    albumBeans.add(albumBean);
                }
            }
        }
        photoPresenter.loadAlbumList(REQUEST_ALBUM_SELECT, albumBeans);
        bindUserInfo();
    }
}
