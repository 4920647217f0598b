// Stand-in for the NIM IM SDK (not served by any registry here): an account's public profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
