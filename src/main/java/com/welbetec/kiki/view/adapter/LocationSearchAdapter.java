/*
 * Binds location search results into a list that uses more than one row type. The constructor maps
 * three view types onto two row layouts. convert casts each item to PoiBean and passes it to
 * bindPoi, which fills only the fields of the layout chosen by the holder's view type.
 */
package com.welbetec.kiki.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.PoiBean;

import java.util.List;

public class LocationSearchAdapter extends BaseMultiItemQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPoi(helper, (PoiBean) item);
    }
    public LocationSearchAdapter(List data) {
        super(data);
        // Types 1 and 3 share the single-line layout, so bindPoi handles them in one case. Only
        // type 2 gets the layout with name, detail and distance fields.
        addItemType(1, R.layout.item_location_no_address);
        addItemType(2, R.layout.item_location_search);
        addItemType(3, R.layout.item_location_no_address);
    }

    protected void bindPoi(BaseViewHolder holder, PoiBean item) {
        switch (holder.getItemViewType()){
            case 2:
                holder.setText(R.id.tv_address_name, item.getTitleName());
                TextView tv_address_info = holder.getView(R.id.tv_address_info);
                // City, ad and snippet are joined with no separator. The detail line is hidden
                // only when the joined string is empty.
                String name = item.getCityName()+item.getAd()+item.getSnippet();
                if (TextUtils.isEmpty(name)){
                    tv_address_info.setVisibility(View.GONE);
                }else{
                    tv_address_info.setText(name);
                    tv_address_info.setVisibility(View.VISIBLE);
                }
                TextView tv_distance = holder.getView(R.id.tv_distance);
                // Zero or negative distances hide the field. For example, a distance of 250 shows
                // "250m".
                if (item.getDistance()>0){
                    holder.setText(R.id.tv_distance, item.getDistance()+"m");
                    tv_distance.setVisibility(View.VISIBLE);
                }else{
                    tv_distance.setVisibility(View.GONE);
                }
                break;
            case 1:
            case 3:
                holder.setText(R.id.tv_address, item.getTitleName());
                break;
        }

    }
}
