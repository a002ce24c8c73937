/*
 * Immutable login reply holding user id, new_user, xyy, nick, an error code and a message, all
 * final and set once. The constructor takes userId first and the two error fields last.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class MsgLoginInfo extends RequestUtil
{
	public final int err_code;
	public final String err_msg;
    public final int user_id;
    public final int new_user;
    public final String xyy;
    public final String nick;
	
	public MsgLoginInfo(int userId, int new_user, String xyy, String nick, int err_code, String err_msg)
	{
		this.user_id = userId;
        this.new_user = new_user;
        this.xyy = xyy;
        this.nick = nick;
		this.err_code = err_code;
		this.err_msg = err_msg;
	}
}
