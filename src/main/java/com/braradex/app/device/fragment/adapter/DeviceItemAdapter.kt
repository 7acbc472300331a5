/*
 * Fills the full-size bound-device card for one DeviceEntity per row, turning ownership, online,
 * open, network-mode, cloud and 4G service fields into visibility toggles, status labels, badge
 * colours and thumbnails. It is a differ-based adapter built on DeviceDiffCallback, so the base
 * class decides which rows are rebound. onCreateViewHolder inflates the binding once per holder,
 * and onBindViewHolder then rewrites almost every view on each bind, because recycled holders
 * would otherwise keep the previous device's state. The constructor's type only decides whether
 * the bottom navigation strip is shown.
 */
package com.braradex.app.device.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseDifferAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutDeviceBoundItemV2Binding
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import java.io.File
import kotlin.math.abs

/**
 * type defaults to CLOUD; any other value hides the bottom navigation strip on every row.
 */
class DeviceItemAdapter(private val type: DeviceType = DeviceType.CLOUD) : BaseDifferAdapter<DeviceEntity, DeviceItemAdapter.VH>(DeviceDiffCallback()) {

    class VH(internal val binding: LayoutDeviceBoundItemV2Binding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: DeviceEntity?) {
        /**
         * A null item returns early, leaving the recycled holder's views as the last bound device
         * set them.
         */
        if (item == null) return
        val binding = holder.binding

        binding.btnSettings.visibility = if (item.isLanMode) View.GONE else View.VISIBLE
        
        /**
         * Every occurrence of the literal AICAM_ is removed, e.g. AICAM_Garage becomes Garage.
         */
        binding.deviceName.text = item.name.replace("AICAM_", "")
        binding.deviceId.text = context.getString(R.string.camera_id) + ":" + item.deviceId
        binding.deviceShot.load(item.thumbnail) {
            placeholder(R.mipmap.ic_default_shot)
            error(R.mipmap.ic_default_shot)
        }
        binding.tvOffline.visibility = if (item.online) View.GONE else View.VISIBLE

        /**
         * The selected state is the inverse of ownership and is set even when the next statement
         * hides the container for non-owners.
         */
        binding.btnShareContainer.isSelected = !item.isOwner

        //分享按钮是否显示
        binding.btnShareContainer.visibility =
            if (item.isOwner) {
                View.VISIBLE
            } else {
                View.GONE
            }

        //移除分享按钮
        binding.btnRemoveShareContainer.visibility =
            if (item.isOwner) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // 更新在线状态圆点颜色
        if (item.online) {
            binding.deviceName.setCompoundDrawablesWithIntrinsicBounds(
                com.braradex.core.common.R.drawable.shape_dot_00ffae, 0, 0, 0
            )
        } else {
            binding.deviceName.setCompoundDrawablesWithIntrinsicBounds(
                com.braradex.core.common.R.drawable.shape_dot_ff1e16, 0, 0, 0
            )
        }


        //设备离线状态
        binding.deviceOfflineStatus.visibility = if (item.online) View.GONE else View.VISIBLE

        /**
         * Any networkMode other than exactly "sim", including null, counts as open, so only "sim"
         * devices show the 4G recharge container.
         */
        val isOpenNetworkMode = item.networkMode != "sim"

        //  是否显示4G服务额度
        binding.btnServiceContainer.visibility = View.VISIBLE
        binding.btnService4gRechargeContainer.visibility = if (isOpenNetworkMode) View.GONE else View.VISIBLE

        //是否显示关闭状态
        binding.llDeviceCloseState.visibility = if (item.isOpen) View.GONE else View.VISIBLE

        /**
         * Logged at error level on every bind, including rebinds of unchanged rows.
         */
        LogUtils.e("DeviceItemAdapter item deviceId:${item.deviceId} qoe: ${item.qoe} isFlow4GExpired: ${item.isFlow4GExpired}")

        //是否显示设备标签
        binding.bottomNav.visibility = if (type == DeviceType.CLOUD) View.VISIBLE else View.GONE
        /**
         * Status values outside 0..2 match no branch and leave the label's text and background
         * from whichever device was bound before; the 4G status below behaves the same way.
         */
        when (item.cloudStatus) {
            0 -> {
                binding.cloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                binding.cloudStatus.text = context.getString(R.string.service_not_enabled)
            }

            1 -> {
                binding.cloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                binding.cloudStatus.text = context.getString(R.string.service_expired)
            }

            2 -> {
                binding.cloudStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                binding.cloudStatus.text = context.getString(R.string.service_using)
            }
        }

        //4G 服务，根据流量状态
        when (item.service4GStatus) {
            0 -> {
                //未开通
                binding.service4gStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                binding.service4gStatus.text = context.getString(R.string.service_not_enabled)
            }

            1 -> {
                //已开通 已过期
                binding.service4gStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                binding.service4gStatus.text = context.getString(R.string.service_expired)
            }

            2 -> {
                //已开通 在使用
                binding.service4gStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                binding.service4gStatus.text = context.getString(R.string.service_using)
            }

        }

        //是否显示本期送活动，话费，云服务活动
        binding.cloudEvent.visibility = if (!item.giftTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.giftTitle.text = item.giftTitle

        /**
         * The margin is derived from the gift banner visibility set just above, so that assignment
         * must come first: 32dp when a gift title exists, 0 otherwise.
         */
        val layoutParams = binding.slDeviceContainer.layoutParams as ConstraintLayout.LayoutParams
        if (binding.cloudEvent.visibility == View.VISIBLE) {
            layoutParams.topMargin = SizeUtils.dp2px(32f)
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(0f)
        }
        /**
         * Reassigning layoutParams makes the view lay out again; changing the object's margin
         * alone would not.
         */
        binding.slDeviceContainer.layoutParams = layoutParams

        //是否显示时间
        val cloudExpireTime = item.cloudExpireTime!!
        /**
         * Only negative values show the label, with the magnitude as the day count: -3 shows 3
         * through abs, while 0 or any positive value hides it.
         */
        binding.cloudExpireDay.visibility = if (cloudExpireTime < 0) View.VISIBLE else View.GONE
        binding.cloudExpireDay.text = context.getString(R.string.cloud_expired_day, abs(cloudExpireTime))

        /**
         * Same rule as the cloud expiry: non-null is required, and only a negative value shows its
         * absolute day count.
         */
        val service4GExpireTime = item.service4GExpireTime!!
        binding.service4gExpireDay.visibility = if (service4GExpireTime < 0) View.VISIBLE else View.GONE
        binding.service4gExpireDay.text = context.getString(R.string.service4G_expired_day, abs(service4GExpireTime))

        /**
         * isUnDisturbOn is unwrapped with !! below, so a null value throws here during binding.
         */
        LogUtils.e("deviceId:" + item.deviceId, "switchStatus:" + item.isUnDisturbOn)
        // 手动设置图片在文字上方，并设置图片大小
        val drawable = if (item.isUnDisturbOn!!) {
            ContextCompat.getDrawable(context, R.drawable.ic_device_item_not_disturb_on)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_device_item_not_disturb_off)
        }
        /**
         * setCompoundDrawables draws with the bounds it is given, so they are set to the intrinsic
         * size first; the safe call covers a null result from getDrawable.
         */
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        binding.btnNotDisturb.setCompoundDrawables(null, drawable, null, null)

        // 处理多摄像头第二通道和第三通道缩略图显示
        val secondChannelThumbnail = item.secondChannelThumbnail
        if (!secondChannelThumbnail.isNullOrEmpty()) {
            binding.multiCameraSecondShot.visibility = View.VISIBLE
            // The second-channel value is loaded as a local File path with 6dp rounded corners
            // converted to pixels.
            binding.multiCameraSecondShot.load(File(secondChannelThumbnail)) {
                placeholder(R.mipmap.ic_default_shot)
                error(R.mipmap.ic_default_shot)
                transformations(RoundedCornersTransformation(SizeUtils.dp2px(6F).toFloat()))
            }
        } else {
            binding.multiCameraSecondShot.visibility = View.GONE
        }

        val thirdChannelThumbnail = item.thirdChannelThumbnail
        if (!thirdChannelThumbnail.isNullOrEmpty()) {
            binding.multiCameraThirdShot.visibility = View.VISIBLE
            // Unlike the second channel, this value is passed to Coil as a plain string, not
            // wrapped in a File.
            binding.multiCameraThirdShot.load(thirdChannelThumbnail) {
                placeholder(R.mipmap.ic_default_shot)
                error(R.mipmap.ic_default_shot)
                transformations(RoundedCornersTransformation(SizeUtils.dp2px(6F).toFloat()))
            }
        } else {
            binding.multiCameraThirdShot.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        // attachToParent is false because the RecyclerView adds the item view itself.
        val vb = LayoutDeviceBoundItemV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return VH(vb)
    }

}
