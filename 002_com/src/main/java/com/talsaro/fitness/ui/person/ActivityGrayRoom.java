/*
 * Screen that asks the server for a room shared by the current user and another user id typed in,
 * then opens that room's live view. A click on the start button reads both ids and posts them to
 * the gray-room endpoint. On a successful reply, it passes the returned room_id to the main
 * module's gotoLive.
 */
package com.talsaro.fitness.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityGrayRoom extends ActivitySportBase {

    /**
     * Built once when the class loads, from the API host returned at that moment.
     */
    private final static String GRAY_ROOM_URL = NetConfig.apiHost() + "/yd_online_gym/get_gray_room";

    private EditText otherUserInput;
    private TextView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gray_room);
        bindViews();
    }

    private void bindViews() {
        otherUserInput = (EditText) findViewById(R.id.et_user2);
        startButton = (TextView) findViewById(R.id.tv_start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user1 = AppInstance.uidStr();
                // The typed id is sent exactly as entered, even when it is empty.
                String user2 = otherUserInput.getText().toString();

                requestGrayRoom(user1, user2);
            }
        });
    }

    private void requestGrayRoom(String user1, String user2) {
        YDHttpParams params = new YDHttpParams("user_id", user1, "other_user_id", user2);
        NetWork.netWork().asyncPostInternal(GRAY_ROOM_URL, params, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                // A failed request is dropped without any message to the user.
                if (netResult.ok()) {
                    // optInt gives 0 when room_id is missing or not a number, and that 0 is still
                    // passed on to enterLiveRoom.
                    int roomId = netResult.data().optInt("room_id");
                    enterLiveRoom(roomId);
                }
            }
        });
    }

    private void enterLiveRoom(int roomId) {
        ModuleHub.moduleMain().gotoLive(this, roomId);
    }
}
