/*
 * Lets the user pick and tune background music for a video being edited. onCreateView reads the
 * fragment arguments, onViewCreated binds the music panel, and onActivityCreated restores earlier
 * choices from the BgmSettings singleton into that panel. Panel callbacks write volume and clip
 * range into BgmSettings and apply them at once to the shared TXVideoEditer from
 * VideoEditorHolder. Confirming copies BgmSettings into RecordSettings and posts an EmptyEventF on
 * the default EventBus. onActivityResult takes a newly chosen file, hands it to the editor,
 * measures its length with MediaPlayer, and resets volumes and clip range to defaults.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.kiki.R;
import com.welbetec.kiki.event.EmptyEventF;
import com.welbetec.kiki.widget.ugc.TCBGMNewPannel;
import com.welbetec.kiki.widget.ugc.VideoEditorHolder;
import com.welbetec.kiki.widget.ugc.common.BgmSettings;
import com.welbetec.kiki.widget.ugc.common.MessageDialog;
import com.welbetec.kiki.widget.ugc.common.RecordSettings;
import com.tencent.ugc.TXVideoEditer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class BgmSettingFragment extends BaseFragment {

    private TCBGMNewPannel bgmPanel;
    private String bgmPath;
    private String bgmName;
    private int bgmDuration;
    /**
     * Static, so it is shared by every instance. onCreateView overwrites the 20000 default with
     * the "videoDuration" argument, which becomes 0 if the key is absent. It is passed as the
     * first argument of setMusicRange.
     */
    public static long videoDuration = 20000;
    private boolean recordHasMusic;
    private int typeMode;
    private String initialBgmPath;
    private BgmSettings bgmSettings;
    /**
     * -1 means no position. It stays -1 when the result intent lacks "bgm_position".
     */
    private int bgmPosition = -1;
    private RecordSettings recordSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BgmSettings holds the in-progress choice. RecordSettings receives it only in
        // saveBgmSettings.
        bgmSettings = BgmSettings.getInstance();
        recordSettings = RecordSettings.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String bgmPath = bgmSettings.getBgmPath();
        if (!TextUtils.isEmpty(bgmPath)) {
            // An empty stored path leaves the field as it was.
            this.bgmPath = bgmPath;
        }
        long duration = bgmSettings.getBgmDuration();
        // A duration of 0 is treated as unknown and is not pushed to the panel. setMusicRange
        // below still receives it.
        if (duration != 0) {
            bgmPanel.setBgmDuration(duration);
        }
        bgmPanel.setMusicRange(videoDuration, duration);
        bgmPanel.setEditType(typeMode);
        // Only mode 0 changes slider enablement. If the recording already has music, the mic
        // slider is disabled. Otherwise the mic slider is enabled, and the music slider is enabled
        // only when a "bgmPath" argument was given.
        if (typeMode == 0) {
            if (recordHasMusic) {
                bgmPanel.setMicVolumeEnable(false);
            } else {
                bgmPanel.setMicVolumeEnable(true);
                if (!TextUtils.isEmpty(initialBgmPath)) {
                    bgmPanel.setBgmVolumeEnable(true);
                } else {
                    bgmPanel.setBgmVolumeEnable(false);
                }
            }
        }
        String bgmName = bgmSettings.getBgmName();
        if (!TextUtils.isEmpty(bgmName)) {
        }
        bgmPosition = bgmSettings.getBgmPosition();
        float videoVolume = bgmSettings.getVideoVolume();
        // -1 marks a volume never set. For example, a stored 0.5 moves the slider to 0.5.
        if (videoVolume != -1) {
            bgmPanel.setVideoVolume(videoVolume);
        }
        float bgmVolume = bgmSettings.getBgmVolume();
        if (bgmVolume != -1) {
            bgmPanel.setBgmVolume(bgmVolume);
        }
        long startTime = bgmSettings.getStartTime();
        long endTime = bgmSettings.getEndTime();
        // Both ends must have been stored, but only the start is pushed to the panel.
        if (startTime != -1 && endTime != -1) {
            bgmPanel.setStartTime(startTime);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_bgm, container, false);
        Bundle bundle = getArguments();
        // These arguments are read before onActivityCreated uses typeMode, recordHasMusic and
        // initialBgmPath. With no bundle they keep their defaults: false, 0 and null.
        if (bundle != null) {
            recordHasMusic = bundle.getBoolean("recordHasMusic");
            typeMode = bundle.getInt("typeMode");
            initialBgmPath = bundle.getString("bgmPath");
            videoDuration = bundle.getLong("videoDuration");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bgmPanel is assigned here. onActivityCreated and the playback lifecycle methods
        // dereference it afterwards.
        bindPanel(view);
    }

    private void setBgmStartTime(long startTime, long endTime) {
        VideoEditorHolder.getInstance().getEditer().setBGMStartTime(startTime, endTime);
    }

    private void bindPanel(View view) {
        bgmPanel = view.findViewById(R.id.tc_record_bgm_pannel);
        bgmPanel.setOnBGMChangeListener(new TCBGMNewPannel.BgmChangeListener() {

            @Override
            public void onMicVolumeChanged(float volume) {
                // Each slider move is stored and also applied to the editor, so the preview
                // follows it immediately.
                bgmSettings.setVideoVolume(volume);
                VideoEditorHolder.getInstance().getEditer().setVideoVolume(volume);
            }

            @Override
            public void onBgmVolumeChanged(float volume) {
                bgmSettings.setBgmVolume(volume);
                VideoEditorHolder.getInstance().getEditer().setBGMVolume(volume);
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onSeekChanged(int seek) {

            }

            @Override
            public void onClipRangeChanged(long start, long end) {
                // Both ends are stored and sent to the editor, and the panel's start marker is
                // moved to match.
                bgmSettings.setStartTime(start);
                bgmSettings.setEndTime(end);
                setBgmStartTime(start, end);
                if (bgmPanel != null) {
                    bgmPanel.setStartTime(start);
                }
            }

            @Override
            public void onModeChanged(int mode) {

            }

            @Override
            public void onConfirm() {
                // Settings are saved before the event is posted, so any subscriber sees the
                // updated RecordSettings.
                saveBgmSettings();
                EventBus.getDefault().post(new EmptyEventF());
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows the fragment lifecycle. It pauses here, resumes in onResume, and stops
        // when the view is destroyed.
        bgmPanel.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        bgmPanel.startPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bgmPanel.stopPlayback();
    }

    private void saveBgmSettings() {
        // Every BgmSettings field is copied. This method is called only from onConfirm.
        recordSettings.setBgmName(bgmSettings.getBgmName());
        recordSettings.setBgmPath(bgmSettings.getBgmPath());
        recordSettings.setBgmPosition(bgmSettings.getBgmPosition());
        recordSettings.setBgmVolume(bgmSettings.getBgmVolume());
        recordSettings.setVideoVolume(bgmSettings.getVideoVolume());
        recordSettings.setStartTime(bgmSettings.getStartTime());
        recordSettings.setEndTime(bgmSettings.getEndTime());
        recordSettings.setBgmDuration(bgmSettings.getBgmDuration());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked. A missing intent or an empty path closes
        // the hosting activity.
        if (data == null) {
            getActivity().finish();
            return;
        }
        bgmPath = data.getStringExtra("bgm_path");
        bgmName = data.getStringExtra("bgm_name");
        bgmPosition = data.getIntExtra("bgm_position", -1);
        if (TextUtils.isEmpty(bgmPath)) {
            getActivity().finish();
            return;
        }
        TXVideoEditer videoEditer = VideoEditorHolder.getInstance().getEditer();
        // A non-zero return means the editor rejected the file. The dialog is shown and the code
        // below is skipped.
        if (videoEditer.setBGM(bgmPath) != 0) {
            MessageDialog.show(getContext(), getResources().getString(R.string.tc_bgm_setting_fragment_video_edit_failed), getResources().getString(R.string.tc_bgm_setting_fragment_background_sound_only_supports_mp3_or_m4a_format), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return;
        }
        try {
            // prepare() runs synchronously, and getDuration() gives milliseconds. On IOException,
            // bgmDuration keeps its previous value, which is 0 before any successful read.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(bgmPath);
            mediaPlayer.prepare();
            bgmDuration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The clip is set to the whole track. For example, a 180000 ms song plays from 0 to
        // 180000.
        videoEditer.setBGMStartTime(0, bgmDuration);
        videoEditer.setBGMVolume(0.5f);
        videoEditer.setVideoVolume(0.5f);
        if (bgmPanel != null) {
            bgmPanel.setVideoVolume(0.5f);
            bgmPanel.setBgmVolume(0.5f);
            bgmPanel.setBgmDuration(bgmDuration);
        }
        // The stored choice is reset to defaults: start 0, end equal to the full length, and both
        // volumes 0.5. A later confirm copies exactly these values.
        bgmSettings.setBgmName(bgmName);
        bgmSettings.setBgmPath(bgmPath);
        bgmSettings.setStartTime(0L);
        bgmSettings.setEndTime(bgmDuration);
        bgmSettings.setBgmPosition(bgmPosition);
        bgmSettings.setBgmVolume(0.5f);
        bgmSettings.setVideoVolume(0.5f);
        bgmSettings.setBgmDuration(bgmDuration);
        bgmPanel.setBgmDuration(bgmDuration);
        bgmPanel.setVideoVolume(0.5f);
        bgmPanel.setBgmVolume(0.5f);
        // The allowed music range is recomputed against the new track length.
        bgmPanel.setMusicRange(videoDuration, bgmDuration);
    }
}
