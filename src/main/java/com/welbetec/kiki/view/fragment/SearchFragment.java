/*
 * Top-anchored search dialog that looks up users by keyword and shows the match in a list. The
 * keyboard's search action sends the trimmed text to SearchUserPresenter. Its reply in
 * onSearchResult replaces the shared users list with the single returned user or, on failure,
 * empties it and attaches the empty view. The clear button appears only while the input holds
 * non-blank text, and it wipes both the input and the results. Tapping a result opens that user's
 * profile and closes the dialog.
 */
package com.welbetec.kiki.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.SearchUserInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.SearchUserView;
import com.welbetec.kiki.presenter.SearchUserPresenter;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.HomeSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表
 * @ClassName: com.welbetec.kiki.view.fragment.SearchFragment
 */
public class SearchFragment extends DialogFragment implements SearchUserView {
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView resultList;
    private TextView emptyText;
    private HomeSearchAdapter adapter;
    /**
     * Shared by reference with the adapter; a change here shows only after a notify call.
     */
    private List<SearchUserInfo> users = new ArrayList<>();
    private SearchUserPresenter searchPresenter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which for a
        // DialogFragment happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_home_search, container, false);
        initViews(view);
        setListeners();
        return view;
    }

    private void initViews(View view) {
        searchInput = view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.iv_delete);
        resultList = view.findViewById(R.id.rclv_searchs);
        emptyText = view.findViewById(R.id.tv_empty);
        adapter = new HomeSearchAdapter(getActivity(), users);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(adapter);
        //空布局
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_home_search, null);
        //数据
        searchPresenter = new SearchUserPresenter(getContext(), this);


    }

    private void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, and a keyword that is empty after
                // trimming is still sent. Returning true consumes every editor action, search or
                // not.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = searchInput.getEditableText().toString().trim();
                    searchPresenter.searchUser(keyword);
                }
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so an input of "  " hides the button.
                if(s.toString().trim().length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which hides the button again.
                searchInput.setText("");
                users.clear();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is dismissed after the profile is started, so it closes behind the
                // new screen.
                ProfileActivity.start(getContext(), users.get(position).userId, "my_data");
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set up each time the dialog starts: a transparent background, pinned to
        // the top, full width and a height that fits the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /**设置对话框大小**/
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(searchPresenter!= null){
            searchPresenter.onDestroy();
        }
    }

    @Override
    public void onSearchResult(BaseBean<SearchUserInfo> bean) {
        // A successful reply carries one user, not a list, so the results hold at most one row.
        if(bean.code == AppConstants.defaultState && bean.data != null) {
            users.clear();
            users.add(bean.data);
            adapter.notifyDataSetChanged();
        }else{
            // On failure the previous results are removed and the empty view shows.
            users.clear();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }

    }
}
