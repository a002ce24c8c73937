/*
 * Feeds city names to a wheel picker and maps a city name back to its wheel index.
 */
package com.talsaro.fitness.ui.person.follow;

import android.content.Context;

import com.talsaro.fitness.base.person.domain.CityItem;
import com.talsaro.fitness.base.wheel.adapter.WheelTextAdapter;

import java.util.List;

public class PersonWheelAdapter extends WheelTextAdapter {

    private List<CityItem> users = null;

    public PersonWheelAdapter(Context context, List<CityItem> citys) {
        super(context);
        users = citys;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Returns empty text when the lookup or the name read throws.
        String text = "";
        try {
            text = users.get(index).getName();
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Matches names ignoring case and returns the first hit; no match returns 0, the same as the
     * first city's index.
     */
    public int indexOfName(String cityName) {
        int i = 0;
        for (CityItem c : users) {
            if (c.getName().equalsIgnoreCase(cityName)) {
                return i;
            }
            i++;
        }
        return 0;
    }

}
