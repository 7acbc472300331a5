/*
 * Binds AlarmMessage items to list rows. Each row shows the name of the device whose deviceId
 * matches the message, the event category, a formatted start time and a Coil-loaded thumbnail.
 * deviceList is set from outside and searched on every bind. A play button shows only for video
 * messages, and a swipe listener sets the row's swipe flags back once its state returns to 0.
 */
package com.braradex.app.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.aitsuki.swipe.SwipeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutAlarmMessageListItemV2Binding
import com.braradex.app.message.vm.AlarmMessage
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat3

class AlertMessageAdapter : BaseQuickAdapter<AlarmMessage, AlertMessageAdapter.VH>() {

    /**
     * When this is null or has no matching device, the row title is an empty string and binding
     * still goes on.
     */
    var deviceList: List<DeviceEntity>? = null
    override fun onBindViewHolder(holder: VH, position: Int, item: AlarmMessage?) {
        if (item == null) {
            return
        }
        holder.binding.run {
            // find scans the whole list on each bind and takes the first device with an equal id,
            // so later duplicates are never shown.
            title.text = deviceList?.find {
                it.deviceId == item.message.deviceId
            }?.name.orEmpty()
            text1.text = item.message.event?.categoryName.orEmpty()
            // startTime goes straight to simpleDateFormat3, so the row shows it in that
            // formatter's pattern.
            text2.text = simpleDateFormat3.format(item.message.startTime)
            icon.run {
                val url = item.message.thumbnail
                load(url) {
                    // A failed or empty thumbnail URL falls back to the default message image.
                    error(R.mipmap.ic_default_message)
                    // Only the top-left and bottom-left corners are rounded, by the dp_4 dimension
                    // in pixels, so the right edge stays square.
                    transformations(
                        RoundedCornersTransformation(
                            topLeft = this@AlertMessageAdapter.context.
                            resources.getDimensionPixelOffset(com.braradex.core.ui.R.dimen.dp_4).toFloat(),
                            bottomLeft = this@AlertMessageAdapter.context.resources.getDimensionPixelOffset(com.braradex.core.ui.R.dimen.dp_4).toFloat(),
                        )
                    )
                }
            }
            // containsVideo is nullable; null is treated like false and hides the button.
            btnPlay.visibility = if (item.message.containsVideo == true) View.VISIBLE else View.GONE

            slideMenu.addListener(object :SwipeLayout.Listener{
                override fun onSwipeStateChanged(menuView: View, newState: Int) {
                    super.onSwipeStateChanged(menuView, newState)
                    // Restore the swipe flags once the menu has closed
                    if(newState==0){
                        slideMenu.swipeFlags = 3
                    }
                }

            })
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        VH(LayoutAlarmMessageListItemV2Binding.inflate(LayoutInflater.from(context), parent, false))


    /**
     * Keeps the item binding so onBindViewHolder can reach the row's views directly.
     */
    class VH(internal val binding: LayoutAlarmMessageListItemV2Binding) : RecyclerView.ViewHolder(binding.root)
}
