/*
 * Shows one discussion topic as a refreshable, load-more list of rows (topic body, praise info,
 * comment header, parent and child comments). From this screen the user can praise the topic,
 * comment or reply, delete or report comments, and share the topic to WeChat, QQ, Qzone or Weibo.
 * Rows live in the shared TopicDetailManager singleton: the activity registers for its list
 * updates in initRecyclerView and unregisters in onDestroy, and the inner adapter reads rows
 * straight from topicManager.data(). Binding the topic row is what fills shareUrl, coverImageUrl,
 * shareSummary and isPraised, so sharing can only proceed after that row has been bound at least
 * once. A share without a ready image first downloads the cover, and the download callback calls
 * shareTopic again to finish the same share.
 */
package com.talsaro.fitness.ui.discovery.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.fitness.base.ui.widget.emoticon.EmoticonEditText;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.common.ui.dialog.ActionSheetDialog;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.controller.discovery.topics.TopicDetailManager;
import com.talsaro.fitness.controller.discovery.topics.TopicDetailRow;
import com.talsaro.fitness.controller.discovery.topics.model.TopicContentInfo;
import com.talsaro.fitness.controller.discovery.topics.model.TopicImageInfo;
import com.talsaro.fitness.ui.discovery.dynamic.holder.ChildDiscussionHolder;
import com.talsaro.fitness.ui.discovery.dynamic.holder.ParentDiscussionHolder;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDiscussionClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDiscussionReplyListener;
import com.talsaro.fitness.ui.discovery.topic.holder.CommentHeaderHolder;
import com.talsaro.fitness.ui.discovery.topic.holder.DefaultTopicHolder;
import com.talsaro.fitness.ui.discovery.topic.holder.PraiseInfoHolder;
import com.talsaro.fitness.ui.discovery.topic.holder.TopicDetailHolder;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;
import com.talsaro.fitness.ui.widget.auth.FloatLoginNotifyForComment;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.open.weibo.share.WeiboShare;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;

import java.io.File;
import java.util.List;

/**
 * The activity is itself the callback for clicks, list updates, query results, file downloads,
 * refresh and load-more, the comment action sheets and the share sheet, so all of those flows meet
 * in the fields below.
 */
public class ActivityTopicDetail extends ActivitySportBase implements View.OnClickListener, BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener, NetFile.DownloadListener, RefreshLoadMoreRecyclerView.OnRefeshDataListener, DlgAlertHelper.OnAlertActionClickedListener, ActionSheetDialog.ActionSheetListener {
    /**
     * Intent extra keys written by open and read back in onCreate.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_TITLE = "topic_title";
    /**
     * Share target codes kept in shareTarget; onActionSheetItemClicked maps sheet positions 0 to 4
     * onto them, and shareTopic switches on them.
     */
    private static final int SHARE_WECHAT_SESSION = 0;
    private static final int SHARE_WECHAT_TIMELINE = 1;
    private static final int SHARE_TARGET_QQ = 2;
    private static final int SHARE_TARGET_QZONE = 3;
    private static final int SHARE_TARGET_WEIBO = 4;

    private String topicId;
    private String topicTitle;

    private ActionSheetDialog shareDialog;
    /**
     * Local path of the image used by QQ and Qzone; while it is empty those shares download the
     * cover first.
     */
    private String shareImagePath;
    /**
     * Bitmap used by WeChat and Weibo shares; it stays null until onFileDownloadFinished has run
     * once.
     */
    private NEBitmap shareThumbnail;
    /**
     * The target file and the downloader are created once and then reused, so repeated share
     * attempts reuse the same file and the same download.
     */
    private File shareImageFile;
    private NetFile shareDownloader;
    /**
     * These three are filled as a side effect of binding the topic row in the adapter, not by a
     * separate request.
     */
    private String shareSummary;
    private String shareUrl;
    private String coverImageUrl;
    /**
     * Floating login prompt, shown only when the user is not logged in at startup; onResume
     * removes it once a login has happened.
     */
    private FloatLoginNotifyForComment loginNotify;

    private EmoticonEditText commentEdit;
    private TextView publishButton;
    private RefreshLoadMoreRecyclerView recyclerView;
    private TopicDetailAdapter adapter;
    private TopicDetailManager topicManager;
    /**
     * Decides what the bottom button does: 0 praises the topic, 1 publishes the typed comment. The
     * edit box's text watcher switches between the two.
     */
    private int commentMode;// 0 点赞, 1 发布评论

    /**
     * Id of the comment being replied to; 0 means a top-level comment on the topic. It is set only
     * in setReplyTarget and is not reset after publishing.
     */
    private int replyDiscussId = 0;
    /**
     * Copy of the topic's praised flag from the last bind, used to restore the praise icon when
     * the edit box is emptied.
     */
    private boolean isPraised = false;


    /**
     * The topic id must be a numeric string, because every API call later converts it with
     * Integer.parseInt and would throw otherwise.
     */
    public static void open(Context context, String topicId, String title) {
        Intent intent = new Intent(context, ActivityTopicDetail.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected void initNavBar(NavigationBar navBar) {
        super.initNavBar(navBar);
        // Adds the share icon; a tap reaches onNavRightBnClicked and opens the share sheet.
        navBar.setRightBnContent(NavigationBar.iconBn(this, R.mipmap.icon_share));
    }

    @Override
    public void onNavRightBnClicked() {
        super.onNavRightBnClicked();
        showShareDialog();
    }


    /**
     * One dialog instance is created lazily and reused. Its item clicks come back through
     * onActionSheetItemClicked.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ActionSheetDialog(this);
        }
        View v = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail, null);
        shareDialog.show(v);
        shareDialog.setActionSheetListener(this);
    }

    /**
     * Hides the keyboard opened for the comment box, using that box's window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Keeps the keyboard closed when the screen opens, even though the comment box is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        topicTitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);
        setTitle(topicTitle);
        // Order matters: findViews binds recyclerView and publishButton, which initRecyclerView
        // uses, and initRecyclerView assigns topicManager, which loadTopicDetail needs.
        findViews();
        initRecyclerView();
        loadTopicDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initRecyclerView, so the shared manager stops calling
        // back into this activity once it is gone.
        topicManager.unregisterOnListUpdateListener(this);
    }

    private void loadTopicDetail() {
        // The first load passes no query listener, unlike refresh and load-more, so its results
        // reach the screen only through onListUpdate and onAppendAtEnd.
        topicManager.refresh(topicId, null);
    }

    private void initRecyclerView() {
        LoadMoreView loadMoreView = new LoadMoreView(this);
        // The same LoadMoreView serves as both parameters, and this activity receives the
        // load-more requests through onLoadMoreData.
        recyclerView.setLoadMoreView(loadMoreView, loadMoreView, this);
        recyclerView.setRefreshable(true);
        recyclerView.setOnRefreshListener(this);
        adapter = new TopicDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        // The manager is a process-wide singleton, so it may already hold rows when this screen
        // opens; load-more is enabled from its current hasMore value for that reason.
        topicManager = TopicDetailManager.instance();
        topicManager.registerOnListUpdateListener(this);
        publishButton.setOnClickListener(this);
        commentMode = 0;
        recyclerView.setEnableLoadMore(topicManager.hasMore());

        // Logged-out users get a floating login prompt over the comment area.
        if (!AppInstance.account().hasLogin()) {
            loginNotify = FloatLoginNotifyForComment.show(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login completed elsewhere removes the prompt.
        // The reference is cleared so the removal happens only once.
        if (loginNotify != null && AppInstance.account().hasLogin()) {
            loginNotify.removeFromParent();
            loginNotify = null;
        }
    }

    private void findViews() {
        commentEdit = (EmoticonEditText) findViewById(R.id.activity_topic_detail_edit_comment);
        publishButton = (TextView) findViewById(R.id.activity_topic_detail_publish_comment);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_dynamic_detail);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, including spaces only, switches to publish mode;
                // publishComment later trims the text and rejects blank input. Emptying the box
                // returns to praise mode, blanks the label and puts back the praise or no-praise
                // icon from isPraised.
                if (s.length() > 0) {
                    commentMode = 1;
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_publish_comment));
                    publishButton.setText("发布");
                } else {
                    commentMode = 0;
                    publishButton.setText("");
                    updatePraiseIcon(isPraised);
                }
            }
        });
    }

    @Override
    public void onLoadMoreData() {
        // The load-more indicator is cleared at once, and the real request is sent by a YDTimer
        // after 1000 ms. Its result comes back through onQueryFinished with isLoadMore set.
        recyclerView.setLoadingMore(false);
        new YDTimer(1000, false) {

            @Override
            protected void onFire() {
                topicManager.loadMore(topicId, ActivityTopicDetail.this);
            }
        }.start();
    }

    @Override
    public void onRefeshData() {
        // Clears both indicators before refreshing; passing this means onQueryFinished reports the
        // outcome.
        recyclerView.setLoadingMore(false);
        recyclerView.setRefreshing(false);
        topicManager.refresh(topicId, this);
    }

    private void reloadTopic() {
        // Used after publishing or deleting a comment so that the list reflects the server state.
        topicManager.reload(topicId, this);
    }

    @Override
    public void onListUpdate(BaseList list) {
        // A full rebind also binds the topic row again, which refreshes the share fields and the
        // praise icon.
        adapter.notifyDataSetChanged();
        recyclerView.setEnableLoadMore(topicManager.hasMore());
    }

    @Override
    public void onAppendAtEnd(BaseList list, int appendedCount) {
        // Appended rows sit at the end, so they start at the new count minus the appended count;
        // for example 25 rows after appending 10 inserts positions 15 to 24.
        adapter.notifyItemRangeInserted(adapter.getAdapterItemCount() - appendedCount, appendedCount);
        recyclerView.setEnableLoadMore(topicManager.hasMore());
    }

    @Override
    public void onQueryFinished(QueryList list, boolean successfully, boolean isLoadMore, String description) {
        // Only the indicator that matches the query kind is stopped.
        if (isLoadMore) {
            recyclerView.setLoadingMore(false);
        } else {
            recyclerView.setRefreshing(false);
        }

        if (successfully) {
            // On failure load-more keeps its previous state, and the server's description is shown
            // as a toast.
            recyclerView.setEnableLoadMore(list.hasMore());
        } else {
            showToast(description);
        }
    }

    /**
     * Changes only the button background; the label text is set by the text watcher.
     */
    private void updatePraiseIcon(boolean hasPraised) {
        if (hasPraised) {
            publishButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_has_praise_topic_detail_2x));
        } else {
            publishButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_no_praise_topic_detail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_topic_detail_publish_comment:
                // One button with two jobs, chosen by commentMode at click time.
                if (commentMode == 0) {
                    praiseTopic();
                } else {
                    publishComment();
                }
                break;
        }
    }

    /***点赞***/
    private void praiseTopic() {
        // Sends the like operation for the current user and topic. On result code 0 it marks the
        // topic praised in the manager and raises the shared isModifyTopicDetail flag. The full
        // notify rebinds the topic row, which reads the new praise state and switches the icon.
        // Any other code shows the server message.
        AccountTopicApi.operateTopic(AppInstance.uid(), Integer.parseInt(topicId), "like", 0, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int i, String s, T t, CancelAble cancelAble) {
                if (i == 0) {
                    topicManager.markPraised(topicId);
                    AppInstance.isModifyTopicDetail = true;
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(s);
                }
            }
        });
    }

    private void publishComment() {
        // Leading and trailing spaces are trimmed before the empty check and before sending.
        String comment = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("评论不可为空");
            return;
        }
        // The progress dialog is dismissed in the callback on both success and failure.
        showProgress();
        // replyDiscussId decides whether this posts a top-level comment (0) or a reply to that
        // comment.
        AccountTopicApi.publishDiscussion(AppInstance.uid(), comment, Integer.parseInt(topicId), replyDiscussId, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int i, String s, T t, CancelAble cancelAble) {
                dismissProgress();
                if (i == 0) {
                    // Clearing the text fires the watcher, which returns the button to praise
                    // mode.
                    commentEdit.setText("");
                    hideKeyboard();
                    reloadTopic();
                    AppInstance.isModifyTopicDetail = true;
                } else {
                    showToast(s);
                }
            }
        });
    }

    private void setReplyTarget(DiscussionInfo.Discussion replyComment) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard if it is hidden, so tapping a comment brings up input
        // at once.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        commentEdit.setFocusable(true);
        String hint = null;
        // Reset first, so a null target (the comment header tap) always means a top-level comment.
        replyDiscussId = 0;
        if (replyComment != null) {
            hint = replyComment.nick;
            replyDiscussId = replyComment.discuss_id;
        }
        if (TextUtils.isEmpty(hint)) {
            commentEdit.setHint("说点什么吧");
        } else {
            // When the target's nick matches the logged-in user's own nick, the generic hint is
            // shown, but replyDiscussId still points at that comment.
            if (AppInstance.account().getUserObject().getNick().equals(hint)) {
                commentEdit.setHint("说点什么吧");
            } else {
                commentEdit.setHint("回复" + hint);
            }
        }
    }

    /***分享***/
    @Override
    public void onActionSheetItemClicked(int position) {
        if (!NetWork.netWork().isNetConnected()) {
            Toast.makeText(ActivityTopicDetail.this, "貌似您的手机没有联网哦！", Toast.LENGTH_SHORT).show();
        }
        // Positions outside 0 to 4 leave shareTarget at its previous value, which is -1 until some
        // share target has been chosen.
        switch (position) {
            case 0:
                shareTarget = SHARE_WECHAT_SESSION;
                break;
            case 1:
                shareTarget = SHARE_WECHAT_TIMELINE;
                break;
            case 2:
                shareTarget = SHARE_TARGET_QQ;
                break;
            case 3:
                shareTarget = SHARE_TARGET_QZONE;
                break;
            case 4:
                shareTarget = SHARE_TARGET_WEIBO;
                break;

        }
        shareTopic();
    }

    //=====评论操作==START===============================================================================
    private static final int ACTION_DELETE_CONFIRM = 1;
    private static final int ACTION_DELETE = 7;
    private static final int ACTION_REPORT = 3;
    private static final int REPORT_PORNOGRAPHIC = 4;
    private static final int REPORT_ADS = 5;
    private static final int REPORT_OTHER = 6;
    private static final int ACTION_CANCEL = 2;
    private DlgAlertHelper actionSheet;
    /**
     * Set by onCommentLongClicked and read later by reportOrDeleteComment after the user picks an
     * action.
     */
    private int selectedDiscussId;
    /**
     * -1 matches no case in shareTopic, so nothing is shared before a target is chosen.
     */
    private int shareTarget = -1;
    private String TAG = "ActivityTopicDetail";

    /**
     * The position indexes topicManager.data(), so it must point at a comment row whose discussion
     * is set.
     */
    private void onCommentLongClicked(int position, int discussionId) {
        selectedDiscussId = discussionId;
        TopicDetailRow row = topicManager.data().get(position);
        showCommentOperations(row.discussion.user_id);
    }

    private void showCommentOperations(long userId) {
        actionSheet = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        // The user's own comments offer delete and everyone else's offer report; cancel is always
        // last.
        if (AppInstance.uid() == userId) {
            actionSheet.addAction(ACTION_DELETE_CONFIRM, R.string.dynamic_operate_delete);
        } else {
            actionSheet.addAction(ACTION_REPORT, R.string.dynamic_operate_report);
        }
        actionSheet.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        actionSheet.show();
    }

    @Override
    public void onActionClicked(int i) {
        // Delete and report each take two steps: the first choice opens a second sheet (confirm,
        // or pick a reason), and only its ids call the server. The report reasons map to codes 1,
        // 2 and 3, and delete sends reason 0.
        switch (i) {
            case ACTION_DELETE_CONFIRM:
                showDeleteConfirm();
                break;
            case ACTION_REPORT:
                showReportMenu();
                break;
            case REPORT_PORNOGRAPHIC:
                reportOrDeleteComment("report", 1);
                break;
            case REPORT_ADS:
                reportOrDeleteComment("report", 2);
                break;
            case REPORT_OTHER:
                reportOrDeleteComment("report", 3);
                break;
            case ACTION_DELETE:
                reportOrDeleteComment("delete", 0);
                break;
        }
    }

    private void showDeleteConfirm() {
        actionSheet = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        actionSheet.addAction(ACTION_DELETE, R.string.dynamic_operate_delete_confirm);
        actionSheet.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        actionSheet.show();
    }

    private void showReportMenu() {
        actionSheet = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        actionSheet.addAction(REPORT_PORNOGRAPHIC, R.string.dynamic_operate_pornographic);
        actionSheet.addAction(REPORT_ADS, R.string.dynamic_operate_ads);
        actionSheet.addAction(REPORT_OTHER, R.string.dynamic_operate_other);
        actionSheet.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        actionSheet.show();
    }

    /**
     * action is final because the callback reads it to choose the reaction: a delete reloads the
     * list, a report only shows a toast.
     */
    private void reportOrDeleteComment(final String action, int reason) {
        AccountTopicApi.operateDiscussion(AppInstance.uid(), Integer.parseInt(topicId),
                selectedDiscussId, action, reason, new IYDNetWorkCallback() {
                    @Override
                    public <T extends JSONCacheAble> void onYDNetWorkCallback(int i, String s, T t, CancelAble cancelAble) {
                        if (i == 0) {
                            if (action.equals("delete")) {
                                showToast("删除成功");
                                // 刷新页面
                                reloadTopic();
                            } else {
                                showToast("举报成功");
                            }
                        } else {
                            showToast(s);
                        }
                    }
                });
    }

    private void shareTopic() {
        // shareUrl is set only when the topic row is bound, so a share chosen before the first
        // load finishes just shows a not-ready toast.
        if (TextUtils.isEmpty(shareUrl)) {
            showShareNotReady();
            return;
        }
        // Any branch may turn aside into downloadShareImage; when that finishes,
        // onFileDownloadFinished calls this method again with the same shareTarget.
        switch (shareTarget) {
            case SHARE_WECHAT_SESSION:
                shareToWechat(true);
                break;
            case SHARE_WECHAT_TIMELINE:
                shareToWechat(false);
                break;
            case SHARE_TARGET_QQ:
                shareToQQ();
                break;
            case SHARE_TARGET_QZONE:
                shareToQzone();
                break;
            case SHARE_TARGET_WEIBO:
                prepareShareWithThumbnail();
                break;
            default:
                return;
        }
    }

    /**
     * Cancelling a share shows nothing.
     */
    private void onShareCancelled() {
    }

    private void shareToQQ() {
        // QQ and Qzone need a local image path rather than the bitmap, so they test
        // shareImagePath.
        if (TextUtils.isEmpty(shareImagePath)) {
            downloadShareImage();
            return;
        }

        ShareUrlResBase data = new ShareUrlResBase();
        data.url = shareUrl;
        data.summary = getShareSummary();
        data.title = getShareTitle();
        data.imageUrl = shareImagePath;
        TencentShare.shareToQQSession(this, data, new IShareCallback() {
            @Override
            public void onSuccess() {
                showShareSuccess();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onCancel() {
                onShareCancelled();
            }
        });
    }

    private void shareToQzone() {
        if (TextUtils.isEmpty(shareImagePath)) {
            downloadShareImage();
            return;
        }

        ShareUrlResBase data = new ShareUrlResBase();
        data.url = shareUrl;
        data.summary = getShareSummary();
        data.title = getShareTitle();
        data.imageUrl = shareImagePath;
        TencentShare.shareToQzone(this, data, new IShareCallback() {
            @Override
            public void onSuccess() {
                showShareSuccess();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onCancel() {
                onShareCancelled();
            }
        });
    }

    private void shareToWechat(boolean sharedToSession) {
        // WeChat needs the bitmap, so it tests shareThumbnail instead of the path.
        if (shareThumbnail == null) {
            downloadShareImage();
            return;
        }
        ShareUrlResBase data = new ShareUrlResBase();
        data.url = shareUrl;
        data.title = getShareTitle();
        data.summary = getShareSummary();
        // WeChat gets toSquare(40) of the bitmap, while Weibo below gets retain() of it.
        data.thumbnail = shareThumbnail.toSquare(40);
        WechatAuth.instance().share(data, sharedToSession, new IShareCallback() {
            @Override
            public void onSuccess() {
                showShareSuccess();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onCancel() {
                onShareCancelled();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 分享结果交给分享 SDK 处理
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The target file is named from PathMgr.urlKey of the cover URL inside the temp directory.
     * Because the file and the downloader are created only on the first call, a later change to
     * coverImageUrl is not picked up. If needDownload is false, the finish callback runs at once
     * with a success result.
     */
    private void downloadShareImage() {
        if (shareImageFile == null) {
            shareImageFile = new File(PathMgr.tmpDir(), PathMgr.urlKey(coverImageUrl) + ".png");
        }
        if (shareDownloader == null) {
            shareDownloader = new NetFile(coverImageUrl, shareImageFile);
        }
        showProgress();
        // Registered on every call and unregistered in onFileDownloadFinished, so each attempt
        // gets exactly its own callback.
        shareDownloader.registerDownloadListener(this);
        if (shareDownloader.needDownload()) {
            shareDownloader.download();
        } else {
            onFileDownloadFinished(shareDownloader, NetResult.sussRes());
        }
    }

    /**
     * Weibo share: it waits for the bitmap like WeChat, but passes no callback, so no success or
     * error toast follows.
     */
    private void prepareShareWithThumbnail() {
        if (shareThumbnail == null) {
            downloadShareImage();
            return;
        }
        ShareUrlResBase data = new ShareUrlResBase();
        data.url = shareUrl;
        data.summary = getShareSummary();

        data.title = getShareTitle();
        data.thumbnail = shareThumbnail.retain();
        WeiboShare.instance().shareToWeibo(this, data, null);
    }

    private void showShareSuccess() {
        showToast(getString(R.string.share_record_activity_share_success));
    }

    private void showShareError(String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    private void showShareNotReady() {
        Toast.makeText(ActivityTopicDetail.this, "分享数据未准备好！", Toast.LENGTH_SHORT).show();
    }

    public String getShareSummary() {
        // Truncates to at most 96 characters and stores the result back; a 120-character summary
        // becomes its first 96.
        if (shareSummary != null && shareSummary.length() > 96) {
            shareSummary = shareSummary.substring(0, 96);
        }
        return shareSummary;
    }

    public String getShareTitle() {
        // Cuts the title to 30 characters and overwrites topicTitle itself; the screen title was
        // already set in onCreate from the full value.
        if (topicTitle != null && topicTitle.length() > 30) {
            topicTitle = topicTitle.substring(0, 30);
        }
        return topicTitle;
    }

    //=======================================================================================//
    private class TopicDetailAdapter extends LoadMoreAdapter implements OnDiscussionClickListener, OnDiscussionReplyListener {
        private static final int TYPE_TOPIC_DETAIL = 100;
        private static final int TYPE_PRAISE_INFO = 101;
        private static final int TYPE_PARENT_COMMENT = 102;
        private static final int TYPE_CHILD_COMMENT = 103;
        private static final int TYPE_COMMENT_HEADER = 104;

        private Context context;

        public TopicDetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Binding the topic row also fills the share fields and the praise state, because the
            // screen keeps no other copy of the topic.
            TopicDetailRow topicRow = topicManager.data().get(position);
            switch (topicRow.rowType) {
                case kTopicDetail:
                    /***TopicDetailHolder***/
                    TopicDetailHolder topicHolder = (TopicDetailHolder) viewHolder;
                    topicHolder.bind(topicRow.topicDetail.getTopic());
                    shareUrl = topicRow.topicDetail.getShareUrl();
                    List<TopicImageInfo> topicImageInfos = topicRow.topicDetail.getTopic().getImages();
                    if (topicImageInfos != null && topicImageInfos.size() > 0) {
                        //image url for share
                        coverImageUrl = topicImageInfos.get(0).getUrl();
                    }
                    List<TopicContentInfo> topicContentInfos = topicRow.topicDetail.getTopic().getContents();
                    if (topicContentInfos != null && topicContentInfos.size() > 0) {
                        // Walking backwards and overwriting on each non-empty text leaves the
                        // first non-empty text; for texts "", "A", "B" it sets B, then A, then
                        // skips "", so the summary is A.
                        for (int i = topicContentInfos.size() - 1; i >= 0; i--) {//倒序
                            //topic summary for share
                            TopicContentInfo info = topicContentInfos.get(i);
                            String shareContent = info.getText();
                            if (shareContent != null && shareContent.length() > 0) {
                                shareSummary = shareContent;
                            }
                        }
                    }
                    /***点赞状态***/
                    isPraised = topicRow.topicDetail.getTopic().isPraised();

                    updatePraiseIcon(isPraised);
                    break;
                case kPraiseInfo:
                    /***PraiseInfoHolder***/
                    PraiseInfoHolder praiseInfoHolder = (PraiseInfoHolder) viewHolder;
                    // The praise holder also receives the topic id.
                    praiseInfoHolder.bind(topicRow.praiseInfo, topicId);
                    break;
                case kParentCommentInfo:
                    /***ParentDiscussionHolder***/
                    ParentDiscussionHolder parentDiscussionHolder = (ParentDiscussionHolder) viewHolder;
                    parentDiscussionHolder.bind(position, topicRow.discussion);
                    // Listeners are set again on each bind because holders are recycled across
                    // positions.
                    parentDiscussionHolder.setOnDiscussionClickListener(this);
                    parentDiscussionHolder.setOnDiscussionReplyListener(this);
                    break;
                case kChildCommentInfo:
                    /***ChildDiscussionHolder***/
                    ChildDiscussionHolder childDiscussionHolder = (ChildDiscussionHolder) viewHolder;
                    childDiscussionHolder.bind(position, topicRow.discussion);
                    childDiscussionHolder.setOnDiscussionClickListener(this);
                    childDiscussionHolder.setOnDiscussionReplyListener(this);
                    break;
                case kCommentHeader:
                    CommentHeaderHolder commentHeaderHolder = (CommentHeaderHolder) viewHolder;
                    commentHeaderHolder.bind(topicRow.headerPosition);
                    break;
            }
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            return new DefaultTopicHolder(view);
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            TopicDetailRow topicRow = topicManager.data().get(position);
            // Stays 0 for any row type not listed, a type createCustomViewHolder has no holder
            // for.
            int viewType = 0;
            switch (topicRow.rowType) {
                case kTopicDetail:
                    viewType = TYPE_TOPIC_DETAIL;
                    break;
                case kPraiseInfo:
                    viewType = TYPE_PRAISE_INFO;
                    break;
                case kParentCommentInfo:
                    viewType = TYPE_PARENT_COMMENT;
                    break;
                case kChildCommentInfo:
                    viewType = TYPE_CHILD_COMMENT;
                    break;
                case kCommentHeader:
                    viewType = TYPE_COMMENT_HEADER;
                    break;
            }
            return viewType;
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            // Returns null for an unknown view type.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_TOPIC_DETAIL:
                    View topicDetailView = LayoutInflater.from(context).inflate(R.layout.cell_topic_detail_topic_detail, parent, false);
                    holder = new TopicDetailHolder(context, topicDetailView);
                    break;
                case TYPE_PRAISE_INFO:
                    View praiseInfoView = LayoutInflater.from(context).inflate(R.layout.cell_topic_detail_praise_info, parent, false);
                    holder = new PraiseInfoHolder(context, praiseInfoView);
                    break;
                case TYPE_PARENT_COMMENT:
                    View view = LayoutInflater.from(context).inflate(R.layout.item_discussion_parent, parent, false);
                    holder = new ParentDiscussionHolder(view);
                    break;
                case TYPE_CHILD_COMMENT:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_discussion_child, parent, false);
                    holder = new ChildDiscussionHolder(view1);
                    break;
                case TYPE_COMMENT_HEADER:
                    View commentHeaderView = LayoutInflater.from(context).inflate(R.layout.cell_topic_detail_comment_header, parent, false);
                    CommentHeaderHolder commentHeaderHolder = new CommentHeaderHolder(context, commentHeaderView);
                    // The header's listener is set once at creation; its tap reaches
                    // onChildViewClick as topic_detail_comments.
                    commentHeaderHolder.setOnDiscussionClickListener(this);
                    holder = commentHeaderHolder;
                    break;
            }
            return holder;
        }

        @Override
        protected int getAdapterItemCount() {
            // The row count comes straight from the manager's list, which onAppendAtEnd relies on
            // when it computes the insert range.
            return topicManager.data().size();
        }


        @Override
        public void onChildViewClick(View view, Object object) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.layout_discussion_parent:
                    setReplyTarget((DiscussionInfo.Discussion) object);
                    break;
                case R.id.discussion_parent_header_image:
                    ActivityPersonInfoDisplay.open(ActivityTopicDetail.this, ((DiscussionInfo.Discussion) object).user_id, ((DiscussionInfo.Discussion) object).nick);
                    break;
                case R.id.layout_discussion_child:
                    setReplyTarget((DiscussionInfo.Discussion) object);
                    break;
                case R.id.discussion_child_header_image:
                    ActivityPersonInfoDisplay.open(ActivityTopicDetail.this, ((DiscussionInfo.Discussion) object).user_id, ((DiscussionInfo.Discussion) object).nick);
                    break;
                case R.id.topic_detail_comments:
                    setReplyTarget(null);
                    break;
            }
        }

        @Override
        public void onReplyButtonClick(View view, Object object) {
            // The holder stores the row position as the view's tag; this opens the delete or
            // report sheet for that comment through onCommentLongClicked.
            int position = (Integer) view.getTag();
            onCommentLongClicked(position, ((DiscussionInfo.Discussion) object).discuss_id);
        }
    }
    //=======================================================================================//

    //=====分享＝START==================================================================
    @Override
    public void onFileDownloadFinished(NetFile src, NetResult res) {
        dismissProgress();
        // The listener is removed before sharing continues, matching the registration in
        // downloadShareImage.
        shareDownloader.unregisterDownloadListener(this);
        if (res.ok()) {
            //file path for share
            shareImagePath = src.path();
            shareThumbnail = new NEBitmap(BitmapFactory.decodeFile(shareImagePath));
        } else {
            // On failure the launcher icon becomes the thumbnail and is also saved as JPEG at
            // quality 80, so QQ and Qzone still get a file path; this local shareImageFile hides
            // the field of the same name, so the field is left unchanged.
            String fileName = "default_share.png";
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_fitness);
            shareThumbnail = new NEBitmap(icon);
            File shareImageFile = new File(PathMgr.tmpDir(), fileName);
            ImageUtil.saveBitmap2file(icon, shareImageFile, Bitmap.CompressFormat.JPEG, 80);
            shareImagePath = shareImageFile.getAbsolutePath();
        }
        // Both fields are now set, so this second pass shares right away instead of downloading
        // again.
        shareTopic();
    }
//=====分享＝ END==================================================================
}
