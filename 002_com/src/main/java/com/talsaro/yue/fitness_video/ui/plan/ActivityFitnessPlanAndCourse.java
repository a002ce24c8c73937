/*
 * Shows a screen with a banner of plan courses above a course list, which three drop-down filters
 * narrow. onCreate first builds the views, the section adapter and the filter menu, and only then
 * loads data. Banner data comes from the cache first and then from a network request answered in
 * onYDNetWorkCallback; courses come from a query answered in onCoursesLoaded. Course rows are read
 * straight from the CourseDataManager singleton, so the callbacks only tell the adapter to reload.
 * Scrolling drives the navigation bar's fade and title, and decides when the filter menu shows.
 * The three filter ids are kept as fields and are all resent on every change.
 */
package com.talsaro.yue.fitness_video.ui.plan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.controller.plan.FitnessDataController;
import com.talsaro.yue.fitness_video.sport_video.CourseCardAdapter;
import com.talsaro.yue.fitness_video.sport_video.CourseDataManager;
import com.talsaro.yue.fitness_video.sport_video.CourseDetailsActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseItem2;
import com.talsaro.yue.fitness_video.sport_video.DropDownMenu;
import com.talsaro.yue.fitness_video.sport_video.FilterAdapter;
import com.talsaro.yue.fitness_video.sport_video.FilterItem;
import com.talsaro.yue.fitness_video.sport_video.FilterManager;
import com.talsaro.yue.fitness_video.sport_video.util.ColorBlender;
import com.talsaro.yue.fitness_video.sport_video.data.model.CoursePlanResponse;
import com.talsaro.yue.fitness_video.ui.plan.holder.CourseCellHolder;
import com.talsaro.yue.fitness_video.ui.plan.holder.FillViewHolder;
import com.talsaro.yue.fitness_video.ui.plan.holder.HeaderViewHolder2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityFitnessPlanAndCourse extends ActivitySportBase implements IYDNetWorkCallback, CourseDataManager.CourseListCallback {

    private RecyclerView recyclerView;
    private CourseAdapter courseAdapter;
    /**
     * Created in loadData and updated by onYDNetWorkCallback. Its banner list is what
     * CourseAdapter.updateCourses copies.
     */
    private CoursePlanResponse planData;
    /**
     * Passed to the adapter as headerSelected. It is false for the cache update and set true right
     * after it, so a network update that follows a cached one passes true. It stays false when
     * there was no cache.
     */
    private boolean hasLoaded = false;
    private DropDownMenu dropDownMenu;
    private FilterManager filterManager;
    private FilterAdapter effectAdapter;
    private FilterAdapter equipmentAdapter;
    private FilterAdapter bodyPartAdapter;

    /**
     * The three filter ids start at 0, the same values onCreate sends in its first course query.
     * Each one changes only in onFilterSelected.
     */
    private int effectId = 0;
    private int equipmentId = 0;
    private int bodyPartId = 0;
    /**
     * The default display height in pixels. The fill header uses it to size the space below a
     * short course list.
     */
    private int screenHeight;

    /**
     * TYPE_HEADER and TYPE_FILL are used as header view types and TYPE_COURSE as an item view
     * type. buildViewHolder picks the holder class by these values.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_COURSE = 2;//课程
    public static final int TYPE_FILL = 3;//填补空白视图

    /**
     * tabTitles and tabViews are paired by index in the order effect, equipment, body part. Both
     * lists are handed to DropDownMenu together.
     */
    private List<String> tabTitles = new LinkedList<>();
    private List<View> tabViews = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_plan_and_course);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The order matters. initViews must find recyclerView and dropDownMenu before
        // setupRecycler uses them. setupRecycler creates courseAdapter and the three filter
        // adapters, which loadData and observeFilterData dereference.
        initViews();
        setupRecycler();
        observeFilterData();
        loadData();
        requestCourses(0, 0, 0);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        dropDownMenu = (DropDownMenu) findViewById(R.id.drop_down_menu);
    }

    /**
     * Shows cached banner courses at once if there are any, then always asks the network for fresh
     * plan data.
     */
    private void loadData() {
        planData = new CoursePlanResponse();
        if (planData.hasCache()) {
            planData.loadCache();
            courseAdapter.updateCourses(planData.getBannerCourses(), hasLoaded);
            hasLoaded = true;
        }
        registerController();
    }

    private void registerController() {
        // The activity is the IYDNetWorkCallback, so the result arrives in onYDNetWorkCallback.
        FitnessDataController.requestPlanData(this);
    }

    /**
     * Given to every course cell holder in buildViewHolder. A click opens CourseDetailsActivity
     * with the course id under the "course_id" extra.
     */
    private CourseCardAdapter.CourseClickListener courseClickListener = new CourseCardAdapter.CourseClickListener() {
        @Override
        public void onCourseClick(View v, int courseId) {
            Intent intent = new Intent(ActivityFitnessPlanAndCourse.this, CourseDetailsActivity.class);
            intent.putExtra("course_id", courseId);
            startActivity(intent);
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupRecycler() {
        setTitle("");
        // setupDropDownMenu runs first because it creates the filter adapters and tab views that
        // the menu and later callbacks need.
        setupDropDownMenu();

        courseAdapter = new CourseAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll step the bar's colour is recomputed from the estimated scroll
                // offset.
                updateNavigationBar();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Once the first visible position is past 0, the top header is off screen, so the
                // filter menu is always shown.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    dropDownMenu.setVisibility(View.VISIBLE);
                } else {
                    // Position 1 is checked while the top header is still visible. If it has no
                    // laid-out view, the menu is shown.
                    View viewByPosition = layoutManager.findViewByPosition(1);
                    if (viewByPosition == null) {
                        dropDownMenu.setVisibility(View.VISIBLE);
                    } else {
                        // For example, with a navigation bar 150 px tall, the menu appears once
                        // the top of position 1 is at or above 300 px. Below that it is hidden but
                        // still takes its space.
                        if (viewByPosition.getTop() <= navigationBar().getHeight() * 2) {
                            dropDownMenu.setVisibility(View.VISIBLE);
                        } else {
                            dropDownMenu.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void setupDropDownMenu() {
        initTabTitles();
        initFilterTabs();
        Resources resources = getResources();
        dropDownMenu.setMenuStyle(
                resources.getColor(R.color.color_common_bg),
                resources.getColor(R.color.color_fce500),
                resources.getColor(R.color.color_30363c),
                resources.getColor(R.color.black50),
                resources.getDimensionPixelSize(R.dimen.drop_menu_text_size),
                R.mipmap.drop_down_selected_icon,
                R.mipmap.drop_down_unselected_icon,
                resources.getColor(R.color.gray_e5_bg));

        dropDownMenu.setDropDownMenu(tabTitles, tabViews, null);
    }

    /**
     * The adapter is matched by identity. Any adapter other than effect or equipment counts as
     * body part. All three ids are sent together, so the filters combine. The progress shown here
     * is dismissed in onCoursesLoaded.
     */
    private void onFilterSelected(FilterAdapter adapter, int position, String title, int id) {
        showProgress();
        adapter.setSelectedPosition(position);
        dropDownMenu.setTabText(title);
        if (adapter == effectAdapter) {
            effectId = id;
        } else if (adapter == equipmentAdapter) {
            equipmentId = id;
        } else {
            bodyPartId = id;
        }
        requestCourses(effectId, equipmentId, bodyPartId);
        dropDownMenu.closeMenu();
    }

    private View createFilterView() {
        return LayoutInflater.from(this).inflate(R.layout.view_drop_down_menu, null);
    }

    /**
     * items must be the same list, in the same order, that the adapter shows, because a clicked
     * grid position indexes straight into it.
     */
    private void bindFilterGrid(View view, final FilterAdapter adapter, final List<FilterItem> items) {
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem item = items.get(position);
                onFilterSelected(adapter, position, item.getName(), item.getId());
            }
        });
    }

    /**
     * Each adapter and its grid take the same list from the FilterManager singleton. The views are
     * appended in the same order as the titles from initTabTitles.
     */
    private void initFilterTabs() {
        filterManager = FilterManager.getInstance();
        effectAdapter = new FilterAdapter(this, filterManager.getEffectFilters());
        equipmentAdapter = new FilterAdapter(this, filterManager.getEquipmentFilters());
        bodyPartAdapter = new FilterAdapter(this, filterManager.getBodyPartFilters());

        View effectFilterView = createFilterView();
        bindFilterGrid(effectFilterView, effectAdapter, filterManager.getEffectFilters());

        View equipmentFilterView = createFilterView();
        bindFilterGrid(equipmentFilterView, equipmentAdapter, filterManager.getEquipmentFilters());

        View bodyPartFilterView = createFilterView();
        bindFilterGrid(bodyPartFilterView, bodyPartAdapter, filterManager.getBodyPartFilters());

        tabViews.add(effectFilterView);
        tabViews.add(equipmentFilterView);
        tabViews.add(bodyPartFilterView);
    }

    private void observeFilterData() {
        // The lists passed to the callback are not used. On success the adapters are only told to
        // redraw, which relies on them sharing FilterManager's lists. On error a toast is shown
        // and nothing is redrawn.
        FilterManager.getInstance().queryFilters(new FilterManager.FilterCallback() {
            @Override
            public void onFiltersLoaded(List<FilterItem> effectList, List<FilterItem> equipmentList, List<FilterItem> bodyPartList, String error) {
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                } else {
                    equipmentAdapter.notifyDataSetChanged();
                    bodyPartAdapter.notifyDataSetChanged();
                    effectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The default tab labels read "any effect", "any equipment" and "any body part". They are
     * indexed to match tabViews.
     */
    private void initTabTitles() {
        tabTitles.add("不限功效");
        tabTitles.add("不限器械");
        tabTitles.add("不限部位");
    }

    private void updateNavigationBar() {
        // computeScrollY's estimate is passed through dip2px, and its sign is dropped.
        float offsetY = Math.abs(DensityUtil.dip2px(this, computeScrollY(recyclerView)));
        // percent reaches 1 when the converted offset equals dip2px of 100. Below that the bar is
        // a blend from transparent to nav_bg with no title. At 1 or more it is solid nav_bg and
        // titled "all courses".
        float percent = offsetY * 1.0F / DensityUtil.dip2px(this, 100);
        if (percent < 1.0f) {
            navigationBar().setBackgroundColor(ColorBlender.blendColor(this, percent, R.color.transparent, R.color.nav_bg));
            setTitle("");
        } else {
            navigationBar().setBackgroundColor(getResources().getColor(R.color.nav_bg));
            setTitle("所有课程");
        }
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    /**
     * Two sections. Section 0 has the banner header followed by one row per course in
     * CourseDataManager. Section 1 has only a fill header and no items.
     */
    class CourseAdapter extends RecyclerViewSectionAdapter {

        private int numSections = 2;

        private ArrayList<CoursePlanResponse.BannerCourse> courseItems = new ArrayList<>();
        private boolean headerSelected;

        /**
         * Copies the given list into its own list, so later changes to the caller's list do not
         * reach the header until the next update.
         */
        public void updateCourses(ArrayList<CoursePlanResponse.BannerCourse> courseItems, boolean headerSelected) {
            this.courseItems.clear();
            this.courseItems.addAll(courseItems);
            this.headerSelected = headerSelected;
            reloadData();
        }

        @Override
        protected int sectionCount() {
            return numSections;
        }

        @Override
        protected int itemCountOfSection(int section) {
            if (section == 0) {
                // Read live from the singleton, so onCoursesLoaded only needs reloadData for a new
                // result to show.
                return CourseDataManager.getInstance().getCourses().size();
            }
            return 0;
        }

        @Override
        protected boolean hasHeader(int section) {
            // Every section has a header: the banner for section 0 and the fill view for section
            // 1.
            return true;
        }

        @Override
        protected int headerViewType(int section) {
            if (section == 0) {
                return TYPE_HEADER;
            }
            if (section == 1) {
                return TYPE_FILL;
            }
            return 0;
        }

        @Override
        protected void bindHeaderViewHolder(SectionViewHolder holder, int section) {
            if (holder instanceof HeaderViewHolder2) {
                HeaderViewHolder2 holder2 = (HeaderViewHolder2) holder;
                holder2.setBannerCourses(courseItems);
                holder2.setHasLoaded(headerSelected);
            } else if (holder instanceof FillViewHolder) {
                // Assumes each course row is 150 dp. For example, with a screen height of 1920 px,
                // 3 rows at 450 px (1350) and a 150 px navigation bar, the fill is 1920 − 1350 −
                // 300 = 270 px. When the rows reach the screen height, the fill is 1 px.
                int courseHeight = CourseDataManager.getInstance().getCourses().size() * DensityUtil.dip2px(ActivityFitnessPlanAndCourse.this, 150);
                if (courseHeight < screenHeight) {
                    int fillHeight = screenHeight - courseHeight - navigationBar().getHeight() * 2;
                    ((FillViewHolder) holder).setFillHeight(fillHeight);
                } else {
                    ((FillViewHolder) holder).setFillHeight(1);
                }

            }
        }

        @Override
        protected void bindItemViewHolder(SectionViewHolder holder, int section, int position) {
            // position is taken as the index within section 0 and used directly against the
            // singleton's course list.
            if (holder instanceof CourseCellHolder) {
                ((CourseCellHolder) holder).setCourse(CourseDataManager.getInstance().getCourses().get(position));
            }
        }

        @Override
        protected int viewType(int section, int position) {
            if (section == 0) {
                return TYPE_COURSE;
            }

            // 0 is returned for any other section, which itemCountOfSection gives no items.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        /**
         * Course cells get the default background image and the shared click listener when they
         * are created, not when they are bound. An unknown view type yields null.
         */
        public SectionViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(ActivityFitnessPlanAndCourse.this)
                        .inflate(R.layout.header_fitness_plan_and_course, parent, false);
                HeaderViewHolder2 holder = new HeaderViewHolder2(ActivityFitnessPlanAndCourse.this, view);
                return holder;
            } else if (viewType == TYPE_COURSE) {
                View view = LayoutInflater.from(ActivityFitnessPlanAndCourse.this)
                        .inflate(R.layout.cell_fitness_course, parent, false);
                CourseCellHolder cellHolder = new CourseCellHolder(ActivityFitnessPlanAndCourse.this, view);
                SimpleDraweeView bgImageView = (SimpleDraweeView) view.findViewById(R.id.image_bg);
                setImageRes(bgImageView, R.mipmap.bg_course_default);
                cellHolder.setCourseClickListener(courseClickListener);
                return cellHolder;
            } else if (viewType == TYPE_FILL) {
                View view = LayoutInflater.from(ActivityFitnessPlanAndCourse.this).
                        inflate(R.layout.cell_fitness_fill_view, parent, false);
                FillViewHolder fillViewHolder = new FillViewHolder(ActivityFitnessPlanAndCourse.this, view);
                return fillViewHolder;
            }
            return null;
        }
    }

    /**
     * Estimates the scroll distance by taking the first visible item's height as every earlier
     * item's height. For example, with item 2 first visible, a height of 300 and a top of −50, the
     * result is 2 × 300 − (−50) = 650.
     */
    public static int computeScrollY(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View viewByPosition = layoutManager.findViewByPosition(firstVisibleItem);
        int itemY = viewByPosition.getHeight() * firstVisibleItem;
        return itemY - viewByPosition.getTop();
    }

    private void requestCourses(int effect, int equipment, int bodyPart) {
        // The activity is the callback, so the result arrives in onCoursesLoaded.
        CourseDataManager.getInstance().queryCourses(effect, equipment, bodyPart, this);
    }

    @Override
    public void onCoursesLoaded(List<CourseItem2> courseList, String error) {
        // Progress is dismissed whether or not showProgress ran, which includes the unfiltered
        // query from onCreate. courseList is not used, because the adapter reads from the
        // singleton.
        dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        } else {
            courseAdapter.reloadData();
        }
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int callbackToken, String hint, T json, CancelAble request) {
        // Only token 0 with a CoursePlanResponse updates the banner. Any other callback, including
        // one with a null json, shows the hint as a toast.
        if (callbackToken == 0 && json instanceof CoursePlanResponse) {
            planData.setBannerCourses(((CoursePlanResponse) json).getBannerCourses());
            courseAdapter.updateCourses(planData.getBannerCourses(), hasLoaded);

        } else {
            showToast(hint);
        }
    }
}
