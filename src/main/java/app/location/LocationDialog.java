/*
 * A dialog that lists nearby points of interest, lets the user pick one and confirm it, and runs
 * paged keyword searches around a centre supplied by SelectionListener. The host feeds a baseline
 * list through updateResults or showResultsAndScroll, and the first non-empty list after savedPois
 * is emptied is copied into savedPois, with the current selection put on top if it is missing.
 * Typing in the header search field switches to search mode. In search mode PoiSearchListener
 * appends deduplicated pages to displayedPois, and ScrollLoader asks for the next page when the
 * list's last row comes into view. Clearing the text restores savedPois, and OK passes selectedPoi
 * to onConfirm.
 */
package app.location;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.AppUtils;

import app.util2.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class LocationDialog extends Dialog {
    private static Logger LOG = Logger.getLogger(LocationDialog.class);
    private Context context;

    /**
     * Page number of the next search request: reset to 0 on each text change and advanced once for
     * each non-empty page that is shown.
     */
    private int pageIndex = 0;
    /**
     * Results per page; both search option objects read it when they are created in onCreate, so a
     * later change does not reach them.
     */
    private int pageCapacity = 10;

    /**
     * The row shown as checked and the value handed to onConfirm; it can be replaced by
     * getCurrentPoi() on each update, by a row tap, or by the adapter while it draws row 0.
     */
    private PoiInfo selectedPoi;
    private PoiAdapter adapter;
    private EditText searchInput;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView statusText;
    private ViewGroup searchFooter;
    private View searchHeader;
    private TextView loadingView;

    /**
     * searching is true while the search text is non-empty. requestPending blocks a second page
     * request until a result arrives. locationAdded means selectedPoi was inserted at index 0 of
     * savedPois.
     */
    private boolean searching;
    private boolean requestPending;
    private boolean locationAdded;
    /**
     * Number of searchNearby calls the SDK accepted (returned true) that have not been answered
     * yet; it is never decremented below zero.
     */
    private int pendingRequests;

    /**
     * UIDs already added during the current search, so a POI that appears on two pages is listed
     * once; cleared on every text change.
     */
    private HashSet<String> seenUids = new HashSet<>();
    private PoiSearch poiSearch = PoiSearch.newInstance();

    /**
     * The list the adapter shows; updateResults and refreshResults replace it with the list they
     * receive, so later clear and add calls rewrite that caller's list.
     */
    private List<PoiInfo> displayedPois = new ArrayList<>();
    /**
     * Baseline list restored when the search text is cleared; setSavedPois stores the given list
     * by reference, so clearing it in the OK handler empties the host's list too.
     */
    private List<PoiInfo> savedPois = new ArrayList<>(11);

    private SelectionListener selectionListener;

    public LocationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setSavedPois(List<PoiInfo> list) {
        savedPois = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_locations);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // The width is a fraction of the shorter screen side, 4/5 on phones and 2/3 on tablets; a
        // 1080x1920 phone in portrait gets w = 864.
        int w = 0, h = 0;
        if (!AppUtils.isTablet(context)) {
            if (screenW < screenH) {//portrait
                w = screenW * 4 / 5;
            } else {//landscape
                w = screenH * 4 / 5;
            }
        } else {
            if (screenW < screenH) {//portrait
                w = screenW * 2 / 3;
            } else {//landscape
                w = screenH * 2 / 3;
            }
        }

        // The height is the width plus twice the titlebar_fl_default_width dimension; with that
        // dimension at 48 pixels, the 864 example gives h = 960.
        h = w + 2 * context.getResources().getDimensionPixelSize(R.dimen.titlebar_fl_default_width);
        Window window = getWindow();
        window.setLayout(w, h);
        // This flag keeps a window from interacting with the soft keyboard; clearing it lets the
        // search field inside this dialog use the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final TextView ok = (TextView) findViewById(com.meldenix.ystnote.R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while the clicked view still has a window
                // token.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
                // Emptying savedPois makes the next updateResults() treat its data as a fresh
                // baseline. The selection itself is still passed on.
                savedPois.clear();
                displayedPois.clear();
                selectionListener.onConfirm(selectedPoi);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb);
        listView = (ListView)findViewById(R.id.lv);
        statusText = (TextView) findViewById(R.id.res);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header and the row after the last POI is the footer, so
                // only 1..size map to POIs; with three POIs, positions 1 to 3 give indices 0 to 2.
                if (position < 1 || position > displayedPois.size()) return;
                if (displayedPois != null && displayedPois.size() > 0) {
                    selectedPoi = displayedPois.get(position - 1);
                    // Redraws the rows so the check mark moves to the new selection before the
                    // listener is told.
                    adapter.notifyDataSetChanged();
                    selectionListener.onPoiClicked(selectedPoi);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1 || position > displayedPois.size()) return false;

                int itemW = view.getMeasuredWidth();

                PoiInfo poiInfo = displayedPois.get(position - 1);

                // Shows the row's full name and address in a popup 160 pixels wider than the row;
                // tapping the popup closes it.
                final PopupWindow popup = new PopupWindow();
                if (context == null) return true;
                View popupView = View.inflate(context, R.layout.dialog_locations_item_big, null);
                popupView.setBackgroundColor(context.getResources().getColor(people.com.wifiauth.R.color.white));
                popupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                TextView nameView = (TextView) popupView.findViewById(R.id.name);
                TextView addressView = (TextView) popupView.findViewById(R.id.address);
                nameView.setText(poiInfo.name);
                addressView.setText(poiInfo.address);
                popup.setContentView(popupView);

                int w = itemW + 160;
                int h = RelativeLayout.LayoutParams.WRAP_CONTENT;
                popup.setWidth(w);
                popup.setHeight(h);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                // A transparent background together with outside touches lets a touch outside the
                // popup close it.
                popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popup.setOutsideTouchable(true);
                int[] arrayOfInt =new int[2];
                view.getLocationInWindow(arrayOfInt);
                // The popup is placed at x = -80 and 2 pixels above the row's top, both in window
                // coordinates taken from getLocationInWindow.
                popup.showAtLocation(view, Gravity.NO_GRAVITY, -80, arrayOfInt[1]-2);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        // Until the first update arrives, only the progress bar is visible.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);

        adapter = new PoiAdapter();
        listView.setAdapter(adapter);

        searchHeader = LayoutInflater.from(context).inflate(R.layout.layout_header_search, listView, false);
        searchInput = (EditText) searchHeader.findViewById(R.id.edt_search);
        searchInput.addTextChangedListener(new SearchTextWatcher());

        // Footer shown while not searching; tapping it, like tapping the search field, shows the
        // keyboard, focuses the field and scrolls to the top.
        searchFooter = new FrameLayout(context);
        searchFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        TextView searchMore = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        searchMore.setLayoutParams(lp);
        searchMore.setPadding(0, 20, 0, 20);
        searchMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchMore.setTextColor(context.getResources().getColor(com.meldenix.ystnote.R.color.amoffice_text_color_grey_holo_darker));
        searchMore.setText(R.string.location_dialog_search_more);
        searchFooter.addView(searchMore);

        View.OnClickListener searchClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.showKeyboard(searchInput, context);
                searchInput.requestFocus();
                listView.smoothScrollToPosition(0);
            }
        };
        searchInput.setOnClickListener(searchClicker);
        searchFooter.setOnClickListener(searchClicker);

        // The header and footer each take a list position and count in listView.getCount(), which
        // the click and scroll handlers allow for.
        listView.addHeaderView(searchHeader);
        listView.addFooterView(searchFooter);

        // Footer that replaces searchFooter during a search; as the last row, its coming into view
        // triggers the next page.
        loadingView = new TextView(context);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        loadingView.setTextColor(context.getResources().getColor(com.meldenix.ystnote.R.color.amoffice_text_color_grey_holo_darker));
        loadingView.setText(com.meldenix.ystnote.R.string.loading);
        loadingView.setPadding(0, 20, 0, 20);

        listView.setOnScrollListener(new ScrollLoader());

        // Answers to every searchNearby call made by the scroll and text handlers arrive in this
        // listener.
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());

        findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getCount includes the header and footer rows, so fewer than two rows means there
                // is nothing to scroll.
                if(listView==null || listView.getCount()<2) return;
                listView.smoothScrollToPosition(0);
            }
        });
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * A non-empty status hides the list and progress bar and shows the text; an empty or null
     * status means loading and shows only the progress bar.
     */
    public void showStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(status);
            }
            if (listView != null) {
                listView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.INVISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * selectionListener must be set before this runs, since it is asked for the current POI first;
     * a non-null answer replaces the selection. The view updates are skipped while adapter is
     * still null.
     */
    public void updateResults(List<PoiInfo> pois) {
        PoiInfo tempPoiInfo = selectionListener.getCurrentPoi();
        if (tempPoiInfo != null) {
            selectedPoi = tempPoiInfo;
        }

        // Kept by reference, so the clear and addAll in the baseline block rewrite the caller's
        // list as well.
        this.displayedPois = pois;
        if (adapter != null) {
            adapter.setPois(pois);
            adapter.notifyDataSetChanged();

            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.INVISIBLE);
            }
            if (listView != null && listView.getVisibility() == View.INVISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
        }

        // The first non-empty result after savedPois was emptied becomes the baseline list. The
        // scroll is posted so the header has been measured, and it scrolls the header out of view.
        if (savedPois != null && savedPois.isEmpty() && displayedPois != null && !displayedPois.isEmpty()) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollBy(searchHeader.getHeight(), 10);
                }
            });
            savedPois.addAll(displayedPois);

            // Put the selected POI on top if it is not in the list yet
            if (selectedPoi != null && !TextUtils.isEmpty(selectedPoi.uid) && selectedPoi.location != null) {
                // The selection is only added when it has a non-empty uid and a location, and
                // presence is tested by uid.
                boolean alreadyInSearch = false;
                for (PoiInfo poiInfo : savedPois) {
                    if (TextUtils.equals(poiInfo.uid, selectedPoi.uid)) {
                        alreadyInSearch = true;
                        break;
                    }
                }
                // For pois [A, B, C] and a selection S whose uid is not among them, savedPois
                // becomes [S, A, B, C], displayedPois is rewritten to match, and locationAdded is
                // set.
                if (!alreadyInSearch) {
                    locationAdded = true;
                    savedPois.add(0, selectedPoi);
                    displayedPois.clear();
                    displayedPois.addAll(savedPois);
                    // savedPois is no longer empty here, so the nested call skips this block and
                    // recurses only once.
                    refreshResults(displayedPois);
                }
            }
        }
    }

    /**
     * Posts another header-height scroll after the update, so the header ends up scrolled off even
     * when the baseline block did not run.
     */
    public void showResultsAndScroll(List<PoiInfo> pois) {
        updateResults(pois);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollBy(searchHeader.getHeight(), 10);
            }
        });
    }

    /**
     * True once selectedPoi has been inserted at index 0 of savedPois; the search text watcher
     * then overwrites that slot instead of inserting again.
     */
    public boolean isLocationAdded() {
        return locationAdded;
    }

    /**
     * Clearing the flag makes the next cleared search text insert the selection at index 0 instead
     * of overwriting that slot.
     */
    public void setLocationAdded(boolean locationAdded) {
        this.locationAdded = locationAdded;
    }

    /**
     * Same as updateResults(), except that savedPois must not be null here.
     */
    public void refreshResults(List<PoiInfo> pois) {
        PoiInfo tempPoiInfo = selectionListener.getCurrentPoi();
        if (tempPoiInfo != null) {
            selectedPoi = tempPoiInfo;
        }

        this.displayedPois = pois;
        if (adapter != null) {
            adapter.setPois(pois);
            adapter.notifyDataSetChanged();

            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.INVISIBLE);
            }
            if (listView != null && listView.getVisibility() == View.INVISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
        }

        if (savedPois.isEmpty() && !displayedPois.isEmpty()) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollBy(searchHeader.getHeight(), 10);
                }
            });
            savedPois.addAll(displayedPois);

            // Put the selected POI on top if it is not in the list yet
            if (selectedPoi != null && !TextUtils.isEmpty(selectedPoi.uid) && selectedPoi.location != null) {
                boolean alreadyInSearch = false;
                for (PoiInfo poiInfo : savedPois) {
                    if (TextUtils.equals(poiInfo.uid, selectedPoi.uid)) {
                        alreadyInSearch = true;
                        break;
                    }
                }
                if (!alreadyInSearch) {
                    locationAdded = true;
                    savedPois.add(0, selectedPoi);
                    displayedPois.clear();
                    displayedPois.addAll(savedPois);
                    // savedPois is non-empty now, so the nested call ends the recursion after one
                    // level.
                    refreshResults(displayedPois);
                }
            }
        }
    }

    private class PoiSearchListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // The lock is the listener object itself, held for all of the result handling.
            synchronized (this) {
                // With two searches sent quickly, pendingRequests is 2: the first answer brings it
                // to 1 and is dropped, the second brings it to 0 and is shown.
                if (pendingRequests > 0) pendingRequests--;
                requestPending = pendingRequests > 0;
                // Results that arrive after the search text was cleared, or while a newer request
                // is still outstanding, are dropped.
                if (searching && pendingRequests == 0) {
                    if (result != null && result.getAllPoi() != null && !result.getAllPoi().isEmpty()) {
                        // The page advances only when a page brought results, so the next scroll
                        // request asks for the following page.
                        pageIndex++;
                        for (PoiInfo poiInfo : result.getAllPoi()) {
                            // Keeps POIs that have a location, a non-empty address and a uid not
                            // yet seen in this search, appending them to the live displayedPois
                            // list.
                            if (poiInfo.location != null && !TextUtils.isEmpty(poiInfo.address) && !seenUids.contains(poiInfo.uid)) {
                                displayedPois.add(poiInfo);
                                seenUids.add(poiInfo.uid);
                            }
                        }
                        refreshResults(displayedPois);
                    } else {
                        // An empty or null page ends paging: the loading footer is removed and
                        // searching is cleared, which stops ScrollLoader; the next text change
                        // puts the loading footer back.
                        listView.removeFooterView(loadingView);
                        searching = false;
                    }
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            LOG.info("onGetPoiDetailResult");
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            LOG.info("onGetPoiDetailResult");
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            LOG.info("onGetPoiIndoorResult");
        }
    }

    private class ScrollLoader implements AbsListView.OnScrollListener {

        /**
         * One option object reused for every page request, with keyword, centre and page number
         * set anew each time; it asks for pageCapacity results within radius 2000, and radiusLimit
         * keeps results inside that radius.
         */
        private PoiNearbySearchOption searchOption = new PoiNearbySearchOption().radius(2000).radiusLimit(true).pageCapacity(pageCapacity);

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Paging needs a selection, an active search and no request in flight.
            if (selectedPoi != null && searching && !requestPending) {
                int lastVisibleItem = view.getLastVisiblePosition();
                // getCount includes the header and the loading footer, so with 10 POIs it is 12
                // and a request fires once position 11, the footer, is visible.
                if (lastVisibleItem + 1 == view.getCount()) {
                    // pendingRequests grows only when the SDK accepts the call, while
                    // requestPending is set either way; it is next recomputed from the count when
                    // a result arrives or the text changes.
                    if (poiSearch.searchNearby(searchOption.keyword(searchInput.getText().toString()).location(selectionListener.getCurrentLocation()).pageNum(pageIndex))) pendingRequests++;
                    requestPending = true;
                }
            }
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        /**
         * A separate option object with the same radius and page settings as the one in
         * ScrollLoader.
         */
        private PoiNearbySearchOption searchOption = new PoiNearbySearchOption().radius(2000).radiusLimit(true).pageCapacity(pageCapacity);

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            LOG.info("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            LOG.info("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cleared text leaves search mode: the selection goes back to the top of savedPois if
            // missing, and the list shows savedPois again.
            if (TextUtils.isEmpty(editable)) {
                boolean alreadyInSearch = false;
                for (PoiInfo poiInfo : savedPois) {
                    if (poiInfo != null && selectedPoi != null && TextUtils.equals(poiInfo.uid, selectedPoi.uid)) {
                        alreadyInSearch = true;
                        break;
                    }
                }
                if (selectedPoi != null && !TextUtils.isEmpty(selectedPoi.uid) && selectedPoi.location != null && !alreadyInSearch) {
                    // The first time, the selection is inserted at index 0; after that, index 0
                    // holds the inserted entry and is overwritten, so repeated clears do not stack
                    // copies.
                    if (!locationAdded) {
                        savedPois.add(0, selectedPoi);
                        locationAdded = true;
                    } else {
                        savedPois.set(0, selectedPoi);
                    }
                }
                searching = false;
                seenUids.clear();
                displayedPois.clear();
                displayedPois.addAll(savedPois);
                refreshResults(displayedPois);
                // Swaps the footers back, so the search footer is again the last row.
                listView.addFooterView(searchFooter);
                listView.removeFooterView(loadingView);
                return;
            }
            // The footers are swapped only on entering search mode, so further keystrokes do not
            // add a second loading footer.
            if (!searching) {
                listView.addFooterView(loadingView);
                listView.removeFooterView(searchFooter);
            }
            searching = true;
            seenUids.clear();
            // Each text change restarts the search from page 0 with an empty list and an empty uid
            // set; answers to older requests are dropped by the pending count.
            displayedPois.clear();
            refreshResults(displayedPois);
            //reset pageIndex
            pageIndex = 0;
            if (poiSearch.searchNearby(searchOption.keyword(editable.toString()).location(selectionListener.getCurrentLocation()).pageNum(pageIndex))) pendingRequests++;
            // requestPending stays true until every outstanding search has answered, which holds
            // back scroll paging meanwhile.
            requestPending = pendingRequests > 0;
        }
    }

    /**
     * Positions here exclude the header, since getItem and getView index pois directly.
     */
    private class PoiAdapter extends BaseAdapter {
        List<PoiInfo> pois;

        public void setPois(List<PoiInfo> pois) {
            this.pois = pois;
        }

        @Override
        public int getCount() {
            return pois != null && pois.size() > 0 ? pois.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return pois.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder2 viewHolder2;
            if (view == null) {
                view = View.inflate(context, R.layout.dialog_locations_item, null);
                TextView nameView = (TextView) view.findViewById(R.id.name);
                TextView addressView = (TextView) view.findViewById(R.id.address);
                ImageView checked = (ImageView) view.findViewById(R.id.checked);
                viewHolder2 = new ViewHolder2();
                viewHolder2.nameView = nameView;
                viewHolder2.addressView = addressView;
                viewHolder2.checkedView = checked;
                view.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) view.getTag();
            }

            PoiInfo poiInfo = pois.get(i);
            viewHolder2.nameView.setText(poiInfo.name);
            viewHolder2.addressView.setText(poiInfo.address);

            // With no selection, or one named like the unknown-location string, row 0 is checked
            // and becomes selectedPoi as a side effect of drawing it.
            if (selectedPoi == null || context.getResources().getString(R.string.location_unknowName).equals(selectedPoi.name)) {
                if (i == 0) {
                    viewHolder2.checkedView.setVisibility(View.VISIBLE);
                    selectedPoi = poiInfo;
                } else {
                    viewHolder2.checkedView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Otherwise a row matches by name, and also by uid when the selection has one; a
                // selection without a uid checks every row with the same name.
                if (poiInfo.name.equals(selectedPoi.name)
                        && (TextUtils.isEmpty(selectedPoi.uid) || TextUtils.equals(poiInfo.uid, selectedPoi.uid))) {
                    viewHolder2.checkedView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.checkedView.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }

    private class ViewHolder2 {
        TextView nameView;
        TextView addressView;
        ImageView checkedView;
    }

    /**
     * Host callbacks: a row tap, the POI consulted before each list update, the centre used for
     * every search, and the selection confirmed by OK.
     */
    public interface SelectionListener {
        void onPoiClicked(PoiInfo poiInfo);

        PoiInfo getCurrentPoi();

        LatLng getCurrentLocation();

        void onConfirm(PoiInfo poiInfo);
    }
}
