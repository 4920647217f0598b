/*
 * Binds the full-screen video list item: it sets the animation area to a third of the screen
 * height, fills in author, counts, topic, text and location, and shows like and follow state.
 * Touches on the love-animation view go through GestureTouchListener, which tells single from
 * double taps and passes them to the optional touch callback with the item's position. Other taps
 * are registered as child clicks for the adapter's listener.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.player.GestureTouchListener;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.UserPrefs;

import java.util.List;

public class PlayVideoListAdapter extends BaseQuickAdapter<DynamicDetaisModel, BaseViewHolder> {
  /**
   * May be null; each gesture checks it before forwarding.
   */
  private GestureTouchListener.OnItemTouchListener touchCallback;

  public PlayVideoListAdapter(@Nullable List<DynamicDetaisModel> data,
      GestureTouchListener.OnItemTouchListener touchCallback) {
    super(R.layout.item_play_video_list, data);
    this.touchCallback = touchCallback;
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, DynamicDetaisModel item) {
    bindDynamicItem(baseViewHolder, item);
  }

  protected void bindDynamicItem(final BaseViewHolder holder, DynamicDetaisModel item) {
    SimpleDraweeView portrait = holder.itemView.findViewById(R.id.ipvl_portrait);
    ImageView likeImg = holder.itemView.findViewById(R.id.ipvl_like_img);
    TextView titleTv = holder.itemView.findViewById(R.id.tv_topic);
    TextView contentTv = holder.itemView.findViewById(R.id.ipvl_content);
    // the animation area takes a third of the screen height
    RelativeLayout rlRoot = holder.getView(R.id.play_video_list_anim);
    ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
    // Example: a 1920px-high screen gives 640px, integer division dropping any remainder.
    lp.height = ScreenUtil.getScreenHeight() / 3;
    rlRoot.setLayoutParams(lp);
    portrait.setImageURI(item.headUrl);
    // Counts are shown as plain integers, with no count formatting.
    holder.setText(R.id.ipvl_like_num, item.likeCount + "");
    holder.setText(R.id.ipvl_comment_num, item.commentCount + "");
    holder.setText(R.id.ipvl_name, item.nickname);

    View animatorLove =  holder.itemView.findViewById(R.id.animator_love);
    // A new listener is attached on each bind; holder.getLayoutPosition() is read when the gesture
    // fires, so it gives the row's position at that moment, not at bind time.
    animatorLove.setOnTouchListener(new GestureTouchListener(
        new GestureTouchListener.OnSingleOrDoubleClickListener() {
          @Override public void onSingleClick(View view, MotionEvent e) {
            if (touchCallback != null) {
              touchCallback.onItemSingleClick(holder.getLayoutPosition(), view, e);
            }
          }

          @Override public void onDoubleClick(View view, MotionEvent e) {
            if (touchCallback != null) {
              touchCallback.onItemDoubleClick(holder.getLayoutPosition(), view, e);
            }
          }
        }));

    if (!TextUtils.isEmpty(item.dynamicLabelName)) {
      titleTv.setText("#" + item.dynamicLabelName);
      titleTv.setVisibility(View.VISIBLE);
    } else {
      titleTv.setVisibility(View.GONE);
    }

    //content
    if (!TextUtils.isEmpty(item.title)) {
      contentTv.setText(item.title);
      contentTv.setVisibility(View.VISIBLE);
    } else {
      contentTv.setVisibility(View.GONE);
    }

    holder.addOnClickListener(R.id.tv_topic);

    // setVisible(false) makes the view INVISIBLE, so the location row keeps its space.
    if (item.address != null && item.address.length() > 0) {
      holder.setVisible(R.id.ipvl_location_view, true);
      holder.setText(R.id.ipvl_location_text, item.address);
    } else {
      holder.setVisible(R.id.ipvl_location_view, false);
    }

    holder.addOnClickListener(R.id.iv_more);
    // likeState 0 clears the selected state and any other value sets it, so each bind resets a
    // recycled view.
    if (item.likeState == 0) {
      likeImg.setSelected(false);
    } else {
      likeImg.setSelected(true);
    }

    if (item.followState == 1) {
      holder.setVisible(R.id.ipvl_follow_state, false);
    } else {
      holder.setVisible(R.id.ipvl_follow_state, true);
    }

    // no follow button on the current user's own items
    if (item.userId == UserPrefs.getUserId(MyApplication.getInstance())) {
      holder.setVisible(R.id.ipvl_follow_state, false);
    }

    holder.addOnClickListener(R.id.ipvl_comment_view);
    holder.addOnClickListener(R.id.ipvl_like_view);
    holder.addOnClickListener(R.id.ipvl_follow_state);
    holder.addOnClickListener(R.id.ipvl_portrait);
  }
}
