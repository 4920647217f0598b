/*
 * Callbacks a dynamic-detail screen implements to follow a detail page's lifecycle, selection,
 * comment ranges, follow changes, danmaku and play-list data. Several methods hand over Android
 * widgets (TextView, ImageView, View) together with the data, so the implementer updates those
 * exact widgets rather than looking them up again.
 */
package com.welbetec.kiki.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DanmakuBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.PlayVideoListBean;

import java.util.LinkedList;

public interface DynamicDetailView {

	public void onDetailStart();
	public void onDetailIndex(int selctedItem);
	/**
	 * Reports a start position and comment total; onDetailRangeChanged below carries the same pair
	 * of values.
	 */
	public void onDetailRange(int startPostion,int commentTotal);
	public void onDetailFollowChanged(int type,DynamicDetaisModel dynamicDetaisModel,View subscribe,AddCancelFollowBean data);
	public void onDanmakuLoaded(int position,LinkedList<DanmakuBean> danmus);
	/**
	 * Hands over the like counter TextView and like-icon ImageView; onLikeViewsReset takes the
	 * same pair.
	 */
	public void onLikeViewsBound(TextView like, ImageView likeView);
	public void onDetailCommentAdded(DynamicDetaisModel dynamicDetaisModel,DynamicCommentModel bean);

    /**POPUPVIDEO数据返回**/
    public void onPlayListLoaded(PlayVideoListBean bean);

    public void onDetailRangeChanged(int startPosition,int commentTotal);

    /**刷新小心心数据**/
    public void onLikeViewsReset(TextView like, ImageView likeView);
}
