/*
 * Shows one user's profile: avatar, nick, id, follow counts, a follow button and training totals.
 * onCreate reads the user id from the intent, builds the views, shows a progress indicator and
 * starts four separate requests: user info, follow status, relation counts and training stats.
 * Each reply comes back through its own callback object, or through onHistory, and fills only its
 * part of the screen. The follow button and the count labels read followState and relativeNumInfo,
 * which this class reads but never assigns.
 */
package com.talsaro.fitness.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.controller.user.UserRelativeNumInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.controller.course.FitnessHistory;
import com.talsaro.fitness.controller.course.model.CourseStats;

public class ActivityPersonInfoDisplay extends ActivitySportBase implements View
        .OnClickListener,
        FitnessHistory.HistoryCallback {

    // ui
    private SimpleDraweeView headerImage;
    private TextView nickText;
    private TextView idText;
    private TextView followText;
    private TextView followedText;
    private TextView followButton;

    private TextView caloriesText;
    private TextView dayText;
    private TextView minuteText;
    private TextView timeText;


    // data
    int userId;
    /**
     * Read by toggleFollow: exactly 0 makes the button add attention, and any other value makes it
     * cancel.
     */
    int followState;

    /**
     * Read by showUserNum, which dereferences it, so it must be assigned before showUserNum runs.
     */
    UserRelativeNumInfo relativeNumInfo = null;
    UserObject userObject = null;

    // constants
    private static final String TAG = "ActivityPersonInfoDisplay";

    /**
     * Key shared by start and onCreate.
     */
    public static final String USER_ID_EXTRA = "user_id";

    //start
    public static void start(Context context, int user_id) {
        Intent intent = new Intent(context, ActivityPersonInfoDisplay.class);
        // Ids of zero or below are left off the intent, so onCreate falls back to 10000; for
        // example start(ctx, 0) shows user 10000.
        if (user_id > 0)
            intent.putExtra(USER_ID_EXTRA, user_id);
        context.startActivity(intent);
    }

    /** The nick is not passed on: the screen loads it with the user's info. */
    public static void open(Context context, long user_id, String nick) {
        // The cast keeps only the low 32 bits of the long id.
        start(context, (int) user_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which builds the avatar URL from userId.
        userId = getIntent().getIntExtra(USER_ID_EXTRA, 10000);
        setContentView(R.layout.activity_person_info_display);
        initViews();
        initPage();
    }

    private void initViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.header_image);
        nickText = (TextView) findViewById(R.id.mine_nick);
        idText = (TextView) findViewById(R.id.mine_id);
        followText = (TextView) findViewById(R.id.mine_follow);
        followedText = (TextView) findViewById(R.id.mine_followed);
        followButton = (TextView) findViewById(R.id.btn_follow_change);
        caloriesText = (TextView) findViewById(R.id.total_calories);
        dayText = (TextView) findViewById(R.id.total_day);
        minuteText = (TextView) findViewById(R.id.total_minute);
        timeText = (TextView) findViewById(R.id.total_time);

        // Shows 10000 in the id line until showUserInfo writes the id of the loaded user.
        idText.setText(getString(R.string.talsaro_id_with_value, 10000));

        findViewById(R.id.layout_follow).setOnClickListener(this);
        findViewById(R.id.layout_followed).setOnClickListener(this);
        followButton.setOnClickListener(this);

        // The avatar appears from the id at once; showUserInfo sets it again from the id in the
        // reply.
        headerImage.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(userId)));
    }

    private void initPage() {
        setTitle(getString(R.string.person_info));
        // Only showUserInfo dismisses this indicator, so it stays up until the user-info reply
        // arrives, whatever the other three requests do.
        showProgress();
        loadAllData();
    }

    private void loadAllData() {
        loadUserInfo();
        checkFollowStatus();
        loadUserNum();
        loadTrainStats();
    }

    private void loadTrainStats() {
        FitnessHistory fitnessHistory = new FitnessHistory();
        fitnessHistory.fetch(userId, this);
    }

    @Override
    public void onHistory(CourseStats stats, int ret, String desc) {
        // A nonzero ret is a failure: desc is toasted and the four stat labels are left untouched.
        if (ret != 0) {
            showToast(desc);
        } else {
            showStats(stats);
        }
    }

    private void showStats(CourseStats stats) {
        // Integer division truncates: a getCaloric of 2500 shows 2, and a getCostTime of 150 shows
        // 2.
        caloriesText.setText(String.valueOf(stats.getCaloric() / 1000L));
        minuteText.setText(String.valueOf(stats.getCostTime() / 60L));
        timeText.setText(String.valueOf(stats.getCompleteCount()));
        dayText.setText(String.valueOf(stats.getDay()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two list rows open the friend list for this user, as follows or as followers; the
        // button toggles the follow state.
        switch (id) {
            case R.id.layout_follow:
                ActivityFriendList.launch(this, userId, "get_follow", false, false);
                break;
            case R.id.layout_followed:
                ActivityFriendList.launch(this, userId, "get_followed", false, false);
                break;
            case R.id.btn_follow_change:
                toggleFollow();
                break;
        }
    }

    private void toggleFollow() {
        // A followState of 1, 2 or any other nonzero value takes the cancel branch.
        if (0 == followState)
            addAttention(userId);
        else
            cancelFollow(userId);
    }

    private void checkFollowStatus() {
        // Asks whether the logged-in user, AppInstance.uid(), follows userId; CheckFollowCallback
        // receives the reply.
        UserNetImp.checkFollow(AppInstance.uid(), userId, new CheckFollowCallback(this));
    }

    final void updateFollowButton(boolean hasFollow) {
        // Starts from the followed style, dark text on the yellow background, and switches colour,
        // background and label to the unfollowed style when hasFollow is false, so every call sets
        // all three.
        int strId = R.string.person_adapter_has_add_attention;
        followButton.setTextColor(getResources().getColor(R.color.color_30363c));

        followButton.setBackgroundResource(R.drawable.yellow_reg);

        if (!hasFollow) {
            followButton.setTextColor(getResources().getColor(R.color.color_fce500));
            followButton.setBackgroundResource(R.drawable.black_bn_selector);
            strId = R.string.person_adapter_add_attention;
        }

        followButton.setText(strId);
    }

    public void loadUserInfo() {
        UserNetImp.getUsersInfo(String.valueOf(userId), new UserInfoCallback(this));
    }

    final void showUserInfo(final UserObject userObject) {
        // Ends the progress started in initPage.
        dismissProgress();
        if (userObject.getSex() == 0) {

        }

        String name = userObject.getNick();
        // An empty or null nick leaves the current nick text as it is.
        if (!TextUtils.isEmpty(name))
            nickText.setText(name);

        // Id text and avatar come from the returned object, not from userId.
        idText.setText(getString(R.string.talsaro_id_with_value, userObject.getUserId()));
        headerImage.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(userObject.getUserId())));
    }

    private void loadUserNum() {
        UserNetImp.getUserNum(userId, new UserRelativeNumCallback(this));
    }

     final void showUserNum() {
        // Writes both counts as plain numbers.
        followText.setText(String.valueOf(relativeNumInfo.follow_num));
        followedText.setText(String.valueOf(relativeNumInfo.followed_num));
    }

    private void addAttention(int targetUserId) {
        // AddAttentionCallback receives the reply.
        UserNetImp.addAttention(targetUserId, new AddAttentionCallback(this));
    }

    private void cancelFollow(int targetUserId) {
        UserNetImp.cancelFollow(targetUserId, new CancelAttentionCallback(this));
    }
}
