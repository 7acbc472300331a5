/*
 * Shows dates as cells labelled with a day number and a weekday name, and tracks one selected
 * position. Setting that position makes RecyclerView rebind the old and new cells, and each bind
 * marks whichever cell matches the selection.
 */
package com.braradex.app.device.activity.play.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutCalenderItemV2Binding
import com.michalsvec.singlerowcalendar.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateAdapter : BaseQuickAdapter<Date, DateAdapter.DateVM>() {

  /**
   * -1 means no selection. Values outside 0 until itemCount are still stored but rebind nothing.
   */
  var selectedPosition: Int = -1
    set(value) {
      val itemCnt = itemCount
      // The rebind runs after this setter has assigned the field, so binds see the new value.
      // Moving from 2 to 5 rebinds cells 2 and 5.
      if (field in 0..<itemCnt) notifyItemChanged(field)
      if (value in 0..<itemCnt) notifyItemChanged(value)
      field = value
    }

  private val weekFormat = SimpleDateFormat("EE", Locale.getDefault())

  val selectedDate: Date
    get() {
      // Falls back to the current time when getItem yields null.
      return getItem(selectedPosition) ?: Date()
    }

  fun setSelectDate(date: Date) {
    val index = items.indexOfFirst {
      // Compares whole days, so time of day is ignored. The first matching day wins, and no match
      // leaves the selection unchanged.
      TimeUtils.date2String(date, "yyyy-MM-dd") == TimeUtils.date2String(it, "yyyy-MM-dd")
    }
    if (index != -1) {
      selectedPosition = index
    }
  }

  class DateVM(internal val binding: LayoutCalenderItemV2Binding) :
    RecyclerView.ViewHolder(binding.root)

  override fun onBindViewHolder(holder: DateVM, position: Int, item: Date?) {
    if (item == null) {
      return
    }

    holder.binding.run {
      val day = DateUtils.getDayNumber(item)
      tvDayCalendarItem.text = day

      val calendar = Calendar.getInstance().apply { time = item }
      val currentDay = calendar.get(Calendar.DAY_OF_WEEK)
      // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one gives 0..6. A missing array entry
      // shows "".
      tvDateCalendarItem.text =
        context.resources.getStringArray(R.array.day_of_week).getOrNull(currentDay - 1) ?: ""
      holder.binding.root.isSelected = position == selectedPosition
    }
  }

  override fun onBindViewHolder(holder: DateVM, position: Int, item: Date?, payloads: List<Any>) {
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, item, payloads)
    } else {
      val any = payloads.firstOrNull()
      if (any is Boolean) {
        holder.binding.root.isSelected = any
      }
    }
  }

  override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DateVM {
    return DateVM(
      LayoutCalenderItemV2Binding.inflate(LayoutInflater.from(context), parent, false).apply {
        // Seven cells span the parent's width, so a 1080 px parent gives each cell 154 px.
        root.layoutParams = RecyclerView.LayoutParams(parent.width / 7, ViewGroup.LayoutParams.MATCH_PARENT)
      }
    )
  }
}
