/*
 * Holds one user's profile and lets it cross Android component boundaries as a Parcel.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence. The two must be edited together,
 * since any mismatch shifts every later field. Nullable numbers are boxed and go through
 * writeValue and readValue, strings go through writeString and readString, and the photo and label
 * lists travel last as typed lists rebuilt with their own CREATORs.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileUserInfo implements Parcelable {

    /**
     * 手机端用户id
     */
    public Integer userId;

    /**
     * kiId:Ki云端用户id和Ki主键ID
     */
    public Integer kiId;
    /**
     * 云信聊天id
     */
    public String yunxinChatId;

    /**
     * 极光推送id
     */
    public String pushChatId;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 性别
     */
    public String gender;

    /**
     * 一句话签名
     */
    public String sign;

    /**
     * 故乡
     */
    public String homeTown;

    /**
     * 情感状态(1单身，2恋爱，3已婚,4挑剔)
     */
    public Integer emotionalState;

    /**
     * 职业
     */
    public String occupation;

    /**
     * 毕业学校
     */
    public String school;

    /**
     * 现居住地
     */
    public String address;

    /**
     * 本人身高
     */
    public Integer height;

    /**
     * 想不想交朋友(1-想，2-不确定，3-不想)
     */
    public Integer makingFriends;

    /**
     * 本人体重
     */
    public Integer weight;

    /**
     * 性取向(1男，2女，3所有)
     */
    public Integer sexualOrientation;

    /**
     * 年龄
     */
    public Integer age;

    /**
     * 好友间距(自己和对方距离 km)
     */
    public Double distance;

    /**
     * 关注状态(1未关注，2已关注，3相互关注）
     */
    public Integer followState;

    /**
     * 星座
     */
    public String constellation;

    /**
     * 12生肖
     */
    public String zodiac;

    /**
     * 血型(A,B,O,AB)
     */
    public String blood;

    /**
     * 教育经历
     */
    public String education;

    /**
     * 工作单位
     */
    public String workUnit;

    /**
     * 收入
     */
    public String income;

    /**
     * 常去地点(多个地址以,号隔开)
     */
    public String frequentHaunts;

    /**
     * 出生年月
     */
    public String birthday;

    /**
     * 0表示正常，1表示需要添加到黑名单
     */
    public int userBlackState;

    /**
     * Parceled at the very end of writeToParcel, after myIntegrity, not where it is declared; the
     * reader follows the written order.
     */
    public ArrayList<UserPhotoInfo> userPhotoModels;
    /**
     * Rebuilt with LabelInfo.CREATOR, so LabelInfo must be Parcelable and its own write and read
     * order must agree.
     */
    public ArrayList<LabelInfo> userLabelModels;

    /**
     * Boxed like the other optional numbers, so after parceling null stays distinguishable from
     * zero.
     */
    public Integer videoTotal;
    /**
     * Coordinates are kept as strings and parceled unchanged; nothing here parses them.
     */
    public String longitude;
    public String latitude;
    public Integer integrity;

    public Integer myIntegrity;

    public ProfileUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed field uses writeValue, which writes a type tag and then the value, or only a
        // null tag, so readValue can return null; for example, a profile with age unset comes back
        // with age null, not 0.
        dest.writeValue(this.userId);
        dest.writeValue(this.kiId);
        dest.writeString(this.yunxinChatId);
        dest.writeString(this.pushChatId);
        dest.writeString(this.nickname);
        dest.writeString(this.gender);
        dest.writeString(this.sign);
        dest.writeString(this.homeTown);
        dest.writeValue(this.emotionalState);
        dest.writeString(this.occupation);
        dest.writeString(this.school);
        dest.writeString(this.address);
        dest.writeValue(this.height);
        dest.writeValue(this.makingFriends);
        dest.writeValue(this.weight);
        dest.writeValue(this.sexualOrientation);
        dest.writeValue(this.age);
        // distance is a Double, so the matching read casts to Double and uses Double's class
        // loader; casting it to Integer would throw ClassCastException.
        dest.writeValue(this.distance);
        dest.writeValue(this.followState);
        dest.writeString(this.constellation);
        dest.writeString(this.zodiac);
        dest.writeString(this.blood);
        dest.writeString(this.education);
        dest.writeString(this.workUnit);
        dest.writeString(this.income);
        dest.writeString(this.frequentHaunts);
        dest.writeString(this.birthday);
        // The only primitive in the sequence: writeInt writes no null tag, so the reader must use
        // readInt at the same position.
        dest.writeInt(this.userBlackState);
        dest.writeValue(this.videoTotal);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeValue(this.integrity);
        dest.writeValue(this.myIntegrity);
        // writeTypedList writes the element count, or -1 for a null list, then each element
        // through its own writeToParcel; createTypedArrayList turns -1 back into null.
        dest.writeTypedList(this.userPhotoModels);
        dest.writeTypedList(this.userLabelModels);
    }

    protected ProfileUserInfo(Parcel in) {
        // Must mirror writeToParcel field for field; reading an extra value or skipping one
        // misaligns everything after it, including the two lists at the end.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.kiId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.yunxinChatId = in.readString();
        this.pushChatId = in.readString();
        this.nickname = in.readString();
        this.gender = in.readString();
        this.sign = in.readString();
        this.homeTown = in.readString();
        this.emotionalState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.occupation = in.readString();
        this.school = in.readString();
        this.address = in.readString();
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.makingFriends = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sexualOrientation = (Integer) in.readValue(Integer.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.followState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.constellation = in.readString();
        this.zodiac = in.readString();
        this.blood = in.readString();
        this.education = in.readString();
        this.workUnit = in.readString();
        this.income = in.readString();
        this.frequentHaunts = in.readString();
        this.birthday = in.readString();
        this.userBlackState = in.readInt();
        this.videoTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.integrity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.myIntegrity = (Integer) in.readValue(Integer.class.getClassLoader());
        // The typed lists are read after all scalar fields because that is where writeToParcel put
        // them.
        this.userPhotoModels = in.createTypedArrayList(UserPhotoInfo.CREATOR);
        this.userLabelModels = in.createTypedArrayList(LabelInfo.CREATOR);
    }

    public static final Creator<ProfileUserInfo> CREATOR = new Creator<ProfileUserInfo>() {
        @Override
        public ProfileUserInfo createFromParcel(Parcel source) {
            return new ProfileUserInfo(source);
        }

        @Override
        public ProfileUserInfo[] newArray(int size) {
            return new ProfileUserInfo[size];
        }
    };
}
