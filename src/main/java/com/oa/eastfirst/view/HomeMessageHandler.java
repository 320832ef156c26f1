/*
 * Runs home-page updates on the handler's thread for messages posted by the broadcast receiver. It
 * adds detail pages to the manager's shared fragment list and pushes that list into the pager
 * adapter. The first fragment is given the total page count for its dots, and the pager is moved
 * to the last city. A selected city triggers a weather load. The fragment list, city list, adapter
 * and pager all belong to the manager and are changed here directly.
 */
package com.oa.eastfirst.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.fragemnt.WeatherDetailFragment;
import com.oa.solteTro.weathersearch.CityInfo;

class HomeMessageHandler extends Handler {
    final HomeViewManager manager;

    HomeMessageHandler(HomeViewManager h) {
        super();
        manager = h;
    }

    public void handleMessage (Message msg){

        super.handleMessage(msg);

        switch (msg.what){

            // open a weather detail page
            case 65552:
            {
                Bundle bundle = (Bundle)msg.obj;

                // The incoming bundle becomes the page's arguments as it stands, so the
                // broadcaster decides the code, index and other values.
                WeatherDetailFragment fragment = new WeatherDetailFragment(manager.mainActivity,manager.gameSurfaceView);
                fragment.setArguments(bundle);
                // This listener lets the new page advance the pager to the following page.
                fragment.setIndexListener(new HandlerDetailPageListener(this));
                manager.cachedFragments.add(fragment);
                manager.pagerAdapter.setFragments(manager.cachedFragments);
                manager.pagerAdapter.notifyDataSetChanged();
                // Dots are kept on the first fragment only, so each change re-sends it the current
                // page count.
                if (manager.cachedFragments.size()>=1)
                {
                    manager.cachedFragments.get(0).updateDots(manager.cachedFragments.size());

                }

                // Jumps with no smooth scroll to the last index of cachedCities, not of
                // cachedFragments. The two lists need to stay the same length for this to land on
                // the new page.
                manager.viewPager.setCurrentItem(manager.cachedCities.size()-1,false);
            }
            break;
            // add a weather detail page for a city
            case 65553:
            {
                CityInfo cityInfo = (CityInfo) msg.obj;
                // A null city comes from the city manager, whose deletions and moves are saved by
                // now: the pages are rebuilt from the saved cities.
                if (cityInfo == null)
                    manager.refreshPages();
                if (cityInfo != null)
                {
                    WeatherDetailFragment fragment = new WeatherDetailFragment(manager.mainActivity,manager.gameSurfaceView);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", cityInfo.getCode());
                    // Both values come from cachedCities, so the city is expected to be in that
                    // list already. With three cities the new page gets size 3 and index 2.
                    bundle.putInt("size",manager.cachedCities.size());
                    bundle.putInt("index",manager.cachedCities.size()-1);
                    bundle.putString("city",cityInfo.getCity());
                    bundle.putString("province",cityInfo.getProvince());
                    bundle.putString("real_city",cityInfo.getRealCity());
                    fragment.setArguments(bundle);
                    manager.cachedFragments.add(fragment);
                }
                // Runs for the null case too, so pages rebuilt by refreshPages also reach the
                // adapter and the dots.
                manager.pagerAdapter.setFragments(manager.cachedFragments);
                if (manager.cachedFragments.size()>=1)
                {
                    manager.cachedFragments.get(0).updateDots(manager.cachedFragments.size());

                }
                manager.pagerAdapter.notifyDataSetChanged();

            }
            break;
            // location updated
            case 65561:
            {
                // Adds no page: it refreshes the dot count and jumps to the last city's page.
                if (manager.cachedFragments.size()>=1)
                {
                    manager.cachedFragments.get(0).updateDots(manager.cachedFragments.size());

                }

                manager.viewPager.setCurrentItem(manager.cachedCities.size()-1,false);

            }
            break;
            // a city was selected
            case 65671:
            {
                CityInfo cityInfo = (CityInfo) msg.obj;
                // Only the city code is passed on, and the manager's loadWeather does the rest.
                manager.loadWeather(cityInfo.getCode());


            }
            break;
            default:
        }
    }
}
