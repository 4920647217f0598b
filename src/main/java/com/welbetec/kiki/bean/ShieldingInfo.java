/*
 * Wraps one boxed black-list state, which may be null.
 */
package com.welbetec.kiki.bean;

public class ShieldingInfo {

    /**
     * 0表示正常，1表示需要添加到黑名单
     */
    public Integer userBlackState;

}
