/*
 * Lays out share targets in a five-column grid. When one is tapped and the share permission is
 * granted, it sends the matching content through ShareAction. initViews builds one default item
 * per label from the share string array. setShareData replaces that list with one item per
 * accepted Sharebean and keeps shareBeans and the adapter rows in the same order, so a click
 * position indexes both. Platform codes 1 to 5 select the label, the icon and the SHARE_MEDIA
 * constant in the same order. The host context must be an Activity, because each ShareAction is
 * built from it.
 */
package com.welbetec.kiki.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.VideoListMoreInfo;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.view.adapter.DialogVideoListMoreAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseLayoutView implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DialogVideoListMoreAdapter adapter;
    private UMShareListener shareListener;
    /**
     * Filtered copy of the last setShareData input; null until setShareData runs, and its index i
     * matches adapter row i.
     */
    private ArrayList<Sharebean> shareBeans;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private int[] iconResIds ;
    String[] shareLabels;

    public ShareDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews(Context context) {
        recyclerView = findView(R.id.rclv_share_item);

        // Five spans, one per entry in iconResIds.
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), 5));
        shareLabels = getHostResources().getStringArray(R.array.share);
        iconResIds = new int[]{
                R.drawable.icon_qq,
                R.drawable.icon_weixin,
                R.drawable.icon_weibo,
                R.drawable.icon_pengyouquan,
                R.drawable.icon_qq_kongjian
        };
        setupAdapter();
    }

    private void setupAdapter() {
        List<VideoListMoreInfo> data = new ArrayList<>();
        // Pairs label i with icon i, so iconResIds needs at least shareLabels.length entries.
        for (int i = 0; i < shareLabels.length; i++) {
            VideoListMoreInfo info = new VideoListMoreInfo();
            info.iconText = shareLabels[i];
            info.iconResId = iconResIds[i];
            data.add(info);
        }
        adapter = new DialogVideoListMoreAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view,
                            int position) {
        // Sharing runs only after PermissionUtils reports the permission granted; on denial
        // nothing is shared and the external click listener is not called.
        PermissionUtils.requestSharePermission
                (getHostContext(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // position indexes the filtered list built by setShareData, which lines up
                        // with the adapter rows.
                        Sharebean sharebean = shareBeans.get(position);
                        SHARE_MEDIA platform = null;
                        // Codes 1 to 5 follow the order of iconResIds, and any other code leaves
                        // platform null.
                        switch (sharebean.getPlatform()) {
                            case 1:
                                platform = SHARE_MEDIA.QQ;
                                break;
                            case 2:
                                platform = SHARE_MEDIA.WEIXIN;
                                break;
                            case 3:
                                platform = SHARE_MEDIA.SINA;
                                break;
                            case 4:
                                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                                break;
                            case 5:
                                platform = SHARE_MEDIA.QZONE;
                                break;
                        }
                        switch (sharebean.getLinkType()) {
                            case 1:
                                // Link type 1 shares an image built from getIcon(), with the
                                // getPicUrl() image attached as its thumbnail.
                                UMImage image = new UMImage(getHostContext(), sharebean.getPicUrl());//网络图片
                                UMImage thumb = new UMImage(getHostContext(), sharebean.getIcon());
                                thumb.setThumb(image);
                                new ShareAction((Activity) getHostContext())
                                        .withMedia(thumb)
                                        .setPlatform(platform)
                                        .setCallback(shareListener)
                                        .share();
                                break;
                            case 2:
                                // Link type 2 shares a web link with title, description and icon
                                // thumbnail. Other link types share nothing, but the listener
                                // below still runs.
                                UMWeb web = new UMWeb(sharebean.getLink());
                                web.setTitle(sharebean.getTitle());//标题
                                web.setThumb(new UMImage(getHostContext(), sharebean.getIcon()));  //缩略图
                                web.setDescription(sharebean.getContent());//描述
                                new ShareAction((Activity) getHostContext())
                                        .withMedia(web)
                                        .setPlatform(platform)
                                        .setCallback(shareListener)
                                        .share();
                                break;
                        }
                        // Runs right after share() is called, with the same adapter, view and
                        // position.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(baseQuickAdapter, view, position);
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Shares a ready media object chosen by runtime type (UMVideo, UMWeb or UMImage; anything else
     * adds no media). The bean's platform code is mapped the same way as in onItemClick.
     */
    private void shareContent(Object obj, Sharebean sharebean) {
        ShareAction shareAction = new ShareAction((Activity) getHostContext());
        if (obj instanceof UMVideo) {
            UMVideo um = (UMVideo) obj;
            shareAction.withMedia(um);
        } else if (obj instanceof UMWeb) {
            UMWeb um = (UMWeb) obj;
            shareAction.withMedia(um);
        } else if (obj instanceof UMImage) {
            UMImage um = (UMImage) obj;
            shareAction.withMedia(um);
        }
        SHARE_MEDIA platform = null;
        switch (sharebean.getPlatform()) {
            case 1:
                platform = SHARE_MEDIA.QQ;
                break;
            case 2:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                platform = SHARE_MEDIA.SINA;
                break;
            case 4:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 5:
                platform = SHARE_MEDIA.QZONE;
                break;
        }
        shareAction.setPlatform(platform);
        shareAction.setCallback(shareListener);
        shareAction.share();
    }

    public void setShareData(ArrayList<Sharebean> shareBeans) {
        // A new list is built on each call, so null or empty input leaves both the list and the
        // adapter empty.
        this.shareBeans = new ArrayList<>();
        List<VideoListMoreInfo> data = new ArrayList<>();
        if (shareBeans != null && shareBeans.size() != 0) {
            for (Sharebean shareBean : shareBeans) {
                // Accepts only codes 1 to shareLabels.length. With 5 labels and beans coded 2, 7
                // and 5, code 7 is dropped, the adapter shows two rows, and shareBeans holds the
                // beans for 2 and 5 at positions 0 and 1.
                if (shareBean.getPlatform() - 1 < shareLabels.length && shareBean.getPlatform() > 0) {
                    VideoListMoreInfo info = new VideoListMoreInfo();
                    info.setType(shareBean.getPlatform());
                    info.iconText = shareLabels[shareBean.getPlatform() - 1];
                    info.iconResId = iconResIds[shareBean.getPlatform() - 1];
                    data.add(info);
                    this.shareBeans.add(shareBean);
                }
            }
        }
        // Needs adapter, shareLabels and iconResIds from initViews, so call this after the views
        // are initialized.
        adapter.setNewData(data);
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener
                                             itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
