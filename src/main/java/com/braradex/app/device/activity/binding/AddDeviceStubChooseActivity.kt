/*
 * Lists the ways of adding a device for one binding category and sends the chosen way to its next
 * screen. The type extra selects an entry of BindingConfig.bindingWay, whose label becomes the
 * title and whose stubConfig fills the list. Item clicks map each ChooseType to an ARouter route.
 * Back and the title bar's left button post AddDeviceBackEvent before closing, and
 * AddBackHomePageEvent closes the screen from elsewhere.
 */
package com.braradex.app.device.activity.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAddChooseBinding
import com.braradex.app.device.databinding.LayoutBindingChooseStubItemBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.event.AddDeviceBackEvent
import com.braradex.app.device.utils.BindingConfig
import com.braradex.app.device.utils.ChooseEntity
import com.braradex.app.device.utils.ChooseType
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.postEvent
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.Subscribe

class AddDeviceStubChooseActivity:BaseBindingActivity<ActivityAddChooseBinding>() {
    private val stubChooseAdapter=StubBindAdapter()
    /**
     * initView compares this value with the type name of each bindingWay entry, and the first
     * match wins.
     */
    @JvmField
    var type:String=""
    init {
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityAddChooseBinding {
        return ActivityAddChooseBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // The title bar's back arrow behaves like onBackPressed: it posts AddDeviceBackEvent and
        // then finishes.
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                postEvent(AddDeviceBackEvent)
                finish()
            }
        })
        binding.list.layoutManager = LinearLayoutManager(applicationContext)
        binding.list.adapter=stubChooseAdapter
        // If no entry matches, the title gets resource id 0 and the list receives null instead of
        // items.
        val labelEntity=BindingConfig.bindingWay.firstOrNull{it.type.name==type}
        binding.titleBar.setTitle(if(labelEntity==null)0 else labelEntity.labelResId)
        stubChooseAdapter.submitList(labelEntity?.stubConfig)
        // Routes by the tapped item's type. AP opens the add guide with type "AP". WIFI_QR_CODE
        // opens the guide with no type, so the guide keeps its empty default. G4_SCAN opens the QR
        // scanner with scanDeviceId set to true. Any other type only shows a toast.
        stubChooseAdapter.debouncedItemClicks { position ->
            stubChooseAdapter.getItem(position)?.also {
                when(it.type){
                    ChooseType.AP->{
                        ARouter.getInstance().build("/device/add_guide").withString("type","AP").navigation()
                    }
                    ChooseType.WIFI_QR_CODE->{
                        ARouter.getInstance().build("/device/add_guide").navigation()
                    }
                    ChooseType.G4_SCAN->{
                        ARouter.getInstance().build("/device/qr_scan")
                            .withBoolean("scanDeviceId",true)
                            .navigation()
                    }
                    else->{
                        ToastUtils.showLong("敬请期待")
                    }
                }
            }
        }
    }
    override fun onBackPressed() {
        postEvent(AddDeviceBackEvent)
        finish()
    }



    @Subscribe
    fun onEvent(event: AddBackHomePageEvent){
        this.finish()
    }

    /**
     * Runs block at once when fine location is already granted. Otherwise a confirm dialog either
     * starts the permission request or, on cancel, runs block without the permission.
     */
    private fun checkPermission(block:()->Unit){
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)){
            block.invoke()
        }else {
            xPopup
                .asConfirm("", getString(R.string.permission_request_configure_tips),{
                    requestPermission(block)
                },{
                    block.invoke()
                })
                .show()
        }
    }

    /**
     * Any denial shows a dialog. Its confirm opens the settings page for the denied permissions,
     * and its cancel runs block whenever grantedList is non-null, even if that list is empty. With
     * no denial, block runs only if something was granted, so null or empty lists on both sides
     * run nothing.
     */
    private fun requestPermission(block:()->Unit){
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: MutableList<String>?, deniedList: MutableList<String>?) {
                    if (deniedList?.isNotEmpty() == true) {
                        XPopup.Builder(this@AddDeviceStubChooseActivity)
                            .asConfirm("", getString(R.string.permission_denied), {
                                XXPermissions.startPermissionActivity(
                                    this@AddDeviceStubChooseActivity,
                                    deniedList
                                )
                            },{
                                grantedList?.also {
                                    block.invoke()
                                }
                            })
                            .show()
                    }else if(grantedList?.isNotEmpty() == true){
                        block.invoke()
                    }
                }
            })
    }

    class StubBindAdapter:BaseQuickAdapter<ChooseEntity,StubBindAdapter.StubChooseVH>(){
        override fun onBindViewHolder(holder: StubChooseVH, position: Int, item: ChooseEntity?) {
            // A null item is skipped, which leaves whatever the reused holder showed before.
            item?.apply entity@{
                holder.binding.apply {
                    // this@entity selects the entity's icon resource id, because inside
                    // binding.apply a bare icon refers to the ImageView.
                    icon.setImageResource(this@entity.icon)
                    title.setText(labelResId)
                    summary.setText(summaryResId)
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): StubChooseVH {
            // Inflated against parent without attaching, because RecyclerView adds the row itself.
            val binding=LayoutBindingChooseStubItemBinding.inflate(LayoutInflater.from(context), parent,false)
            return StubChooseVH(binding)
        }
        class StubChooseVH(val binding:LayoutBindingChooseStubItemBinding):RecyclerView.ViewHolder(binding.root)
    }
}
