/*
 * Lets the user pick a province and then one of its cities on two wheels filled from CityQuery's
 * database. The choice is returned as the "province" and "city" extras. Names passed in the
 * starting intent preselect the matching entries. provinceIndex decides whose child cities
 * loadCities queries, and the province wheel carries an AddressWheelListener.
 */
package com.talsaro.fitness.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.person.db.CityQuery;
import com.talsaro.fitness.base.person.domain.CityItem;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.wheel.WheelView;
import com.talsaro.fitness.ui.person.follow.PersonWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddress extends ActivitySportBase {

	protected WheelView provinceWheel;
	protected WheelView cityWheel;
	private PersonWheelAdapter provinceAdapter = null;
	private List<CityItem> provinces = new ArrayList<>();
	private List<CityItem> cities = new ArrayList<>();
	private PersonWheelAdapter cityAdapter = null;
	private String provinceName = "";
	private String cityName = "";
	int provinceIndex = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// The database is opened before readIntent, because readIntent runs the first province and
		// city queries.
		CityQuery.getInstance().openDatabase(ShadowApp.context());
		bindViews();
		readIntent();
	}

	private void bindViews(){
		provinceWheel = (WheelView) findViewById(R.id.person_province);
		cityWheel = (WheelView) findViewById(R.id.person_city);
	}

	@Override
	protected void initNavBar(NavigationBar bar) {
		super.initNavBar(bar);
		bar.setRightBnContent(NavigationBar.textBn(this, R.string.save));
	}


	public void readIntent() {

		Intent intent = getIntent();
		// A missing extra gives null, and both wheel setups treat null as "no preselection".
		try {
			provinceName = intent.getStringExtra("province");
			cityName = intent.getStringExtra("city");
		}catch (Throwable e){
		}

		this.setTitle(this.getString(R.string.activity_address_area));
		loadProvinces();
	}

	@Override
	public void onNavRightBnClicked() {
		// Takes the names at the wheels' current positions. If a lookup throws, for example on an
		// empty list, the exception is swallowed and RESULT_OK is still returned with whatever
		// extras were already set.
		Intent data = new Intent();

		try {
			data.putExtra("province", provinces.get(provinceWheel.getCurrentItem()).getName());
			data.putExtra("city", cities.get(cityWheel.getCurrentItem()).getName());
		} catch (Throwable e){
		}
		setResult(RESULT_OK, data);
		onBackPressed();
	}

	/**
	 * Builds a new adapter over the shared cities list on each call. indexOfName maps a given
	 * cityName to its position; with no name the wheel starts at 0.
	 */
	private void setupCityWheel(){
		cityAdapter = new PersonWheelAdapter(this, cities);
		cityAdapter.setTextViewResource(-1);
		cityAdapter.setItemResource(R.layout.layout_black_wheel_text);

		cityWheel.setWheelBackground(android.R.color.transparent);
		cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
		cityWheel.setShadowColors(0xff30363c, 0x8830363c, 0x0030363c);
		cityWheel.setDrawShadows(false);

		int index = 0;
		if (cityName != null && cityName.length() > 0){
			index = cityAdapter.indexOfName(cityName);
		}
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(index);
	}


	private void setupProvinceWheel(){
		provinceAdapter = new PersonWheelAdapter(this, provinces);
		provinceAdapter.setTextViewResource(-1);
		provinceAdapter.setItemResource(R.layout.layout_black_wheel_text);

		provinceWheel.setWheelBackground(android.R.color.transparent);
		provinceWheel.setWheelForeground(R.drawable.wheel_val_holo);
		provinceWheel.setShadowColors(0xff30363c, 0x8830363c, 0x0030363c);
		provinceWheel.setDrawShadows(false);

		// Reset to 0 before any lookup so an earlier value is not carried into a fresh load. A
		// given provinceName is resolved through the adapter. The scrolling listener is attached
		// before the starting position is set.
		provinceIndex = 0;
		
		if (!TextUtils.isEmpty(provinceName)) {
			provinceIndex = provinceAdapter.indexOfName(provinceName);
		}
		
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.addScrollingListener(new AddressWheelListener(this));
		provinceWheel.setCurrentItem(provinceIndex);
	}

	/**
	 * Reads provinceIndex, so it must run after setupProvinceWheel has set that index. provinces
	 * must also be non-empty, or get throws.
	 */
	public void loadCities() {
		cities.clear();
		cities.addAll(CityQuery.getInstance().queryChildCities(provinces.get(provinceIndex)));
		refreshCityWheel();
	}

	/**
	 * Order matters here. The provinces are loaded and their wheel set up, which fixes
	 * provinceIndex, before that province's cities are queried.
	 */
	public void loadProvinces() {
		provinces.clear();
		provinces.addAll(CityQuery.getInstance().queryTopLevelCities());
		refreshProvinceWheel();
		loadCities();
	}

	/**
	 * Each refresh builds a new adapter instead of notifying the existing one.
	 */
	public void refreshProvinceWheel() {
		setupProvinceWheel();
	}
	
	public void refreshCityWheel() {
		setupCityWheel();
	}
}
