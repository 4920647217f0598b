/*
 * Holds three int fields, type, iconId and nameId; no logic.
 */
package com.welbetec.kiki.bean;

public class UserCenterListBean {

    public int type;

    public int iconId;

    public int nameId;
}
