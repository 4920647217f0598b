/*
 * Builds a bottom-sheet share dialog from the "share_content" parcelable list in the arguments.
 * ShareDialog draws the share targets into share_layout and reports progress to this fragment
 * through UMShareListener, whose callbacks log the platform name and show a toast on start, error
 * and cancel. A second grid holds one extra item that copies the first share bean's link to the
 * clipboard. A click in either grid closes the dialog, and onStart stretches the window to full
 * screen with a dark overlay background.
 */
package com.welbetec.kiki.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.VideoListMoreInfo;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.view.adapter.DialogVideoListMoreAdapter;
import com.welbetec.kiki.widget.ResizableBottomSheetDialog;
import com.welbetec.kiki.widget.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹框分享
 */
public class ShareDialogFragment extends BottomSheetDialogFragment implements UMShareListener {

    private View contentView;
    private ShareDialog shareView;
    private ArrayList<Sharebean> shareContents;
    private RecyclerView otherItemsRecycler;
    private DialogVideoListMoreAdapter otherItemsAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //默认的dialog预设值
        final BottomSheetDialog dialog = new ResizableBottomSheetDialog(getContext(), R.style.TransBottomSheetDialogStyle, ScreenUtil.getScreenHeight() * 2 / 5, (ScreenUtil.getScreenHeight() / 2));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent because setContentView attaches it to the dialog.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.user_center_share_dialog, null);
        dialog.setContentView(contentView);
        // Looked up only after setContentView, so the dialog can find the view; this local shadows
        // the field of the same name.
        FrameLayout shareView = dialog.findViewById(R.id.share_layout);
        // Arguments must hold a "share_content" list before the dialog is created; if there are no
        // arguments, this call throws.
        shareContents = getArguments().getParcelableArrayList("share_content");
        this.shareView = new ShareDialog(getActivity(), shareView);
        this.shareView.setShareListener(this);
        // Any share-target click closes the sheet, whatever the share then does.
        this.shareView.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismissIfShowing();
            }
        });
        this.shareView.setShareData(shareContents);

        //其他item
        otherItemsRecycler = contentView.findViewById(R.id.rclv_other_item);
        List<VideoListMoreInfo> otherItems = new ArrayList<>();
        //复制链接
        VideoListMoreInfo link = new VideoListMoreInfo();
        // Only one item is added, so position 0 is the copy-link item.
        link.iconText = "复制链接";
        link.iconResId = R.drawable.icon_link;
        otherItems.add(link);

        otherItemsAdapter = new DialogVideoListMoreAdapter(otherItems);
        // Five columns, so up to five extra items fit in one row.
        otherItemsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        otherItemsRecycler.setAdapter(otherItemsAdapter);
        otherItemsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {//点击复制链接
                    // Without share data nothing is copied, but the dialog still closes.
                    if (shareContents != null && shareContents.size() != 0) {
                        Sharebean sb = shareContents.get(0);//取出其中一个sharebean，里面有分享内容
                        CommonUtils.copyToClipboard(getContext(), sb.getLink());
                        ToastUtils.postShort(getContext(), getContext().getResources().getString(R.string.comment_copy_text));
                    }
                }
                dismissIfShowing();
            }
        });

        return dialog;
    }


    @Override
    public void onStart(SHARE_MEDIA platform) {
        LogUtils.log(platform.getName());
        // The application context is used, so the toast does not depend on this fragment still
        // being attached.
        ToastUtils.postShort(MyApplication.getInstance(), "正在分享...");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        LogUtils.log(platform.getName());
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        t.printStackTrace();
        LogUtils.log(platform.getName());
        // Errors print the stack trace and log the platform before the toast.
        ToastUtils.postShort(MyApplication.getInstance(), "分享出错了!");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        LogUtils.log(platform.getName());
        ToastUtils.postShort(MyApplication.getInstance(), "分享已取消");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is set here because onCreateDialog built it before onStart runs.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_overlay)));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Top gravity with MATCH_PARENT width and height makes the window fill the screen, so the
        // overlay colour covers everything behind the sheet.
        wl.gravity = Gravity.TOP;
        wl.width = FrameLayout.LayoutParams.MATCH_PARENT;
        wl.height = FrameLayout.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
    }

    private void dismissIfShowing() {
        // dismiss() is called only while the fragment is attached, so a click that arrives after
        // removal is ignored.
        if (isAdded()) dismiss();
    }
}
