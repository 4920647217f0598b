// Stand-in for the NIM IM SDK (not served by any registry here): which way a history query pages from its anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
