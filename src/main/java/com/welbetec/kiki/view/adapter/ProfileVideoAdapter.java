/*
 * Binds one profile video tile with its cover image, formatted like count and a like icon chosen
 * from likeState. convert casts each item to DynamicDetaisModel, so the list must hold only that
 * type.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.util.CommonUtils;

import java.util.List;

public class ProfileVideoAdapter extends BaseQuickAdapter {
  private Context context;

  public ProfileVideoAdapter(Context context, @Nullable List<DynamicDetaisModel> data) {
    super(R.layout.item_profile_video, data);
    this.context = context;
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, Object item) {
    bindProfileItem(baseViewHolder, (DynamicDetaisModel) item);
  }

  protected void bindProfileItem(BaseViewHolder holder, DynamicDetaisModel item) {
    holder.setText(R.id.like_num, CommonUtils.formatCountW(item.likeCount));
    SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_pic);
    simpleDraweeView.setImageURI(item.coverUrl);
    ImageView ivLikeState = holder.getView(R.id.iv_like_state);
    // likeState 1 picks icon_zan_r and any other value icon_zan_w, so both branches reset recycled
    // tiles.
    if (item.likeState == 1) {
      ivLikeState.setImageResource(R.drawable.icon_zan_r);
    } else {
      ivLikeState.setImageResource(R.drawable.icon_zan_w);
    }
  }
}
