package com.braradex.app.device.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import com.braradex.app.device.databinding.FragmentDeviceBoundDrawerBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The device list with the side drawer menu: DeviceBoundListFragment as the content and
 * DrawerMenuFragment in the start drawer. Back closes an open drawer first.
 */
@AndroidEntryPoint
class DeviceBoundDrawerFragment : Hilt_DeviceBoundDrawerFragment<FragmentDeviceBoundDrawerBinding>() {

    private val closeDrawerOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.drawerLayout.closeDrawer(Gravity.START)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeviceBoundDrawerBinding =
        FragmentDeviceBoundDrawerBinding.inflate(inflater, container, false)

    override fun initView() {
        if (childFragmentManager.findFragmentById(binding.contentContainer.id) == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.contentContainer.id, DeviceBoundListFragment())
                .replace(binding.drawerContainer.id, DrawerMenuFragment())
                .commitNow()
        }
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: android.view.View) {
                closeDrawerOnBack.isEnabled = true
            }

            override fun onDrawerClosed(drawerView: android.view.View) {
                closeDrawerOnBack.isEnabled = false
            }
        })
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closeDrawerOnBack)
    }

    override fun initData() {
    }

    override fun invalidate() {
    }

    /** Opens the drawer menu. */
    fun openDrawer() {
        binding.drawerLayout.openDrawer(Gravity.START)
    }
}
