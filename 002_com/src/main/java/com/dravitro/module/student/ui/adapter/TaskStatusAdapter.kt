/*
 * Supplies the two pages of a ViewPager2 as TaskListFragment instances that differ only in their
 * finish_status argument.
 */
package com.dravitro.module.student.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravitro.module.student.ui.fragment.TaskListFragment

class TaskStatusAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val fragment = TaskListFragment()
        // Position 0 gets -1. Every other position, which with an item count of 2 means only
        // position 1, gets 1.
        if (position == 0) {
            fragment.arguments = Bundle().apply {
                putInt("finish_status", -1)
            }
        } else {
            fragment.arguments = Bundle().apply {
                putInt("finish_status", 1)
            }
        }

        return fragment
    }
}
