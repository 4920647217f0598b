/*
 * Carries an int followType and an AddCancelFollowBean, both exposed as public fields that callers
 * may reassign.
 */
package com.welbetec.kiki.event;

import com.welbetec.kiki.bean.AddCancelFollowBean;

public class FollowEvent {

    public int followType;
    public AddCancelFollowBean followBean;

    public FollowEvent(int followType, AddCancelFollowBean bean) {
        followBean = bean;
        this.followType = followType;
    }
}
