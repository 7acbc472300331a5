/*
 * Supplies a one-page ViewPager2 adapter whose only page is a DeviceBoundListFragment, kept in the
 * given fragment's child fragment manager.
 */
package com.braradex.app.device.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    override fun getItemCount(): Int {
        return 1
    }

    override fun createFragment(position: Int): Fragment {
        return DeviceBoundListFragment()
    }
}
