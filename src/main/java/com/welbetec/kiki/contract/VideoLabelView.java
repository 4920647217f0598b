/*
 * Callback that receives the loaded list of VideoLabelInfo entries.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.VideoLabelInfo;

import java.util.ArrayList;

public interface VideoLabelView {
	public void onVideoLabelsLoaded(ArrayList<VideoLabelInfo> videoList);
}
