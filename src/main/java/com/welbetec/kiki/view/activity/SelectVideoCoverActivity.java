/*
 * Shows a horizontal strip of candidate cover images for a video, previews the chosen one and
 * publishes the choice. start passes the list and the initially selected index as extras.
 * initViews marks that item selected, rebuilds the adapter on the received list and previews its
 * image. Tapping another item moves the selected flag and refreshes just the two changed rows. The
 * title's operator button posts a CoverSelectEvent with the current URI and index over EventBus
 * before finishing, while back finishes without posting.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.SelectVideoCoverInfo;
import com.welbetec.kiki.event.CoverSelectEvent;
import com.welbetec.kiki.view.adapter.SelectVideoCoverAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectVideoCoverActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView coverList;
    private SelectVideoCoverAdapter adapter;
    /**
     * Replaced in initViews by the list from the intent, and the adapter is rebuilt around that
     * replacement.
     */
    private ArrayList<SelectVideoCoverInfo> covers = new ArrayList<>();
    private SimpleDraweeView previewView;
    /**
     * Stays null when the intent brings no covers, and then completing posts no event.
     */
    private Uri selectedCoverUri;
    private int selectedPos = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_video_cover;
    }

    @Override
    public void releaseResources() {

    }

    public static void start(Context context, ArrayList<SelectVideoCoverInfo> list,
                             int selectPos) {
        Intent intent = new Intent(context, SelectVideoCoverActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("coverSelectPos", selectPos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setTitle(R.string.set_cover);
        pageLayout.setOperatorText(R.string.complete);
        pageLayout.setOperatorClickListener(this);
        pageLayout.setImmersive(this, true);

        previewView = findViewById(R.id.iv_preview_cover);
        coverList = findViewById(R.id.rclv_cover);
        LinearLayoutManager manager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        coverList.setLayoutManager(manager);
        adapter = new SelectVideoCoverAdapter(covers);
        coverList.setAdapter(adapter);

        // The index must lie within the received list; a missing extra reads as 0.
        selectedPos = getIntent().getIntExtra("coverSelectPos", 0);
        covers = getIntent().getParcelableArrayListExtra("list");
        if (covers != null && covers.size() > 0) {
            covers.get(selectedPos).setSelect(true);
            selectedPos = selectedPos;
            // A new adapter is needed because the first one was built on the earlier, empty list.
            adapter = new SelectVideoCoverAdapter(covers);
            coverList.setAdapter(adapter);
            selectedCoverUri = covers.get(selectedPos).getBitmapUri();
            previewView.setImageURI(covers.get(selectedPos).getBitmapUri());
        }
    }

    /**
     * This must run after initViews so the click listener lands on the final adapter rather than
     * the replaced one.
     */
    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected item changes nothing.
                if (selectedPos != position) {
                    covers.get(selectedPos).setSelect(false); // 取消之前的选中
                    covers.get(position).setSelect(true); // 选中当前位置
                    adapter.notifyItemChanged(selectedPos); // 更新之前的选中position
                    adapter.notifyItemChanged(position); // 更新当前选中的position
                    selectedPos = position; // 赋值选中的position
                    previewView.setImageURI(covers.get(position).getBitmapUri());
                    selectedCoverUri = covers.get(position).getBitmapUri();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title_operator:
                // An event is posted only when a cover was selected; either way the screen closes.
                if (selectedCoverUri != null) {
                    EventBus.getDefault().post(new CoverSelectEvent(selectedCoverUri, selectedPos));
                }
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
