/*
 * Adds no members; equality and parcelling come from DynamicCommentModel.
 */
package com.welbetec.kiki.bean;

public class DanmakuBean extends DynamicCommentModel{
}
