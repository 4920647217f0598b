/*
 * Loads label info and pages of recommended videos for a LabelContract view, keeping the last
 * label ids and video arguments so refresh can repeat both requests from page one. Each request
 * goes through ApiManager with a ResultCallback, and the returned disposable is registered via
 * addDisposable. The video callback stores the total page count that loadMore checks and hands the
 * view only videos with a non-zero width; both callbacks report hasMore when they complete.
 */
package com.welbetec.kiki.presenter;

import android.util.Log;

import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.RecommendVideoListBean;
import com.welbetec.kiki.contract.feed.LabelContract;
import com.welbetec.kiki.request.RecommendVideoListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged presenter for label info and a recommended video list. pageNum, pageSize, totalPages and
 * hasMore come from BasePagingPresenter.
 */
public class VideoListPresenter extends BasePagingPresenter<LabelContract.LabelView> implements LabelContract.LabelActions{

	/**
	 * Last arguments given to loadLabels and loadVideos; refresh and loadMore pass videoArgs back
	 * in, so loadVideos must have run first or args[0] is read from null.
	 */
	private String[] labelIds,videoArgs;
	
	public VideoListPresenter(LabelContract.LabelView view) {
		super(view);
	}

	@Override
	public void loadLabels(String... labelIds) {
		this.labelIds = labelIds;
		addDisposable(ApiManager.getInstance().getLabelInfo(labelCallback, labelIds));
	}

	@Override
	public void loadVideos(String... args) {
		videoArgs = args;
		// args[0] and args[1] go through Integer.valueOf, so fewer than two entries or non-numeric
		// text throws before any request; the current pageNum and pageSize are sent too.
		RecommendVideoListRequest requestBean = new RecommendVideoListRequest(Integer.valueOf(args[0]),
				pageNum,pageSize,Integer.valueOf(args[1]));
		addDisposable(ApiManager.getInstance().getRecommendVideoList(videoCallback,requestBean));
	}

	@Override
	public void refresh() {
		// Resetting pageNum first makes the following loadVideos request page 1 again.
		pageNum = 1;
		loadLabels(labelIds);
		loadVideos(videoArgs);
	}

	@Override
	public void loadMore() {
		Log.e("http", "onLoadMoreRequested...." + pageNum+"!!"+totalPages);
		// This loads the next page while pages remain. With pageNum 3 and totalPages 3, no request
		// is sent and hasMore turns false.
		if (pageNum < totalPages) {
			hasMore = true;
			pageNum++;
			loadVideos(videoArgs);
		} else {
			hasMore = false;
			// No request runs on this branch, so no onComplete will report paging; the view is
			// told directly that nothing more remains.
			view.onHasMore(hasMore());
		}
	}
	
	ResultCallback<LabelInfo> labelCallback = new ResultCallback<LabelInfo>() {

		@Override
		public void onComplete() {
			// Reports the current paging state once the label request completes.
			view.onHasMore(hasMore());
		}
		
		@Override
		public void onSuccess(LabelInfo t) {
			view.onLabelLoaded(t);
		}
		
		@Override
		public void onFailure(int errorCode, String errorMsg) {
			view.onLoadError(errorCode, errorMsg);
		}
	};
	
	ResultCallback<RecommendVideoListBean> videoCallback = new ResultCallback<RecommendVideoListBean>() {

		@Override
		public void onComplete() {
			view.onHasMore(hasMore());
		}

		@Override
		public void onSuccess(RecommendVideoListBean t) {
			// totalPages is updated from every response, and loadMore uses it to stop paging.
			totalPages = t.pages;
			view.onVideosLoaded(filterValidVideos(t.dynamicListModels), hasMore());
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			view.onLoadError(errorCode, errorMsg);
		}
	};
	
	/** 过滤掉宽度为0的视频 */
	private List<DynamicDetaisModel> filterValidVideos(ArrayList<DynamicDetaisModel> models){
		List<DynamicDetaisModel> list = new ArrayList<>();
		for(int i = 0;i < models.size();i++){
			// Keeps only entries with non-zero width; widths 720, 0 and 540 yield two videos, and
			// an empty list gives an empty result.
			if(models.get(i).getUrlWidth()!=0){
				list.add(models.get(i));
			}
		}
		return list;
	}
	
}
