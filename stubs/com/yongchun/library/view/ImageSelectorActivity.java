// Stand-in for ImageSelector's ImageSelectorActivity (yongchun, not served by any registry here): lists MediaStore images and returns the picked paths.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera, preview and crop are not offered: a picked image is returned as it is.
 */
public class ImageSelectorActivity extends Activity {

    public static final String REQUEST_OUTPUT = "outputList";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private final List<String> paths = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxSelectNum;
    private int selectMode;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        if (selectMode == MODE_MULTIPLE) {
            root.addView(doneButton);
        }
        // Images are listed newest first as a single column of thumbnails and file names, with a
        // check mark for chosen ones and no folder chooser, unlike the library, which shows a grid
        // of pictures.
        ListView listView = new ListView(this);
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(paths.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
            paths.add(cursor.getString(1));
        }
        cursor.close();
    }

    private void onImageClick(String path) {
        if (selectMode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            finishWithSelection();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxSelectNum) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + maxSelectNum + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, selected));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ids.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            String path = paths.get(position);
            LinearLayout row = new LinearLayout(ImageSelectorActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView thumbnail = new ImageView(ImageSelectorActivity.this);
            row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(ImageSelectorActivity.this);
            name.setText((selected.contains(path) ? "\u2713 " : "") + new File(String.valueOf(path)).getName());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Glide.with(ImageSelectorActivity.this)
                    .load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids.get(position)))
                    .override(size, size).centerCrop().into(thumbnail);
            return row;
        }
    }
}
