/*
 * Profile lookup that pairs userId with toUserId, the id of the profile being viewed.
 */
package com.welbetec.kiki.request;

public class ProfileUserInfoRequest {

    public ProfileUserInfoRequest(int userId, int toUserId) {
        this.userId = userId;
        this.toUserId = toUserId;
    }

    public int  userId;
    public int  toUserId;


}
