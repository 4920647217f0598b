/*
 * Binds each question row with its title, a 1-based number and a nested horizontal list of that
 * question's labels, which QaLabelAdapter renders.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.QAbean;

import java.util.List;

public class QaListAdapter extends BaseQuickAdapter{

  public QaListAdapter(@Nullable List data) {
    super(R.layout.qa_list_item_layout, data);
  }

  @Override protected void convert(BaseViewHolder baseViewHolder, Object item) {
    bindQaItem(baseViewHolder, (QAbean) item);
  }

  /**
   * The number shown is layout position + 1, so the first row reads 1. A new horizontal layout
   * manager and a new QaLabelAdapter over the item's label list are attached to the nested list on
   * each bind.
   */
  protected void bindQaItem(BaseViewHolder baseViewHolder, QAbean item) {
      ((TextView)baseViewHolder.getView(R.id.qa_title)).setText(item.getTitle());
    ((TextView)baseViewHolder.getView(R.id.list_num)).setText("" + (baseViewHolder.getLayoutPosition() + 1));
      RecyclerView rvList = (RecyclerView) baseViewHolder.getView(R.id.qa_label_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
    rvList.setLayoutManager(layoutManager);
      rvList.setAdapter(new QaLabelAdapter(item.getQueryQuestionsLabels()));
  }
}
