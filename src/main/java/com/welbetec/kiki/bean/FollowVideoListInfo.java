package com.welbetec.kiki.bean;

/**
 * Adds a creation-time string to DynamicDetaisModel.
 */
public class FollowVideoListInfo extends DynamicDetaisModel{
   public String createTime;
}
