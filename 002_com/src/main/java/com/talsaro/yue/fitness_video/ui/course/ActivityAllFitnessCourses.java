/*
 * Shows every fitness course in a pull-to-refresh list with three drop-down filters for effect,
 * equipment and body part. onCreate builds the views and filter grids, asks FilterManager for the
 * filter lists and runs a first course query through CourseDataManager. Picking a filter stores
 * its id and queries again with all three ids. onCoursesLoaded then either redraws the list, which
 * reads its rows directly from CourseDataManager, or shows the error as a toast. Leaving by the
 * back key or the nav button returns RESULT_BACK.
 */
package com.talsaro.yue.fitness_video.ui.course;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.sport_video.CourseDetailsActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseCardAdapter;
import com.talsaro.yue.fitness_video.sport_video.CourseDataManager;
import com.talsaro.yue.fitness_video.sport_video.CourseItem2;
import com.talsaro.yue.fitness_video.sport_video.DropDownMenu;
import com.talsaro.yue.fitness_video.sport_video.FilterAdapter;
import com.talsaro.yue.fitness_video.sport_video.FilterItem;
import com.talsaro.yue.fitness_video.sport_video.FilterManager;

import java.util.LinkedList;
import java.util.List;

public class ActivityAllFitnessCourses
		extends ActivitySportBase
		implements
			RefreshLoadMoreRecyclerView.OnRefeshDataListener,
			CourseDataManager.CourseListCallback
{
	/**
	 * Rows are read straight from CourseDataManager's course list at bind time, so calling
	 * notifyDataSetChanged after a query is what shows the new results.
	 */
	class CourseAdapter
			extends LoadMoreAdapter
	{

		@Override
		protected void adapterBindViewHolder(RecyclerView.ViewHolder vh, int pos)
		{
			// Only course cards are bound; a view whose wrapper is not a CourseCardAdapter is left
			// as it is.
			ViewWrap wrap = ViewWrap.wrapOfView(vh.itemView);
			if (wrap instanceof CourseCardAdapter)
			{
				CourseCardAdapter courseCardAdapter = (CourseCardAdapter) wrap;
				courseCardAdapter.setCourse(CourseDataManager.getInstance().getCourses().get(pos));
				courseCardAdapter.setCourseClickListener(courseClickListener);
			}
		}

		@Override
		protected RecyclerView.ViewHolder getViewHolder(View v)
		{
			RecyclerView.ViewHolder vh = new CommonViewHolder(v);
			return vh;
		}

		@Override
		protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent,
				int viewType)
		{
			// Creates the card wrapper and hands its root view to the holder;
			// adapterBindViewHolder later recovers the wrapper from the item view through
			// ViewWrap.wrapOfView.
			CourseCardAdapter courseCardAdapter = new CourseCardAdapter(parent);
			return new CommonViewHolder(courseCardAdapter.view());
		}

		@Override
		protected int getAdapterItemCount()
		{
			return CourseDataManager.getInstance().getCourses().size();
		}

		@Override
		protected int getAdapterItemViewType(int position)
		{
			// Every data row has the same type, so one card layout serves the whole list.
			return VIEW_TYPE_COURSE;
		}
	}

	private static final String	TAG						 = "ActivityAllFitnessCourses";

	private RefreshLoadMoreRecyclerView courseList;

	private CourseAdapter courseAdapter;
	
	private FilterAdapter bodyPartAdapter;
	private FilterAdapter equipmentAdapter;
	private FilterAdapter effectAdapter;
	
	private DropDownMenu dropDownMenu;

	public static final int		VIEW_TYPE_COURSE		 = 100;

	public static final int		RESULT_BACK				 = 2;

	/**
	 * Selected filter ids, each starting at 0 and sent unchanged in the first query from onCreate.
	 * Every query passes all three, so a choice in one menu keeps the choices in the other two.
	 */
	private int effectId = 0;
	private int equipmentId = 0;
	private int bodyPartId = 0;

	/**
	 * Kept in the order effect, equipment, body part, matching the order in which initFilterMenus
	 * adds the views, because both lists go to setDropDownMenu together.
	 */
	private List<String> filterTitles = new LinkedList<>();
	private List<View> filterViews = new LinkedList<>();
	
	/**
	 * Opens the details screen, passing the tapped list position under the extra key course_id.
	 */
	private CourseCardAdapter.CourseClickListener courseClickListener = new CourseCardAdapter.CourseClickListener()
	{
		@Override
		public void onCourseClick(View v, int position)
		{
			Intent it = new Intent(ActivityAllFitnessCourses.this,
					CourseDetailsActivity.class);
			it.putExtra("course_id", position);
			startActivity(it);
		}
	};

	public static void start(Context context)
	{
		context.startActivity(new Intent(context,
				ActivityAllFitnessCourses.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_all_fitness_courses);
		setTitle("所有课程");

		// initViews must come before loadFilters, because the filter callback calls
		// notifyDataSetChanged on the adapters created there.
		initViews();
		loadFilters();
		// The progress indicator shown here is dismissed in onCoursesLoaded, whether the query
		// succeeded or failed.
		showProgress();
		loadCourses(effectId, equipmentId, bodyPartId);
	}

	@Override
	public void onNavLeftBnClicked()
	{
		finishWithResult();
	}

	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}

	private void finishWithResult()
	{
		// Both the back key and the nav button leave through here, so the caller receives
		// RESULT_BACK either way.
		setResult(RESULT_BACK);
		finish();
	}

	private void loadCourses(int effectId, int equipmentId, int bodyPartId)
	{
		// Results come back through onCoursesLoaded, since this activity is passed as the
		// callback.
		CourseDataManager.getInstance().queryCourses(effectId, equipmentId, bodyPartId, this);
	}

	private void loadFilters()
	{
		FilterManager.getInstance().queryFilters(new FilterManager.FilterCallback() {
			@Override
			public void onFiltersLoaded(List<FilterItem> benefitFilterList,
						  List<FilterItem> equipmentFilterList, List<FilterItem> categoryFilterList,
						  String errMsg)
			{
				// A null or empty errMsg counts as success, and the three grids then redraw from
				// their adapters.
				if (TextUtils.isEmpty(errMsg))
				{
					effectAdapter.notifyDataSetChanged();
					equipmentAdapter.notifyDataSetChanged();
                    bodyPartAdapter.notifyDataSetChanged();
				}
				else
				{
                    Toast.makeText(ActivityAllFitnessCourses.this, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initViews()
	{
		dropDownMenu = (DropDownMenu) findViewById(AppResources.id.dropDownMenu);

		// 初始化标题和菜单
		initFilterTitles();
		// Titles and menus must be filled before setDropDownMenu at the end of initViews, which
		// receives both lists.
		initFilterMenus();
		
		// 初始化列表
		courseList = (RefreshLoadMoreRecyclerView) findViewById(AppResources.id.device_list);
		courseList.setBackground(new ColorDrawable(getResources().getColor(
				AppResources.color.color_30363c)));
		courseList.setRefreshable(true);
		courseList.setOnRefreshListener(this);

		courseAdapter = new CourseAdapter();
		courseList.setAdapter(courseAdapter);
		
		// 初始化下拉菜单
		Resources res = getResources();
		dropDownMenu.setMenuStyle(res.getColor(AppResources.color.color_common_bg),
				       res.getColor(AppResources.color.color_fce500),
				       res.getColor(AppResources.color.color_30363c),
				       res.getColor(AppResources.color.black50),
				       res.getDimensionPixelSize(AppResources.dimen.drop_menu_text_size),
				       AppResources.mipmap.drop_down_selected_icon,
				       AppResources.mipmap.drop_down_unselected_icon,
                       res.getColor(AppResources.color.gray_e5_bg));
		dropDownMenu.setDropDownMenu(filterTitles, filterViews, null);

	}
	
	private void initFilterMenus()
	{
		// 部位
		View bodyPartMenuView = LayoutInflater.from(this).inflate(AppResources.layout.view_drop_down_menu, null);
		GridView bodyPartGridView = (GridView) bodyPartMenuView.findViewById(AppResources.id.gridview);
		bodyPartAdapter = new FilterAdapter(this, FilterManager.getInstance().getBodyPartFilters());
		bodyPartGridView.setAdapter(bodyPartAdapter);
		bodyPartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each tap marks the item, shows its name on the tab, stores its id and reloads
				// with all three ids before closing the menu; the effect and equipment grids below
				// follow the same steps for their own id.
				showProgress();
				bodyPartAdapter.setSelectedPosition(position);
				dropDownMenu.setTabText(FilterManager.getInstance().getBodyPartFilters().get(position).getName());
				bodyPartId = FilterManager.getInstance().getBodyPartFilters().get(position).getId();
				loadCourses(effectId, equipmentId, bodyPartId);
				dropDownMenu.closeMenu();
			}
		});
		
		// 功效
		View effectMenuView = LayoutInflater.from(this).inflate(AppResources.layout.view_drop_down_menu, null);
		GridView effectGridView = (GridView) effectMenuView.findViewById(AppResources.id.gridview);
		effectAdapter = new FilterAdapter(this, FilterManager.getInstance().getEffectFilters());
		effectGridView.setAdapter(effectAdapter);
		
		effectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				showProgress();
				effectAdapter.setSelectedPosition(position);
				dropDownMenu.setTabText(FilterManager.getInstance().getEffectFilters().get(position).getName());
				effectId = FilterManager.getInstance().getEffectFilters().get(position).getId();
				loadCourses(effectId, equipmentId, bodyPartId);
				dropDownMenu.closeMenu();
			}
		});
		
		// 器械
		View equipmentMenuView = LayoutInflater.from(this).inflate(AppResources.layout.view_drop_down_menu, null);
		GridView equipmentGridView = (GridView) equipmentMenuView.findViewById(AppResources.id.gridview);
		equipmentAdapter = new FilterAdapter(this, FilterManager.getInstance().getEquipmentFilters());
		equipmentGridView.setAdapter(equipmentAdapter);
		equipmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				showProgress();
				equipmentAdapter.setSelectedPosition(position);
				dropDownMenu.setTabText(FilterManager.getInstance().getEquipmentFilters().get(position).getName());
				equipmentId = FilterManager.getInstance().getEquipmentFilters().get(position).getId();
				loadCourses(effectId, equipmentId, bodyPartId);
				dropDownMenu.closeMenu();
			}
		});

		// Added in title order rather than build order, so the first tab opens the effect grid and
		// the last opens the body-part grid.
		filterViews.add(effectMenuView);
		filterViews.add(equipmentMenuView);
		filterViews.add(bodyPartMenuView);
	}

	private void initFilterTitles()
	{
		filterTitles.add("不限功效");
		filterTitles.add("不限器械");
		filterTitles.add("不限部位");
	}

	@Override
	public void onCoursesLoaded(List<CourseItem2> itemList, String errMsg)
	{
		// Refreshes the list on success or toasts the error; either way the pull-to-refresh
		// spinner and the progress indicator are cleared.
		if (TextUtils.isEmpty(errMsg))
		{
			courseAdapter.notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
		}

		courseList.setRefreshing(false);
		dismissProgress();
	}

	@Override
	public void onRefeshData()
	{
		// Resets both loading states of the list, then queries again with the current three filter
		// ids; no progress indicator is shown for a pull-to-refresh.
		courseList.setLoadingMore(false);
		courseList.setRefreshing(false);
		loadCourses(effectId, equipmentId, bodyPartId);
	}

	@Override
	public void onLoadMoreData() {
	}

}
