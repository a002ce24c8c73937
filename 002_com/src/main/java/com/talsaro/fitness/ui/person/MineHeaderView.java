/*
 * Shows the signed-in user's header on the personal page: avatar, nickname, id and follow and
 * follower counts, and opens editing or friend lists on tap. The constructor inflates
 * cell_mine_header into itself, looks up the child views, then fills them from the current
 * account, so initViews must run before setUserObject. refreshFollowNum can be called again later
 * to redraw only the counts. Taps on the header open ActivityModifyInfo, and taps on either count
 * open ActivityFriendList with an operation extra choosing which list.
 */
package com.talsaro.fitness.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.controller.user.UserRelativeNumInfo;

public class MineHeaderView extends LinearLayout implements View.OnClickListener {
    public MineHeaderView (Context context) {
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes this LinearLayout the parent of the inflated views, so the
        // findViewById calls in initViews find them.
        inflater.inflate(R.layout.cell_mine_header, this, true);
        initViews();

        setUserObject(AppInstance.account().getUserObject());
    }

    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        avatarView = (SimpleDraweeView) findViewById(R.id.head_image);
        nickView = (TextView) findViewById(R.id.mine_nick);
        idView = (TextView) findViewById(R.id.mine_id);
        followView = (TextView) findViewById(R.id.mine_follow);
        followedView = (TextView) findViewById(R.id.mine_followed);
        headerLayout.setOnClickListener( this );
        findViewById(R.id.layout_follow).setOnClickListener( this );
        findViewById(R.id.layout_followed).setOnClickListener( this );
    }

    public void setUserObject(UserObject object) {
        this.userObject = object;

        // Clearing the image first means a null user leaves no earlier avatar on screen; a
        // non-null user's avatar is then set in fillUserInfo.
        avatarView.setImageURI((Uri) null);
        if(null != this.userObject) {
            fillUserInfo();
        }
    }

    private void fillUserInfo() {
        nickView.setText(userObject.getNick());
        idView.setText(getContext().getString(R.string.talsaro_id_with_value, userObject.getUserId()));

        // The avatar URL is built from AppInstance.uid(), not from the user object passed in.
        avatarView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));

        refreshFollowNum();
    }

    public void refreshFollowNum() {
        UserRelativeNumInfo relativeNumInfo = AppInstance.account().getRelativeNumInfo();;
        // The counts keep their current text when the account has no relative-number info yet.
        if(null != relativeNumInfo) {
            followView.setText(String.valueOf(relativeNumInfo.follow_num));
            followedView.setText(String.valueOf(relativeNumInfo.followed_num));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layout_header:
                openModifyInfo();
                break;
            case R.id.layout_follow:
                openFriendList(true);
                break;
            case R.id.layout_followed:
                openFriendList(false);
                break;
            default:
                break;
        }
    }

    private void openModifyInfo() {
        Intent it = new Intent();
        it.setClass(context, ActivityModifyInfo.class);
        context.startActivity(it);
    }

    /**
     * follow true sends "get_follow" and false sends "get_followed" as the operation extra;
     * show_search is always passed as false.
     */
    private void openFriendList(boolean follow) {
        Intent it = new Intent();
        it.setClass(context, ActivityFriendList.class);
        if (follow) {
            it.putExtra("operation", "get_follow");
        } else {
            it.putExtra("operation", "get_followed");
        }
        it.putExtra("show_search", false);
        context.startActivity(it);
    }
    private UserObject userObject;
    private RelativeLayout headerLayout;
    private SimpleDraweeView avatarView;
    private TextView nickView;
    private TextView idView;
    private TextView followView;
    private TextView followedView;
    private Context context;

}
