/*
 * Helpers for formatting sport distance and pace, and for dispatching a JumpAction. jumpAction
 * returns early on a null action, or shows the login dialog when the action needs login and the
 * user has none. Otherwise it picks a native screen or a web page by action type.
 */
package com.talsaro.fitness.aicoach.action;

import android.app.Activity;
import android.content.Context;

import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.module.ModuleHub;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SportUtils {

    private static final String TAG = "SportUtils";

    public static final DecimalFormat sDisFormat = new DecimalFormat();
    static {
        sDisFormat.setMaximumFractionDigits(2);
        sDisFormat.setGroupingSize(0);
        // FLOOR truncates instead of rounding, so 1999.9 m becomes "1.99" rather than "2".
        sDisFormat.setRoundingMode(RoundingMode.FLOOR);
    }


    public static String formatDisStr(double distance){
        if(distance < 0) return "";

        if( 0==distance) return "0";

        // Converts metres to kilometres: 1234.5 gives 1.2345, shown as "1.23".
        return sDisFormat.format(distance / 1000);

    }

    public static String formatPaceStr(double speed){
        if (0==speed) return "0" ;
        // The value is treated as seconds: 330 becomes 5 minutes and 30 seconds, printed as
        // 5'30''.
        return String.format("%1$d'%2$02d''", (int) (speed / 60), (int) (speed % 60));
    }

    public static void jumpAction(Context context, JumpAction action) {
        if(action == null) {
            return;
        }
        if(action.getNeedLogin()&&!AppInstance.account().hasLogin()){
            SportsDialog.showNeedLoginDlg(context);
            return;
        }
        if(action.getActionType() == 3) {
            if(ModuleHub.moduleMain()!=null){
            // The context is cast to Activity here, so this action type needs an Activity context.
            ModuleHub.moduleMain().goToNativeActivity((Activity) context, action.getNativeInt(), null, action.getParams());
            }
        }else if(action.getActionType() == 0){
            if(ModuleHub.moduleMain()!=null){
                ModuleHub.moduleMain().toActivityWebDetail(context, action.getJumpUrl());
            }
        }else if(action.getActionType() == 1){
        }
    }
}
