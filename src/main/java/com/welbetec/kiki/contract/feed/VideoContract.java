/*
 * Base video pair that DynamicDetailContract extends: loadVideo takes string params, and
 * onVideoLoaded receives a PpVideobean.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.contract.LoadView;

public class VideoContract {
    public interface VideoView extends LoadView {
        void onVideoLoaded(PpVideobean videobean);
    }

    public interface VideoActions {
        void loadVideo(String... params);
    }
}
