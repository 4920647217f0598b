/*
 * Bottom panel for editing background music, with two modes chosen by setEditType. In volume mode,
 * two seek bars report their 0–100 progress to the BgmChangeListener as 0–1 floats. In clip mode,
 * a horizontal list shows segments, each worth clipDurationMs across one screen width.
 * setMusicRange must run before clip mode is used, since it builds the selectionFlags list,
 * adapter and layout manager that the scroll listener later updates. Scrolling turns pixel offset
 * and segment index into a start time, which goes to the listener as a start–end range and into
 * startTimeText, while the confirm button forwards to onConfirm.
 */
package com.welbetec.kiki.widget.ugc;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.widget.MusicCutLikeDouYin.CustomCutMusicItemView;
import com.welbetec.kiki.widget.MusicCutLikeDouYin.CustomLinearLayoutManager;
import com.welbetec.kiki.widget.MusicCutLikeDouYin.CutMusicRecycleView;
import com.welbetec.kiki.widget.MusicCutLikeDouYin.MusicCutAdapter;
import com.welbetec.kiki.widget.ugc.TimeFormatter;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TCBGMNewPannel extends RelativeLayout implements View.OnClickListener, OnSeekChangeListener {
    private Context context;
    public static final int MODE_VOLUME = 0;
    public static final int MODE_CLIP = 1;

    long startTimeMs;

    private RelativeLayout topLayout;
    private TextView modeText;
    private ImageView confirmButton;
    private LinearLayout bottomLayout;
    private LinearLayout volumeLayout;
    private TextView micVolumeText;
    private TickSeekBar micVolumeSeekBar;
    private TextView bgmVolumeText;
    private TickSeekBar bgmVolumeSeekBar;
    private LinearLayout clipLayout;
    private TextView startTimeText;
    private CutMusicRecycleView musicRecyclerView ;

    /**
     * Last values read from the seek bars, 0–100, starting at full volume.
     */
    private int micVolume = 100;
    private int bgmVolume = 100;
    private long bgmDuration;

    private BgmChangeListener bgmChangeListener;

    public TCBGMNewPannel(Context context) {
        super(context);
        this.initViews(context);
    }

    public TCBGMNewPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public TCBGMNewPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout as children, so the findViewById calls
        // below only work after it.
        LayoutInflater.from(context).inflate(R.layout.layout_bgm_volume, this);

//        初始化控件
        this.topLayout = findViewById(R.id.layout_top);
        this.modeText = findViewById(R.id.tv_type_mode);
        this.confirmButton = findViewById(R.id.btn_bgm_confirm);
        this.bottomLayout = findViewById(R.id.layout_bottom);
        this.volumeLayout = findViewById(R.id.layout_volume);
        this.micVolumeText = findViewById(R.id.tv_mic_volume);
        this.micVolumeSeekBar = findViewById(R.id.tseek_bar_mic_volume);
        this.bgmVolumeText = findViewById(R.id.tv_bgm_volume);
        this.bgmVolumeSeekBar = findViewById(R.id.tseek_bar_bgm_volume);
        this.clipLayout = findViewById(R.id.layout_clip_music);
        this.startTimeText = findViewById(R.id.tv_start_time);
        this.musicRecyclerView = findViewById(R.id.music_recyclerView);

        this.confirmButton.setOnClickListener(this);
        this.micVolumeSeekBar.setOnSeekChangeListener(this);
        this.bgmVolumeSeekBar.setOnSeekChangeListener(this);
        // Shows a start position of 0 until the first scroll reports a range.
        this.startTimeText.setText(String.format(this.getResources().getString(R.string.bgm_start_position), TimeFormatter.formatTime(0)));

        this.musicRecyclerView.setmScrollChangedListener(new CutMusicRecycleView.ScrollChangedListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                // Marks the first count segments as selected and clears the rest; this writes to
                // the list the adapter was built with, so it depends on setMusicRange having run.
                int i = selectionFlags.size();
                for (int j = 0; j < i; j++) {
                    if (j < count) {
                        selectionFlags.set(j, 1);
                    } else {
                        selectionFlags.set(j, 0);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScrollWidthChanged(int width, int position) {
                Log.i("scrpllChange：","widght:"+width+"--position:"+position+"--screenWidth:"+ ScreenUtil.getScreenWidth(context));
                float offset = width;
                Log.i("scrpllChange1:", "" + (offset / ScreenUtil.getScreenWidth(context) * clipDurationMs + clipDurationMs * (long) position));
                // The start text is refreshed only when a listener is set, because both updates
                // sit inside this check.
                if (TCBGMNewPannel.this.bgmChangeListener != null){
                    // 起始时间 = 当前分段内的偏移 + 已滑过的完整分段时长
                    float startTime = offset / ScreenUtil.getScreenWidth(context) * clipDurationMs + (long) position * clipDurationMs;
                    // Example with screen width 1080 and clipDurationMs 20000: width 540 at
                    // position 2 gives 10000 + 40000 = 50000, so the range sent is 50000 to 70000
                    // ms.
                    TCBGMNewPannel.this.bgmChangeListener.onClipRangeChanged((long) startTime, (long) (clipDurationMs + startTime));
                    startTimeText.setText(String.format(TCBGMNewPannel.this.getResources().getString(R.string.bgm_start_position), TimeFormatter.formatTime((int)startTime)));
                }
            }
        });
        // A listener set this way is called instead of the view's own insets handling, so the list
        // does no insets handling itself and the insets pass on unchanged.
        this.musicRecyclerView.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                return insets;
            }
        });
    }
    /**
     * 播放
     */
    public void startPlayback() {
        if(musicRecyclerView != null){
            musicRecyclerView.startAnima();
        }
    }
    /**
     * 暂停
     */
    public void pausePlayback() {
        if(musicRecyclerView != null){
            musicRecyclerView.pauseAnima();
            musicRecyclerView.setAnimaPause(true);
        }
    }
    /**
     * 停止
     */
    public void stopPlayback() {
        if(musicRecyclerView != null){
            musicRecyclerView.stopAnima();
        }
    }

    //剪切动画
    private void animateClipItem(){
        if(adapter !=null&& adapter.getCurrentItemView()!=null) {
            CustomCutMusicItemView  itemView= adapter.getCurrentItemView();
           // Animates the current item's srcW property from 0 to its width, passing clipDurationMs
           // to createAnimator; does nothing before setMusicRange has created the adapter, or
           // while the adapter has no current item view.
           ObjectAnimator animator = musicRecyclerView.createAnimator(itemView, "srcW", 0, itemView.getWidth(), clipDurationMs);
            animator.start();
        }
    }
    //剪切的adapter
    MusicCutAdapter adapter;
    CustomLinearLayoutManager layoutManager;
    /**
     * Static, so one value is shared by every panel instance and is overwritten by each
     * setMusicRange call; it is the length in ms that one screen width of the list stands for.
     */
    private static long clipDurationMs = 20000; // 裁剪的时长区间
    public void setMusicRange(long clipDuration, long musicDuration){
        clipDurationMs = clipDuration;
        // The long division happens before ceil, so segmentCount counts whole windows only: 50000 / 20000
        // gives 2, and the leftover 10000 is passed as yushu below. A zero clipDuration throws
        // ArithmeticException.
        int segmentCount = (int) Math.ceil(musicDuration/clipDurationMs); //音乐能截取的次数
        // selectionFlags is replaced before the adapter is built, because the adapter receives
        // that list object and the scroll listener later edits it in place.
        initSelectionList( segmentCount);
        musicRecyclerView.setTotalMusic(clipDurationMs);
        adapter = new MusicCutAdapter(context, selectionFlags, musicRecyclerView);
        layoutManager = new CustomLinearLayoutManager(context);
        layoutManager.setOrientation(CustomLinearLayoutManager.HORIZONTAL);
        musicRecyclerView.setLayoutManager(layoutManager);
        musicRecyclerView.setAdapter(adapter);
        musicRecyclerView.setLinearLayoutManager(layoutManager);
        musicRecyclerView.setTotalScrollX(0);
        long  yushu = musicDuration % clipDurationMs; //最后不足一段裁剪时长的余数
        // The leftover milliseconds are scaled to pixels on the same screen-width scale: 10000
        // left over with a 20000 window on a 1080 px screen gives 540.
        musicRecyclerView.setYushu((int) (yushu* ScreenUtil.getScreenWidth(context)/clipDurationMs));
    }
    //每个分段的选中状态
    List selectionFlags = new ArrayList();
    protected void initSelectionList(int segmentCount) {
        // Builds a new list rather than clearing the old one, so an adapter still holding the
        // previous list no longer sees changes to this field.
        selectionFlags = new ArrayList<>();
        for (int k = 0; k < segmentCount; k++) {
            selectionFlags.add(0);
        }
    }
    /**
     * 设置人声音量
     *
     * @param volume 人声音量：0～1
     */
    public void setVideoVolume(float volume){
        if(this.micVolumeSeekBar != null){
            // The cast truncates rather than rounds, so 0.555 becomes 55.
            this.micVolumeSeekBar.setProgress((int) (volume * 100));
        }
    }

    /**
     * 设置 BGM 音量
     *
     * @param volume BGM 音量：0～1
     */
    public void setBgmVolume(float volume){
        if(this.bgmVolumeSeekBar != null){
            this.bgmVolumeSeekBar.setProgress((int) (volume * 100));
        }
    }

    /**
     * 设置人声是否可以调节
     *
     * @param state
     */
    public void setMicVolumeEnable(boolean state) {
        // Besides enabling or disabling the bar, swaps the thumb and label colours between an
        // active pair and a greyed-out pair.
        this.micVolumeSeekBar.setEnabled(state);
        if(state) {
            this.micVolumeSeekBar.thumbColor(ContextCompat.getColor(this.context, R.color.color_FE3C6E));
            this.micVolumeText.setTextColor(ContextCompat.getColor(this.context, R.color.color_FFFFFF));
        } else {
            this.micVolumeSeekBar.thumbColor(ContextCompat.getColor(this.context, R.color.color_707070));
            this.micVolumeText.setTextColor(ContextCompat.getColor(this.context, R.color.color_7fffffff));
        }
    }

    /**
     * 设置 BGM 是否可以调节
     *
     * @param state
     */
    public void setBgmVolumeEnable(boolean state) {
        this.bgmVolumeSeekBar.setEnabled(state);
        if(state) {
            this.bgmVolumeSeekBar.thumbColor(ContextCompat.getColor(this.context, R.color.color_FE3C6E));
            this.bgmVolumeText.setTextColor(ContextCompat.getColor(this.context, R.color.color_FFFFFF));
        } else {
            this.bgmVolumeSeekBar.thumbColor(ContextCompat.getColor(this.context, R.color.color_707070));
            this.bgmVolumeText.setTextColor(ContextCompat.getColor(this.context, R.color.color_7fffffff));
        }
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        if(seekParams == null){
            return;
        }

        // Both seek bars share this listener, so the bar's id decides which volume is stored and
        // reported; progress 75 is sent as 0.75.
        switch (seekParams.seekBar.getId()){
            case R.id.tseek_bar_bgm_volume:
                this.bgmVolume = seekParams.progress;
                if(this.bgmChangeListener != null){
                    this.bgmChangeListener.onBgmVolumeChanged(this.bgmVolume / 100F);
                }
                break;
            case R.id.tseek_bar_mic_volume:
                this.micVolume = seekParams.progress;
                if(this.bgmChangeListener != null){
                    this.bgmChangeListener.onMicVolumeChanged(this.micVolume / 100F);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(TickSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(TickSeekBar seekBar) {

    }

    /**
     * 设置当前模式
     *
     * @param mode
     */
    public void setEditType(@Marker int mode) {
        // Any value other than MODE_VOLUME is treated as clip mode, which also restarts the clip
        // item animation each time it is chosen.
        if(mode == MODE_VOLUME) {
            this.modeText.setText(R.string.adjust_the_volume);
            this.volumeLayout.setVisibility(VISIBLE);
            this.clipLayout.setVisibility(GONE);
        } else {
            this.modeText.setText(R.string.slide_clip_music);
            this.volumeLayout.setVisibility(GONE);
            this.clipLayout.setVisibility(VISIBLE);
            animateClipItem();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bgm_confirm:
                if(this.bgmChangeListener != null) {
                    this.bgmChangeListener.onConfirm();
                }
                break;
        }
    }

    /**
     * 设置起始位置
     *
     * @param startTime 开始时间：ms
     */
    public void setStartTime(long startTime){
        // Only updates the label; no listener is notified.
        this.startTimeText.setText(String.format(this.getResources().getString(R.string.bgm_start_position), TimeFormatter.formatTime((int)startTime)));
    }

    /**
     * bgm持续时间
     *
     * @param bgmDuration
     */
    public void setBgmDuration(long bgmDuration){
        this.bgmDuration = bgmDuration;
    }

    /**
     * 设置 bgm 变动监听者
     *
     * @param listener
     */
    public void setOnBGMChangeListener(BgmChangeListener listener){
        this.bgmChangeListener = listener;
    }

    @IntDef({MODE_VOLUME, MODE_CLIP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker{}

    /**
     * Callbacks for the panel's owner: this class sends volumes as 0–1 floats from the seek bars,
     * the clip range in ms from scrolling, and onConfirm from the confirm button.
     */
    public interface BgmChangeListener {
        /**
         * 裁剪区间变化
         *
         * @param startMs
         * @param endMs
         */
        void onClipRangeChanged(long startMs, long endMs);

        /**
         * 播放
         */
        void onPlay();

        /**
         * 暂停
         */
        void onPause();

        /**
         * BGM 音量
         *
         * @param volume
         */
        void onBgmVolumeChanged(float volume);

        /**
         * 人声音量
         *
         * @param volume
         */
        void onMicVolumeChanged(float volume);

        /**
         * 点击确认
         */
        void onConfirm();

        /**
         * 切换模式
         *
         * @param mode
         */
        void onModeChanged(@Marker int mode);

        /**
         * 播放进度
         *
         * @param start
         */
        void onSeekChanged(int start);
    }
}
