/*
 * Callback that receives the list of album beans once loaded.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.AlbumBean;

import java.util.List;

public interface AlbumView {

	public void onAlbumsLoaded(List<AlbumBean> result);
}
