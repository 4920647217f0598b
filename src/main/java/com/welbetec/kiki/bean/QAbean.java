/*
 * Holds one question with its label and sticker lists, plus a position and a from string, and
 * parcels all of them. The private fields are reached through getters and setters. writeToParcel
 * and the Parcel constructor, used by CREATOR, share one field sequence that must stay aligned.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QAbean implements Parcelable {

    private int questionsId;
    private String title;
    private String state;
    private String sort;

    /**
     * Declared before the label list but written and read after it; what counts is the parcel
     * order, not the declaration order.
     */
    private List<QaSticker> queryQuestionsStickerModels;

    private List<QaLabel> queryQuestionsLabels;

    /**
     * Parceled along with from, so both survive being passed between components.
     */
    private int position;

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(int questionsId) {
        this.questionsId = questionsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<QaLabel> getQueryQuestionsLabels() {
        return queryQuestionsLabels;
    }

    public void setQueryQuestionsLabels(List<QaLabel> queryQuestionsLabels) {
        this.queryQuestionsLabels = queryQuestionsLabels;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean.
     */
    public List<QaSticker> getQueryQuestionsStickerModels() {
        return queryQuestionsStickerModels;
    }

    public void setQueryQuestionsStickerModels(List<QaSticker> queryQuestionsStickerModels) {
        this.queryQuestionsStickerModels = queryQuestionsStickerModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionsId);
        dest.writeString(this.title);
        dest.writeString(this.state);
        dest.writeString(this.sort);
        // Labels go before stickers; each list is written as a count, or -1 when null, followed by
        // each element's own parcel data.
        dest.writeTypedList(this.queryQuestionsLabels);
        dest.writeTypedList(this.queryQuestionsStickerModels);
        dest.writeInt(this.position);
        dest.writeString(this.from);
    }

    public QAbean() {
    }

    protected QAbean(Parcel in) {
        this.questionsId = in.readInt();
        this.title = in.readString();
        this.state = in.readString();
        this.sort = in.readString();
        // Rebuilt as ArrayLists through each element type's CREATOR; a null list written as -1
        // comes back null.
        this.queryQuestionsLabels = in.createTypedArrayList(QaLabel.CREATOR);
        this.queryQuestionsStickerModels = in.createTypedArrayList(QaSticker.CREATOR);
        this.position = in.readInt();
        this.from = in.readString();
    }

    public static final Parcelable.Creator<QAbean> CREATOR = new Parcelable.Creator<QAbean>() {
        @Override
        public QAbean createFromParcel(Parcel source) {
            return new QAbean(source);
        }

        @Override
        public QAbean[] newArray(int size) {
            return new QAbean[size];
        }
    };
}
