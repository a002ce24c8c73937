package com.tencent.liteav.demo.trtc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the TRTC demo's video room (Tencent's TRTC SDK demo, no library that can be had; no
 * camera, audio or live stream here). A plain screen that shows the room it was opened for, from the
 * extras ModuleMain fills in: room_id, user_id and role (20 anchor, 21 audience).
 */
public class TRTCVideoRoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("TRTC room " + getIntent().getIntExtra("room_id", 0)
                + "\nuser " + getIntent().getStringExtra("user_id")
                + "\nrole " + getIntent().getIntExtra("role", 21));
        setContentView(text);
    }
}
