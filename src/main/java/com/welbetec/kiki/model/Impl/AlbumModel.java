/*
 * Keeps AlbumBean items in a list that starts empty and can be swapped whole by setList. Adding,
 * removing and indexed reads all act on whichever list is current at the time of the call.
 */
package com.welbetec.kiki.model.Impl;

import com.welbetec.kiki.bean.AlbumBean;
import com.welbetec.kiki.model.IAlbumModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel implements IAlbumModel {
    List<AlbumBean> albumList = new ArrayList<>();

    @Override
    public void delItem(AlbumBean bean) {
        // setList can install null, so each mutator checks the list before touching it.
        if (albumList != null)
            albumList.remove(bean);

    }

    @Override
    public void addItem(AlbumBean bean) {
        if (albumList != null)
            albumList.add(bean);
    }

    @Override
    public AlbumBean getItem(int position) {
        // Positions at or past the size give null instead of throwing; with 3 items, position 3
        // returns null.
        return albumList != null&&albumList.size()>position ? albumList.get(position) :null;
    }

    @Override
    public void setList(List<AlbumBean> temp) {
        // Stores the caller's own list reference, so later changes made through either reference
        // are seen by both.
        this.albumList = temp;

    }

    @Override
    public List<AlbumBean> getList() {
        return albumList;
    }

}
