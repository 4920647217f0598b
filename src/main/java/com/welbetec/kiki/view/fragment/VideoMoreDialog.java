/*
 * Shows a bottom-sheet menu for one video with two grids: share targets, and other actions whose
 * contents depend on whether the video belongs to the signed-in user. onCreateDialog inflates the
 * layout, initData reads the model from the arguments and builds both adapters, and bindClicks
 * then attaches tap handlers that pick an action by grid position. Most actions are passed on to
 * the DynamicDetailCallback given through setListener, and every tap in the action grid closes the
 * sheet.
 */
package com.welbetec.kiki.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DynamicDetailCallback;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.VideoListMoreInfo;
import com.welbetec.kiki.contract.SimpleActionView;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.ReportActivity;
import com.welbetec.kiki.view.adapter.DialogVideoListMoreAdapter;
import com.welbetec.kiki.widget.ResizableBottomSheetDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") public class VideoMoreDialog extends BottomSheetDialogFragment
        implements SimpleActionView {

    /**
     * Assigned only in onActivityCreated, so onCancelClick depends on that callback having run
     * first.
     */
    private BottomSheetBehavior behavior;

    private View contentView;
    private RecyclerView shareRecycler;
    private RecyclerView otherRecycler;
    private DialogVideoListMoreAdapter shareAdapter;
    private DialogVideoListMoreAdapter otherAdapter;
    /**
     * May be null; each use checks it first, so without a listener download, delete and danmaku
     * taps do nothing but close the sheet.
     */
    private DynamicDetailCallback listener;
    /**
     * Read from the "model" parcelable argument in initData; stays null when no arguments were
     * set.
     */
    private DynamicDetaisModel model;


    /**
     * Position i of the share grid gets shareIcons[i], so this order must match R.array.share and
     * the platform switch in bindClicks.
     */
    public int[] shareIcons = {
            R.drawable.icon_qq,
            R.drawable.icon_weixin,
            R.drawable.icon_weibo,
            R.drawable.icon_pengyouquan,
            R.drawable.icon_qq_kongjian
    };

    /**
     * Used when the viewer owns the video, giving positions 0 download, 1 copy link and 2 delete,
     * which the action-grid switch relies on.
     */
    public int[] myselfIcons = {
            R.drawable.icon_dow,
            R.drawable.icon_link,
            R.drawable.icon_more_del
    };

    /**
     * Index 3 is the danmaku toggle; initData overwrites its icon to match the model's current
     * danmaku state.
     */
    public int[] otherIcons = {
            R.drawable.icon_dow,
            R.drawable.icon_link,
            R.drawable.icon_report,
            R.drawable.icon_ctb
    };

    public VideoMoreDialog() {
    }

    /**
     * A context passed here wins over the one delivered later to onAttach.
     */
    @SuppressLint("ValidFragment") public VideoMoreDialog(Context context) {
        this.context = context;
    }

    /**
     * Fills context only when the constructor did not, so an instance made with the no-argument
     * constructor still has one for the copy-link action.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    private Context context;


    /**
     * Overwritten on each share tap at positions 0–4; any other position reuses whatever value was
     * set last.
     */
    private SHARE_MEDIA shareMedia = SHARE_MEDIA.SINA;

    /**
     * onStart reports the current model's dynamicId to the listener; the other callbacks only log
     * the platform name.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onShareStarted(model.dynamicId);
            }
        }

        @Override public void onResult(SHARE_MEDIA share_media) {
            LogUtils.debug(share_media.getName());
        }

        @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.debug(share_media.getName());
        }

        @Override public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.debug(share_media.getName());
        }
    };

    public void setListener(DynamicDetailCallback listener) {
        this.listener = listener;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two sizes come from the screen height with integer math; for a 2000 px screen they
        // are 2000*2/5 = 800 and 2000/2 = 1000.
        BottomSheetDialog dialog =
                new ResizableBottomSheetDialog(getContext(), R.style.TransBottomSheetDialogStyle, ScreenUtil.getScreenHeight() * 2/5,
                        ScreenUtil.getScreenHeight()/2);
        // The platform requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //noinspection ConstantConditions
        contentView = View.inflate(getContext(), R.layout.dialog_video_list_more, null);
        dialog.setContentView(contentView);

        // Both lookups must come before initData, which sets layout managers and adapters on these
        // views.
        shareRecycler = dialog.findViewById(R.id.rclv_share_item);
        otherRecycler = dialog.findViewById(R.id.rclv_other_item);

        // initData must run first because bindClicks attaches listeners to the adapters it
        // creates.
        initData();
        bindClicks();

        return dialog;
    }

    private void initData() {
        List<VideoListMoreInfo> shareinfos = new ArrayList<>();
        // Each entry is paired with shareIcons[i], so this array must have no more than five
        // entries.
        String[] texts = getResources().getStringArray(R.array.share);
        for (int i = 0; i < texts.length; i++) {
            VideoListMoreInfo info = new VideoListMoreInfo();
            info.iconText = texts[i];
            info.iconResId = shareIcons[i];
            shareinfos.add(info);
        }

        List<VideoListMoreInfo> infos = new ArrayList<>();
        // Without arguments or a model, infos stays empty and the action grid shows nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = bundle.getParcelable("model");
            if (model != null) {
                // The same ownership test appears in the position-2 click handler, so the list
                // shown here and the action taken there agree.
                if (model.userId == UserPrefs.getUserId(getContext())) {
                    texts = getResources().getStringArray(R.array.myself_more);
                    for (int i = 0; i < texts.length; i++) {
                        VideoListMoreInfo info = new VideoListMoreInfo();
                        info.iconResId = myselfIcons[i];
                        info.iconText = texts[i];
                        infos.add(info);
                    }
                } else {
                    texts = getResources().getStringArray(R.array.other_more);
                    for (int i = 0; i < texts.length; i++) {
                        VideoListMoreInfo info = new VideoListMoreInfo();
                        info.iconResId = otherIcons[i];
                        info.iconText = texts[i];
                        infos.add(info);
                    }
                    // infos.get(3) needs other_more to have at least four entries; the item shows
                    // the action a tap will take, so an open danmaku state gets the close text
                    // with icon_ctb.
                    if (model.openDanMuState) {
                        infos.get(3).iconText = "关闭弹幕";
                        infos.get(3).iconResId = R.drawable.icon_ctb;
                    }else {
                        infos.get(3).iconText = "开启弹幕";
                        infos.get(3).iconResId = R.drawable.icon_otb;
                    }
                }
            }
        }

        shareAdapter = new DialogVideoListMoreAdapter(shareinfos);
        // Five columns put all five share targets in a single row.
        shareRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        shareRecycler.setAdapter(shareAdapter);


        otherAdapter = new DialogVideoListMoreAdapter(infos);
        otherRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        otherRecycler.setAdapter(otherAdapter);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindClicks() {
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sharing starts only after storage permission is granted; on denial nothing
                // happens and the sheet stays open.
                PermissionUtils.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                    @Override public void onGranted() {
                        if (model != null) {
                            UMImage image = new UMImage(getContext(), model.coverUrl);
                            image.compressStyle = UMImage.CompressStyle.SCALE;
                            UMVideo video = new UMVideo(model.videoUrl);
                            video.setTitle(model.title);//视频的标题
                            video.setThumb(image);//视频的缩略图
                            video.setDescription(getString(R.string.video_describle));//视频的描述

                            // The position is mapped to a SHARE_MEDIA constant in shareIcons
                            // order; for example position 3 selects WEIXIN_CIRCLE.
                            switch (position) {
                                case 0:
                                    shareMedia = SHARE_MEDIA.QQ;
                                    break;
                                case 1:
                                    shareMedia = SHARE_MEDIA.WEIXIN;
                                    break;
                                case 2:
                                    shareMedia = SHARE_MEDIA.SINA;
                                    break;
                                case 3:
                                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                                    break;
                                case 4:
                                    shareMedia = SHARE_MEDIA.QZONE;
                                    break;
                                default:
                                    break;
                            }

                            new ShareAction(getActivity()).withMedia(video)
                                    .setPlatform(shareMedia)
                                    .setCallback(shareListener)
                                    .share();
                            // Runs only after a share was started, so a null model leaves the
                            // sheet open.
                            dismissIfShowing();
                        }
                    }

                    @Override public void onDenied() { }
                });
            }
        });

        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions mean different things depending on which list initData built: the
                // owner's list has only positions 0–2, while others get report at 2 and the
                // danmaku toggle at 3.
                switch (position) {
                    case 0:
                        if (listener != null) {
                            listener.onDownloadVideo(model);
                        }
                        break;
                    case 1:
                        // Uses the context field rather than getContext, so it relies on the
                        // constructor or onAttach having set it.
                        CommonUtils.copyToClipboard(context, model.videoUrl);
                        ToastUtils.postShort(context,
                                context.getResources().getString(R.string.comment_copy_text));
                        break;
                    case 2:
                        if (model != null) {
                            // Ownership is checked again here to choose between delete, for the
                            // owner, and report, for anyone else.
                            boolean isMyself = (model.userId == UserPrefs.getUserId(getContext())) ? true : false;
                            if (isMyself) {
                                if (listener != null) {
                                    listener.onDeleteRequested(model.dynamicId);
                                }
                            } else {
                                ReportActivity.start(getContext(), model.dynamicId);
                            }
                        }
                        break;
                    case 3:
                        // The model's flag is flipped only when a listener was told, so the stored
                        // state matches the last state the listener received.
                        if ( model.openDanMuState) {
                            if (listener != null) {
                                listener.onDanmakuSwitched(false);
                                model.openDanMuState = false;
                            }
                        } else {
                            if (listener != null) {
                                listener.onDanmakuSwitched(true);
                                model.openDanMuState = true;
                            }
                        }

                        break;
                }
                // Runs for every position, so the sheet closes after any action-grid tap.
                dismissIfShowing();
            }
        });
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 去掉默认的白色背景
        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // from() requires the parent to carry BottomSheetBehavior layout params, which the
        // dialog's container provides.
        behavior = BottomSheetBehavior.from(parent);
    }

    /**
     * Hides the sheet through its behavior rather than calling dismiss directly.
     */
    public void onCancelClick(View v) {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void dismissIfShowing() {
        // Dismissing only while the fragment is added skips a close that arrives late, such as
        // from the permission callback after the fragment has left its activity.
        if (VideoMoreDialog.this.isAdded()) {
            VideoMoreDialog.this.dismiss();
        }
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * Called by the SimpleActionView contract when an action finishes and reported to the listener
     * as a completed deletion.
     */
    @Override public void onActionDone() {
        if (listener != null) {
            listener.onDynamicDeleted();
        }
    }
}
