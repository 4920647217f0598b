/*
 * Binds recommendation cards in a two-column layout whose cover height follows the image aspect
 * ratio. The cover is first sized from the width and height in the item's data, then resized from
 * the loaded drawable's own dimensions when Glide delivers it. Both sizes are stored in
 * layoutParamsCache by layout position, so a rebind at that position reuses the size from the most
 * recent load rather than recomputing it. The rest of the card shows the like count, intro,
 * avatar, gender icon, age, constellation and like state.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListMultiAdapter extends BaseQuickAdapter {

  public RecommendListMultiAdapter(@Nullable List data) {
    super(R.layout.item_recommend_vertical, data);
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, Object item) {
    bindRecommendItem(baseViewHolder, (DynamicDetaisModel) item);
  }

  protected void bindRecommendItem(BaseViewHolder baseViewHolder, DynamicDetaisModel item) {
    final ImageView coverImageView = baseViewHolder.getView(R.id.iv_cover);
    sizeFromUrl(coverImageView, item.getUrlWidth(), item.getUrlHeight(),baseViewHolder.getLayoutPosition());
    Glide.with(mContext).load(item.coverUrl)
        .centerCrop().placeholder(R.drawable.img_video_placeholder)
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .into(new GlideDrawableImageViewTarget(coverImageView) {
          @Override
          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            // The position is read when the load completes, and the cache entry under it is
            // replaced with the drawable-based size.
            applyDrawableSize(coverImageView, resource, baseViewHolder.getLayoutPosition());
            coverImageView.setImageDrawable(resource);
          }
        });
    baseViewHolder.setText(R.id.like_num, CommonUtils.formatCountW(item.likeCount));
    //intro
    TextView tv = baseViewHolder.getView(R.id.tv_intro);
    if (TextUtils.isEmpty(item.title)) {
      tv.setVisibility(View.GONE);
    } else {
      tv.setText(item.title);
      tv.setVisibility(View.VISIBLE);
    }
    SimpleDraweeView portrait = baseViewHolder.getView(R.id.sdv_avator);
    portrait.setImageURI(item.headUrl);
    ImageView ivSex = baseViewHolder.getView(R.id.iv_sex);
    // gender is compared through its string form; values other than 0 and 1 leave the previous
    // icon in place.
    if ("0".equals(item.gender + "")) {
      ivSex.setImageResource(R.drawable.icon_male);
    } else if ("1".equals(item.gender + "")) {
      ivSex.setImageResource(R.drawable.icon_girl);
    }
    baseViewHolder.setText(R.id.tv_age, item.age + "");
    baseViewHolder.setText(R.id.tv_constellation, item.constellation);
    ImageView ivLikeState = baseViewHolder.getView(R.id.iv_like_state);
    if (item.likeState == 1) {
      ivLikeState.setImageResource(R.drawable.icon_zan_r);
    } else {
      ivLikeState.setImageResource(R.drawable.icon_recommend_g);
    }
    baseViewHolder.addOnClickListener(R.id.sdv_avator);
  }

  // sizes the cover to half the screen width, keeping the loaded drawable's aspect ratio
  private void applyDrawableSize(ImageView coverImageView, GlideDrawable resource, int index){
    // Example: screen width 1080 gives 1080 / 2 - 1 = 539; a 720x1280 drawable then gives 1280 *
    // 539 / 720 = 958, truncated.
    int realwidth = ScreenUtil.getScreenWidth() / 2 - 1;
    int targetHeight = resource.getIntrinsicHeight() * realwidth / resource.getIntrinsicWidth();
    FrameLayout.LayoutParams lpforM = new FrameLayout.LayoutParams(realwidth, targetHeight);

    layoutParamsCache.put(index, lpforM);
    coverImageView.setLayoutParams(lpforM);
  }

  /**
   * Keyed by layout position; sizeFromUrl adds entries and applyDrawableSize overwrites them.
   */
  Map<Integer,FrameLayout.LayoutParams> layoutParamsCache = new HashMap<>();

  private void sizeFromUrl(ImageView coverImageView,int originalWidth, int originalHeight,int index){
    FrameLayout.LayoutParams lpforM = null;
    // Only the first bind at a position computes from the data dimensions; later binds reuse the
    // cached params.
    if (layoutParamsCache.get(index) == null){
      int realwidth = ScreenUtil.getScreenWidth() / 2 - 1;
      int targetHeight = originalHeight * realwidth / originalWidth;
      lpforM = new FrameLayout.LayoutParams(realwidth, targetHeight);
      layoutParamsCache.put(index, lpforM);
    }else{
      lpforM = layoutParamsCache.get(index);
    }
    coverImageView.setLayoutParams(lpforM);
  }
}
