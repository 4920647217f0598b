/*
 * Holds one page of video models plus its paging position (current page, page size, selected
 * index) and two view flags, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. CREATOR
 * connects that constructor to the framework.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoListbean implements Parcelable {
    private int currentPage;
    private int pageSize;
    private List<DynamicDetaisModel> models;
    private int index;

    /**
     * isLoadMore and horizontalOrVertical are not written to the Parcel, so a copy rebuilt through
     * CREATOR has false and 0 for them.
     */
    private boolean isLoadMore;
    private int horizontalOrVertical;

    public int getHorizontalOrVertical() {
        return horizontalOrVertical;
    }

    public void setHorizontalOrVertical(int horizontalOrVertical) {
        this.horizontalOrVertical = horizontalOrVertical;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<DynamicDetaisModel> getModels() {
        return models;
    }

    public void setModels(List<DynamicDetaisModel> models) {
        this.models = models;
    }

    public VideoListbean() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is currentPage, pageSize, index, then models. The Parcel constructor reads in
        // exactly this order, and changing one side without the other misreads every value after
        // the change.
        dest.writeInt(this.currentPage);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.index);
        dest.writeList(this.models);
    }

    protected VideoListbean(Parcel in) {
        this.currentPage = in.readInt();
        this.pageSize = in.readInt();
        this.index = in.readInt();
        // A new list is created before readList fills it, so models is non-null after unparceling.
        // The DynamicDetaisModel class loader lets each element be rebuilt.
        this.models = new ArrayList<DynamicDetaisModel>();
        in.readList(this.models, DynamicDetaisModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoListbean> CREATOR = new Parcelable.Creator<VideoListbean>() {
        @Override
        public VideoListbean createFromParcel(Parcel source) {
            return new VideoListbean(source);
        }

        @Override
        public VideoListbean[] newArray(int size) {
            return new VideoListbean[size];
        }
    };
}
