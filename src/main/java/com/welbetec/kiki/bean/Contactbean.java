package com.welbetec.kiki.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Extends RegisterInfo with a recent-contact record from the NIM SDK, set and read through its
 * accessors.
 */
public class Contactbean extends RegisterInfo{
    private RecentContact contact;

    public RecentContact getContact() {
        return contact;
    }

    public void setContact(RecentContact contact) {
        this.contact = contact;
    }
}
