/*
 * Reuses RecommendMainAdapter's row binding and adds one rule: the demonstrate_img view shows only
 * when the item's standard value is non-zero.
 */
package com.welbetec.kiki.view.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;

import java.util.List;

public class LabelMainAdapter extends RecommendMainAdapter{

    public LabelMainAdapter(List<DynamicDetaisModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDetaisModel item) {
        convertModel(helper,item);
    }

    @Override
    protected void convertModel(BaseViewHolder helper, DynamicDetaisModel dynamicModel) {
        super.convertModel(helper,dynamicModel);
        Log.i("dynamicItem",dynamicModel.getStandard()+"!!");
        // A standard of 0 makes the view gone; any other value, such as 1, makes it visible.
        helper.setGone(R.id.demonstrate_img, !(dynamicModel.getStandard() == 0));
    }
}
