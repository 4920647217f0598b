// Stand-in for the NIM IM SDK (not served by any registry here): the user info fields the app updates.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR
}
