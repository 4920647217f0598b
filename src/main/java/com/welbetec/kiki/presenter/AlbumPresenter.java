/*
 * Pads or trims a list of albums to exactly `size` entries and hands it to the album view. Real
 * entries come first, and blank `AlbumBean` placeholders fill any remaining slots. The result is
 * stored in an `AlbumModel`, and the view then receives the model's list.
 */
package com.welbetec.kiki.presenter;

import android.view.View;

import com.welbetec.kiki.bean.AlbumBean;
import com.welbetec.kiki.model.IAlbumModel;
import com.welbetec.kiki.model.Impl.AlbumModel;
import com.welbetec.kiki.contract.AlbumView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPresenter {

    AlbumView view;
    IAlbumModel model;

    private AlbumPresenter() {
    }


    public AlbumPresenter(AlbumView view) {
        this.view = view;
        model = new AlbumModel();
    }

    /***
     * 相册视图回调：补足到 size 个条目
     */

    public void loadAlbumList(int size, List<AlbumBean> albumList) {
        int filledCount = 0;
        List<AlbumBean> subList = new ArrayList<>();
        int albumListSize = albumList == null ? 0 : albumList.size();
        // Copies at most `size` real entries, and a null list counts as empty. For example, `size`
        // 3 with five albums keeps only the first three.
        for (int index = 0; index < albumListSize && index < size; index++) {
            filledCount++;
            subList.add(albumList.get(index));
        }
        // Fills the remaining slots with new `AlbumBean` objects. For example, `size` 4 with two
        // albums adds two blanks, and a null list gives four blanks. A `size` of 0 or less adds
        // nothing, so the view gets an empty list.
        for (; filledCount < size; ) {
            filledCount++;
            subList.add(new AlbumBean());
        }
        model.setList(subList);
        view.onAlbumsLoaded(model.getList());
    }


    public void onAlbumClick(View v, int index, boolean add) {

    }

    public void onEmpty() {

    }

}
