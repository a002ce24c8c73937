/*
 * Shows the user's fitness courses from the shared CourseManager instance, with per-row actions to
 * delete, pin or unpin and a footer button that opens the full course list. The adapter is built
 * on the manager's data list, so each local edit changes that list and then calls
 * notifyDataSetChanged. Loading registers this activity as list-update and query-finished listener
 * and starts a query. A CourseChangedEvent on EventBus or a REQUEST_REFRESH activity result
 * triggers a reload, and onDestroy unregisters from both the manager and EventBus.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.sport_video.custom.CourseChangedEvent;
import com.talsaro.yue.fitness_video.ui.course.ActivityAllFitnessCourses;

import de.greenrobot.event.EventBus;

public class ActivityMyFitnessCourse extends ActivitySportBase
        implements BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener {

    private static final String PIN_TEXT = "置顶";
    private static final String UNPIN_TEXT = "取消\n置顶";

    /**
     * Any result returned under this request code reloads the list, whatever the result code.
     */
    public static final int REQUEST_REFRESH = 1;

    private CourseManager courseManager;
    private TextView statusView;
    private CourseListAdapter courseAdapter;


    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityMyFitnessCourse.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_my_fitness_course);
        setTitle("我的课程");

        // The manager is a shared instance, so its data can already hold courses from an earlier
        // load; that is why progress is only shown when the list is empty.
        courseManager = CourseManager.getInstance();

        // EventBus delivers CourseChangedEvent to onEvent on this object; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

        // initViews must run before bindListeners, because it creates courseAdapter and
        // bindListeners calls setters on it.
        initViews();
        bindListeners();
        loadCourses();
    }

    private void bindListeners() {
        courseAdapter.setOnDeleteClickListener(new CourseListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View v, final int position) {
                showProgress();
                // The position is captured as final; when the reply arrives, the callback looks
                // the item up again at that same index and removes it by object.
                courseManager.deleteCourse(courseManager.data().get(position).getCourseId(),
                        new CourseManager.DeleteCallback() {
                            @Override
                            public void onDeleted(String error) {
                                // A null error means success; any non-null string is treated as a
                                // failure and only a toast is shown, leaving the list unchanged.
                                if (error == null) {
                                    Toast.makeText(ActivityMyFitnessCourse.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    courseManager.data().remove(courseManager.data().get(position));
                                    courseAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(ActivityMyFitnessCourse.this, "删除失败，请检查网络是否已连接！",
                                            Toast.LENGTH_SHORT).show();
                                }
                                dismissProgress();
                            }
                        });
            }
        });

        courseAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActivityMyFitnessCourse.this, CourseDetailsActivity.class);
                intent.putExtra("course_id", courseManager.data().get(position).getCourseId());
                startActivity(intent);
            }
        });

        courseAdapter.setOnPinClickListener(new CourseListAdapter.OnPinClickListener() {
            @Override
            public void onPinClick(View view, final int position) {
                // Pinning counts the pinned courses with a full scan and refuses at three. With
                // three already pinned, only the toast appears and no request is sent.
                if (!courseManager.data().get(position).isPinned()) {
                    int pinCount = 0;
                    for (int i = 0; i < courseManager.data().size(); i++) {
                        if (courseManager.data().get(i).isPinned()) {
                            pinCount++;
                        }
                    }
                    if (pinCount >= 3) {
                        Toast.makeText(ActivityMyFitnessCourse.this, "最多置顶三个课程！", Toast.LENGTH_SHORT).show();
                    } else {
                        showProgress();
                        courseManager.pinCourse(courseManager.data().get(position).getCourseId(),
                                new CourseManager.PinCallback() {
                                    @Override
                                    public void onPinned(String error) {
                                        dismissProgress();
                                        if (error == null) {
                                            Toast.makeText(ActivityMyFitnessCourse.this, "置顶成功", Toast.LENGTH_SHORT).show();
                                            // The list is reordered locally only after the server
                                            // reports success, so a failed pin leaves both the
                                            // flag and the order untouched.
                                            moveToTop(position);
                                        } else {
                                            Toast.makeText(ActivityMyFitnessCourse.this, "置顶失败，请检查网络是否已连接！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                } else {
                    showProgress();
                    courseManager.unpinCourse(courseManager.data().get(position).getCourseId(),
                            new CourseManager.UnpinCallback() {
                                @Override
                                public void onUnpinned(String error) {
                                    dismissProgress();
                                    if (error == null) {
                                        Toast.makeText(ActivityMyFitnessCourse.this, "取消置顶成功",
                                                Toast.LENGTH_SHORT).show();
                                        moveToBottom(position);
                                    } else {
                                        Toast.makeText(ActivityMyFitnessCourse.this, "置顶失败，请检查网络是否已连接！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Appending the same object at the end does not shift earlier elements, so position still
     * points at the original entry when it is removed. For example, [A,B,C] at position 0 becomes
     * [A,B,C,A] and then [B,C,A].
     */
    private void moveToBottom(int position) {
        courseManager.data().get(position).setPinned(false);
        courseManager.data().add(courseManager.data().size(), courseManager.data().get(position));
        courseManager.data().remove(position);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 shifts the old entry to position + 1, which is why that index is
     * removed. For example, [A,B,C] at position 2 becomes [C,A,B,C], and removing index 3 gives
     * [C,A,B].
     */
    private void moveToTop(int position) {
        courseManager.data().get(position).setPinned(true);
        courseManager.data().add(0, courseManager.data().get(position));
        courseManager.data().remove(position + 1);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * The activity acts as both listeners: list updates refresh the adapter, and query completion
     * dismisses progress, reports errors and shows status text.
     */
    private void loadCourses() {
        if (courseManager.data().isEmpty()) {
            showProgress();
        }
        courseManager.registerOnListUpdateListener(this);
        courseManager.query(this);
    }


    private void initViews() {
        statusView = (TextView) findViewById(AppResources.id.tv_standard_state);

        if (courseManager.data().size() == 0) {
            findViewById(AppResources.id.btn_add_course);
        }

        SlidingItemListView listView = (SlidingItemListView) findViewById(AppResources.id.my_fitness_course_listview);
        if (courseManager.data().size() == 0) {
            showProgress();
        }

        courseAdapter = new CourseListAdapter(this, courseManager.data(), listView.getRightViewWidth());

        // The footer is disabled and not focusable, and it is added as non-selectable, so the row
        // itself never acts as a list item; only its add button responds to clicks.
        View footerView = LayoutInflater.from(this).inflate(AppResources.layout.view_add_fitness_course, null);
        footerView.setEnabled(false);
        footerView.setFocusable(false);

        footerView.findViewById(AppResources.id.btn_add_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAllFitnessCourses.start(ActivityMyFitnessCourse.this);
            }
        });
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(courseAdapter);
    }

    /**
     * A null or empty status text leaves the view as it was; nothing in this class hides the view
     * again once it is shown.
     */
    private void showStatusText() {
        String text = courseManager.statusText;
        if (!TextUtils.isEmpty(text)) {
            statusView.setText(text);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Events without the refresh flag are ignored, so they neither reload nor show progress.
     */
    public void onEvent(CourseChangedEvent event) {
        if (event.needRefresh()) {
            loadCourses();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseManager.unregisterOnListUpdateListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_REFRESH == requestCode) {
            loadCourses();
        }
    }

    @Override
    public void onListUpdate(BaseList list) {
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int appendCount) {

    }

    @Override
    public void onQueryFinished(QueryList list, boolean success, boolean completed, String error) {
        dismissProgress();

        if (!success) {
            showToast(error);
        }
        showStatusText();
    }
}
