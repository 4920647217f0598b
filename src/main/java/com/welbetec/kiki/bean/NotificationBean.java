package com.welbetec.kiki.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Marked Serializable; holds a list of notification models along with the page number and page
 * size.
 */
public class NotificationBean implements Serializable {
    public ArrayList<NotificationModel> models;
    public int pageNumber;
    public int pageSize;
}
