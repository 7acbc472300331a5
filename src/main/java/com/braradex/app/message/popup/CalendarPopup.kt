/*
 * A centered popup that shows a month calendar and lets the user pick one day from the last 30
 * days up to today. onCreate builds the view: weekday labels, a day binder that styles each cell
 * from today, minDay and selectDate, and the month range with its prev/next buttons. Tapping a
 * cell goes through DayViewContainer into the private setSelectDate, which rebinds the old and new
 * cells, reports the day through the onDateChange callback and closes the popup. The builder-style
 * setters setSelectDate, setToday and onDateChange return this, and the values they set are read
 * when onCreate runs.
 */
package com.braradex.app.message.popup

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutCalendarDayBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.lxj.xpopup.core.CenterPopupView
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarPopup(activity: Context) : CenterPopupView(activity) {
    private lateinit var monthTv: TextView
    private lateinit var yearTv: TextView
    private lateinit var monthCalendarView: CalendarView
    private lateinit var btnNext: View
    private lateinit var btnPrev: View

    private lateinit var startMonth: YearMonth
    private lateinit var endMonth: YearMonth

    /**
     * Receives the picked day as a Date at the start of that day in the system time zone; while it
     * is null, a tap still selects and dismisses.
     */
    private var onDateChange: ((Date) -> Unit)? = null

    private var today: LocalDate = LocalDate.now()
    private var selectDate: LocalDate = today
    /**
     * Fixed once, from the today value at construction; setToday changes today but not this lower
     * bound.
     */
    private val minDay: LocalDate = today.minusDays(30)

    override fun getImplLayoutId(): Int {
        return R.layout.layout_calendar_pop_up
    }

    override fun onCreate() {
        super.onCreate()
        yearTv = findViewById(R.id.tv_year)
        monthTv = findViewById(R.id.tv_month)

        monthCalendarView = findViewById(R.id.exOneCalendar)
        //weekday
        val daysOfWeek = resources.getStringArray(R.array.day_of_week)
        // Assumes the exWeek row has exactly as many TextView children as days in a week;
        // more children would overflow the list.
        val weekDays = daysOfWeek()
        // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so % 7 turns Sunday into 0 and
        // Monday stays 1; the string array is read with index 0 as Sunday.
        findViewById<View>(R.id.exWeek)?.let { it as? LinearLayout }?.children?.map { it as TextView }?.forEachIndexed { i, v ->
            v.text = daysOfWeek[weekDays[i].value % 7]
        }
        //Day
        monthCalendarView.dayBinder = object : MonthDayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)

            override fun bind(container: DayViewContainer, data: CalendarDay) {
                container.day = data
                val date = data.date
                container.textView.text = data.date.dayOfMonth.toString()
                //set Date Style
                if (data.position == DayPosition.MonthDate) {
                    // The first matching branch wins, so the selected day keeps its highlight even
                    // when it falls outside the allowed range.
                    when {
                        selectDate == data.date -> {
                            container.textView.setBackgroundResource(R.drawable.bg_calendar_selected)
                            container.textView.setTextColor(ContextCompat.getColor(context, com.braradex.core.ui.R.color.white))
                        }

                        // Days after today or before minDay are greyed out, matching the days that
                        // the private setSelectDate ignores.
                        date.isAfter(today) || minDay.isAfter(date) -> {
                            container.textView.background = null
                            container.textView.setTextColor(ContextCompat.getColor(context, com.braradex.core.ui.R.color.black30))
                        }

                        else -> {
                            container.textView.background = null
                            container.textView.setTextColor(ContextCompat.getColor(context, com.braradex.core.ui.R.color.black90))
                        }
                    }
                } else {
                    container.textView.background = null
                    container.textView.setTextColor(ContextCompat.getColor(context, com.braradex.core.ui.R.color.black30))
                }
            }
        }
        // When today is the 10th of a month, minDay falls about 30 days earlier in the previous
        // month, so the calendar spans two months.
        endMonth = YearMonth.now()
        startMonth = YearMonth.of(minDay.year, minDay.month)
        // The grid starts on the locale's first day of week, and the weekday labels above follow
        // the same order.
        monthCalendarView.setup(startMonth, endMonth, weekDays.first())
        monthCalendarView.scrollToDate(selectDate)
        monthCalendarView.monthScrollListener = {
            updateTitle()
        }
        btnNext = findViewById(R.id.btn_next)
        btnNext.setOnClickListener {
            monthCalendarView.findFirstVisibleMonth()?.let {
                val nextMonth = it.yearMonth.nextMonth
                // Only the month number is compared with endMonth, not the year.
                if (nextMonth.monthValue <= endMonth.monthValue) {
                    monthCalendarView.scrollToMonth(nextMonth)
                }
            }
        }
        btnPrev = findViewById(R.id.btn_prev)
        btnPrev.setOnClickListener {
            monthCalendarView.findFirstVisibleMonth()?.let {
                val previousMonth = it.yearMonth.previousMonth
                if (previousMonth.monthValue >= startMonth.monthValue) {
                    monthCalendarView.scrollToMonth(previousMonth)
                }
            }
        }

    }
    private fun updateTitle() {
        monthCalendarView.findFirstVisibleMonth()?.let {
            val month = it.yearMonth.monthValue
            // Buttons at either end of the range drop to 40% opacity, but their click handlers
            // still run their own month checks.
            btnPrev.alpha = if (month == startMonth.monthValue) {
                0.4f
            } else {
                1f
            }
            btnNext.alpha = if (it.yearMonth.monthValue == endMonth.monthValue) {
                0.4f
            } else {
                1f
            }
            // The first day of the visible month is turned into a Date at midnight in the system
            // zone so that both formatters can read it.
            val date = Date.from(it.yearMonth.atStartOfMonth().atStartOfDay(ZoneId.systemDefault()).toInstant())
            yearTv.text = SimpleDateFormat(context.getString(R.string.format_year), Locale.getDefault()).format(date)
            monthTv.text = com.michalsvec.singlerowcalendar.utils.DateUtils.getMonth3LettersName(date)

        }
    }



    /**
     * day is set in bind before the cell can be tapped, so the click handler reads the cell's
     * current date.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val textView: AppCompatTextView = LayoutCalendarDayBinding.bind(view).calendarDayText

        init {
            view.setOnClickListener {
                setSelectDate(day)
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1; the date is split in the default time zone.
     */
    fun setSelectDate(date: Date): CalendarPopup {
        Calendar.getInstance().apply {
            time = date
            selectDate = LocalDate.of(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
        }
        return this
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun onDateChange(change: (Date) -> Unit) = apply {
        onDateChange = change
    }

    /**
     * Changes which days bind and the private setSelectDate treat as the future, but minDay stays
     * as first computed.
     */
    fun setToday(today: Date) = apply {
        Calendar.getInstance().apply {
            time = today
            this@CalendarPopup.today =
                LocalDate.of(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
        }
    }


    /**
     * When a user clicks on a calendar date, this is called.
     *
     */
    private fun setSelectDate(day: CalendarDay) {
        // Taps outside the range return without selecting anything or closing the popup.
        if (day.date.isAfter(today) || minDay.isAfter(day.date)) return
        // Tapping the day that is already selected closes the popup without calling onDateChange.
        if (selectDate.isEqual(day.date)) return dismiss()


            // Both the old and the new date are notified, so the previous highlight is cleared and
            // the new one drawn.
            monthCalendarView.notifyDateChanged(selectDate)
            selectDate = day.date
            monthCalendarView.notifyDateChanged(selectDate)
            // Days from a neighbouring month shown in the grid bring their own month into view.
            if (day.position != DayPosition.MonthDate) {
                monthCalendarView.scrollToDate(day.date)
            }

            // The callback gets midnight of the picked day in the system time zone.
            day.date.atStartOfDay(ZoneId.systemDefault()).let { date ->
                onDateChange?.invoke(Date.from(date.toInstant()))
            }
            dismiss()

    }

    /**
     * The popup spans the screen width minus 32dp.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
    }

}
