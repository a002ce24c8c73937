/*
 * Data binding adapters that let layouts set up RecyclerViews and simple view state from XML
 * attributes. The list attributes reuse an adapter already of the expected type or create, install
 * and wire one, then push the new data. Taps on ItemInfoBean rows go to PageJumpUtil, while a tap
 * on a string row replaces the stored API host and restarts the app.
 */
package com.talsaro.fitness.ui.bingding_adapter

import android.content.Intent
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravitro.module.account.model.LoginModel
import com.dravitro.module.base.util.MmkvManager
import com.dravitro.module.base.util.PageJumpUtil
import com.talsaro.fitness.R
import com.talsaro.fitness.adapter.MineOptionAdapter
import com.talsaro.fitness.bean.ui.MineOptionUiBean
import com.talsaro.fitness.data.bean.ItemInfoBean
import com.talsaro.fitness.ui.adapter.MineArrowAdapter
import com.talsaro.fitness.ui.adapter.MineTabAdapter
import com.talsaro.fitness.ui.adapter.TextListAdapter
import kotlin.jvm.JvmStatic

object MainBindingAdapter {

    @BindingAdapter("bindRvItemInfoBeans")
    @JvmStatic
    fun bindRvItemInfoBeans(recyclerView: RecyclerView?, itemInfoBeans: List<ItemInfoBean>?) {
        // Only the view with id rv_top_items gets the tab grid; every other RecyclerView bound
        // with this attribute gets the arrow list.
        if (recyclerView != null && recyclerView.id == R.id.rv_top_items) {
            // 顶部框架展示的recyclerView
            if (itemInfoBeans.isNullOrEmpty()) return
            // Reusing the installed adapter on rebinds keeps a single click listener; if the
            // current adapter is of another type, a new MineTabAdapter replaces it.
            val adapter =
                (recyclerView.adapter as? MineTabAdapter) ?: MineTabAdapter().apply {
                    recyclerView.adapter = this

                    setOnItemClickListener { baseAdapter, _, position ->
                        val bean = baseAdapter.data[position] as? ItemInfoBean

                        // A missing bean falls back to action type 0 and empty strings.
                        PageJumpUtil.jumpPage(
                            recyclerView.context,
                            bean?.actionType ?: 0,
                            bean?.actionNativeInt ?: 0,
                            bean?.actionNativeParam ?: "",
                            bean?.actionUrl ?: ""
                        )
                    }
                }
            // One column per item puts all items in one row, e.g. 4 beans give 4 equal columns; it
            // is reset on each bind because the count can change.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, itemInfoBeans.size)
            adapter.setNewData(itemInfoBeans)

        } else {
            if (itemInfoBeans.isNullOrEmpty()) return
            if (recyclerView != null) {
                val adapter =
                    (recyclerView.adapter as? MineArrowAdapter) ?: MineArrowAdapter().apply {
                        recyclerView.adapter = this
                        // Unlike the grid branch, the layout manager is set only when the adapter
                        // is first created.
                        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                        setOnItemClickListener { baseAdapter, _, position ->

                            val bean = baseAdapter.data[position] as? ItemInfoBean

                            PageJumpUtil.jumpPage(
                                recyclerView.context,
                                bean?.actionType ?: 0,
                                bean?.actionNativeInt ?: 0,
                                bean?.actionNativeParam ?: "",
                                bean?.actionUrl ?: ""
                            )
                        }
                    }
                adapter.setNewData(itemInfoBeans)
            }
        }
    }

    @BindingAdapter("bindRvStrings")
    @JvmStatic
    fun bindRvStrings(recyclerView: RecyclerView?, strings: List<String>) {
        val adapter = (recyclerView?.adapter as? TextListAdapter) ?: TextListAdapter().apply {
            recyclerView?.adapter = this
            if (recyclerView != null) {
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            }

            // Tapping an entry logs out first; only in the logout callback is the tapped string
            // stored as the API host and the app restarted.
            setOnItemClickListener { baseAdapter, _, position ->
                LoginModel().logout { _, _ ->
                    val s = baseAdapter.data[position] as? String
                    MmkvManager.clearAll()
                    // Writing the host after clearAll keeps the clear from removing it.
                    MmkvManager.perfMmkv.putString("key_net_api_host", s)

                    //自动重启
                    val view = recyclerView
                    val packageManager = view?.context?.packageManager
                    if (view != null && packageManager != null) {
                        val intent = packageManager.getLaunchIntentForPackage(
                            view.context.packageName
                        )
                        // The launch activity is started in a fresh task, then the process exits
                        // so the app comes back up in a new process.
                        view.context.startActivity(
                            Intent.makeRestartActivityTask(
                                intent?.component
                            )
                        )
                    }
                    Runtime.getRuntime().exit(0)
                }
            }

        }
        adapter.setNewData(strings)
    }

    @JvmStatic
    @BindingAdapter("select")
    fun setSelect(view: View, sex: MutableLiveData<Int>) {
        val value = sex.value
        // On the man view a value of 1 selects it, on any other view a value of 2; a null value
        // selects neither.
        view.isSelected = value == if (view.id == R.id.man) 1 else 2
    }

    @JvmStatic
    @BindingAdapter("setVisibility")
    fun setVisibility(view: View, bool: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (bool) View.VISIBLE else View.GONE
    }


    @JvmStatic
    @BindingAdapter("bindMineListAdapter")
    fun bindMineListAdapter(recyclerView: RecyclerView?, schoolList: List<MineOptionUiBean>?) {
        // Every call builds a new adapter and layout manager; a null RecyclerView does nothing.
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = MineOptionAdapter(it.context, schoolList)
        }
    }
}
