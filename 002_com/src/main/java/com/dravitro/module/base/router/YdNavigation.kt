package com.dravitro.module.base.router

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * Navigates to the postcard's route from [context]; a route that is not found is logged. Returns
 * what ARouter gives back: a new Fragment for fragment routes, a provider for service routes.
 */
fun Postcard.ydNavigation(context: Context): Any? {
    return navigation(context, object : NavCallback() {
        override fun onLost(postcard: Postcard) {
            Log.e("ydNavigation", "route not found: ${postcard.path}")
        }

        override fun onArrival(postcard: Postcard) {
        }
    })
}

@JvmName("ydNavigationOf")
fun ydNavigation(postcard: Postcard, context: Context): Any? = postcard.ydNavigation(context)
