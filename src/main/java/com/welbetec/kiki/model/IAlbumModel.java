/*
 * Contract for a replaceable list of AlbumBean items, edited one at a time or read by index.
 */
package com.welbetec.kiki.model;

import com.welbetec.kiki.bean.AlbumBean;

import java.util.List;

public interface IAlbumModel {
    void setList(List<AlbumBean> temp);

    List<AlbumBean> getList();

    void delItem(AlbumBean bean);

    void addItem(AlbumBean bean);

    AlbumBean getItem(int i);
}
