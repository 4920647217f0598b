/*
 * Shows the user's liked posts, one item_my_like row each. convert casts each item to
 * DynamicDetaisModel, and bindModel fills in the like count, the cover image and an icon chosen by
 * the like state.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicDetaisModel;

import java.util.List;

public class MyLikeAdapter extends BaseQuickAdapter {
	private Context context;

	public MyLikeAdapter(Context context, @Nullable List<DynamicDetaisModel> data) {
		super(R.layout.item_my_like, data);
		this.context = context;
	}


	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindModel(baseViewHolder, (DynamicDetaisModel) o);
	}

	protected void bindModel(BaseViewHolder baseViewHolder, DynamicDetaisModel entity) {
		// Appending "" turns the count into text. Passing an int to setText would be treated as a
		// string resource id.
		baseViewHolder.setText(R.id.like_num, entity.likeCount+"");
		SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_pic);
		imageView.setImageURI(entity.coverUrl);
		ImageView ivLS = baseViewHolder.getView(R.id.iv_like_state);
		// Only likeState 1 selects icon_zan_r. Every other value, including 0, falls back to
		// icon_zan_w.
		if (entity.likeState==1){
			ivLS.setImageResource(R.drawable.icon_zan_r);
		}else{
			ivLS.setImageResource(R.drawable.icon_zan_w);
		}
	}

}
