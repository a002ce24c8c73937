/*
 * Screen that only sets the search-user layout and adds no behaviour beyond ActivitySportBase.
 */
package com.talsaro.fitness.ui.person;

import android.os.Bundle;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivitySearchUser extends ActivitySportBase {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
    }

}
