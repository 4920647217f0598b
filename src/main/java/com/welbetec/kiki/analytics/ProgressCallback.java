/*
 * Callbacks for a like state change at a list position, a load-more request, and the player open
 * flag.
 */
package com.welbetec.kiki.analytics;

public interface ProgressCallback {
    void onLikeChanged(int dynamicId, int position, int likeState);

    void onLoadMore();

    void setPlayerOpen(boolean isLoading);
}
