/*
 * Connects a search box, a result list and a CityDatabase. Text changes start database searches
 * through a CityTextWatcher, and the database notifies this object as an Observer. update then
 * swaps in the adapter's list and asks RefreshHandler to redraw. Taps on a result go to
 * SearchItemClickListener, which adds the city through the activity, while long presses only hide
 * the keyboard. The adapter's items list is shared state written here, by the text watcher and by
 * clearResults.
 */
package com.oa.solteTro.weathersearch;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.oa.eastfirst.db.CityDatabase;
import com.oa.eastfirst.db.CityManageDao;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SearchController implements AdapterView.OnItemLongClickListener, Observer {

    CityDatabase cityDb;
    CityAdapter adapter;
    Context context;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the list.
     */
    AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    private static final String NO_TAG = null;
    SearchWeatherActivity activity;
    ListView listView;
    AutoCompleteTextView searchInput;
    boolean autoSearch;
    /**
     * Public and non-final. ResultItemClickListener stores false under this key after adding a
     * city.
     */
    public static String SELECTED_KEY = "KEY_JINGDIAN_SELECTED";
    private AQuery aQuery;
    CityManageDao dbHelper;
    /**
     * A Handler built with no arguments binds to the looper of the thread that builds this
     * controller, so redraws queued from update run on that thread.
     */
    Handler handler = new RefreshHandler(this);

    public SearchController(ListView listView, SearchWeatherActivity activity,
                            AutoCompleteTextView input, boolean autoSearch) {
        super();
        this.activity = activity;
        adapter = new CityAdapter();
        cityDb = new CityDatabase(activity);
        // Registering before the text watcher is attached means every search the watcher starts
        // already reports back to update.
        cityDb.addObserver(this);
        this.autoSearch = autoSearch;
        this.searchInput = input;
        aQuery = new AQuery(activity);
        dbHelper = new CityManageDao(activity);
        searchInput.addTextChangedListener(new CityTextWatcher(this, input, activity));
        this.context = activity;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        hideKeyboard();
        return true;
    }

    final void hideKeyboard() {
        // Any Throwable from getting or using the input method service is printed and swallowed,
        // so hiding the keyboard never throws to the caller.
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(listView.getWindowToken(), 0);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable observable, Object map) {
        // Only a map holding a non-null SEARCH_RESULT_KEY list replaces the items. Anything else
        // is ignored and the old results stay.
        if (map != null) {
            // The cast assumes the database sends a HashMap. Any other object type fails with a
            // ClassCastException.
            HashMap<String, Object> _map = (HashMap<String, Object>) map;
            if (_map.containsKey(CityDatabase.SEARCH_RESULT_KEY)) {
                List<CityInfo> cities = (List<CityInfo>) _map.get(CityDatabase.SEARCH_RESULT_KEY);
                if (cities != null) {
                    // The adapter now holds the very list taken from the map. Clearing it later,
                    // as CityTextWatcher and clearResults do, empties that same object.
                    adapter.items = cities;
                    // The redraw is queued instead of done here, so notifyDataSetChanged runs on
                    // the handler's thread whichever thread delivers update.
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Skips the notify when there is nothing to clear; otherwise it empties the shared list in
     * place.
     */
    public void clearResults() {
        if (adapter != null && adapter.items != null && adapter.items.size() > 0) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

} // end controller class
