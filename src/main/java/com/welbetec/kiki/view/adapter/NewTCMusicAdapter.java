/*
 * Binds each background-music row from a TCBGMInfo: the status code decides which of the play
 * icon, progress bar, loading indicator and use button show, and the name, author, cover, progress
 * and duration text are filled in. convert casts each list item to TCBGMInfo, so the list must
 * hold only that type. Every holder bound is also recorded in viewHolders under its layout
 * position.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.TCBGMInfo;
import com.welbetec.kiki.util.DateUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NewTCMusicAdapter extends BaseQuickAdapter {
  /**
   * Bound holders keyed by layout position; a later bind at the same position replaces the entry.
   */
  private SparseArray<BaseViewHolder> viewHolders = new SparseArray<>();
  private List<TCBGMInfo> musicList;

  public NewTCMusicAdapter(@Nullable List data) {
    super(R.layout.item_editer_bgm, data);
    musicList = data;
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, Object item) {
    bindMusicItem(baseViewHolder, (TCBGMInfo) item);
  }

  protected void bindMusicItem(BaseViewHolder baseViewHolder, TCBGMInfo item) {
    final int pos = baseViewHolder.getLayoutPosition();
    TextView bntUse = baseViewHolder.getView(R.id.btn_use_new);
    ProgressBar progressBar = baseViewHolder.getView(R.id.progressBar);
    ImageView iv_play_state = baseViewHolder.getView(R.id.iv_play_state);
    AVLoadingIndicatorView avi = baseViewHolder.getView(R.id.avi);
    View split = baseViewHolder.getView(R.id.divider);
    // The divider is reset to visible on every bind because the playing branch of status 3 hides
    // it and recycled holders keep that state.
    split.setVisibility(View.VISIBLE);
    // Status 1 shows the play icon only; status 3 shows stop, the progress bar and the use button
    // while playing and the play icon otherwise; status 2 shows only the loading indicator. Any
    // other value leaves those views as a recycled holder last had them.
    if (item.status == 1) {
      progressBar.setVisibility(View.INVISIBLE);
      iv_play_state.setVisibility(View.VISIBLE);
      iv_play_state.setImageResource(R.drawable.icon_music_play);
      avi.setVisibility(View.GONE);
      avi.hide();
      bntUse.setVisibility(View.GONE);
    } else if (item.status == 3) {
      avi.setVisibility(View.INVISIBLE);
      avi.hide();
      if (item.playing) {
        bntUse.setVisibility(View.VISIBLE);
        split.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iv_play_state.setImageResource(R.drawable.icon_music_stop);
      } else {
        bntUse.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        iv_play_state.setImageResource(R.drawable.icon_music_play);
      }
      iv_play_state.setVisibility(View.VISIBLE);
    } else if (item.status == 2) {
      bntUse.setVisibility(View.GONE);
      progressBar.setVisibility(View.INVISIBLE);
      iv_play_state.setVisibility(View.GONE);
      avi.setVisibility(View.VISIBLE);
      avi.show();
    }
    Log.d(TAG, "onBindVH   info.status:" + item.status);
    baseViewHolder.setText(R.id.bgm_tv_author, item.authorName);
    baseViewHolder.setText(R.id.bgm_tv_name, item.musicName);
    baseViewHolder.addOnClickListener(R.id.btn_use_new);
    // Stored after the views are set, so the recorded holder reflects this item's state.
    viewHolders.put(pos, baseViewHolder);
    progressBar.setProgress(item.playProgress);
    SimpleDraweeView cover = baseViewHolder.getView(R.id.iv_cover);
    cover.setImageURI(item.coverUrl);
    TextView tvTime = baseViewHolder.getView(R.id.tv_time);
    // A new formatter is built per bind; SimpleDateFormat is not thread-safe, so it is not shared.
    SimpleDateFormat formate = new SimpleDateFormat(DateUtils.FORMAT_MINUTE_SECOND);
    formate.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Date(duration) reads duration as milliseconds since the epoch and formats it in UTC, so no
    // zone offset is added.
    tvTime.setText(formate.format(new Date(item.duration)));
  }
}
