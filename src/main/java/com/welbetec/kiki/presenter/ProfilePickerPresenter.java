/*
 * Builds wheel pickers with OptionsPickerBuilder and reports each choice to the InputErrorView
 * through the matching callback. The single-column pickers all go through showOptions, which
 * clamps the starting row and forwards the picked text through a small Reply. range generates the
 * height and weight lists. The city picker has two levels: loadCities parses the asset once into
 * provinces and a parallel list of city lists, and these are kept in fields for later calls. There
 * is no network work, so onDestroy only drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.contract.InputErrorView;
import com.welbetec.kiki.util.AssetReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wheel pickers of my profile: city and hometown (province, then city, from the city.json
 * asset), profession, height, weight, education and income. Each answers through InputErrorView.
 */
public class ProfilePickerPresenter extends BasePresenter {

    /**
     * Lets showOptions stay unaware of which view method a picker answers to.
     */
    private interface Reply {
        void onPicked(String value);
    }

    private Context context;
    private InputErrorView view;
    /**
     * provinces and cities are parallel: cities.get(i) holds the cities of provinces.get(i). Both
     * stay null until the first showCityPicker.
     */
    private List<String> provinces;
    private List<List<String>> cities;

    public ProfilePickerPresenter(Context context, InputErrorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * type "2" picks the hometown, any other the city I live in.
     */
    public void showCityPicker(final String type) {
        // The asset is parsed only once; later city pickers reuse the lists.
        if (provinces == null) {
            loadCities();
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The two wheel rows pick a province and one of its cities, joined with a space,
                // e.g. rows 0 and 2 give the first province's name, a space, then its third city.
                String value = provinces.get(options1) + " " + cities.get(options1).get(options2);
                if ("2".equals(type)) {
                    view.onHometownSelected(value);
                } else {
                    view.onAddressSelected(value);
                }
            }
        }).build();
        // Passing both lists makes the second wheel show the cities of the province chosen in the
        // first.
        picker.setPicker(provinces, cities);
        picker.show();
    }

    public void showProfessionPicker(List<String> professions) {
        showOptions(professions, 0, new Reply() {
            @Override
            public void onPicked(String value) {
                view.onOccupationSelected(value);
            }
        });
    }

    /**
     * Starts at 175cm for men (gender 0) and 160cm for women.
     */
    public void showHeightPicker(int min, int max, int gender) {
        // The starting row is the default height minus min, e.g. min 140 for a man gives row 35,
        // which is "175cm". showOptions clamps the row if 175 or 160 falls outside min..max.
        showOptions(range(min, max, "cm"), (gender == 0 ? 175 : 160) - min, new Reply() {
            @Override
            public void onPicked(String value) {
                view.onHeightSelected(value);
            }
        });
    }

    public void showWeightPicker(int min, int max) {
        // Weight starts on the first row, which is min.
        showOptions(range(min, max, "kg"), 0, new Reply() {
            @Override
            public void onPicked(String value) {
                view.onWeightSelected(value);
            }
        });
    }

    public void showEducationPicker() {
        // The options are the R.array.education strings, in resource order.
        showOptions(Arrays.asList(context.getResources().getStringArray(R.array.education)), 0, new Reply() {
            @Override
            public void onPicked(String value) {
                view.onEducationSelected(value);
            }
        });
    }

    public void showIncomePicker() {
        showOptions(Arrays.asList(context.getResources().getStringArray(R.array.income)), 0, new Reply() {
            @Override
            public void onPicked(String value) {
                view.onIncomeSelected(value);
            }
        });
    }

    /**
     * The starting row is clamped to 0..items.size()-1, e.g. 40 with 31 items becomes 30 and -5
     * becomes 0. An empty list gives min(selected, -1) and then 0.
     */
    private void showOptions(final List<String> items, int selected, final Reply reply) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only one wheel is set, so options1 indexes items directly.
                reply.onPicked(items.get(options1));
            }
        }).setSelectOptions(Math.max(0, Math.min(selected, items.size() - 1))).build();
        picker.setPicker(items);
        picker.show();
    }

    /**
     * Both ends are included, e.g. 40, 42 and "kg" give 40kg, 41kg and 42kg; a min greater than
     * max gives an empty list.
     */
    private List<String> range(int min, int max, String unit) {
        List<String> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i + unit);
        }
        return values;
    }

    /**
     * city.json: [{"name": province, "city": [city, ...]}, ...]
     */
    private void loadCities() {
        // The lists are replaced rather than appended to, so each province adds exactly one entry
        // to both lists.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        JsonArray array = new JsonParser().parse(new AssetReader().readAssetAsString(context, "city.json")).getAsJsonArray();
        for (JsonElement element : array) {
            JsonObject province = element.getAsJsonObject();
            // Each province needs a "name" and a "city" array; if one is missing, the exception
            // leaves showCityPicker.
            provinces.add(province.get("name").getAsString());
            List<String> names = new ArrayList<>();
            for (JsonElement city : province.getAsJsonArray("city")) {
                names.add(city.getAsString());
            }
            cities.add(names);
        }
    }

    @Override
    public void onDestroy() {
        // Every picker is built from the context, so no picker can be shown after this.
        context = null;
    }
}
