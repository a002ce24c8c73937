/*
 * Shows one post's detail screen: the post, a like summary, a paged comment list, an input for
 * posting comments or replies, and action sheets to delete or report the post or a comment.
 * readIntent decides whether the post arrives as a serialized extra or has to be fetched by topic
 * id. loadDynamicData then starts the comment query, the optional post query and the like query,
 * and each callback pushes its result into the shared DynamicDetailAdapter. The long-click
 * handlers set isCommentTarget, commentId and commentPosition before a menu opens, and
 * onActionClicked reads them back, so every menu action acts on the last long-pressed item. On
 * back or nav-left, the current like and comment counts go back to the caller under
 * RESULT_DYNAMIC_UPDATED.
 */
package com.talsaro.fitness.ui.discovery.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.base.module.main.dynamic.DynamicInfo;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.fitness.base.ui.widget.emoticon.EmoticonEditText;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.ui.discovery.dynamic.adapter.DynamicDetailAdapter;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentLongClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentReplyListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.DynamicLikeListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.DynamicLongClickListener;
import com.talsaro.fitness.ui.widget.auth.FloatLoginNotifyForComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description
 * 动态详情展示页面
 *
 */
public class ActivityDynamicDetail extends ActivitySportBase implements View.OnClickListener, BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnRefeshDataListener, DlgAlertHelper.OnAlertActionClickedListener, DynamicLikeListener,
        CommentReplyListener, CommentLongClickListener, DynamicLongClickListener {
    /**
     * Topic id of the post; sent with the like query, the comment query, and every publish, delete
     * and report request.
     */
    private int topicId;
    /**
     * Id of the comment that was last long-pressed; read by submitCommentAction.
     */
    private long commentId;
    /**
     * Target id sent with the next published comment; it is 0 until onReplyClicked sets it.
     */
    private long replyToId = 0;
    /**
     * Position of this post in the caller's list, passed back unchanged in both result intents.
     */
    private int dynamicIndex;
    /**
     * Index into discussions of the last long-pressed comment; this is the entry removed when a
     * delete succeeds.
     */
    private int commentPosition;
    /**
     * True when the open action sheet is about a comment and false when it is about the post;
     * onActionClicked uses it to choose between submitCommentAction and submitDynamicAction.
     */
    private boolean isCommentTarget = false;
    /**
     * Set after a successful publish so that the next finished comment query adds exactly one to
     * discuss_cnt; that query then clears it, and so does pull-to-refresh.
     */
    private boolean commentPosted = false;
    /**
     * True when no Dynamic extra was given, in which case the post itself must be queried by topic
     * id.
     */
    private boolean loadByTopic = false;

    private Dynamic dynamic;
    private DiscussionInfo discussionInfo;
    private DlgAlertHelper alertHelper;
    private Button publishButton;
    private DynamicDetailAdapter adapter;
    private RefreshLoadMoreRecyclerView recyclerView;
    private EmoticonEditText commentInput;
    private DynamicInfo dynamicInfo;
    private DynamicLikeInfo likeInfo;
    private FloatLoginNotifyForComment loginNotify;

    /**
     * Holds the last loaded comment list; long-press positions are resolved against it and deleted
     * comments are removed from it.
     */
    private List<DiscussionInfo.Discussion> discussions = new ArrayList<>();

    /**
     * Result code set by finishWithResult; after deleting the post the screen returns RESULT_OK
     * instead.
     */
    public static final int RESULT_DYNAMIC_UPDATED = 10;

    /**
     * Action ids given to DlgAlertHelper and routed back through onActionClicked; for reports,
     * PORN maps to type 1, ADS to 2 and OTHER to 3.
     */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_CANCEL = 2;
    private static final int ACTION_REPORT = 3;
    private static final int ACTION_REPORT_PORN = 4;
    private static final int ACTION_REPORT_ADS = 5;
    private static final int ACTION_REPORT_OTHER = 6;
    private static final int ACTION_CONFIRM_DELETE = 7;


    /**
     * Puts only the index and topic id in the intent and no post object, so the screen fetches the
     * post through the topic-id query.
     */
    public static void start(Context context, int dynamicIndex, int topicId) {
        Intent intent = new Intent(context, ActivityDynamicDetail.class);
        intent.putExtra("dynamic_index", dynamicIndex);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    /**
     * 读取intent中的信息
     */
    private void readIntent() {
        this.dynamicIndex = getIntent().getIntExtra("dynamic_index", 0);
        // start() does not put this extra; when it is absent the post is loaded by topic id.
        this.dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic_detail");
        if (dynamic == null) {
            loadByTopic = true;
            topicId = getIntent().getIntExtra("topic_id", 0);
        } else {
            // When a post object is present, its own topic_id is used and any topic_id extra is
            // ignored.
            topicId = dynamic.topic_id;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads dynamic and topicId to seed the adapter and start
        // loading.
        readIntent();
        setContentView(R.layout.activity_dynamic_detail);
        initViews();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        setTitle("动态详情");

        publishButton = (Button) findViewById(R.id.btn_publish_comment);
        publishButton.setOnClickListener(this);
        commentInput = (EmoticonEditText) findViewById(R.id.et_publish_comment);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables the publish button while the input is empty; whitespace-only text still
                // enables it, which is why sendComment trims and checks again.
                publishButton.setEnabled(s.length() > 0);
            }
        });

        LoadMoreView view = new LoadMoreView(this);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_dynamic_detail);
        recyclerView.setLoadMoreView(view, view, this);
        adapter = new DynamicDetailAdapter(this);
        adapter.setCommentReplyListener(this);
        adapter.setCommentLongClickListener(this);
        adapter.setDynamicLikeListener(this);
        adapter.setDynamicLongClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);
        // A post passed in the intent is shown at once; otherwise the adapter gets it when
        // dynamicQueryListener receives the fetched post.
        if (dynamic != null) {
            adapter.setDynamic(dynamic);
        }

        // Keeps the keyboard hidden when the screen opens, even though the input field is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Guests get a floating login prompt; onResume removes it once a login is detected.
        if (!AppInstance.account().hasLogin()) {
            loginNotify = FloatLoginNotifyForComment.show(this);
        }

        // Only onQueryFinished for the comment list dismisses this progress indicator; the post
        // and like callbacks leave it alone.
        showProgress();
        loadDynamicData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles returning from a login: the prompt is removed and the field set to null so this
        // runs only once.
        if (loginNotify != null && AppInstance.account().hasLogin()) {
            loginNotify.removeFromParent();
            loginNotify = null;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    private void loadDynamicData() {
        // Builds a new DiscussionInfo on each call, so pull-to-refresh starts comment paging again
        // from the first page.
        discussionInfo = new DiscussionInfo(topicId);
        discussionInfo.registerOnListUpdateListener(this);
        discussionInfo.query(this);
        if (loadByTopic) {
            // Fetches the post itself by topic id; this is needed only when the intent carried no
            // post object.
            dynamicInfo = new DynamicInfo("topic_ids").addTopicId(topicId);
            dynamicInfo.query(dynamicQueryListener);
        }
        loadLikeInfo();
    }

    private void loadLikeInfo() {
        // Offset 0 with the "part" scope fetches the like data given to the adapter; the full
        // paged list uses "all" in ActivityDynamicLikeList.
        AccountTopicApi.queryLikeUsers(this.topicId, 0, "part", new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int n, String msg, T data, CancelAble addr) {
                // Success means result code 0 with a DynamicLikeInfo payload; any other outcome
                // shows the returned message.
                if (0 == n && (data instanceof DynamicLikeInfo)) {
                    likeInfo = (DynamicLikeInfo) data;
                    adapter.setLikeInfo(likeInfo);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Handles the topic-id query for the post. An empty result shows a "no longer exists" toast
     * and leaves the adapter's post unchanged.
     */
    private QueryList.OnQueryFinishedListener dynamicQueryListener = new QueryList.OnQueryFinishedListener() {
        @Override
        public void onQueryFinished(QueryList queryList, boolean ok, boolean update, String statusString) {
            if (!ok) {
                showToast(statusString);
            } else {
                if (dynamicInfo.data().isEmpty()) {
                    showToast("该动态已不存在");
                } else {
                    // Only the first result is used, because the query asked for a single topic
                    // id.
                    dynamic = dynamicInfo.data().get(0);
                    adapter.setDynamic(dynamic);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_publish_comment) {
            sendComment();
        }
    }

    private void sendComment() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("评论不可为空");
            return;
        }
        showProgress();
        // Sends replyToId, which is 0 unless a reply tap has set it to a comment id.
        AccountTopicApi.publishDiscussion(AppInstance.uid(), comment, topicId, replyToId, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int n, String msg, T data, CancelAble addr) {
                dismissProgress();
                if (0 == n) {
                    commentInput.setText("");
                    // The comment count is not updated here; onQueryFinished applies it when
                    // reloadDiscussions completes.
                    commentPosted = true;
                    hideKeyboard();
                    reloadDiscussions();
                } else {
                    showToast(msg);
                }
            }
        });

    }

    private void reloadDiscussions() {
        // Reuses the existing DiscussionInfo, so the new list arrives in onQueryFinished while
        // commentPosted is still true.
        discussionInfo.query(this);
    }

    @Override
    public void onRefeshData() {
        // Stops both spinners and drops any pending count increase before reloading all three
        // sources.
        recyclerView.setLoadingMore(false);
        recyclerView.setRefreshing(false);
        commentPosted = false;
        loadDynamicData();
    }

    @Override
    public void onLoadMoreData() {
        discussionInfo.queryMore(this);
        recyclerView.setLoadingMore(false);
    }

    @Override
    public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int lenAppend) {
        // Notifies only the appended rows: if the list holds 20 items after appending 10, rows 10
        // through 19 are inserted.
        adapter.notifyItemRangeInserted(list.data().size() - lenAppend, lenAppend);
    }

    @Override
    public void onQueryFinished(QueryList list, boolean ok, boolean update, String statusString) {
        // Handles the comment list's first-page and load-more queries; load-more stays enabled
        // only while the list reports more pages.
        dismissProgress();
        recyclerView.setRefreshing(false);
        recyclerView.setLoadingMore(false);
        if (!ok) {
            showToast(statusString);
        } else {
            recyclerView.setEnableLoadMore(list.hasMore());
            adapter.setDiscussions(discussionInfo.data());
            discussions = discussionInfo.data();
            // Example: discuss_cnt 5 becomes 6 once the reload after a post finishes, and clearing
            // the flag stops a later load-more from counting it again.
            if (commentPosted) {
                dynamic.discuss_cnt += 1;
                adapter.setDynamic(dynamic);
                commentPosted = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding list queries and detaches this screen as a listener before it goes
        // away.
        discussionInfo.cancel();
        discussionInfo.unregisterOnListUpdateListener(this);
        if (dynamicInfo != null) {
            dynamicInfo.cancel();
            dynamicInfo.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        // With no post loaded, no result is set and the caller gets the default cancelled result.
        if (dynamic != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("dynamic_index", dynamicIndex);
            resultIntent.putExtra("is_like", dynamic.is_like);
            resultIntent.putExtra("like_cnt", dynamic.like_cnt);
            resultIntent.putExtra("discuss_cnt", dynamic.discuss_cnt);
            // Carries is_like, like_cnt and discuss_cnt as they were changed on this screen by
            // likes, posts and deletes.
            setResult(RESULT_DYNAMIC_UPDATED, resultIntent);
        }
        finish();
    }

    @Override
    public void onNavLeftBnClicked() {
        finishWithResult();
        super.onNavLeftBnClicked();
    }

    /**
     * 显示举报删除评论列表
     */
    private void showCommentMenu(long targetId) {
        alertHelper = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        // Delete is offered only for the user's own comment, where targetId is the comment author,
        // or the user's own post; everyone else gets Report. Cancel is added in both cases.
        if ((isCommentTarget && AppInstance.uid() == targetId) || (!isCommentTarget && AppInstance.uid() == dynamic.user_id)) {
            alertHelper.addAction(ACTION_DELETE, R.string.dynamic_operate_delete);
        } else {
            alertHelper.addAction(ACTION_REPORT, R.string.dynamic_operate_report);
        }
        alertHelper.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        alertHelper.show();
    }

    @Override
    public void onDynamicLongClick(int position, Dynamic dynamic) {
        isCommentTarget = false;
        // For the post, the targetId argument is not consulted; ownership is checked against
        // dynamic.user_id instead.
        showCommentMenu(0);
    }

    @Override
    public void onActionClicked(int titleResID) {
        // The parameter receives the action id passed to addAction, so it is compared with the
        // ACTION constants.
        switch (titleResID) {
            case ACTION_DELETE:
                // Deleting takes two steps: this opens a confirmation sheet, and only
                // ACTION_CONFIRM_DELETE sends the request.
                showDeleteMenu();
                break;
            case ACTION_CONFIRM_DELETE:
                if (isCommentTarget) {
                    submitCommentAction("delete", 0);
                } else {
                    submitDynamicAction("delete", 0);
                }
                break;
            case ACTION_REPORT:
                showReportMenu();
                break;
            case ACTION_REPORT_ADS:
                if (isCommentTarget) {
                    submitCommentAction("report", 2);
                } else {
                    submitDynamicAction("report", 2);
                }
                break;
            case ACTION_REPORT_PORN:
                if (isCommentTarget) {
                    submitCommentAction("report", 1);
                } else {
                    submitDynamicAction("report", 1);
                }
                break;
            case ACTION_REPORT_OTHER:
                if (isCommentTarget) {
                    submitCommentAction("report", 3);
                } else {
                    submitDynamicAction("report", 3);
                }
                break;
        }
    }

    /**
     * 执行动态操作，包括删除  举报
     */
    private void submitDynamicAction(final String action, final int reportType) {
        // reportType is 0 for a delete and 1 to 3 for a report.
        AccountTopicApi.operateTopic(AppInstance.uid(), topicId, action, reportType, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int n, String msg, T data, CancelAble addr) {
                if (0 == n) {
                    if (action.equals("delete")) {
                        // After the post is deleted, the caller gets RESULT_OK with the index and
                        // the screen closes, skipping finishWithResult.
                        AppInstance.account().refreshAccountInfo(4, null);
                        showToast("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("dynamic_index", dynamicIndex);
                        setResult(RESULT_OK, intent);
                        ActivityDynamicDetail.this.finish();
                    } else {
                        showToast("举报成功");
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 执行动态评论操作，包括删除  举报
     */
    private void submitCommentAction(final String action, final int reportType) {
        AccountTopicApi.operateDiscussion(AppInstance.uid(), topicId, commentId, action, reportType, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int n, String msg, T data, CancelAble addr) {
                if (0 == n) {
                    if (action.equals("delete")) {
                        showToast("删除成功");
                        discussions.remove(commentPosition);
                        adapter.setDiscussions(discussions);
                        // The count is decremented only while it is positive, so it never goes
                        // below zero.
                        if (dynamic.discuss_cnt > 0) {
                            dynamic.discuss_cnt -= 1;
                            adapter.setDynamic(dynamic);
                        }
                    } else {
                        showToast("举报成功");
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onLikeClicked(Dynamic dynamic) {
        // Asks the server for the like list again; the counts below are changed only locally, and
        // finishWithResult returns them to the caller.
        loadLikeInfo();
        // Example: is_like 1 with like_cnt 8 becomes 0 and 7; is_like 0 with like_cnt 7 becomes 1
        // and 8; a liked post whose count is already 0 falls to the else branch and ends up at 1.
        if (dynamic.is_like == 1 && dynamic.like_cnt > 0) {
            dynamic.like_cnt -= 1;
            dynamic.is_like = 0;
        } else {
            dynamic.like_cnt += 1;
            dynamic.is_like = 1;
        }
        adapter.setDynamic(dynamic);
    }

    @Override
    public void onReplyClicked(String commentNick, int commentId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard if hidden
        // and hides it if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        commentInput.setFocusable(true);

        if (TextUtils.isEmpty(commentNick)) {
            commentInput.setHint("说点什么吧");
        } else {
            // Replying to one's own comment keeps the plain hint, while other authors' nicknames
            // appear in a reply hint; replyToId is set in every case.
            if (AppInstance.account().getUserObject().getNick().equals(commentNick)) {
                commentInput.setHint("说点什么吧");
            } else {
                commentInput.setHint("回复" + commentNick);
            }
        }
        // Widened from int to long to match the publish call.
        replyToId = (long) commentId;
    }

    @Override
    public void onCommentLongClick(int position, long commentId) {
        isCommentTarget = true;
        commentPosition = position;
        this.commentId = commentId;
        // Reads the author from the local list, so the adapter position must match the index in
        // discussions.
        DiscussionInfo.Discussion discussion = discussions.get(position);
        showCommentMenu(discussion.user_id);
    }

    /**
     * 显示举报列表
     */
    private void showReportMenu() {
        // Report reasons; whichever one is picked goes back through onActionClicked, with
        // isCommentTarget still choosing the comment or the post.
        alertHelper = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        alertHelper.addAction(ACTION_REPORT_PORN, R.string.dynamic_operate_pornographic);
        alertHelper.addAction(ACTION_REPORT_ADS, R.string.dynamic_operate_ads);
        alertHelper.addAction(ACTION_REPORT_OTHER, R.string.dynamic_operate_other);
        alertHelper.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        alertHelper.show();
    }

    private void showDeleteMenu() {
        alertHelper = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        alertHelper.addAction(ACTION_CONFIRM_DELETE, R.string.dynamic_operate_delete_confirm);
        alertHelper.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        alertHelper.show();
    }
}
