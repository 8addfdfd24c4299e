/*
 * Builds the list of item names offered for a business-card field. The list comes from a
 * string-array resource, with the name passed in the intent added at the front when it is missing.
 * The birthday entry is dropped when the intent says one already exists.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.meldenix.amoffice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OcrBusinessCardItemModel {
    private final Context context;

    private List<String> items = new ArrayList<>();
    private String name;
    private boolean hasBirthday;

    public OcrBusinessCardItemModel(Context context) {
        this.context = context;
    }

    /**
     * The intent must carry a "name" extra; otherwise name is null and name.equals throws
     * NullPointerException. For example, resource [A, B, Birthday] with name C and hasBirthday
     * true gives [C, A, B].
     */
    public void load(Intent intent) {
        items = new ArrayList<>();
        name = intent.getStringExtra("name");
        hasBirthday = intent.getBooleanExtra("hasBirthday", false);
        items = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ocr_telvavia_select)));
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i))) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            items.add(0, name);
        }
        if (hasBirthday) {
            // List.remove(Object) removes only the first matching entry and does nothing if there
            // is none.
            items.remove(context.getString(R.string.ocr_data_item_birthday));
        }
    }

    public List<String> getItems() {
        // Returns the live list, so changes made by a caller show up in this model.
        return items;
    }

    public String getName() {
        return name;
    }
}
