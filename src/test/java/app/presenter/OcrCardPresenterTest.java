/*
 * Drives OcrCardPresenter the way a hand edit does. addItem appends an item under a label, the
 * test sets that item's value through getItemBeans, and buildResultMap then groups the items into
 * getResultMap by key. A View2 stub supplies only the Robolectric application context, from which
 * the labels are read.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldenix.amoffice.R;

import callback.OcrContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A hand-added e-mail reaches the result map as the map the contact export reads (email,
 * modifyShow), like telephones and organizations.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrCardPresenterTest {

    @Test
    public void addedEmailIsAMapWithItsLabel() {
        final Context context = RuntimeEnvironment.getApplication();
        OcrCardPresenter presenter = presenter(context);
        String label = context.getString(R.string.ocr_data_item_email);
        // The first added item sits at index 0, so index 0 below is the e-mail item.
        presenter.addItem(label);
        presenter.getItemBeans().get(0).setItemValue("li.na@example.cn");
        presenter.buildResultMap();
        Map<String, Object> email = new HashMap<>();
        email.put("email", "li.na@example.cn");
        email.put("modifyShow", label);
        // The expected value is a one-element list holding that map, not the bare address string.
        assertEquals(Collections.singletonList(email), presenter.getResultMap().get("email"));
    }

    /** A hand-added item whose label takes no group (a second mobile) leaves the rest of the map built. */
    @Test
    public void itemWithoutGroupIsSkipped() {
        Context context = RuntimeEnvironment.getApplication();
        OcrCardPresenter presenter = presenter(context);
        // The mobile label with "2" appended takes index 0, so the name item added next is at
        // index 1.
        presenter.addItem(context.getString(R.string.ocr_data_item_mobile) + "2");
        presenter.addItem(context.getString(R.string.ocr_data_item_name));
        presenter.getItemBeans().get(1).setItemValue("李娜");
        presenter.buildResultMap();
        // The ungrouped item before it must not stop the build: the name still arrives, as a
        // one-element list under name.
        assertEquals(Collections.singletonList("李娜"), presenter.getResultMap().get("name"));
    }

    private static OcrCardPresenter presenter(final Context context) {
        // Only getContext returns anything; these tests never check the two location callbacks, so
        // they stay empty.
        return new OcrCardPresenter(new OcrContract.View2() {
            public void showLocationMsg(int strId) {
            }

            public void setOcrLocation(String location) {
            }

            public Context getContext() {
                return context;
            }
        });
    }
}
