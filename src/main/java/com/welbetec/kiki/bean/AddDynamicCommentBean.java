/*
 * Adds nothing to BaseBean; it only gives that response shape its own type.
 */
package com.welbetec.kiki.bean;

public class AddDynamicCommentBean extends BaseBean{
}
