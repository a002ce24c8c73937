/*
 * Shows a swipeable intro with one full-screen image page per entry in pageImages and a matching
 * row of indicator dots. Fragments and dots are created in the same loop, so index i in pages,
 * dots and pageImages refers to the same page. GuidePageChangeListener relies on that to highlight
 * dots and show the start button, and GuideButtonClickListener wires that button to goToLogin.
 * goToLogin opens the login screen, stores a flag in shared preferences and closes this screen.
 */
package com.talsaro.fitness.ui.prepare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.auth.ActivityLogin;

import java.util.ArrayList;

public class ActivityGuide extends ActivitySportBase {

    /**
     * All five entries use the same image; the length of this array sets both the page count and
     * the dot count.
     */
    int[] pageImages = new int[]{
            R.mipmap.login_bg,
            R.mipmap.login_bg,
            R.mipmap.login_bg,
            R.mipmap.login_bg,
            R.mipmap.login_bg
    };

    ArrayList<Fragment> pages = new ArrayList<>();

    ArrayList<View> dots = new ArrayList<>();

    View startButton;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        startButton = findViewById(R.id.guide_but_now);

        int dotSize = getResources().getDimensionPixelSize(R.dimen.guide_dot_size);
        int dotSpace = getResources().getDimensionPixelSize(R.dimen.guide_dot_space);
        View dotContainer = findViewById(R.id.vg_dot_container);
        LinearLayout linearLayout = (LinearLayout) dotContainer;

        // Each dot is a plain View sized from dimension resources, with equal left and right
        // margins; the page listener toggles its selected flag.
        for (int i = 0; i != pageImages.length; ++i) {
            GuidePageFragment fragment = new GuidePageFragment();
            fragment.setImageRes(pageImages[i]);
            pages.add(fragment);

            // add dot view
            View dot = new View(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotSize, dotSize);
            param.leftMargin = dotSpace;
            param.rightMargin = dotSpace;
            linearLayout.addView(dot, param);
            dots.add(dot);
            dot.setBackgroundResource(R.drawable.selector_view_page_dot);
        }
        // The pager opens on page 0 without firing onPageSelected, so the first dot is selected
        // here by hand.
        dots.get(0).setSelected(true);

        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        startButton.setOnClickListener(new GuideButtonClickListener(this));
    }

    void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityLogin.class);
        intent.putExtra("guide", true);
        startActivity(intent);
        // Stores a true flag under this key in the root preferences file; apply writes it without
        // blocking before the screen finishes.
        SharedPreferences prefs = this.getSharedPreferences("root", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("2_5_0", true);
        editor.apply();
        finish();
    }

    /**
     * Serves the prebuilt fragment for each index, so the pager's page count is pages.size().
     */
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
