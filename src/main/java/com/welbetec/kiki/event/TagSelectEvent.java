/*
 * Pairs a set of tag ids with a list of LabelInfo tags, keeping the references passed in rather
 * than copies.
 */
package com.welbetec.kiki.event;

import com.welbetec.kiki.bean.LabelInfo;

import java.util.ArrayList;
import java.util.Set;

public class TagSelectEvent {
    public Set<Integer> tagIds;
    public ArrayList<LabelInfo> tags;

    public TagSelectEvent(Set<Integer> tagIds, ArrayList<LabelInfo> tags) {
        this.tagIds = tagIds;
        this.tags = tags;
    }
}
