/*
 * Runs the record-and-publish flow for three video kinds. TXUGCRecord handles preview and
 * recording, a shared TXVideoEditer handles cover frames and music, TXUGCPublish handles the
 * upload, and a server call stores the uploaded URLs. Steps run in order: onRecordComplete accepts
 * a clip and calls showPublish; a publish tap fetches a signature; onVideoSignLoaded uploads;
 * onPublishComplete picks the store call by type. Music picked in the BGM panel is adopted only
 * when the panel is confirmed over EventBus, and a chosen cover also arrives as an event. Each
 * store call ends the page from its success callback.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPublish;
import com.tencent.ugc.TXUGCPublishTypeDef;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.PoiBean;
import com.welbetec.kiki.bean.QAbean;
import com.welbetec.kiki.bean.SelectVideoCoverInfo;
import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.bean.VideoLabelInfo;
import com.welbetec.kiki.bean.VideoSignInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.LocationView;
import com.welbetec.kiki.contract.MessageView;
import com.welbetec.kiki.contract.StringView;
import com.welbetec.kiki.contract.UploadView;
import com.welbetec.kiki.contract.VideoLabelView;
import com.welbetec.kiki.contract.feed.QaContract;
import com.welbetec.kiki.event.CoverSelectEvent;
import com.welbetec.kiki.event.EmptyEventF;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.event.RefreshProfileVideoEvent;
import com.welbetec.kiki.event.RefreshRecommendEvent;
import com.welbetec.kiki.presenter.AddHiVideoPresenter;
import com.welbetec.kiki.presenter.AddressPresenter;
import com.welbetec.kiki.presenter.LocationPresenter;
import com.welbetec.kiki.presenter.QAListPresenter;
import com.welbetec.kiki.presenter.VideoLabelPresenter;
import com.welbetec.kiki.presenter.VideoUploadPresenter;
import com.welbetec.kiki.request.UploadVideoRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.adapter.LocationSearchAdapter;
import com.welbetec.kiki.view.adapter.QaListAdapter;
import com.welbetec.kiki.view.adapter.TopicSelectAdapter;
import com.welbetec.kiki.view.fragment.BgmSettingFragment;
import com.welbetec.kiki.widget.ugc.RecordProgressView;
import com.welbetec.kiki.widget.ugc.TCBGMNewPannel;
import com.welbetec.kiki.widget.ugc.VideoEditorHolder;
import com.welbetec.kiki.widget.ugc.common.BgmSettings;
import com.welbetec.kiki.widget.ugc.common.RecordSettings;
import com.welbetec.kiki.widget.ugc.data.UploadRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制视频: records a video of the kind in "record_video_type" (a normal video, a greeting video or
 * a match video); start(context, from) records a match video, from the Find tab ("record") or
 * from the Q&A page ("qa_first"). A match video answers a question picked first from the Q&A
 * list. After recording, the video is uploaded with its cover and stored: a normal video as a
 * dynamic with its title, topic, place and music, a greeting video as the user's hi video, a match
 * video as the user's matching-game video.
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener,
        TXRecordCommon.ITXVideoRecordListener, TXUGCPublishTypeDef.ITXVideoPublishListener,
        UploadView, MessageView, QaContract.QaView, VideoLabelView, LocationView, StringView {

    private static final String EXTRA_FROM = "from";
    /**
     * Both limits are in milliseconds and go to the recorder and to the progress bar, which allows
     * 3 s to 15 s of video.
     */
    private static final int MAX_DURATION = 15000;
    private static final int MIN_DURATION = 3000;
    /**
     * Request code for the music pick, which the panel fragment starts.
     */
    private static final int REQUEST_BGM = 1;
    /**
     * Number of frames pulled from the recorded video as cover choices.
     */
    private static final int COVER_COUNT = 6;

    private String videoType;
    private TXUGCRecord recorder;
    private TXVideoEditer editer;
    private RecordProgressView progressView;
    private TextView recordButton;
    private TextView questionView;
    private RecyclerView qaList;
    private View publishLayout;
    private EditText titleEdit;
    private TextView topicView;
    private TextView placeView;
    private BgmSettingFragment bgmFragment;
    private boolean recording;
    /**
     * The last progress the recorder reported; it becomes the duration handed to the editor
     * holder.
     */
    private long recordedMs;
    private String videoPath;
    /**
     * Starts as the recorder's own snapshot and is replaced by a chosen cover; this file is what
     * gets uploaded as the cover.
     */
    private String coverPath;
    private ArrayList<SelectVideoCoverInfo> covers = new ArrayList<>();
    /**
     * Index of the chosen cover, passed back to the cover page so it opens on that cover.
     */
    private int coverSelectPos;
    /**
     * The last pick the editor accepted, waiting for the panel's confirmation.
     */
    private Intent pickedMusic;
    /**
     * The confirmed music, whose extras fill the music fields of a normal video's upload.
     */
    private Intent music;
    /**
     * The picked question; a match video cannot be published without it.
     */
    private QAbean question;
    private VideoLabelInfo topic;
    private PoiBean place;
    private AMapLocation location;
    private TopicSelectAdapter topicAdapter;
    private LocationSearchAdapter placeAdapter;
    private QAListPresenter qaPresenter;
    private VideoUploadPresenter uploadPresenter;
    private AddHiVideoPresenter storePresenter;
    private VideoLabelPresenter topicPresenter;
    private LocationPresenter locationPresenter;
    private AddressPresenter addressPresenter;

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
        // A missing type records a normal video; start always sets the match type.
        if (videoType == null) {
            videoType = AppConstants.PublishKeys.typeNormalVideoKey;
        }
        progressView = findViewById(R.id.record_progress);
        progressView.setMaxDuration(MAX_DURATION);
        progressView.setMinDuration(MIN_DURATION);
        recordButton = findViewById(R.id.btn_record);
        questionView = findViewById(R.id.tv_question);
        qaList = findViewById(R.id.rclv_qa);
        publishLayout = findViewById(R.id.layout_publish);
        titleEdit = findViewById(R.id.et_title);
        topicView = findViewById(R.id.tv_topic);
        placeView = findViewById(R.id.tv_place);
        recordButton.setOnClickListener(this);
        findViewById(R.id.tv_music).setOnClickListener(this);
        findViewById(R.id.tv_cover).setOnClickListener(this);
        findViewById(R.id.tv_volume).setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);

        // The same 3 s to 15 s limits go to the SDK, which reports a clip under the minimum as too
        // short.
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.minDuration = MIN_DURATION;
        config.maxDuration = MAX_DURATION;
        recorder = TXUGCRecord.getInstance(getApplicationContext());
        recorder.setVideoRecordListener(this);
        // Preview starts at once, so the camera is live before the first tap.
        recorder.startCameraSimplePreview(config, (TXCloudVideoView) findViewById(R.id.video_view));
        // The editor exists from the start, so music picked before recording is set on it.
        editer = new TXVideoEditer(this);
        // The holder gets no video info yet; showPublish sets it once the duration is known.
        VideoEditorHolder.getInstance().setEditer(editer, null);
        // The BGM and record settings are singletons, cleared here so nothing from an earlier
        // session carries over.
        BgmSettings.getInstance().clear();
        RecordSettings.getInstance().clear();

        uploadPresenter = new VideoUploadPresenter(this, this);
        storePresenter = new AddHiVideoPresenter(this, this);
        // Only a match video loads the question list, and only a normal video shows the music
        // button.
        if (AppConstants.PublishKeys.typePpVideoKey.equals(videoType)) {
            initQaList();
        } else if (AppConstants.PublishKeys.typeNormalVideoKey.equals(videoType)) {
            findViewById(R.id.tv_music).setVisibility(View.VISIBLE);
        }
    }

    private void initQaList() {
        qaList.setVisibility(View.VISIBLE);
        qaList.setLayoutManager(new LinearLayoutManager(this));
        QaListAdapter adapter = new QaListAdapter(new ArrayList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked question is kept with its list position and shown above the camera,
                // and the list is hidden.
                question = (QAbean) adapter.getItem(position);
                question.setPosition(position);
                questionView.setText(question.getTitle());
                questionView.setVisibility(View.VISIBLE);
                qaList.setVisibility(View.GONE);
            }
        });
        qaList.setAdapter(adapter);
        qaPresenter = new QAListPresenter(this);
        qaPresenter.loadQaList();
    }

    @Override
    public void onQaList(List<QAbean> lists) {
        ((QaListAdapter) qaList.getAdapter()).setNewData(lists);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                toggleRecord();
                break;
            case R.id.tv_music:
                // Clip mode lets the user pick and trim a track; volume mode only balances voice
                // and music.
                openBgmPanel(TCBGMNewPannel.MODE_CLIP);
                break;
            case R.id.tv_volume:
                openBgmPanel(TCBGMNewPannel.MODE_VOLUME);
                break;
            case R.id.tv_preview:
                openPage(SelectVideoCoverNewActivity.class);
                break;
            case R.id.tv_cover:
                // The cover page gets the frames pulled in showPublish and the current choice.
                SelectVideoCoverActivity.start(this, covers, coverSelectPos);
                break;
            case R.id.tv_publish:
                // For a match video, the question check comes before any upload work.
                if (AppConstants.PublishKeys.typePpVideoKey.equals(videoType) && question == null) {
                    ToastUtils.postShort(this, "请先选择问题");
                    break;
                }
                // Publishing starts by fetching an upload signature, which arrives in
                // onVideoSignLoaded.
                uploadPresenter.loadVideoSignInfo();
                break;
        }
    }

    private void toggleRecord() {
        // A second tap stops recording; recording only turns false in onRecordComplete, once the
        // SDK has written the clip.
        if (recording) {
            recorder.stopRecord();
            return;
        }
        // The internal cache is used when external storage is not available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        long now = System.currentTimeMillis();
        // The video and its snapshot share one timestamped name, such as record_<millis>.mp4 and
        // record_<millis>.jpg. startRecord returns 0 on success, and only then does the button
        // switch to stop and the music button hide.
        if (recorder.startRecord(new File(dir, "record_" + now + ".mp4").getPath(),
                new File(dir, "record_" + now + ".jpg").getPath()) == 0) {
            recording = true;
            recordButton.setText("停止");
            findViewById(R.id.tv_music).setVisibility(View.GONE);
        }
    }

    /**
     * The music panel asks for a track each time it is opened in clip mode; the picked track comes
     * back to the panel. In volume mode it sets the voice and music volumes of the recording. Its
     * confirmation (EmptyEventF) closes it.
     */
    private void openBgmPanel(int typeMode) {
        // The panel is created once and stays until confirmation removes it, so its arguments
        // describe the music that was confirmed at creation time.
        if (bgmFragment == null) {
            bgmFragment = new BgmSettingFragment();
            Bundle args = new Bundle();
            args.putInt("typeMode", typeMode);
            args.putBoolean("recordHasMusic", music != null);
            args.putString("bgmPath", music == null ? null : music.getStringExtra("bgm_path"));
            args.putLong("videoDuration", MAX_DURATION);
            bgmFragment.setArguments(args);
            // commitNow attaches the fragment before it is asked below to start the track picker,
            // which requires an attached fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.bgm_container, bgmFragment).commitNow();
        }
        if (typeMode == TCBGMNewPannel.MODE_CLIP) {
            // The picker is started from the fragment so the result reaches the panel.
            bgmFragment.startActivityForResult(new Intent(this, BGMSelectActivity.class), REQUEST_BGM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first and routes a fragment-started request to the panel. That request code
        // carries the fragment's index in its upper 16 bits, which is why the mask below keeps
        // only the lower 16.
        super.onActivityResult(requestCode, resultCode, data);
        // The panel has already handled the track; one the editor rejected is not kept.
        if ((requestCode & 0xffff) == REQUEST_BGM && data != null
                && TextUtils.equals(data.getStringExtra("bgm_path"), BgmSettings.getInstance().getBgmPath())) {
            // The pick is only kept as pending; the music changes on confirmation.
            pickedMusic = data;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgmConfirmed(EmptyEventF event) {
        // pickedMusic is never cleared, so the last accepted pick stays the confirmed music across
        // later confirmations.
        music = pickedMusic;
        if (bgmFragment != null) {
            // Allowing state loss keeps the removal from failing when the event arrives after
            // state was saved. Clearing the field makes the next open build a fresh panel with
            // current arguments.
            getSupportFragmentManager().beginTransaction().remove(bgmFragment).commitAllowingStateLoss();
            bgmFragment = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverSelected(CoverSelectEvent event) {
        // The chosen frame's file replaces the cover that will be uploaded.
        coverPath = event.coverUri.getPath();
        coverSelectPos = event.position;
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        recordedMs = milliSecond;
        // The progress bar also counts in milliseconds, up to MAX_DURATION.
        progressView.setProgress((int) milliSecond);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        recording = false;
        recordButton.setText("拍摄");
        // The segment is closed first. On failure or a too-short clip it is then removed, leaving
        // the bar empty for the next try.
        progressView.clipComplete();
        if (result.retCode == TXRecordCommon.RECORD_RESULT_FAILED) {
            ToastUtils.postShort(this, "录制失败：" + result.descMsg);
            progressView.deleteLast();
            return;
        }
        if (result.retCode == TXRecordCommon.RECORD_RESULT_OK_LESS_THAN_MINDURATION) {
            ToastUtils.postShort(this, "录制时间太短");
            progressView.deleteLast();
            return;
        }
        videoPath = result.videoPath;
        coverPath = result.coverPath;
        // Preview stops once a clip is kept, because no further recording happens on this page.
        recorder.stopCameraPreview();
        showPublish();
    }

    /** The recorded video goes into the shared editor, whose frames become the cover choices. */
    private void showPublish() {
        editer.setVideoPath(videoPath);
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        // The holder's video info carries only the duration, taken from the last progress report.
        info.duration = recordedMs;
        VideoEditorHolder.getInstance().setEditer(editer, info);
        covers.clear();
        // Asks for COVER_COUNT frames at 180x320; each arrives in onThumbnail with its index and
        // time.
        editer.getThumbnail(COVER_COUNT, 180, 320, false, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                // Each frame is saved next to the video, for example as
                // cover_0_record_<millis>.mp4.jpg.
                File file = new File(new File(videoPath).getParentFile(), "cover_" + index + "_" + new File(videoPath).getName() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    // A frame that cannot be written is left out of both the holder's thumbnails
                    // and the cover choices.
                    return;
                }
                VideoEditorHolder.getInstance().getThumbnails().add(bitmap);
                SelectVideoCoverInfo cover = new SelectVideoCoverInfo();
                cover.setBitmapUri(Uri.fromFile(file));
                cover.setPosition(timeMs);
                // Covers are kept in arrival order, with the frame's time as their position.
                covers.add(cover);
            }
        });
        recordButton.setVisibility(View.GONE);
        publishLayout.setVisibility(View.VISIBLE);
        // Only a normal video gets title, topic and place. The other kinds hide that block and
        // leave the topic and place presenters null.
        if (!AppConstants.PublishKeys.typeNormalVideoKey.equals(videoType)) {
            findViewById(R.id.layout_dynamic_info).setVisibility(View.GONE);
            return;
        }
        RecyclerView topicList = findViewById(R.id.rclv_topic);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new TopicSelectAdapter(new ArrayList<VideoLabelInfo>());
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The topic's labelId becomes the upload's videoType.
                topic = topicAdapter.getItem(position);
                topicView.setText("#" + topic.dynamicLabelName);
            }
        });
        topicList.setAdapter(topicAdapter);
        RecyclerView placeList = findViewById(R.id.rclv_location);
        placeList.setLayoutManager(new LinearLayoutManager(this));
        List<PoiBean> places = new ArrayList<>();
        // Item type 1 is the "no place" entry and always comes first; type 2 entries are addresses
        // found later.
        places.add(new PoiBean(1, "不显示位置", null, null, null, 0));
        placeAdapter = new LocationSearchAdapter(places);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoiBean item = (PoiBean) adapter.getItem(position);
                // Choosing the type 1 entry clears place, so no address is sent.
                place = item.getItemType() == 1 ? null : item;
                placeView.setText(place == null ? "所在位置" : place.getTitleName());
            }
        });
        placeList.setAdapter(placeAdapter);
        topicPresenter = new VideoLabelPresenter(this, this);
        // Topics and location load side by side. The topics fill the list in onVideoLabelsLoaded,
        // and the location arrives in onLocationLoaded.
        topicPresenter.loadVideoLabels(2);
        locationPresenter = new LocationPresenter(this, this);
        locationPresenter.startLocation(true);
    }

    @Override
    public void onVideoLabelsLoaded(ArrayList<VideoLabelInfo> videoList) {
        topicAdapter.setNewData(videoList);
    }

    @Override
    public void onLocationLoaded(AMapLocation mapLocation) {
        location = mapLocation;
        addressPresenter = new AddressPresenter(this, this);
        // Longitude goes first, then latitude; the address comes back in onStringResult.
        addressPresenter.reverseGeocode(String.valueOf(mapLocation.getLongitude()), String.valueOf(mapLocation.getLatitude()));
    }

    @Override
    public void onLocationError() {
    }

    /** The place the location is at, offered after "no place". */
    @Override
    public void onStringResult(String address) {
        // The address is appended after the entries already there, as a type 2 entry.
        placeAdapter.addData(new PoiBean(2, address, null, null, null, 0));
    }

    @Override
    public void onVideoSignLoaded(VideoSignInfo bean) {
        // The uploader is tied to the user id, passed as a string.
        TXUGCPublish publish = new TXUGCPublish(getApplicationContext(), String.valueOf(UserPrefs.getUserId(this)));
        publish.setListener(this);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = bean.sign;
        param.videoPath = videoPath;
        param.coverPath = coverPath;
        // A non-zero return means the upload did not start, so the failure is shown at once;
        // otherwise the loading state begins, and onPublishComplete ends it.
        if (publish.publishVideo(param) != 0) {
            onUploadFailed("发布失败，请重试");
        } else {
            onLoadStart();
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
    }

    /** The uploaded video is stored as the kind recorded. */
    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // Loading ends before the result is checked, so it also closes on failure.
        onLoadEnd();
        if (result.retCode != TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
            onUploadFailed("发布失败，请重试");
            return;
        }
        if (AppConstants.PublishKeys.typeHiVideoKey.equals(videoType)) {
            // Success comes back in onMessageStart.
            storePresenter.addHiVideo(result.videoURL, result.coverURL);
        } else if (AppConstants.PublishKeys.typePpVideoKey.equals(videoType)) {
            UploadRecord.VideoInfo info = new UploadRecord.VideoInfo();
            // The question picked before publishing is required here.
            info.questionsId = String.valueOf(question.getQuestionsId());
            info.videoUrl = result.videoURL;
            info.coverUrl = result.coverURL;
            // The cover URL also serves as the thumbnail.
            info.thumbnail = result.coverURL;
            storePresenter.addVideoRecord(info);
        } else {
            UploadVideoRequest request = new UploadVideoRequest();
            request.userId = UserPrefs.getUserId(this);
            request.title = titleEdit.getText().toString();
            request.videoUrl = result.videoURL;
            request.coverUrl = result.coverURL;
            request.horizontalOrVertical = 1;
            if (music != null) {
                request.musicUrl = music.getStringExtra(AppConstants.PublishKeys.musicUrlKey);
                request.musicName = music.getStringExtra(AppConstants.PublishKeys.musicNameKey);
                request.authorName = music.getStringExtra(AppConstants.PublishKeys.authorNameKey);
                // The id is read as a plain object, so it is sent as a string whatever type the
                // extra holds, or as null when it is absent.
                Object musicId = music.getExtras().get(AppConstants.PublishKeys.musicIdKey);
                request.musicId = musicId == null ? null : String.valueOf(musicId);
            }
            if (topic != null) {
                request.videoType = topic.labelId;
            }
            // A place needs both a chosen address and a location result; the coordinates come from
            // the location, not from the address.
            if (place != null && location != null) {
                request.address = place.getTitleName();
                request.longitude = location.getLongitude();
                request.latitude = location.getLatitude();
            }
            // Success comes back in onUploadStart.
            uploadPresenter.uploadVideo(request);
        }
    }

    @Override
    public void onUploadStart() {
        // The recommend feed and the profile's video list are told to refresh before the page
        // closes.
        EventBus.getDefault().post(new RefreshRecommendEvent());
        EventBus.getDefault().post(new RefreshProfileVideoEvent());
        finish();
    }

    @Override
    public void onUploadFailed(String msg) {
        ToastUtils.postShort(this, msg);
    }

    @Override
    public void onAvatorUploaded(UploadAvatorInfo bean) {
    }

    /** The hi video is stored. */
    @Override
    public void onMessageStart() {
        // Listeners of RefreshEvent are told to reload before the page closes.
        EventBus.getDefault().post(new RefreshEvent());
        finish();
    }

    /** The match video is stored. */
    @Override
    public void onMessageResult(String bean) {
        // A non-empty server message is shown, and the page closes either way.
        if (!TextUtils.isEmpty(bean)) {
            ToastUtils.postShort(this, bean);
        }
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record_video;
    }

    @Override
    public void releaseResources() {
        // The listener is detached first, so no record callback reaches the closing page.
        recorder.setVideoRecordListener(null);
        recorder.stopCameraPreview();
        progressView.release();
        uploadPresenter.onDestroy();
        storePresenter.onDestroy();
        // These presenters exist only for some video kinds, hence the null checks.
        if (qaPresenter != null) {
            qaPresenter.onDestroy();
        }
        if (topicPresenter != null) {
            topicPresenter.onDestroy();
        }
        if (locationPresenter != null) {
            locationPresenter.onDestroy();
        }
        if (addressPresenter != null) {
            addressPresenter.onDestroy();
        }
    }
}
