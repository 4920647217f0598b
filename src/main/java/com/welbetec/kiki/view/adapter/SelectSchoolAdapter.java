/*
 * Shows school names and narrows them by typed text through an Android Filter. performFiltering
 * matches against the full list given to setSchools and stores the keyword on the adapter.
 * publishResults swaps the matches in with setNewData. bindSchool then colors the first occurrence
 * of that keyword in each name. setSchools has to come before a non-empty filter runs, because the
 * matching loop reads that list.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.Schoolbean;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolAdapter extends BaseQuickAdapter<Schoolbean, BaseViewHolder> implements Filterable {

    /**
     * Written by performFiltering and read by bindSchool when highlighting.
     */
    private String keyword;
    private Filter filter;

    @Override
    protected void convert(BaseViewHolder helper, Schoolbean item) {
        bindSchool(helper, item);
    }

    public SelectSchoolAdapter(@Nullable List<Schoolbean> data) {
        super(R.layout.item_select_school, data);
    }

    protected void bindSchool(BaseViewHolder helper, Schoolbean item) {
        TextView tv_school = helper.getView(R.id.tv_school);
        if (!TextUtils.isEmpty(keyword)) {
            // Example: keyword "Uni" in the name "City Uni" gives pos 5, so characters 5 to 8 get
            // the color.
            int pos = item.getSchoolName().indexOf(keyword);
            int len = keyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getSchoolName());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FE3C6E));
            // the name may match only by being contained in the keyword, then there is nothing to highlight
            if (pos >= 0) {
                builder.setSpan(blueSpan, pos, pos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_school.setText(builder);
        } else {
            tv_school.setText(item.getSchoolName());
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later call.
        if (filter == null) {
            filter =  new SchoolFilter();
        }
        return filter;
    }

    /**
     * The full source list; filtering changes only the adapter's shown data, never this list.
     */
    private List<Schoolbean> schools;

    public void setSchools(List<Schoolbean> schools) {
        this.schools = schools;
    }

    class SchoolFilter extends Filter {

        /**
         * Android's Filter runs this method on a worker thread and publishResults on the UI
         * thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.i("MyFilter", constraint.toString());
            FilterResults results = new Filter.FilterResults();
            // A null constraint counts as an empty keyword.
            String keyword = "";
            if (constraint != null) {
                keyword = constraint.toString();
            }
            SelectSchoolAdapter.this.keyword = keyword;
            // With an empty keyword the whole source list is shown.
            if (TextUtils.isEmpty(keyword)) {
                results.values = schools;
                results.count = schools == null ? 0 : schools.size();
            } else {
                List<Schoolbean> filterResult = new ArrayList<>();
                for (Schoolbean school : schools) {
                    // A name matches if it contains the keyword or the keyword contains it;
                    // equality is already covered by the first test.
                    if (school.getSchoolName().contains(keyword) ||
                            keyword.contains(school.getSchoolName()) ||
                            school.getSchoolName().equals(keyword)) {
                        filterResult.add(school);
                    }
                }
                results.values = filterResult;
                results.count = filterResult.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults result) {
            Log.i("MyFilter", "" + result.count);
            // No matches installs a new empty list, so the shown list clears.
            if (result.count > 0) {
                SelectSchoolAdapter.this.setNewData((List<Schoolbean>) result.values);
            } else {
                SelectSchoolAdapter.this.setNewData(new ArrayList<Schoolbean>());
            }
        }

    };
}
