/*
 * Groups the integer event ids used when reporting what happens in a fitness room, such as
 * entering, leaving, first frames, definition changes and network trouble.
 */
package com.tencent.liteav.demo.trtc.utils;

public class RoomReport {

    public static final int kBadNetworkEventId = 11;
    /**
     * Written in hex (0x00ef, 239), unlike the small event ids around it.
     */
    public static final int kBizFitnessRoomEvent = 0x00ef;
    public static final int kClickDefinitionEventId = 8;
    public static final int kDefinitionChangeEventId = 10;
    public static final int kLeftRoomEventId = 15;
    public static final int kOhterLeftRoomEventId = 14;
    public static final int kOpenRoomEventId = 4;
    public static final int kOtherEnterEventId = 6;
    public static final int kOtherFirstFrameEventId = 7;
    public static final int kOtherStreamStatusEventId = 13;
    public static final int kReceiveSwichDefinitionEventId = 9;
    public static final int kSwitchRoleAgainEventId = 16;
    public static final int kSwitchRoleEventId = 5;
    public static final int kUnavaliableNetworkEventId = 12;

}
