// Stand-in for Matisse's MatisseActivity (not served by any registry here): lists the MediaStore items of the chosen types and returns the picked ones.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private final List<Item> items = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private SelectionSpec spec;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        loadItems();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(doneButton);
        ListView listView = new ListView(this);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();
    }

    private void loadItems() {
        boolean images = false;
        boolean videos = false;
        List<String> names = new ArrayList<>();
        for (MimeType type : spec.mimeTypeSet) {
            names.add(type.toString());
            images |= type.toString().startsWith("image/");
            videos |= type.toString().startsWith("video/");
        }
        if (images) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, names);
        }
        if (videos) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, names);
        }
    }

    private void query(Uri base, List<String> mimeTypeNames) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(base, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Item item = Item.valueOf(cursor);
            if (mimeTypeNames.contains(item.mimeType)) {
                items.add(item);
                paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            }
        }
        cursor.close();
    }

    private void toggle(int position) {
        Integer key = position;
        if (selected.contains(key)) {
            selected.remove(key);
        } else if (selected.size() < spec.maxSelectable) {
            for (Filter filter : spec.filters) {
                IncapableCause cause = filter.filter(this, items.get(position));
                if (cause != null) {
                    IncapableCause.handleCause(this, cause);
                    return;
                }
            }
            selected.add(key);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + spec.maxSelectable + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Integer position : selected) {
            uris.add(items.get(position).getContentUri());
            selectedPaths.add(paths.get(position));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths);
        // Always false here: the original-size toggle is not offered even when originalable is
        // set, unlike in Matisse.
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
        setResult(RESULT_OK, result);
        finish();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(MatisseActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView thumbnail = new ImageView(MatisseActivity.this);
            row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(MatisseActivity.this);
            int order = selected.indexOf(position);
            String mark = order < 0 ? "" : (spec.countable ? (order + 1) + ". " : "\u2713 ");
            name.setText(mark + new File(String.valueOf(paths.get(position))).getName());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, size, null, thumbnail,
                        items.get(position).getContentUri());
            }
            return row;
        }
    }
}
