/*
 * Holds a copied list of public accounts for a list view and, when sections are on, indexes them
 * by initial letter for fast scrolling. setItems and setSectionsEnabled both rebuild three
 * parallel tables: the section labels, the section of each position, and the first position of
 * each section. getSectionForPosition and getPositionForSection read these tables and return -1
 * when out of range. Subclasses supply the row views and read mSectionHeaderVisible to decide
 * where a header shows. Sections follow item order, so items should be sorted by initial; unsorted
 * input such as A, B, A yields the labels A, B, A.
 */
package contactlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.commutil.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the alphabetical contact lists (public accounts). Items are shown in the order given;
 * when sections are enabled each item's section is the upper-case first letter of its name's
 * pinyin ("#" for anything else), and {@link #mSectionHeaderVisible} marks the first item of each
 * section so a subclass can draw its header.
 */
public abstract class ContactsListAdapter extends BaseAdapter implements SectionIndexer {

    protected final Context mContext;
    protected List<IPublic> mItems = new ArrayList<>();
    /** True at the first position of each section; null while sections are off. */
    protected boolean[] mSectionHeaderVisible;
    /** This adapter while sections are on, otherwise null. */
    protected SectionIndexer mSectionIndexer;

    private boolean sectionsEnabled;
    private String[] sections = new String[0];
    private int[] sectionOfPosition = new int[0];
    private int[] positionOfSection = new int[0];

    public ContactsListAdapter(Context context) {
        this.mContext = context;
    }

    public synchronized void setItems(List<IPublic> items) {
        // A null list becomes empty. The copy keeps later changes to the caller's list from
        // putting the section tables out of step with the items.
        mItems = items == null ? new ArrayList<IPublic>() : new ArrayList<>(items);
        rebuildSections();
    }

    public boolean isSectionsEnabled() {
        return sectionsEnabled;
    }

    public void setSectionsEnabled(boolean enabled) {
        sectionsEnabled = enabled;
        rebuildSections();
    }

    /** The row content view; the subclass inflates its own layout. */
    public abstract View createItemView(LayoutInflater inflater);

    public IPublic getPublicItem(int position) {
        // Out-of-range positions give null instead of throwing, and getItem and getItemId rely on
        // that.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPublicItem(position);
    }

    @Override
    public long getItemId(int position) {
        IPublic item = getPublicItem(position);
        // With no item at the position, the position itself serves as the id.
        return item == null ? position : item.getId();
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // While sections are off the tables are empty, so every section gives -1.
        if (section < 0 || section >= positionOfSection.length) {
            return -1;
        }
        return positionOfSection[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= sectionOfPosition.length) {
            return -1;
        }
        return sectionOfPosition[position];
    }

    private void rebuildSections() {
        // With sections off, every table is emptied and both protected fields are nulled, so
        // subclasses must check those fields for null.
        if (!sectionsEnabled) {
            mSectionHeaderVisible = null;
            mSectionIndexer = null;
            sections = new String[0];
            sectionOfPosition = new int[0];
            positionOfSection = new int[0];
            return;
        }
        int count = mItems.size();
        List<String> labels = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        sectionOfPosition = new int[count];
        mSectionHeaderVisible = new boolean[count];
        String last = null;
        for (int i = 0; i < count; i++) {
            String label = sectionLabel(mItems.get(i));
            // A section starts wherever the label differs from the previous item's. For example,
            // labels A, A, B give sections [A, B], sectionOfPosition [0, 0, 1], positionOfSection
            // [0, 2], and headers at positions 0 and 2.
            if (!label.equals(last)) {
                labels.add(label);
                starts.add(i);
                mSectionHeaderVisible[i] = true;
                last = label;
            }
            sectionOfPosition[i] = labels.size() - 1;
        }
        sections = labels.toArray(new String[0]);
        positionOfSection = new int[starts.size()];
        for (int i = 0; i < starts.size(); i++) {
            positionOfSection[i] = starts.get(i);
        }
        // Set only after all tables are complete.
        mSectionIndexer = this;
    }

    private static String sectionLabel(IPublic item) {
        String name = item == null ? null : item.getName();
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        // Only the first character is converted. If its pinyin is empty, the raw first character
        // is used. Anything not A–Z after upper-casing, such as a digit, goes to "#".
        String pinyin = PinyinHelper.getInstance().toPinyin(name.substring(0, 1));
        char c = TextUtils.isEmpty(pinyin) ? name.charAt(0) : pinyin.charAt(0);
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
