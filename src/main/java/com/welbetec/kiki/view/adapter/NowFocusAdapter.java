/*
 * Binds followed-user video cards: a video container and cover sized to the source video's aspect
 * ratio, rounded by an outline provider, plus author, title, address, like state, counts, time and
 * topic label. Sizing runs first because both outline providers are built from the computed width
 * and height. Child clicks are registered here so the owning screen can handle them through the
 * adapter's child-click listener.
 */
package com.welbetec.kiki.view.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.FollowVideoListInfo;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class NowFocusAdapter extends BaseQuickAdapter<FollowVideoListInfo, BaseViewHolder> {
  /**
   * 10dp converted to pixels once, in the constructor.
   */
  private float cornerRadius;

  public NowFocusAdapter(@Nullable List data) {
    super(R.layout.item_focus, data);
    cornerRadius = ScreenUtil.dp2px(10.0F);
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, FollowVideoListInfo item) {
    bindVideoItem(baseViewHolder, item);
  }

  protected void bindVideoItem(BaseViewHolder baseViewHolder, FollowVideoListInfo item) {
    TXCloudVideoView videoView = baseViewHolder.getView(R.id.video_view);
    videoView.getLayoutParams();

    FrameLayout videoBg = baseViewHolder.getView(R.id.video_bg);
    ViewGroup.LayoutParams bgParams = videoBg.getLayoutParams();

    SimpleDraweeView cover = baseViewHolder.getView(R.id.sdv_cover);
    cover.setImageURI(item.coverUrl);
    RelativeLayout.LayoutParams imageParams =
        (RelativeLayout.LayoutParams) cover.getLayoutParams();
    // Value 2 fixes the height at screen width minus 30dp and derives the width. Otherwise the
    // width is fixed and the height is derived. A zero urlHeight, or a zero urlWidth when the
    // width is fixed, falls back to 9:16 or 16:9.
    if (item.horizontalOrVertical == 2){
      // Example: screen width 1080 at density 3 gives 1080 - 90 = 990; a 720x1280 source then
      // gives width 990 * 720 / 1280 = 556, truncated by integer division.
      bgParams.height = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0F);
      if (item.getUrlHeight() == 0){
        bgParams.width = bgParams.height * 9 / 16 ;
      }else{
        // The multiplication runs before the division, so the ratio is not lost to integer
        // truncation.
        bgParams.width = bgParams.height * item.getUrlWidth()/ item.getUrlHeight();
      }
    }else{
      bgParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0F);
      if (item.getUrlHeight() == 0 || item.getUrlWidth() == 0){
        bgParams.height = bgParams.width * 9 / 16 ;
      }else{
        // Example: width 990 and a 1280x720 source give height 990 * 720 / 1280 = 556.
        bgParams.height = bgParams.width * item.getUrlHeight()/ item.getUrlWidth();
      }
    }
    videoBg.setLayoutParams(bgParams);
    // Clipping only takes effect with setClipToOutline(true); the provider's rectangle is fixed at
    // this bind's size.
    videoView.setOutlineProvider(new RoundOutlineProvider(
        mContext.getResources().getDimension(R.dimen.qb_px_7),bgParams.width, bgParams.height));
    videoView.setClipToOutline(true);

    // The cover takes the container's exact size and outline, so it lies over the video view edge
    // to edge.
    imageParams.height = bgParams.height;
    imageParams.width = bgParams.width;
    cover.setLayoutParams(imageParams);
    cover.setOutlineProvider(new RoundOutlineProvider(
        mContext.getResources().getDimension(R.dimen.qb_px_7),bgParams.width, bgParams.height));
    cover.setClipToOutline(true);

    SimpleDraweeView avator = baseViewHolder.getView(R.id.sdv_avator);
    avator.setImageURI(item.headUrl);
    baseViewHolder.setText(R.id.tv_name, item.nickname);
    // In BaseViewHolder, setGone(id, true) makes the view visible and false makes it GONE.
    if (!TextUtils.isEmpty(item.title)) {
      baseViewHolder.setGone(R.id.video_intro, true);
      baseViewHolder.setText(R.id.video_intro, item.title);
    } else {
      baseViewHolder.setGone(R.id.video_intro, false);
    }
    baseViewHolder.setText(R.id.video_intro, item.title);
    TextView tvAddress = baseViewHolder.getView(R.id.tv_address);
    if (TextUtils.isEmpty(item.address)) {
      tvAddress.setVisibility(View.GONE);
    } else {
      tvAddress.setText(item.address);
      tvAddress.setVisibility(View.VISIBLE);
    }
    ImageView ivLikeState = baseViewHolder.getView(R.id.iv_like_state);
    if (item.likeState == 1) {
      ivLikeState.setImageResource(R.drawable.icon_zan_r_s);
    } else {
      ivLikeState.setImageResource(R.drawable.icon_recommend_g);
    }

    // These ids reach the adapter's item child click listener only after being registered here.
    baseViewHolder.addOnClickListener(R.id.layout_like_state);
    baseViewHolder.addOnClickListener(R.id.oprion_img);
    baseViewHolder.addOnClickListener(R.id.tv_comment_num);
    baseViewHolder.addOnClickListener(R.id.sdv_avator);

    // formatCountW turns the raw counts into display strings.
    baseViewHolder.setText(R.id.tv_like_num, CommonUtils.formatCountW(item.likeCount));
    baseViewHolder.setText(R.id.tv_comment_num, CommonUtils.formatCountW(item.commentCount));
    // An empty createTime leaves tv_time unchanged, so a recycled card shows whatever time it last
    // had.
    if (!TextUtils.isEmpty(item.createTime)){
      baseViewHolder.setText(R.id.tv_time, DateUtils.friendlyTimeFromString(item.createTime));
    }

    if (!TextUtils.isEmpty(item.dynamicLabelName)){
      baseViewHolder.setGone(R.id.label_des, true);
      baseViewHolder.setText(R.id.label_des,  "#" +item.dynamicLabelName);
    }else{
      baseViewHolder.setGone(R.id.label_des, false);
    }
    baseViewHolder.addOnClickListener(R.id.label_des);
  }

  /**
   * Rounds a view to a fixed width-by-height rectangle anchored at its top-left, whatever its
   * current bounds.
   */
  public class RoundOutlineProvider extends ViewOutlineProvider {
    private float radius;
    private int width;
    private int height;

    public RoundOutlineProvider(float radius, int width, int height) {
      this.radius = radius;
      this.width = width;
      this.height = height;
    }

    /**
     * The outline always comes from the stored width, height and radius, so it does not follow
     * later size changes.
     */
    @Override public void getOutline(View view, Outline outline) {
      Rect rect = new Rect();
      view.getGlobalVisibleRect(rect);
      Rect selfRect = new Rect(0, 0, width, height);
      outline.setRoundRect(selfRect, radius);
    }
  }
}
