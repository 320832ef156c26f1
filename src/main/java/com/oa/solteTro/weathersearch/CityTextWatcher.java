/*
 * Turns each edit of the search box into a city database search. After a change, the trimmed text
 * has every occurrence of the sheng, shi and xian resource strings removed and goes to the
 * controller's CityDatabase, whose results come back through the controller's update. Empty or
 * whitespace-only input clears the shown results instead.
 */
package com.oa.solteTro.weathersearch;

import android.text.Editable;
import android.widget.AutoCompleteTextView;

import com.soltetro.R;

class CityTextWatcher implements android.text.TextWatcher {
    final SearchController controller;
    final AutoCompleteTextView input;
    final SearchWeatherActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    CityTextWatcher(SearchController controller, AutoCompleteTextView input,
                    final SearchWeatherActivity activity) {
        this.controller = controller;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        lastText = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = input.getSelectionStart();
        selectionEnd = input.getSelectionEnd();
        // Text made only of spaces fails the trim check and takes the clearing branch.
        if (editable != null && !editable.toString().equals("") && !editable.toString().trim().equals("")) {
            String cityName = editable.toString().trim();
            String sheng = activity.getResources().getString(R.string.sheng);
            if (cityName.contains(sheng)) {
                cityName.indexOf(sheng);
            }
            // replaceAll reads each resource string as a regular expression and removes every
            // match, not only a trailing one. For example, a city name followed by the shi string
            // is searched as the bare name.
            cityName = cityName
                    .replaceAll(activity.getResources().getString(R.string.sheng), "")
                    .replaceAll(activity.getResources().getString(R.string.shi), "")
                    .replaceAll(activity.getResources().getString(R.string.xian), "");
            controller.cityDb.startSearch(cityName);
        } else {
            // The shared list is emptied in place and redrawn at once.
            if (controller.adapter.items != null) {
                controller.adapter.items.clear();
                controller.adapter.notifyDataSetChanged();
            }
        }
    }
}
