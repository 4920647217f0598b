/*
 * Screen-side callback of the label feature, called with the full list of LabelInfo once it is
 * loaded.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.LabelInfo;

import java.util.ArrayList;

/**
 * Delivers the loaded list of label info to the screen.
 */
public interface LabelView {
	public void onLabelsLoaded(ArrayList<LabelInfo> labelList);
}
