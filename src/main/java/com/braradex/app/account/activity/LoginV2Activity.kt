/*
 * Shows a login screen with two pages, code login and password login, in a ViewPager2 whose page
 * is chosen only through a TabLayout. Tab ids are mapped to pager positions in a selection
 * listener. An event-bus ToLoginEvent selects the second tab, and that selection reaches the same
 * listener. On setup it finishes other activities, and each resume calls
 * SingleLoginUtils.interceptTip.
 */
package com.braradex.app.account.activity

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityLoginV2Binding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.fragment.LoginCodeFragment
import com.braradex.app.account.fragment.LoginFragment
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.utils.SingleLoginUtils
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class LoginV2Activity : Hilt_LoginV2Activity<ActivityLoginV2Binding>() {

    /**
     * Built with the activity, so both fragment instances exist before initView attaches the
     * adapter.
     */
    private val adapter = AccountFragmentAdapter(this)

    init {
        // Registers at construction so onEvent can receive ToLoginEvent.
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater) = ActivityLoginV2Binding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Closes every other activity except this class, leaving login as the remaining screen.
        ActivityUtils.finishOtherActivities(this.javaClass)
        binding.viewPager.adapter = adapter
        // With swiping off, pages change only when a tab is selected.
        binding.viewPager.isUserInputEnabled = false
        binding.tabLayout.setPadding(24, 0, 0, 0)
        binding.tabLayout.clipToPadding = false
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // Tab order matters: index 0 is the code tab and index 1 is the password tab, which
        // onEvent relies on.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setText(R.string.login_code)
                .setId(R.id.tab_login_code)
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setText(R.string.login_password)
                .setId(R.id.tab_login)
        )
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab id, not its position, picks the page: tab_login_code goes to 0 and
                // tab_login goes to 1. A null or other id changes nothing.
                val id = tab?.id
                when (id) {
                    R.id.tab_login_code -> {
                        binding.viewPager.setCurrentItem(0, false)
                    }

                    R.id.tab_login -> {
                        binding.viewPager.setCurrentItem(1, false)
                    }

                    else -> {}
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun initClicks() {
        super.initClicks()
    }

    override fun onResume() {
        super.onResume()
        SingleLoginUtils.interceptTip()
    }

    class AccountFragmentAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {

        /**
         * Fragments are created once and handed back as they are. A position other than 0 or 1
         * throws IndexOutOfBoundsException.
         */
        private val fragments = listOf<Fragment>(
            LoginCodeFragment(),
            LoginFragment(),
        )

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]

    }

    @Subscribe
    fun onEvent(event: ToLoginEvent) {
        // Selecting tab 1 fires onTabSelected, which moves the pager to page 1. If there is no tab
        // at that index, nothing happens.
        binding.tabLayout.getTabAt(1)?.select()
    }

    override fun isFitWindow(): Boolean = false

    /**
     * This is a color resource id, not a color value.
     */
    override fun getStatusColor() = android.R.color.transparent

}
