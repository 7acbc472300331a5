package com.braradex.app.device.activity.play.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutItemCustomCruiseBinding
import com.lxj.xpopup.core.BottomPopupView
import com.brirolin.core.universal.instructions.CruiseInstruction

/**
 * Bottom sheet listing the device's cruise (patrol) tracks. The running track is highlighted; a tap
 * hands the track and the index of the running track (Short.MIN_VALUE: none) to the listener,
 * which decides whether to start, switch or stop. "Settings" opens the cruise settings of the
 * device.
 */
class CustomCruisePopup(
    context: Context
) : BottomPopupView(context) {

    private var deviceId: String? = null
    private var maxHeight = 0
    private var tracks: List<CruiseInstruction.Track> = emptyList()
    private var selectedIndex: Short = Short.MIN_VALUE
    private var onItemClick: ((CruiseInstruction.Track, Short) -> Unit)? = null
    private val adapter = TrackAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_cruise_popup
    }

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(R.id.cruise_track_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        findViewById<View>(R.id.btn_cruise_setting).setOnClickListener {
            dismiss()
            deviceId?.let {
                ARouter.getInstance().build("/device/cruise_setting")
                    .withString("deviceId", it)
                    .navigation()
            }
        }
    }

    override fun getMaxHeight(): Int {
        return if (maxHeight > 0) maxHeight else super.getMaxHeight()
    }

    fun setDeviceId(deviceId: String?): CustomCruisePopup {
        this.deviceId = deviceId
        return this
    }

    fun setMaxHeight(maxHeight: Int): CustomCruisePopup {
        this.maxHeight = maxHeight
        return this
    }

    /** Shows the tracks of [resp]; its active track becomes the selected one (0: none running). */
    fun setCruiseTrack(resp: CruiseInstruction.CruiseTrackResp): CustomCruisePopup {
        tracks = resp.array ?: emptyList()
        selectedIndex = if (resp.active == 0) Short.MIN_VALUE else resp.active.toShort()
        adapter.notifyDataSetChanged()
        return this
    }

    fun setOnItemClickListener(listener: (CruiseInstruction.Track, Short) -> Unit): CustomCruisePopup {
        onItemClick = listener
        return this
    }

    /** Marks the track with [index] as running; Short.MIN_VALUE clears the mark. */
    fun setSelected(index: Short) {
        selectedIndex = index
        adapter.notifyDataSetChanged()
    }

    private inner class TrackAdapter : RecyclerView.Adapter<TrackAdapter.TrackVH>() {
        inner class TrackVH(val binding: LayoutItemCustomCruiseBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackVH {
            return TrackVH(LayoutItemCustomCruiseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = tracks.size

        override fun onBindViewHolder(holder: TrackVH, position: Int) {
            val track = tracks[position]
            val selected = track.index == selectedIndex
            holder.binding.title.text = track.name?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.device_play_cruise_track_name, track.index.toInt())
            holder.binding.summary.text = if (track.presetPointArray.isEmpty()) {
                context.getString(R.string.device_play_cruise_track_no_points)
            } else {
                track.presetPointArray.joinToString(" → ")
            }
            holder.binding.title.setTextColor(
                context.getColor(if (selected) R.color.device_play_selected else R.color.device_play_text)
            )
            holder.binding.root.isSelected = selected
            holder.binding.root.setOnClickListener {
                onItemClick?.invoke(track, selectedIndex)
            }
        }
    }
}
