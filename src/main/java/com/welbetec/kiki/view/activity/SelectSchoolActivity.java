/*
 * Lets the user pick a school name from a list and returns it to the caller as the "school" result
 * extra. initViews shows any school list cached in Prefs as JSON right away and then asks the
 * presenter to load names. onSchoolsLoaded writes the fresh list back to Prefs, replaces the
 * adapter data and reapplies the current search text. Once a list is present, typing filters it
 * through the adapter's filter; before that, each keystroke triggers another load.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.Schoolbean;
import com.welbetec.kiki.contract.SchoolView;
import com.welbetec.kiki.presenter.SchoolPresenter;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.view.adapter.SelectSchoolAdapter;
import com.welbetec.kiki.widget.CustomTitleView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity implements SchoolView {
    private CustomTitleView titleView;
    private EditText etSchool;
    private RecyclerView rvSchool;
    private SelectSchoolAdapter schoolAdapter;
    private List<Schoolbean> schools = new ArrayList<>();
    private SchoolPresenter presenter;
    /**
     * True once a list exists, either from Prefs or from a load; it decides whether typing filters
     * locally or asks the presenter again.
     */
    private boolean hasCache = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setBackIcon(R.drawable.icon_return);

        titleView = findViewById(R.id.common_title_view);
        etSchool = findViewById(R.id.et_school);
        rvSchool = findViewById(R.id.rclv_school);
        rvSchool.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false));
        rvSchool.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        // A null or empty stored string means nothing was cached, and the list starts empty.
        String schoolJson = Prefs.getSchoolList(this);
        schoolAdapter = new SelectSchoolAdapter(schools);
        if (!TextUtils.isEmpty(schoolJson)) {
            hasCache = true;
            // The TypeToken carries the element type so that Gson builds Schoolbean items instead
            // of plain maps.
            Type type = new TypeToken<List<Schoolbean>>() {
            }.getType();
            schoolAdapter.setSchools((List) GsonUtils.fromJsonList(schoolJson, type));
        }
        rvSchool.setAdapter(schoolAdapter);
        presenter = new SchoolPresenter(activity, this);
        // The load runs even when a cache was shown, so the cached list is refreshed and saved
        // again in onSchoolsLoaded.
        presenter.loadSchoolNames();
    }

    private void bindListeners() {
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("school", schoolAdapter.getItem(position).getSchoolName());
                // The result is set before finish so that the caller receives the chosen name with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        etSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("MyFilter", charSequence.toString() + "!!" + hasCache);
                // With a list present, filtering happens in the adapter; without one, each change
                // asks the presenter to load names again.
                if (hasCache) {
                    schoolAdapter.getFilter().filter(charSequence);
                } else {
                    presenter.loadSchoolNames();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSchoolsLoaded(List<Schoolbean> schools) {
        // Saving here makes this list the cache that initViews shows on the next visit.
        Prefs.setSchoolList(this, GsonUtils.toJson(schools));
        hasCache = true;
        schoolAdapter.setSchools(schools);
        // Reapplies text typed while the load was running, so the new list is narrowed the same
        // way.
        if (!TextUtils.isEmpty(etSchool.getText())) {
            schoolAdapter.getFilter().filter(etSchool.getText());
        }
    }
}
