/*
 * Binds a mixed feed by item type: type 1 a user's posted dynamic, type 2 a hot topic, type 3 a
 * hot activity. Each card has a cover half the screen width. Each bind first sizes the cover from
 * the model's stored width and height via applyCachedSize and tags the view with the item. It then
 * loads the cover with Glide into a callback that re-checks the tag and, if the decoded image has
 * the declared width, re-sizes from the image via applyDrawableSize. getRecommendModels and
 * getRecommendPosition index the type-1 entries within all data.
 */
package com.welbetec.kiki.view.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendMainAdapter extends BaseMultiItemQuickAdapter<DynamicDetaisModel, BaseViewHolder> {
    /**
     * Keyed by adapter layout position, not by item. Entries are dropped when setNewData replaces
     * the data; until then a position keeps its first params unless applyDrawableSize overwrites them.
     */
    Map<Integer, FrameLayout.LayoutParams> layoutParamsCache = new HashMap<>();

    @Override
    public void setNewData(List<DynamicDetaisModel> data) {
        // New data may put other items at the same positions, so their cached sizes go with the old.
        layoutParamsCache.clear();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDetaisModel item) {
        convertModel(helper, item);
    }

    public RecommendMainAdapter(List<DynamicDetaisModel> data) {
        super(data);
        // These type numbers must match the cases in convertModel; each one selects the row layout
        // the library inflates.
        addItemType(1, R.layout.recommend_main_item_layout);
        addItemType(2, R.layout.dynamic_main_item_layout);
        addItemType(3, R.layout.dynamic_active_item_layout);
    }

    protected void convertModel(BaseViewHolder helper, final DynamicDetaisModel item) {
        // An item type other than 1, 2 or 3 gets no binding at all.
        switch (item.getItemType()) {
            case 1:
                convertDynamic(helper, item);
                break;
            case 2:
                convertTopic(helper, item);
                break;
            case 3:
                convertActivity(helper, item);
                break;
        }

    }

    private void convertActivity(final BaseViewHolder helper, final DynamicDetaisModel item) {
        final ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvIntro = helper.getView(R.id.tv_intro);
        // Both branches set visibility, so a recycled row does not keep the intro of an earlier
        // item.
        if (TextUtils.isEmpty(item.getHomePageTitle())){
            tvIntro.setVisibility(View.GONE);
        }else {
            tvIntro.setText(item.getHomePageTitle());
            tvIntro.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.dynamic_name, "#"+item.getActivityName());
        helper.setText(R.id.tv_name, "热门活动");

        // The cover is sized before the load starts, so the row already has its height while the
        // image is pending.
        applyCachedSize(ivCover, item.getHomePageUrlWidth(), item.getHomePageUrlHeight(), helper.getLayoutPosition());
        // Storing the item under the view's own id lets the async callback tell whether this view
        // has since been rebound to another item.
        ivCover.setTag(R.id.iv_cover, item);
        Glide.with(mContext).load(item.getActivityCover()).centerCrop().error(R.drawable.img_video_placeholder).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                // A recycled view now showing a different item must not receive this late image.
                if (ivCover.getTag(R.id.iv_cover) != item) {
                    return;
                }
                // Only an image decoded at the model's declared width replaces the cached size;
                // otherwise the size computed from the model stays.
                if (resource.getIntrinsicWidth() == item.getHomePageUrlWidth()) {
                    applyDrawableSize(ivCover, resource, helper.getLayoutPosition());
                }
                ivCover.setImageDrawable(resource);
            }
        });
    }

    private void convertTopic(final BaseViewHolder helper, final DynamicDetaisModel item) {
        final ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvIntro = helper.getView(R.id.tv_intro);
        if (TextUtils.isEmpty(item.getHomePageTitle())){
            tvIntro.setVisibility(View.GONE);
        }else {
            tvIntro.setText(item.getHomePageTitle());
            tvIntro.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView sdvAvator = helper.getView(R.id.sdv_avator);
        // Topic cards always show a fixed drawable as the avatar.
        sdvAvator.setActualImageResource(R.drawable.img_dynamic);
        helper.setText(R.id.tv_name, "热门话题");
        helper.setText(R.id.dynamic_name, "#"+item.dynamicLabelName);

        // A tap on the avatar is reported through the library's child-click listener.
        helper.addOnClickListener(R.id.sdv_avator);

        // The video total is shown followed by a fixed participation suffix.
        helper.setText(R.id.join_num_tv, item.getVideoTotal() + "人参与");

        applyCachedSize(ivCover, item.getHomePageUrlWidth(), item.getHomePageUrlHeight(), helper.getLayoutPosition());
        ivCover.setTag(R.id.iv_cover, item);
        Glide.with(mContext).load(item.getHomePageUrl()).centerCrop().error(R.drawable.img_video_placeholder).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                if (ivCover.getTag(R.id.iv_cover) != item) {
                    return;
                }
                if (resource.getIntrinsicWidth() == item.getHomePageUrlWidth()) {
                    applyDrawableSize(ivCover, resource, helper.getLayoutPosition());
                }
                ivCover.setImageDrawable(resource);
            }
        });
    }

    private void convertDynamic(final BaseViewHolder helper, final DynamicDetaisModel item) {
        final ImageView ivCover = helper.getView(R.id.iv_cover);
        // The like count is shown as formatted by CommonUtils.formatCountW.
        helper.setText(R.id.like_num, CommonUtils.formatCountW(item.likeCount));
        TextView tvIntro = helper.getView(R.id.tv_intro);
        if (TextUtils.isEmpty(item.title)){
            tvIntro.setVisibility(View.GONE);
        }else {
            tvIntro.setText(item.title);
            tvIntro.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView sdvAvator = helper.getView(R.id.sdv_avator);
        sdvAvator.setImageURI(item.headUrl);

        ImageView ivSex = helper.getView(R.id.iv_sex);
        // Prefixing "" makes gender a string whatever its type. "0" picks the male icon, "1" the
        // girl icon, and any other value leaves the icon as it was.
        if ("0".equals("" + item.gender)) {
            ivSex.setImageResource(R.drawable.icon_male);
        } else if ("1".equals("" + item.gender)) {
            ivSex.setImageResource(R.drawable.icon_girl);
        }
        helper.setText(R.id.tv_name,""+item.nickname);

        ImageView iv_like_state = helper.getView(R.id.iv_like_state);
        Log.e("OnFragmentAction", item.likeState + "!!" + helper.getLayoutPosition()+"@@"+item.dynamicId);
        // likeState 1 shows the liked icon; every other value shows the unliked one.
        if (item.likeState==1){
            iv_like_state.setImageResource(R.drawable.icon_zan_r);
        }else {
            iv_like_state.setImageResource(R.drawable.icon_zan_w);
        }

        helper.addOnClickListener(R.id.sdv_avator);

        // The real distance is shown only in debug mode; otherwise the fixed text "-m" appears.
        if (MyApplication.isDebugMode) {
            helper.setText(R.id.distance_tv, CommonUtils.formatDistance(item.getDistance()));
        }else {
            helper.setText(R.id.distance_tv, "-m");
        }

        // Dynamics store their cover size in urlWidth and urlHeight, not in the home-page fields
        // used by topics and activities.
        applyCachedSize(ivCover, item.getUrlWidth(), item.getUrlHeight(), helper.getLayoutPosition());
        ivCover.setTag(R.id.iv_cover, item);
        // Unlike the other two kinds, this load sets a placeholder shown while pending rather than
        // an error image.
        Glide.with(mContext).load(item.coverUrl).centerCrop().placeholder(R.drawable.img_video_placeholder).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                if (ivCover.getTag(R.id.iv_cover) != item) {
                    return;
                }
                if (resource.getIntrinsicWidth() == item.getUrlWidth()) {
                    applyDrawableSize(ivCover, resource, helper.getLayoutPosition());
                }
                ivCover.setImageDrawable(resource);
            }
        });
    }

    private void applyDrawableSize(ImageView iv, com.bumptech.glide.load.resource.drawable.GlideDrawable d, int layoutPosition) {
        // 根据drawable修改iv的params
        int width = ScreenUtil.getScreenWidth() / 2 - 1;
        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Replaces what applyCachedSize stored for this position, so later binds here reuse the
        // image-based size.
        layoutParamsCache.put(layoutPosition, params);
        iv.setLayoutParams(params);
    }

    private void applyCachedSize(ImageView iv, int urlWidth, int urlHeight, int layoutPosition) {
        FrameLayout.LayoutParams params;
        // Same arithmetic as applyDrawableSize, but from the model's declared size. urlWidth must
        // be nonzero for the division.
        if (layoutParamsCache.get(layoutPosition) == null) {
            // 动态创建params
            int width = ScreenUtil.getScreenWidth() / 2 - 1;
            int height = width * urlHeight / urlWidth;
            params = new FrameLayout.LayoutParams(width, height);
            layoutParamsCache.put(layoutPosition, params);
        } else {
            params = layoutParamsCache.get(layoutPosition);
        }
        // The same params object is held by both the cache and the view.
        iv.setLayoutParams(params);
    }

    public List<DynamicDetaisModel> getRecommendModels(){
        // Rebuilt from getData on every call, and getRecommendPosition calls it again each time.
        List<DynamicDetaisModel> models=new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            DynamicDetaisModel model=getData().get(i);
            // Filters on getType, not the item type that picks layouts. Each kept model is stamped
            // with its index in the full data.
            if (model.getType()==1){
                model.setRealPosition(i);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Returns the index, among the type-1 models, of the first one equal to model. A model that is
     * not found also yields 0.
     */
    public int getRecommendPosition(DynamicDetaisModel model) {
        List<DynamicDetaisModel> models=getRecommendModels();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).equals(model)){
                return i;
            }
        }
        return 0;
    }
}
