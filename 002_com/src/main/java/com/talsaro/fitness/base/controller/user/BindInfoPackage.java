/*
 * Holds a user's bound phone number, QQ open id and nickname, WeChat open id and uban_name, and
 * converts them to and from JSON under five fixed keys. Account builds it from cached JSON or from
 * an empty constructor and then fills single fields through the setters.
 */
package com.talsaro.fitness.base.controller.user;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoPackage {
    private static final String kPhone = "phone_num";
    private static final String kQQOpenId = "qq_openid";
    private static final String kQQNickname = "qq_nickname";
    private static final String kWechat = "weixin_openid";
    private static final String kUbanname = "uban_name";

    private String phone_num;
    private String qq_openid;
    private String qq_nickname;
    private String weixin_openid;
    private String uban_name;

    @Override
    public String toString() {
        return "BindInfoPackage [phone_num=" + phone_num + ", qq_openid="
                + qq_openid + ", weixin_openid=" + weixin_openid
                + ", uban_name=" + uban_name + ", qq_nickname="
                + qq_nickname + "]";
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone) {
        this.phone_num = phone;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWeixin_openid() {
        return weixin_openid;
    }

    public void setWeixin_openid(String weixin_openid) {
        this.weixin_openid = weixin_openid;
    }

    public String getUban_name() {
        return uban_name;
    }

    public void setUban_name(String uban_name) {
        this.uban_name = uban_name;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    /**
     * Writes only the fields that are non-null, so a field missing from the input JSON stays
     * missing in the output. If a JSONException occurs, it is printed and the object built so far
     * is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (phone_num != null) {
                json.put(kPhone, phone_num);
            }

            if (qq_openid != null) {
                json.put(kQQOpenId, qq_openid);
            }
            if (qq_nickname != null) {
                json.put(kQQNickname, qq_nickname);
            }
            if (weixin_openid != null) {
                json.put(kWechat, weixin_openid);
            }
            if (uban_name != null) {
                json.put(kUbanname, uban_name);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public BindInfoPackage() {
    }

    /**
     * Every key is read with a null default, so a key missing from the input leaves its field null
     * rather than an empty string. The same constants are used by toJson, which keeps the two
     * directions matched.
     */
    public BindInfoPackage(JSONObject jsonObject) {
        phone_num = jsonObject.optString(kPhone, null);
        qq_openid = jsonObject.optString(kQQOpenId, null);
        qq_nickname = jsonObject.optString(kQQNickname, null);
        weixin_openid = jsonObject.optString(kWechat, null);
        uban_name = jsonObject.optString(kUbanname, null);
    }
}
