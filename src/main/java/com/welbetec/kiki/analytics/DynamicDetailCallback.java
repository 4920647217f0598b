/*
 * Callbacks for events on one dynamic's detail: video download, deletion requested and done, share
 * started, and danmaku switched on or off.
 */
package com.welbetec.kiki.analytics;

import com.welbetec.kiki.bean.DynamicDetaisModel;

public interface DynamicDetailCallback {
    void onDownloadVideo(DynamicDetaisModel model);
    void onDynamicDeleted();
    void onShareStarted(int dynamicId);
    void onDanmakuSwitched(boolean danmakuOn);
    void onDeleteRequested(int dynamicId);
}
