/*
 * Builds a four-tab screen in which a TabLayout drives a ViewPager2 whose pages come from the
 * nested InnerFragmentAdapter, with tab ids mapped to page positions 0 to 3. initView adds the
 * tabs first, then attaches the adapter, then installs an insets listener that lifts the tab bar
 * above the system bars. changeToIndex lets callers switch pages by selecting a tab, so page
 * changes go through the tab selection listener. The adapter is detached in onDestroyView before
 * the base implementation runs.
 */
package com.braradex.app.device.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.braradex.app.customer.fragment.CustomerServiceFragment
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentMainTabContainerBinding
import com.braradex.app.device.databinding.LayoutMainTabItemBinding
import com.braradex.app.message.fragment.MessageListFragment
import com.braradex.app.mine.MineFragment
import com.braradex.core.common.base.BaseBindingFragment

class MainFragment : BaseBindingFragment<FragmentMainTabContainerBinding>(), OnTabChangeListener {

    /**
     * The lazy delegate creates one adapter per fragment instance on first use in initViewPager
     * and reuses it if the view is created again.
     */
    private val innerFragmentAdapter: InnerFragmentAdapter by lazy {
        InnerFragmentAdapter(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainTabContainerBinding {
        return FragmentMainTabContainerBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initView() {
        initTabLayout()
        initViewPager()
        fixBottomInset()
    }

    /**
     * The listener runs on every insets dispatch to the root view and applies the current
     * system-bar bottom inset to the tab layout.
     */
    private fun fixBottomInset() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            // 获取系统栏的内边距（包含导航栏高度）
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Padding is cleared on each pass so only the margin offsets the tabs; a 48px bottom
            // inset gives bottomMargin 48 and zero padding.
            binding.tabLayout.setPadding(0, 0, 0, 0)

            // 通过底部 Margin 让 TabLayout 避开系统栏
            val lp = binding.tabLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = systemBarsInsets.bottom
            // The params are reassigned so the changed margin triggers a new layout.
            binding.tabLayout.layoutParams = lp

            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    private fun initTabLayout() {
        // The listener is registered before any tab is added, so it also runs when adding the
        // first tab selects it, moving the pager to index 0.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Pages are chosen by tab id, not tab position; a null tab or unknown id falls back to
            // page 0. For example, the tab with id nav_service maps to index 2, which
            // InnerFragmentAdapter turns into CustomerServiceFragment.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 1. 映射 Fragment 的位置
                val targetIndex = when (tab?.id) {
                    R.id.nav_home -> 0
                    R.id.nav_message -> 1
                    R.id.nav_service -> 2
                    R.id.nav_mine -> 3
                    else -> 0
                }

                // 2. 处理 ViewPager2 跳转
                binding.viewPager.setCurrentItem(targetIndex, false)
            }
            // Leaving or reselecting a tab does not change the page.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        /* 首页 */
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setId(R.id.nav_home)
                .setCustomView(createCustomView(R.string.nav_home, R.drawable.ic_main_tab_home_selector))
        )

        /* 消息 */
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setId(R.id.nav_message)
                .setCustomView(createCustomView(R.string.nav_message, R.drawable.ic_main_tab_message_selector))
        )

        /* 客服 */
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setId(R.id.nav_service)
                .setCustomView(createCustomView(R.string.nav_customer_service, R.drawable.ic_main_tab_service_selector))
        )

        /* 我的 */
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setId(R.id.nav_mine)
                .setCustomView(createCustomView(R.string.nav_mine, R.drawable.ic_main_tab_mine_selector))
        )
    }

    private fun initViewPager() {
        // Swiping is turned off, so pages change only through tab selection and the tab bar and
        // pager stay in step.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = innerFragmentAdapter
    }

    /**
     * The item is inflated with attachToRoot false because setCustomView adds it to the tab
     * itself.
     */
    private fun createCustomView(labelResId: Int, iconResId: Int): View {
        val itemBinding = LayoutMainTabItemBinding.inflate(layoutInflater, binding.tabLayout, false)
        itemBinding.icon1.setImageResource(iconResId)
        itemBinding.title.setText(labelResId)
        return itemBinding.root
    }

    /**
     * An index outside 0 to 3 finds no tab, so nothing is selected and the page stays the same.
     */
    override fun changeToIndex(index: Int) {
        binding.tabLayout.getTabAt(index)?.select()
    }

    override fun invalidate() {
    }

    /**
     * Pages are listed in the same order as the tabs, and they live in this fragment's child
     * fragment manager, following its lifecycle.
     */
    class InnerFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment() //首页
                1 -> MessageListFragment() //消息
                2 -> CustomerServiceFragment() //客服
                3 -> MineFragment()//我的
                else -> HomeFragment()
            }
        }
    }

    /**
     * The adapter lives as long as the fragment, not the view, so the pager drops its reference to
     * it before the base implementation runs.
     */
    override fun onDestroyView() {
        // 断开 ViewPager2 与适配器的联系
        binding.viewPager.adapter = null
        super.onDestroyView()
    }
}
