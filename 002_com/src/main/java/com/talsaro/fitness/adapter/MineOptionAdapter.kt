/*
 * Shows the option rows of a personal settings list and turns a tap on a row into a navigation or
 * service call. Each row is bound through data binding, and its adapter position is stored on the
 * row view under positionTagKey. The adapter itself is the one click listener for every row:
 * onClick reads that tag back, looks up the option and picks a branch by the option's label string
 * resource. The customer service branch resolves two services from the shared
 * ModuleManager.mServiceMap cache, or through ARouter if they are not cached, before it opens
 * feedback.
 */
package com.talsaro.fitness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.SchoolSportConstants
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IFeedbackService
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.base.util.ToastUtils
import com.dravitro.module.base.util.getString
import com.dravitro.talsaro.databinding.LayoutItemMineOptionBinding
import com.talsaro.fitness.R
import com.talsaro.fitness.bean.ui.MineOptionUiBean

class MineOptionAdapter(private val context: Context, private val optionList: List<MineOptionUiBean>?) :
        RecyclerView.Adapter<MineOptionAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * Used only as a key for View.setTag/getTag, so the position tag is kept apart from any other
     * tag on the row view; onBindViewHolder writes it and onClick reads it.
     */
    private val positionTagKey = R.id.ydStatusBar

    override fun onClick(view: View?) {
        // The method returns quietly when the view is null or the row view carries no position
        // tag.
        val position = view?.getTag(positionTagKey) as Int? ?: return
        val option = optionList?.get(position) ?: return
        // Options are told apart by their label resource id, so two options that share a label
        // always take the same branch.
        when (option.nameRes) {
            R.string.account_security -> {
                ARouter.getInstance().build("/account/activity/security").ydNavigation(view!!.context)
            }
            R.string.mine_option_web_test_center -> {
                if (view == null) {
                    return
                }
                // Opens the shared web view route and passes the page address under
                // Key_WebView_url; the later web branches follow the same pattern and differ only
                // in the URL constant.
                ARouter.getInstance().build("/webView/activity/webView")
                        .withString("Key_WebView_url", SchoolSportConstants.URL_WEB_TEST)
                        .ydNavigation(view.context)
            }
            R.string.mine_option_task_record -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_TASK_RECORD)
                    .ydNavigation(view.context)
            }
            R.string.mine_option_sport_record -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/aiCoach/activity/ai_record").ydNavigation(view.context)
            }
            R.string.mine_option_option_guide -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_OPTION_GUIDE)
                    .ydNavigation(view.context)
            }
            R.string.mine_option_list_of_classes -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_CLASS_CONTRACT)
                    .ydNavigation(view.context)
            }
            R.string.mine_option_invite_member -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_INVITE)
                    .ydNavigation(view.context)
            }
            R.string.mine_option_customer_service_center -> {
                // Reuse a cached service, otherwise look it up through ARouter and cache it
                val feedbackPath = "/feedback/service/feedbackService"
                // A cache hit needs the key to be present and the cached value to be an
                // IFeedbackService; otherwise the service is fetched through ARouter and cached
                // only if it is an IProvider.
                val feedbackService: IFeedbackService? =
                    if (ModuleManager.mServiceMap.containsKey(feedbackPath)
                            && IFeedbackService::class.java.isInstance(ModuleManager.mServiceMap[feedbackPath])) {
                        ModuleManager.mServiceMap[feedbackPath] as? IFeedbackService
                    } else {
                        val service = ARouter.getInstance().build(feedbackPath).navigation()
                        if (service is IProvider) {
                            ModuleManager.mServiceMap[feedbackPath] = service
                        }
                        // If navigation returns no object, or an object of another type, the safe
                        // cast yields null and the tap does nothing.
                        service as? IFeedbackService
                    }
                // The user info service is looked up only after a feedback service is found, using
                // the same cache-then-ARouter steps.
                if (feedbackService != null) {
                    val userInfoPath = "/login/service/userInfoService"
                    val userInfoService: UserInfoService? =
                        if (ModuleManager.mServiceMap.containsKey(userInfoPath)
                                && UserInfoService::class.java.isInstance(ModuleManager.mServiceMap[userInfoPath])) {
                            ModuleManager.mServiceMap[userInfoPath] as? UserInfoService
                        } else {
                            val service = ARouter.getInstance().build(userInfoPath).navigation()
                            if (service is IProvider) {
                                ModuleManager.mServiceMap[userInfoPath] = service
                            }
                            service as? UserInfoService
                        }
                    // If the user service or its id is missing, openFeedback receives null instead
                    // of an id string.
                    feedbackService.openFeedback(userInfoService?.getUserId()?.toString())
                }
            }
            R.string.mine_option_management_teacher -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_TEA_MGR)
                    .ydNavigation(view.context)
            }
            R.string.mine_option_exchange_identity -> {
                if (view == null) {
                    return
                }
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", SchoolSportConstants.URL_CHANGE_SCHOOL)
                    .ydNavigation(view.context)
            }
            else -> {
                // Any option without its own route shows a short toast with the option's own label
                // text.
                ToastUtils.showShortToast(view!!.context, view.getString(option.nameRes))
            }
        }
    }

    /**
     * A null list counts as zero rows, so nothing is bound.
     */
    override fun getItemCount(): Int = optionList?.size?: 0


    /**
     * The tag is rewritten on every bind, so a recycled holder always reports its current
     * position; the same adapter instance is set as the listener on every row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        optionList?.also {
            holder.bind(it[position])
            holder.itemView.setTag(positionTagKey, position)
            holder.itemView.setOnClickListener(this)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the root layout params.
        val binding = DataBindingUtil.inflate<LayoutItemMineOptionBinding>(LayoutInflater.from(context),
                R.layout.layout_item_mine_option, parent, false)
        return ViewHolder(context, binding)
    }


    /**
     * Holds a row's binding and fixes the row height when the holder is created.
     */
    class ViewHolder(context: Context, private val binding: LayoutItemMineOptionBinding) :
            RecyclerView.ViewHolder(binding.root) {


        init {
            binding.root.apply {
                // The inflated root already has layout params, taken from the parent, so the
                // height can be set directly; the dp_60 dimension replaces the height set in the
                // layout.
                layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_60)
            }
        }

        fun bind(mineOption: MineOptionUiBean?) {
            // A null option is accepted and simply clears the binding variable.
            binding.optionInfo = mineOption
        }

    }


}
