/*
 * Renders a chat conversation with one row layout per message, where each row holds both a send
 * half and a receive half. bindMessage shows one half and resets that half's content blocks. It
 * adds a time tip when the gap to the previous message is more than a minute, then fills in text,
 * image or custom-attachment content and the send status. Images load through Fresco controllers
 * whose listener calls adjustImageSize after decoding, so views are sized to the real image and
 * not at bind time. receivePortraitUrl is shared by every incoming row. It is filled from Prefs on
 * the first incoming bind that finds it empty, or through setReceivePortraitUrl.
 */
package com.welbetec.kiki.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.RoundedBitmapDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.CustomTextMsg;
import com.welbetec.kiki.bean.HiVideoBean;
import com.welbetec.kiki.bean.ServiceCheckBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.ScreenUtils;
import com.welbetec.kiki.util.StringCodec;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.widget.CustomAttachment;
import com.welbetec.kiki.widget.NewChatReceiveLayout;
import com.welbetec.kiki.widget.NewChatSendLayout;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

public class MsgAdapter extends BaseQuickAdapter {

    /**
     * The gap is 60,000 ms, and it must be strictly exceeded. Two messages exactly one minute
     * apart show no tip.
     */
    private static long timeTipInterval = 1 * 60 * 1000L;//时间提示的间隔:1分钟
    /**
     * This one cached avatar is reused for every incoming row, whichever account sent the message.
     */
    private String receivePortraitUrl;

    @Override
    public void addData(int position, @NonNull Object data) {addMessage(position, (IMMessage) data);}

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMessage(helper, (IMMessage) item);
    }


    public MsgAdapter(@Nullable List data) {
        super(R.layout.item_msg, data);
    }

    public void addMessage(int position, @NonNull IMMessage data) {
        // This must call super.addData directly. Calling this.addData would dispatch back to the
        // override and recurse forever.
        super.addData(position, data);
    }

    protected void bindMessage(BaseViewHolder holder, IMMessage item) {
        // Visibility is restored first because a recycled holder may have been hidden by a type-4
        // custom message.
        holder.itemView.setVisibility(View.VISIBLE);
        //判断是否需要显示时间Tip
        int index = holder.getLayoutPosition();
        // The first row compares against 0, so any timestamp above 60,000 ms gives row 0 a tip.
        long preTime = 0;
        if (index > 0) {
            // The previous message is read by layout position. For example, times 100,000 and
            // 145,000 differ by 45,000 ms, so no tip is shown, while 100,000 and 190,000 differ by
            // 90,000 ms and show one.
            IMMessage preMsg = (IMMessage) getData().get((index - 1));
            preTime = preMsg.getTime();
        }
        //消息时间提示
        if (item.getTime() - preTime > timeTipInterval) {
            // BaseViewHolder.setGone takes a visible flag: true makes the view VISIBLE and false
            // makes it GONE.
            holder.setGone(R.id.chat_msg_item_tip, true);
            holder.setText(R.id.chat_msg_item_tip, DateUtils.friendlyTime(item.getTime()) + "");
        } else {
            holder.setGone(R.id.chat_msg_item_tip, false);
        }
        if (item.getDirect().equals(MsgDirectionEnum.Out)) {//发送信息
            // Every send-side block is collapsed before the one matching the message type is
            // shown. Holders are reused across message kinds, so stale blocks would otherwise
            // remain.
            holder.setGone(R.id.msg_send_view, true);
            holder.setGone(R.id.msg_receive_view, false);
            holder.setGone(R.id.send_text, false);
            holder.setGone(R.id.send_hi, false);
            holder.setGone(R.id.send_img, false);
            SimpleDraweeView portrait = (SimpleDraweeView) holder.itemView.findViewById(R.id.send_portrait);
            // Outgoing rows always show the current user's own avatar from UserPrefs.
            portrait.setImageURI(UserPrefs.getAvatarUrl(MyApplication.getInstance()));
            if (item.getMsgType().equals(MsgTypeEnum.text)) {
                holder.setGone(R.id.send_text, true);
                holder.setText(R.id.chat_send_msg_text, item.getContent());
            } else if (item.getMsgType().equals(MsgTypeEnum.image)) {
                holder.setGone(R.id.send_img, true);
                ImageAttachment imgAttachment = (ImageAttachment) item.getAttachment();
                final SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.send_img_img);
                final NewChatSendLayout bgLayout = (NewChatSendLayout) holder.itemView.findViewById(R.id.send_img_img_bg);
                // The listener runs once Fresco has the final image and resizes both the image
                // view and its bubble to the decoded width and height.
                ControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        ImageInfo info = (ImageInfo) imageInfo;
                        final int width = info.getWidth();
                        final int height = info.getHeight();
                        adjustImageSize(imageView, bgLayout, width, height);
                    }
                };
                Uri uri;
                // The local file is used when a path is set and the file exists. In every other
                // case the remote URL is parsed instead.
                if (!TextUtils.isEmpty(imgAttachment.getPath())) {
                    File file = new File(imgAttachment.getPath() + "");
                    if (file != null && file.exists()) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = Uri.parse(imgAttachment.getUrl() + "");
                    }
                } else {
                    uri = Uri.parse(imgAttachment.getUrl() + "");
                }
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(controllerListener).build();
                imageView.setController(controller);
            }else if(MsgTypeEnum.custom.equals(item.getMsgType())){
                CustomAttachment customAttachment=(CustomAttachment)item.getAttachment();
                if (customAttachment!=null){
                    // Custom type 1 shows a cover image, type 3 shows encoded text, and type 4
                    // hides the row. Any other type leaves all send blocks collapsed.
                    switch (customAttachment.getType()){
                        case 1:
                            // The attachment's JSON is parsed into HiVideoBean only to get
                            // coverUrl for the preview image.
                            final HiVideoBean hiVideoBean= GsonUtils.fromJson(customAttachment.getDataAsJson().toString(),HiVideoBean.class);
                            holder.setGone(R.id.send_hi, true);
                            final SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.send_hi_img);
                            final NewChatSendLayout bgLayout = (NewChatSendLayout) holder.itemView.findViewById(R.id.send_hi_img_bg);
                            ControllerListener controllerListener = new BaseControllerListener() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    ImageInfo info = (ImageInfo) imageInfo;
                                    final int width = info.getWidth();
                                    final int height = info.getHeight();
                                    adjustImageSize(imageView, bgLayout, width, height);
                                }
                            };
                            DraweeController oldController = Fresco.newDraweeControllerBuilder().setUri(hiVideoBean.coverUrl).setControllerListener(controllerListener).build();
                            imageView.setController(oldController);
                            break;
                        case 3:
                            holder.setGone(R.id.send_text, true);
                            // Type 3 content is stored encoded and is decoded with StringCodec
                            // before display.
                            CustomTextMsg customTextMsg=GsonUtils.fromJson(customAttachment.getData(),CustomTextMsg.class);
                            String string=StringCodec.decode(customTextMsg.getContent());
                            holder.setText(R.id.chat_send_msg_text, string+"");
                            break;
                        case 4:
                            // The whole row is hidden. The visibility reset at the top of the next
                            // bind undoes this when the holder is recycled.
                            holder.itemView.setVisibility(View.GONE);
                            holder.setGone(R.id.receive_portrait, false);
                            break;
                    }
                }
            }
        } else {//接收信息
            // The receive side mirrors the send-side reset and also collapses the check block,
            // which only incoming messages use.
            holder.setGone(R.id.msg_send_view, false);
            holder.setGone(R.id.msg_receive_view, true);
            holder.setGone(R.id.receive_text, false);
            holder.setGone(R.id.receive_hi, false);
            holder.setGone(R.id.receive_img, false);
            holder.setGone(R.id.receive_check, false);
            holder.setGone(R.id.receive_portrait, true);
            SimpleDraweeView portrait = (SimpleDraweeView) holder.itemView.findViewById(R.id.receive_portrait);
            // The Prefs lookup, keyed by the sender account, runs only while no portrait is
            // cached. If nothing parses from the stored JSON, the field stays empty and the lookup
            // repeats on the next incoming bind.
            if (TextUtils.isEmpty(receivePortraitUrl)) {
                YunXinUserInfo userInfo;
                String json = (String) Prefs.getValue(MyApplication.getInstance(), item.getFromAccount(), "");
                userInfo = GsonUtils.fromJson(json, YunXinUserInfo.class);
                if (userInfo != null) {
                    receivePortraitUrl = userInfo.getPortrait();
                }
            }

            // Accounts matched by NimUtil.isDevAccount get a bundled drawable through a res URI
            // built from its resource id, instead of the cached portrait.
            if (NimUtil.isDevAccount(item.getFromAccount())) {
                portrait.setImageURI(new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                        .path(String.valueOf(R.drawable.img_xzs))
                        .build());
            } else {
                portrait.setImageURI(receivePortraitUrl);
            }
            if (item.getMsgType().equals(MsgTypeEnum.text)) {
                holder.setGone(R.id.receive_text, true);
                holder.setText(R.id.chat_receive_msg_text, item.getContent());
            } else if (item.getMsgType().equals(MsgTypeEnum.image)) {
                holder.setGone(R.id.receive_img, true);
                ImageAttachment imgAttachment = (ImageAttachment) item.getAttachment();
                final SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.receive_img_img);
                final NewChatReceiveLayout bgLayout = (NewChatReceiveLayout) holder.itemView.findViewById(R.id.receive_img_img_bg);
                ControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        ImageInfo info = (ImageInfo) imageInfo;
                        final int width = info.getWidth();
                        final int height = info.getHeight();
                        adjustImageSize(imageView, bgLayout, width, height);
                    }
                };
                // The thumbnail URL is loaded as a low-resolution request while the full URL
                // loads. Resizing waits for the final image.
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = builder.setLowResImageRequest(ImageRequest.fromUri(imgAttachment.getThumbUrl())).setImageRequest(ImageRequest.fromUri(imgAttachment.getUrl())).setControllerListener(controllerListener).build();
                imageView.setController(controller);
            }else if(item.getMsgType().equals(MsgTypeEnum.custom)){
                CustomAttachment customAttachment=(CustomAttachment)item.getAttachment();
                    if (customAttachment!=null){
                        // Incoming custom types 1 to 4 are handled the same way as on the send
                        // side. Type 2 exists only here.
                        if(customAttachment.getType()==1){
                            holder.setGone(R.id.receive_hi, true);
                            final HiVideoBean hiVideoBean= GsonUtils.fromJson(customAttachment.getDataAsJson().toString(),HiVideoBean.class);
                            final SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.receive_hi_img);
                            final NewChatReceiveLayout bgLayout = (NewChatReceiveLayout) holder.itemView.findViewById(R.id.receive_hi_img_bg);
                            ControllerListener controllerListener = new BaseControllerListener() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    ImageInfo info = (ImageInfo) imageInfo;
                                    final int width = info.getWidth();
                                    final int height = info.getHeight();
                                    adjustImageSize(imageView, bgLayout, width, height);
                                }
                            };
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(hiVideoBean.coverUrl).setControllerListener(controllerListener).build();
                            imageView.setController(controller);
                        } else if(customAttachment.getType()==2){
                            holder.setGone(R.id.receive_check, true);
                            // Both the check text and the image URL arrive encoded and are decoded
                            // before use. If parsing yields null, nothing in the block is filled.
                            ServiceCheckBean checkBean=GsonUtils.fromJson(customAttachment.getDataAsJson().toString(),ServiceCheckBean.class);
                            TextView tv_receive_check_content=(TextView) holder.itemView.findViewById(R.id.tv_receive_check_content);
                            final ImageView sdv_receive_check_img=(ImageView)holder.itemView.findViewById(R.id.sdv_receive_check_img);
                            if (checkBean!=null){
                                tv_receive_check_content.setText(StringCodec.decode(checkBean.checkContent));
                                // Glide loads the image as a Bitmap so it can be wrapped in a
                                // rounded drawable before it is set on the view.
                                Glide.with(mContext)
                                        .load(StringCodec.decode(checkBean.checkImg)).asBitmap()
                                        .into(new BitmapImageViewTarget(sdv_receive_check_img) {


                                            @Override
                                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                                RoundedBitmapDrawable d = new RoundedBitmapDrawable(mContext.getResources(), bitmap); //获取圆角图片
                                                d.setRadius(10);//圆角的角度
                                                sdv_receive_check_img.setImageDrawable(d);
                                            }
                                        });
                            }
                        }else if(customAttachment.getType()==3){
                        holder.setGone(R.id.receive_text, true);
                        // This does the same decode as send-side type 3, inline. A null parse
                        // result would throw here.
                        holder.setText(R.id.chat_receive_msg_text, ""+StringCodec.decode(((CustomTextMsg)GsonUtils.fromJson(customAttachment.getData(),CustomTextMsg.class)).getContent()));
                    }else if(customAttachment.getType()==4){
                            holder.itemView.setVisibility(View.GONE);
                            holder.setGone(R.id.receive_portrait, false);
                        }
                }
            }
        }
        // Click listeners are registered on all image and portrait ids on every bind, whether or
        // not they are visible. The adapter's child-click listener tells clicks apart by view id.
        holder.addOnClickListener(R.id.send_hi_img);
        holder.addOnClickListener(R.id.receive_hi_img);
        holder.addOnClickListener(R.id.receive_img_img);
        holder.addOnClickListener(R.id.send_img_img);
        holder.addOnClickListener(R.id.receive_portrait);
        //消息状态
        switch (item.getStatus()) {
            case  sending://消息发送中
                // Inside this case the condition is always true, so the progress indicator is
                // shown.
                holder.setGone(R.id.avi, item.getStatus()==MsgStatusEnum.sending);
                holder.setGone(R.id.msg_failed, false);
                holder.setGone(R.id.msg_del, false);
                break;
            // A failed send shows the msg_failed view. Clicks on it reach the child-click listener
            // registered after the switch.
            case fail:
                holder.setGone(R.id.avi,false);
                holder.setGone(R.id.msg_failed, true);
                holder.setGone(R.id.msg_del, false);
                break;
            default:
                holder.setGone(R.id.avi,false);
                holder.setGone(R.id.msg_failed, false);
                holder.setGone(R.id.msg_del, false);
                break;
        }
        holder.addOnClickListener(R.id.msg_failed);
    }

    /**
     * Keeps the aspect ratio while capping the shorter side at a third of screen width, then
     * clamps width to 2x that value and height to 2x a third of screen height. The bubble is given
     * 12dp extra width and 6dp extra height. For example, on a 1080x1920 screen a 1200x1600 image
     * gives min 1200 > 360, so the width becomes 360 and the height 1600*360/1200 = 480. A
     * 4000x500 image gives a height of 360 and a width of 2880, which is clamped to 720, so very
     * wide images lose their ratio.
     */
    private void adjustImageSize(View sdv, View bgView, int width, int height) {
        // Zero or negative sizes return early. This also keeps the divisions below from dividing
        // by zero.
        if (width <= 0 || height <= 0) return;
        int maxImageSize = MyApplication.screenWidth / 3;
        // This value is used only as the height cap, at twice its value.
        int minImageSize = MyApplication.screenHeight / 3;
        int imageWidth;
        int imageHeight;
        ViewGroup.LayoutParams p = sdv.getLayoutParams();
        //scale memo:按比例缩定图片大小
        int min = width < height ? width : height;
        if (min > maxImageSize) {
            if (width < height) {
                imageWidth = maxImageSize;
                imageHeight = height * imageWidth / width;
            } else {
                imageHeight = maxImageSize;
                imageWidth = width * imageHeight / height;
            }
        } else {
            imageWidth = width;
            imageHeight = height;
        }
        //fixed memo:调整最大宽高
        if(imageWidth > maxImageSize*2) {
            imageWidth = maxImageSize*2;
        }
        if(imageHeight > minImageSize*2) {
            imageHeight = minImageSize*2;
        }
        p.width = imageWidth;
        p.height = imageHeight;
        sdv.setLayoutParams(p);
        ViewGroup.LayoutParams bgParams = bgView.getLayoutParams();
        bgParams.width = imageWidth + ScreenUtils.dpToPx(12);
        bgParams.height = imageHeight + ScreenUtils.dpToPx(2*3);
        bgView.setLayoutParams(bgParams);
    }

    public void setReceivePortraitUrl(String receivePortraitUrl) {
        this.receivePortraitUrl = receivePortraitUrl;
        // The whole list is rebound so that every incoming row picks up the new portrait.
        notifyDataSetChanged();
    }

}
