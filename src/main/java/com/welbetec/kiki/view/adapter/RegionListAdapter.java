/*
 * Feeds a ListView with regions, each row showing an area name and its code prefixed with a plus
 * sign. The list is held by reference and can be swapped with setRegions.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionListAdapter extends BaseAdapter {

    private List<Region> regions = new ArrayList<>();
    private Context context;

    public RegionListAdapter(Context context, List<Region> regions) {
        this.context = context;
        this.regions = regions;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * The ListView does not redraw until notifyDataSetChanged is called after this swap.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_region_list,parent,false);
        TextView regionName = (TextView) view.findViewById(R.id.item_region_list_name);
        TextView regionCode = (TextView) view.findViewById(R.id.item_region_list_code);
        regionName.setText(regions.get(position).areaName);
        // For example, an areaNo of 86 is shown as +86.
        regionCode.setText("+" + regions.get(position).areaNo);
        return view;
    }
}
