/*
 * Help and feedback screen that shows the feedback email as a styled link and counts rapid taps on
 * the icon to open a debugging QR code. Tap state lives in clickCount and lastClickTimes. It
 * persists across taps and goes back to zero only after a gap of a second or more. Each tap first
 * runs checkRect, which splits a 1120x633 area into a 5x5 grid and drops three cells. It then
 * converts the remaining cells into MotionDetectAreaInstruction.Rect values scaled from frame
 * fractions and logs them as JSON.
 */
package com.braradex.app.mine.setting

import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityHelpFeedbackBinding
import com.braradex.app.device.view.DrawReact
import com.braradex.app.device.view.round
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.ui.ktx.onLeftClick
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import com.braradex.core.ui.R as ViewR

class FeedbackActivity : BaseBindingActivity<ActivityHelpFeedbackBinding>() {
    override fun getBinding(inflater: LayoutInflater): ActivityHelpFeedbackBinding {
        return ActivityHelpFeedbackBinding.inflate(inflater)
    }

    companion object {
        private const val MAX_CLICK_COUNT = 5
    }

    private var clickCount = 0
    private var lastClickTimes = 0L

    override fun initView() {
        super.initView()
        binding.titleBar.onLeftClick().observeOnEach { finish() }
        binding.message.applyLinks(links = getLinks())
        binding.icon.debouncedClicks {
            checkClickCount()
        }
    }

    /**
     * Trace from a fresh state: taps 1 and 2 count silently, tap 3 toasts "2 more", tap 4 toasts
     * "1 more", and tap 5 brings the count to 5. Tap 6 then creates the QR code. Because that
     * early return skips the reset, every later tap creates it again.
     */
    private fun checkClickCount() {
        checkRect()
        if (clickCount >= MAX_CLICK_COUNT) {
            DebuggingQrcode.create(this)
            return
        }
        val currentTime = System.currentTimeMillis()
        // A gap of at least 1000 ms sets the count to zero without counting that tap, but it
        // records the time, so the next quick tap counts as 1.
        if (lastClickTimes == 0L || (currentTime - lastClickTimes) < 1000) {
            // 第一次点击或上次点击1秒之内的点击
            clickCount++
            lastClickTimes = currentTime
            when {
                clickCount <= 2 -> {
                    // 前两次点击不提示
                    return
                }

                MAX_CLICK_COUNT - clickCount > 0 -> {
                    // 点击中途显示toast提示
                    val time = MAX_CLICK_COUNT - clickCount
                    ToastUtils.showShort("Click %d more times to display the debugging QR code".format(time))
                }
            }
        } else {
            // 重置操作
            clickCount = 0
            lastClickTimes = currentTime
        }
    }

    private fun getLinks(): List<Link> {
        val agreement: (String) -> Unit = {
            val dataBuffer = ByteArray(5)
            for (i in dataBuffer.indices) {
                dataBuffer[i] = i.toByte()
            }
        }
        return listOf(
            Link(getString(R.string.feedback_email)).apply {
                setUnderlined(false)                            //no underline
                setTextColorOfHighlightedLink(Color.TRANSPARENT)
                setHighlightAlpha(0F)
                setTextColor(
                    ContextCompat.getColor(applicationContext, ViewR.color.global_customize_main_color)
                )                                           //color when the link shown normally
                setOnClickListener(agreement)
            }
        )
    }

    private fun checkRect() {
        val rectList = mutableListOf<DrawReact>()
        // Each cell is 224 wide (1120 / 5) and 126.6 tall (633 / 5).
        val rectWith = 1120f / 5  //rect 宽度
        val rectHeight = 633f / 5        //rect 高度
        LogUtils.e("rectWith = $rectWith, rectHeight = $rectHeight， ui 大小: width: 1120, height: 633")

        // i is the column and j is the row, and cells are added column by column, so list index =
        // i * 5 + j. Indices 4, 9 and 14 are therefore the bottom cells of the first three
        // columns.
        for (i in 0 until 5) {
            for (j in 0 until 5) {
                rectList.add(DrawReact(true, RectF(i * rectWith, j * rectHeight, i * rectWith + rectWith, j * rectHeight + rectHeight)))
            }
        }
        rectList.getOrNull(4)?.isSelected = false
        rectList.getOrNull(9)?.isSelected = false
        rectList.getOrNull(14)?.isSelected = false
        LogUtils.e("e  ==> ${633 * 0.6}")
        val heightDecimal = BigDecimal(633.0)
        // Twenty-two cells remain after the filter, and index counts only those cells. The ceil
        // check is true for indices 16 to 20, which limits the extra log line to those cells.
        val list = rectList.filter { it.isSelected }.mapIndexed { index, rect ->
            if (ceil(index / 5f).toInt() == 4) {
                val topDecimal = BigDecimal(rect.rect.top.toDouble())
                LogUtils.e("$index = $rect, left = ${(rect.rect.left / 1120f).round(2) * 10000}, top = ${(rect.rect.top / 633f).round(2) * 10000}, [${topDecimal.divide(heightDecimal, 2, RoundingMode.HALF_UP).toDouble()}]")
            }
            // Each edge is turned into a fraction of the frame, passed through round(2), scaled
            // and truncated. For the cell with i=1 and j=2, left 224/1120 = 0.2 gives 2000 and top
            // 253.2/633 = 0.4 gives 4000. The width and height fractions of 0.2 times 10001 give
            // 2000.2, which truncates to 2000.
            MotionDetectAreaInstruction.Rect(
                ((rect.rect.left / 1120f).round(2) * 10000).toInt(),
                ((rect.rect.top / 633f).round(2) * 10000).toInt(),
                ((rect.rect.width() / 1120f).round(2) * 10001).toInt(),
                ((rect.rect.height() / 633f).round(2) * 10001).toInt()
            )
        }
        // The computed list is only logged.
        LogUtils.e(GsonUtils.toJson(list))
    }
}
