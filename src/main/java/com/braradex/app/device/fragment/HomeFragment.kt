/*
 * Hosts the home screen: a tab layout with a single "my devices" tab above a ViewPager2 that
 * HomeFragmentAdapter fills. Swiping is disabled, and any tab selection jumps the pager to page 0,
 * so the tabs alone decide what is shown. The title bar is padded below the system bars, and the
 * add button hands off to the activity-scoped view model. The adapter is detached from the pager
 * when the view is destroyed.
 */
package com.braradex.app.device.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.airbnb.mvrx.activityViewModel
import com.google.android.material.tabs.TabLayout
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentHomeBinding
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.core.common.base.BaseBindingFragment

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>() {

    /**
     * Created on first use in initView, and kept as a fragment field, so it outlives any single
     * view.
     */
    private val adapter: HomeFragmentAdapter by lazy {
        HomeFragmentAdapter(this)
    }
    private val deviceLocalTabId = View.generateViewId()
    /**
     * Derived as the next integer after the generated id; for example, if generateViewId returns
     * 5, the service tab gets 6.
     */
    private val deviceServiceTabId = deviceLocalTabId + 1

    private val vm: DeviceBoundViewModel by activityViewModel()

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.deviceTabLayout.addTab(
            binding.deviceTabLayout.newTab().setId(deviceServiceTabId)
                .setText(R.string.my_devices)
        )
        binding.viewPager.adapter = adapter
        // Page changes only come from setCurrentItem calls, never from swipes.
        binding.viewPager.isUserInputEnabled = false
        // Keeps up to two pages on each side of the current page alive instead of recreating them.
        binding.viewPager.setOffscreenPageLimit(2)

        binding.deviceTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab maps to page 0, and passing false switches without a scroll animation.
                binding.viewPager.setCurrentItem(0, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }

    override fun initClicks() {
        super.initClicks()
        debouncedClicks(binding.titleBtnAdd) { vm.toAddDevice() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the top system-bar inset as top padding, sets the other paddings to zero, and
        // returns the insets unchanged so they keep propagating.
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleBar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        // Clears the pager's reference to the fragment-held adapter before the view goes away.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun invalidate() {

    }
}
