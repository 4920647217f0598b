/*
 * Binds a user card for the swipe deck with a cover image, gender icon, nickname, address and an
 * inline video. bindItem reads the shared VideoPlayerManager to decide both how the cover loads
 * and whether the card at layout position 0 starts playback. An address missing from the model is
 * fetched through the AddressPresenter made in createCardViewHolder and then stored back on the
 * model. Clicks on three views go to the CardSwipeListener with the position read at bind time.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.contract.StringView;
import com.welbetec.kiki.presenter.AddressPresenter;
import com.welbetec.kiki.util.BitmapUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.VideoPlayerManager;
import com.welbetec.kiki.widget.RoundedOutlineProvider;
import com.welbetec.kiki.widget.cardView.CardAdapterBase;
import com.welbetec.kiki.widget.cardView.CardSwipeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class DynamicCardAdapter extends CardAdapterBase<DynamicDetaisModel, BaseViewHolder> {

    private Context context;
    /**
     * A new presenter replaces this one each time a view holder is created, so every bind uses the
     * most recent one.
     */
    AddressPresenter addressResolver;
    VideoPlayerManager videoPlayer;
    private CardSwipeListener itemClickListener;

    public DynamicCardAdapter(Context context,VideoPlayerManager videoPlayer) {
        this.context = context;
        this.videoPlayer=videoPlayer;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    public BaseViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        addressResolver = new AddressPresenter(parent.getContext());
        // The layout is inflated without attaching it to parent, because the RecyclerView attaches
        // the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_card_item_layout, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);

        return new BaseViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, final DynamicDetaisModel data) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.getView(R.id.content_layout).getLayoutParams();
        // Pushes the content below the status bar by the status bar's height.
        params.topMargin = ScreenUtil.getStatusBarHeight(context);
        final RoundedImageView portrait = (RoundedImageView) viewHolder.getView(R.id.ipvl_portrait);
        // While the user has paused playback, the cover is decoded as a 100 by 100 bitmap and
        // passed through BitmapUtils.scaleBitmap before it is shown; otherwise Glide loads it
        // straight into the portrait view.
        if (videoPlayer.isUserPaused()) {
            Glide.with(context).load(data.coverUrl).asBitmap().override(100, 100).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    portrait.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, 1));
                }
            });

        } else {
            Glide.with(context).load(data.coverUrl).into(portrait);
        }

        ImageView sexImg = (ImageView) viewHolder.getView(R.id.sex_img);
        viewHolder.setGone(R.id.sex_img, true);
        // Gender 1 shows the women icon; every other value, including 0, shows the man icon.
        if (data.gender == 1) {
            sexImg.setImageResource(R.drawable.icon_women_h);
        } else {
            sexImg.setImageResource(R.drawable.icon_man_h);
        }
        final TextView nickName = (TextView) viewHolder.getView(R.id.nick_name);
        final TextView address = (TextView) viewHolder.getView(R.id.address_tv);
        // Tagging the address view with its model lets the async address callback check that the
        // view was not recycled for another card in the meantime.
        address.setTag(R.id.address_tv, data);


        nickName.setText(data.nickname);
        // getLayoutPosition is read here at bind time, so each listener reports the position the
        // card had when it was bound.
        bindClickListener(viewHolder.getView(R.id.bxh_img),viewHolder.getLayoutPosition());
        bindClickListener(viewHolder.getView(R.id.img_xh),viewHolder.getLayoutPosition());
        bindClickListener(viewHolder.getView(R.id.content_layout),viewHolder.getLayoutPosition());


        TXCloudVideoView videoView = ((TXCloudVideoView) viewHolder.getView(R.id.list_video_view));
        // Clips the video surface to a rounded outline whose radius is the qb_px_7 dimension.
        videoView.setOutlineProvider(new RoundedOutlineProvider(context.getResources().getDimension(R.dimen.qb_px_7)));
        videoView.setClipToOutline(true);
        // Only the top card starts playback, unless the user has paused it
        if (viewHolder.getLayoutPosition() == 0) {
            if (!videoPlayer.isUserPaused()) {
                videoPlayer.play(data.videoUrl, videoView);
            }
        }

        // A lookup runs only when the address is empty and the chat id is not kiki_dev0. For that
        // id the deer_star string is shown instead, and any other card with an address shows its
        // stored one.
        if (TextUtils.isEmpty(data.address)&&!"kiki_dev0".equals(data.yunxinChatId)) {
            addressResolver.requestAddress(data.getLongitude(), data.getLatitude(), new StringView() {
                @Override
                public void onStringResult(String addr) {
                    // Storing the result on the model means the next bind of the same item takes
                    // the else branch and skips the request.
                    data.setAddress(addr);
                    // This is a reference check: if the view now carries another item's model,
                    // only the model is updated and the text is left alone.
                    if (address.getTag(R.id.address_tv) == data) {
                        address.setText(addr);
                    }
                }
            });
        } else {
            if ("kiki_dev0".equals(data.yunxinChatId)){
                address.setText(R.string.deer_star);
            }else {
                address.setText(data.getAddress());
            }
        }
    }

    public void setItemClickListener(CardSwipeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindClickListener(View view,final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (itemClickListener!=null){
                    itemClickListener.onCardSwiped(v,position);
                }
            }
        });
    }
}
