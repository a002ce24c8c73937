package com.dravitro.module.account.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's school account: the user, the audit of the school the user applied to, and the
 * role the user holds in the school.
 */
data class UserInfoBean(
    @SerializedName("user")
    var user: User? = null,

    @SerializedName("audit")
    var audit: Audit? = null,

    @SerializedName("org_role")
    var orgRole: OrgRole? = null
) {
    data class User(
        @SerializedName("user_id")
        var userId: Long = 0L,
        @SerializedName("account")
        var account: String? = null,
        @SerializedName("user_name")
        var userName: String? = null,
        @SerializedName("nick")
        var nick: String? = null,
        //0 未设置, 1 男, 2 女
        @SerializedName("sex")
        var sex: Int = 0,
        @SerializedName("avatar_url")
        var avatarUrl: String? = null
    )

    data class Audit(
        //1 审核通过
        @SerializedName("audit_status")
        var auditStatus: Int? = null,
        @SerializedName("audit_org_id")
        var auditOrgId: Int? = null
    )

    data class OrgRole(
        //1 学生, 2 老师, 1000/100000 管理员
        @SerializedName("role_type")
        var roleType: Int? = null,
        @SerializedName("role_name")
        var roleName: String? = null,
        @SerializedName("org_id")
        var orgId: Int? = null,
        @SerializedName("org_name")
        var orgName: String? = null,
        @SerializedName("dep_names")
        var depNames: List<String>? = null
    )
}
