/*
 * Shows one question label per row by putting its title into the item's root view.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.QaLabel;

import java.util.List;

public class QaLabelAdapter extends BaseQuickAdapter{

  public QaLabelAdapter(@Nullable List data) {
    super(R.layout.qa_label_item_layout, data);
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, Object item) {
    bindLabel(baseViewHolder, (QaLabel) item);
  }

  /**
   * The item layout's root view must be a TextView, since itemView is cast to one directly.
   */
  protected void bindLabel(BaseViewHolder baseViewHolder, QaLabel item) {
    ((TextView)baseViewHolder.itemView).setText(item.getQuestionsTitle());
  }
}
