/*
 * Lists background music tracks fetched page by page from BgmPresenter, lets the user download a
 * track through the shared MusicManager, preview it with a MediaPlayer, and return it to the
 * caller as an activity result. Each TCBGMInfo in bgmList carries a status (1 not downloaded, 2
 * downloading, 3 downloaded) that the click handlers, the download listener and the adapter all
 * read and write. MusicManager reports downloads by row position, so positions must keep naming
 * the same rows while a download is pending. togglePlay owns the single player and the progress
 * timer, and onDestroy releases both and clears the download listener.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.TCBGMBean;
import com.welbetec.kiki.bean.TCBGMInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.presenter.BgmPresenter;
import com.welbetec.kiki.contract.BgmView;
import com.welbetec.kiki.util.DeviceUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.view.adapter.NewTCMusicAdapter;
import com.welbetec.kiki.widget.CustomTitleView;
import com.welbetec.kiki.widget.ugc.MusicManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BGMSelectActivity extends BaseActivity implements BgmView{

    /**
     * Backing list shared with the adapter; pages are appended here, and the adapter only redraws
     * after one of its notify calls.
     */
    private ArrayList<TCBGMInfo> bgmList = new ArrayList<>();
    private NewTCMusicAdapter adapter;
    /**
     * The next page to request; it is incremented only in onBgmLoaded after a page that is not the
     * last, so a retry after a failure asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the row currently marked as playing; -1 means no row has played yet.
     */
    private int playingPosition = -1;
    private View emptyView;
    private TextView emptyTextView;
    private CustomTitleView titleView;
    private Timer progressTimer;
    private TimerTask progressTask;
    private BgmPresenter bgmPresenter;
    /**
     * Registered with the MusicManager singleton, so it keeps a reference to this activity until
     * it is set back to null.
     */
    private MusicManager.MusicDownloadListener downloadListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this,true);
        pageLayout.setTitle(R.string.select_bgm);
        titleView = (CustomTitleView) findViewById(R.id.common_title_view);
        recyclerView = (RecyclerView) findViewById(R.id.bgm_recycler_view);
        emptyTextView = (TextView) findViewById(R.id.tv_bgm_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        adapter = new NewTCMusicAdapter(bgmList);
        bgmPresenter = new BgmPresenter(activity,this);
        // The first request uses pageNum 1; its result arrives through onBgmLoaded, which appends
        // the tracks to bgmList.
        bgmPresenter.loadBgms(pageNum,pageSize);
        recyclerView.setAdapter(adapter);
        // When the device does not report immersion support, ImmersionBar is used instead to set a
        // dark status bar font.
        if (!DeviceUtils.isImmersionSupported()) {
            com.gyf.barlibrary.ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    // status: 1 = not downloaded, 2 = downloading, 3 = downloaded
    private void prepareBgm(int position) {
        // Starts a download when the track has no local path, or when the stored path no longer
        // names a file, in which case the path is cleared first. In both cases the row is set to
        // status 2 with progress 0 and redrawn. A track whose file still exists is left as it is.
        TCBGMInfo tcBgmInfo = bgmList.get(position);
        LogUtils.debug("tcBgmInfo name = " + tcBgmInfo.musicName + ", url = " + tcBgmInfo.musicUrl);
        if (TextUtils.isEmpty(tcBgmInfo.localPath)) {
            startDownload(position, tcBgmInfo);
            tcBgmInfo.status = 2;
            tcBgmInfo.progress = 0;
            adapter.notifyItemChanged(position);
        } else {
            if (!new File(tcBgmInfo.localPath).isFile()) {
                tcBgmInfo.localPath = "";
                tcBgmInfo.status = 2;
                tcBgmInfo.progress = 0;
                adapter.notifyItemChanged(position);
                startDownload(position, tcBgmInfo);
            }
        }
    }

    /**
     * Writes the chosen row's path and details into the result intent under fixed keys; bgm_name
     * and musicName carry the same value. The MusicManager listener is cleared first so that late
     * download callbacks no longer touch this activity, and the player is released before the
     * activity finishes.
     */
    private void finishWithResult(int position,String localPath) {
        MusicManager.getInstance().setDownloadListener(null);
        Intent intent = new Intent();
        intent.putExtra("bgm_position", position);
        intent.putExtra("bgm_path",localPath);
        intent.putExtra("bgm_name",bgmList.get(position).musicName);
        intent.putExtra("musicUrl",bgmList.get(position).musicUrl);
        intent.putExtra("authorName",bgmList.get(position).authorName);
        intent.putExtra("musicName",bgmList.get(position).musicName);
        intent.putExtra("musicId",bgmList.get(position).musicId);
        setResult(RESULT_OK,intent);
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    /**
     * The row position is passed as the download's identifier. MusicManager hands it back to the
     * listener callbacks, which use it as an index into bgmList.
     */
    private void startDownload(final int position, TCBGMInfo tcBGMInfo) {
        MusicManager.getInstance().download(tcBGMInfo.musicName, position, tcBGMInfo.musicUrl, tcBGMInfo.authorName);
    }

    private void initListeners() {
        titleView.setBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button stops and releases the preview player before
                // finishing.
                if (mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
            }
        });
        downloadListener = new MusicManager.MusicDownloadListener() {

            @Override
            public void onDownloadSuccess(final int position, final String localPath) {
                // The 200 ms pause runs on whichever thread MusicManager calls from, before the UI
                // work is posted. That UI work then marks the row downloaded, stores its path and
                // starts the preview.
                try {
                    Thread.sleep(200);
                }catch (Exception e){
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TCBGMInfo tcBgmInfo = bgmList.get(position);
                        tcBgmInfo.status = 3;
                        tcBgmInfo.localPath = localPath;
                        adapter.notifyItemChanged(position);
                        // Starts playing the new file at once, through the same toggle path that a
                        // tap on the row uses.
                        togglePlay(adapter, position);
                    }
                });

            }

            @Override
            public void onDownloadFailed(final int position, String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TCBGMInfo tcBgmInfo = bgmList.get(position);
                        // Setting status back to 1 lets a later tap on the row start the download
                        // again.
                        tcBgmInfo.status = 1;
                        tcBgmInfo.progress = 0;
                        adapter.notifyItemChanged(position);
                        Toast.makeText(BGMSelectActivity.this, getResources().getString(R.string.bgm_select_activity_download_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownloadProgress(final int position, final int progress) {
                // Only a report of 0 changes the row, marking it as downloading; later progress
                // values are not written into the item.
                if (progress == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TCBGMInfo tcBgmInfo = bgmList.get(position);
                            tcBgmInfo.status = 2;
                            tcBgmInfo.progress = progress;
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            }
        };
        MusicManager.getInstance().setDownloadListener(downloadListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current pageNum. onBgmLoaded or onBgmError then closes the
                // adapter's load-more state with complete, end or fail.
                bgmPresenter.loadBgms(pageNum,pageSize);
            }
        },recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_use_new){
                    TCBGMInfo tcbgmInfo = bgmList.get(position);
                    // The use button acts only on a downloaded track (status 3); a tap on any
                    // other state does nothing.
                    if (tcbgmInfo.status == 3){
                        finishWithResult(position,tcbgmInfo.localPath);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TCBGMInfo tcbgmInfo = bgmList.get(position);
                // Status 1 starts a download, status 3 toggles the preview, and a tap on a row
                // that is still downloading (status 2) is ignored.
                if (tcbgmInfo.status == 1) {
                    tcbgmInfo.status = 2;
                    // The callback's adapter parameter shadows the field, so the activity's own
                    // adapter is named explicitly here.
                    BGMSelectActivity.this.adapter.notifyItemChanged(position);
                    prepareBgm(position);
                } else if (tcbgmInfo.status == 3){
                     togglePlay(adapter, position);
                }
            }
        });
    }

    /**
     * A tap on the row that is already playing stops it. A tap on another row clears the previous
     * row's playing flag and progress, then makes the new row the playing one. Every call resets
     * the player and cancels the old progress timer, so only one track drives updates at a time. A
     * downloaded track plays from localPath with a blocking prepare, and any other track streams
     * from musicUrl with prepareAsync.
     */
    private void togglePlay(final BaseQuickAdapter adapter, final int position) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // reset returns the player to the idle state, which MediaPlayer requires before
        // setDataSource can be called again on the same instance.
        mediaPlayer.reset();
        TCBGMInfo tcBgmInfo = bgmList.get(position);
        // The row counts as the current track only if it is both at the remembered position and
        // flagged as playing; otherwise the else branch starts it.
        if (playingPosition == position && tcBgmInfo.playing) {
            tcBgmInfo.playing = false;
            tcBgmInfo.playProgress = 0;
            mediaPlayer.stop();
            adapter.notifyItemChanged(position);

        } else {
            if (playingPosition != position) {
                if (playingPosition != -1) {
                    TCBGMInfo lastTCBGMInfo = bgmList.get(playingPosition);
                    lastTCBGMInfo.playing = false;
                    lastTCBGMInfo.playProgress = 0;
                    adapter.notifyItemChanged(playingPosition);
                }
                playingPosition = position;
            }
            tcBgmInfo.playing = true;
            adapter.notifyItemChanged(position);
            try {
                if (tcBgmInfo.status == 3) {
                    mediaPlayer.setDataSource(tcBgmInfo.localPath);
                } else {
                    mediaPlayer.setDataSource(tcBgmInfo.musicUrl);
                }
                // Right after the reset the player is idle, so isPlaying is false here and this
                // block runs.
                if (!mediaPlayer.isPlaying()) {
                    if (tcBgmInfo.status == 3) {
                        mediaPlayer.prepare();
                    } else {
                        mediaPlayer.prepareAsync();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            progressTimer = new Timer();
                            progressTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                                // playProgress is a percentage computed in integers:
                                                // at 30000 ms of a 120000 ms track, 30000 * 100 /
                                                // 120000 = 25.
                                                bgmList.get(position).playProgress = mediaPlayer.getCurrentPosition()
                                                        * 100 / mediaPlayer.getDuration();
                                                BGMSelectActivity.this.adapter.notifyItemChanged(position);
                                            }
                                        }
                                    });
                                }
                            };
                            // The timer fires at once and then every 10 ms. Each tick posts to the
                            // UI thread, where the null and isPlaying check skips updates once the
                            // player has been released or paused.
                            progressTimer.schedule(progressTask, 0, 10);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Restarting on completion makes the preview loop until it is
                                    // toggled off or released.
                                    mediaPlayer.start();
                                }
                            });
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Dropping the reference makes the next togglePlay create a new player.
                mediaPlayer = null;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground, and onResume calls start again
        // whenever a player exists.
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener first stops download callbacks from posting row updates to this
        // activity after it is destroyed.
        MusicManager.getInstance().setDownloadListener(null);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bgm_select;
    }


    @Override
    public void onBgmError() {
        adapter.loadMoreFail();
    }

    @Override
    public void onBgmLoaded(BaseBean<TCBGMBean> bgmBean) {
        // A page is used only when the code equals AppConstants.defaultState and data is present;
        // otherwise load-more is marked failed and the same page can be retried.
        if (bgmBean.code == AppConstants.defaultState && bgmBean.data != null){
            // Each page's tracks are also handed to MusicManager, in addition to being appended to
            // bgmList.
            MusicManager.getInstance().addMusicModels(bgmBean.data.musicModels);
            bgmList.addAll(bgmBean.data.musicModels);
            // This is the last page once pageNum reaches pages. For example, with pages 3, the
            // responses for pages 1 and 2 each increment pageNum, and the third response ends
            // load-more.
            if (pageNum >= bgmBean.data.pages){
                if (bgmList.size() == 0){
                    // With nothing loaded, the empty text is shown only if the adapter reports no
                    // items.
                    emptyTextView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }else {
                    adapter.notifyDataSetChanged();
                }
                adapter.loadMoreEnd();
            }else {
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                pageNum++;
            }
        }else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void releaseResources() {
        // The presenter is released here when the base class releases resources.
        if (bgmPresenter != null)
            bgmPresenter.onDestroy();
    }
}
