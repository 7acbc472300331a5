/*
 * Lets the user mark motion-detection regions over a view, either as a grid of toggleable cells
 * (zone RECT) or as up to POLYGON_COUNT editable polygons (zone POLYGON); zone NONE draws and
 * edits nothing. In grid mode, touches paint or erase cells according to zoneAction, and each
 * change is pushed through onZoneChangeListener.onChange as normalized rects. In polygon mode,
 * taps append vertices and drags move them, shapes whose edges cross are rejected, and
 * convertPolygonList converts the result on demand. Values exchanged with
 * MotionDetectAreaInstruction are scaled to 0..10000 of the view's width and height. Incoming data
 * waits in realRectList and polygon until the first onSizeChanged sets isInit, because cell bounds
 * and pixel conversion need the view size.
 */
package com.braradex.app.device.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.sqrt

class DetectAreaView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    /**
     * Shared by grid lines and polygon drawing; drawPolygon rewrites its color, width, alpha,
     * style and path effect on every pass, so these starting values hold only until a polygon has
     * been drawn.
     */
    private val linePaint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = Color.WHITE
        alpha = (0.4 * 255).toInt()
        strokeWidth = SizeUtils.px2dp(1F).toFloat()
    }
    /**
     * Fill for selected grid cells; drawPolygon also switches it to white for control points.
     */
    private val rectPaint = Paint().apply {
        isAntiAlias = true
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = Color.parseColor("#f33b49")
        alpha = (0.6 * 255).toInt()
    }

    /**
     * Grid size; init creates exactly rectRow * rectColumn cells, and every index computation
     * below assumes that count.
     */
    private var rectRow = RECT_ROW
    private var rectColumn = RECT_COLUMN

    private var curRectF = RectF()
    private var zoneAction = ZoneAction.PAINT
    /**
     * One DrawReact per grid cell; the list order is fixed in init, and onSizeChanged rewrites
     * each cell's pixel bounds in place.
     */
    private var drawRectList: MutableList<DrawReact> = mutableListOf()

    //polygon 数据记录
    private var drawPointList: MutableList<MutableList<PointF>> = mutableListOf()
    /**
     * At ACTION_DOWN this records either the tapped position or a copy of the grabbed vertex's
     * start; ACTION_UP uses it to append a new vertex or to put a dragged vertex back.
     */
    private var curPointF = PointF()
    /**
     * Set once by the first onSizeChanged; until then updateAreaRect, updateAndDrawPolygon and
     * resetPolygonPoint do nothing, since they need the view's width and height.
     */
    private var isInit = AtomicBoolean(false)
    private val path = Path()
    private val dashPathEffect =
        DashPathEffect(floatArrayOf(SizeUtils.dp2px(6f).toFloat(), SizeUtils.dp2px(6f).toFloat()), 0f)
    /**
     * Serves both as the drawn radius of control points and as the hit distance for grabbing a
     * vertex.
     */
    private val pointRadius = SizeUtils.dp2px(10f).toFloat()
    private var curPointIndex = -1
    /**
     * Index into drawPointList of the polygon being edited; updatePolygon, resetPolygonPoint and
     * addPolygonPoint move it.
     */
    private var curPointListIndex: Int = 0
    private var curDrawPointList: MutableList<PointF>? = null
    /**
     * The vertex object grabbed at ACTION_DOWN, or null when the touch started away from every
     * vertex; it is mutated in place, so moving it moves the point inside drawPointList.
     */
    private var movePointF: PointF? = null
    private var nestedScrollView: NestedScrollView? = null
    /**
     * Only redraws. setDetectRect ignores calls, and updateAndDrawPolygon skips work, unless the
     * matching zone is already set, so set zone before passing in data.
     */
    var zone: Zone = Zone.NONE
        set(value) {
            field = value
            invalidate()
        }
    var onZoneChangeListener: OnZoneChangeListener? = null
    /**
     * Last polygons given to updatePolygon, in 0..10000 units, kept so they can be converted once
     * the view has a size.
     */
    private var polygon: List<MotionDetectAreaInstruction.Polygon>? = null
    /**
     * Last rects given to setDetectRect; updateAreaRect reapplies them on every size change.
     */
    private var realRectList: List<MotionDetectAreaInstruction.Rect>? = null
    /**
     * Builds the unselected cells up front (25 with the default 5 x 5); their bounds stay empty
     * until onSizeChanged.
     */
    init {
        val size = rectRow * rectColumn
        for (i in 0 until size) {
            drawRectList.add(
                DrawReact(false)
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (zone) {
            Zone.RECT -> {
                drawRect(canvas)
            }

            Zone.POLYGON -> {
                drawPolygon(canvas)
            }

            Zone.NONE -> {
            }
        }

    }

    /**
     * Returns true in every zone, so the view keeps receiving MOVE and UP for a gesture it
     * started.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        LogUtils.e("onTouchEvent :: x = ${event.x}, y = ${event.y}, action = ${event.action}")
        when (zone) {
            Zone.RECT -> {
                onRectTouchEvent(event)
            }

            Zone.POLYGON -> {
                onPolygonRectEvent(event)
            }

            Zone.NONE -> {

            }
        }
        return true
    }

    private fun onRectTouchEvent(event: MotionEvent) {
        // PAINT selects each cell the finger is over, and any other action clears it. Every cell
        // that flips fires onChange with the full current selection, so a swipe across three new
        // cells gives three callbacks.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The scroll container is looked up on each down and dropped on up or cancel, so
                // dispatchScrollEvent reaches it only during a gesture.
                nestedScrollView = findNestedScrollView(this)
                dispatchScrollEvent(true)
                if (zoneAction == ZoneAction.PAINT) {
                    drawRectList.forEach {
                        if (it.rect.contains(event.x, event.y) && !it.isSelected) {
                            it.isSelected = true
                            onZoneChangeListener?.onChange(convertDetectRectList())
                            invalidate()
                        }
                    }
                } else {
                    drawRectList.forEach {
                        if (it.rect.contains(event.x, event.y) && it.isSelected) {
                            it.isSelected = false
                            onZoneChangeListener?.onChange(convertDetectRectList())
                            invalidate()
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                dispatchScrollEvent(true)
                if (curRectF.contains(event.x, event.y)) return
                if (zoneAction == ZoneAction.PAINT) {
                    drawRectList.forEach {
                        if (it.rect.contains(event.x, event.y) && !it.isSelected) {
                            //获取当前区域
                            it.isSelected = true
                            onZoneChangeListener?.onChange(convertDetectRectList())
                            invalidate()
                        }
                    }
                } else {
                    drawRectList.forEach {
                        if (it.rect.contains(event.x, event.y) && it.isSelected) {
                            //清除当前区域
                            it.isSelected = false
                            onZoneChangeListener?.onChange(convertDetectRectList())
                            invalidate()
                        }

                    }
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {

                dispatchScrollEvent(false)
                nestedScrollView = null
            }
        }
    }

    private fun onPolygonRectEvent(event: MotionEvent) {
        // Re-read on every event because addPolygonPoint, updatePolygon or resetPolygonPoint may
        // have moved curPointListIndex since the last one; getOrNull gives null when the index is
        // past the end.
        curDrawPointList = drawPointList.getOrNull(curPointListIndex)
        val action = event.action
        var x = event.x
        var y = event.y
        // Clamps the touch to the view so stored vertices convert to 0..10000; a finger at x = -12
        // becomes x = 0.
        if (x < 0) {
            x = 0F
        }
        if (y < 0) {
            y = 0F
        }
        if (x > width) {
            x = width * 1.0F
        }
        if (y > height) {
            y = height * 1.0F
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                nestedScrollView = findNestedScrollView(this)
                dispatchScrollEvent(true)
                // Grabs the first vertex within pointRadius of the touch: with a radius of 30 px,
                // a vertex at (100, 100) and a touch at (120, 110) are about 22.4 px apart, so
                // that vertex is grabbed.
                curDrawPointList?.find {
                    val distance = sqrt((x - it.x) * (x - it.x) + ((y - it.y) * (y - it.y)))
                    distance < pointRadius
                }.run {
                    movePointF = this
                    if (movePointF != null) {
                        curPointF.set(movePointF!!)
                    } else {
                        curPointF.set(x, y)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                dispatchScrollEvent(true)
                LogUtils.e("move to x: $x, y: $y")
                // Drags move the vertex live without a crossing check; validation happens only on
                // release.
                movePointF?.let {
                    LogUtils.e("。。。刷新拖动的点。。。")
                    it.set(x, y)
                    invalidate()
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                dispatchScrollEvent(false)
                nestedScrollView = null
                // A gesture with no grabbed vertex counts as a tap and adds a vertex at the
                // ACTION_DOWN position saved in curPointF, not where the finger lifted; a gesture
                // that grabbed one is a drag to validate.
                curDrawPointList?.let { curDrawPointList ->
                    if (movePointF == null) {
                        // MAX_POINT caps a polygon at 6 vertices; a seventh tap only calls
                        // onPointMaxLimit.
                        if (curDrawPointList.size < MAX_POINT) {
                            // Testing the list with the candidate appended also tests the new
                            // closing edge back to the first vertex; a copy is added because
                            // curPointF is reused by later gestures.
                            if (!isPolygonSelfIntersecting(curDrawPointList + curPointF)) {
                                curDrawPointList.add(PointF(curPointF.x, curPointF.y))
                                invalidate()
                            } else {
                                onZoneChangeListener?.onIntersect()
                                LogUtils.e("相交了")
                            }
                        } else {
                            onZoneChangeListener?.onPointMaxLimit()
                        }
                    } else {
                        // A drag that makes edges cross is undone by moving the vertex back to its
                        // ACTION_DOWN position.
                        if (isPolygonSelfIntersecting(curDrawPointList)) {
                            LogUtils.e("相交了")
                            movePointF?.set(curPointF)
                            onZoneChangeListener?.onIntersect()
                            invalidate()
                        }
                    }
                } ?: LogUtils.e("没有可处理的多边形")
                curPointIndex = -1
            }
        }
    }


    // 检测多边形自相交
    private fun isPolygonSelfIntersecting(points: List<PointF>): Boolean {
        // Fewer than three points cannot form crossing edges.
        if (points.size < 3) return false

        // 检查重复点
        val uniquePoints = HashSet<PointF>()
        // Two vertices with equal coordinates count as an intersection, since PointF equality
        // compares x and y.
        for (point in points) {
            if (!uniquePoints.add(point)) {
                return true // 存在重复点
            }
        }

        // 检查边自相交
        for (i in 0 until points.size - 1) {
            // Each edge i is compared with every later edge j, and the last j wraps to points[0],
            // so the closing edge is included. Adjacent edges share an endpoint, which gives a
            // zero product in isIntersect and is not counted. The bowtie
            // (0,0),(10,10),(10,0),(0,10) fails because (0,0)-(10,10) crosses (10,0)-(0,10) at
            // (5,5), while the square (0,0),(10,0),(10,10),(0,10) passes.
            val p1 = points[i]
            val p2 = points[i + 1]
            for (j in i + 1 until points.size) {
                val q1 = points[j]
                val q2 = if (j == points.size - 1) points[0] else points[j + 1]

                if (isIntersect(p1, p2, q1, q2)) {
                    return true
                }
            }
        }
        return false
    }

    // 检查线段AB和CD是否相交
    private fun isIntersect(A: PointF, B: PointF, C: PointF, D: PointF): Boolean {
        // Each value is a cross product telling on which side of one segment's line a point of the
        // other lies; the segments cross only when C and D are on opposite sides of AB and A and B
        // are on opposite sides of CD. Touching or collinear segments give zero and return false.
        // For A(0,0), B(10,10), C(10,0), D(0,10): ccw1 = -100, ccw2 = 100, ccw3 = 100, ccw4 =
        // -100, so both products are negative and the result is true.
        val ccw1 = (B.x - A.x) * (C.y - A.y) - (C.x - A.x) * (B.y - A.y)
        val ccw2 = (B.x - A.x) * (D.y - A.y) - (D.x - A.x) * (B.y - A.y)
        val ccw3 = (D.x - C.x) * (A.y - C.y) - (A.x - C.x) * (D.y - C.y)
        val ccw4 = (D.x - C.x) * (B.y - C.y) - (B.x - C.x) * (D.y - C.y)

        return ccw1 * ccw2 < 0 && ccw3 * ccw4 < 0
    }

    private fun drawRect(canvas: Canvas) {
        // Selected cells are filled first and grid lines drawn over them; the loops start at 1 so
        // only interior lines appear, e.g. x = 100, 200, 300, 400 on a 500 px wide view with 5
        // columns.
        val rectWith = width.toFloat() / rectColumn
        val rectHeight = height.toFloat() / rectRow
        val selectedRectList = drawRectList.filter {
            it.isSelected
        }
        selectedRectList.forEach {
            canvas.drawRect(it.rect, rectPaint)
        }

        for (x in 1..<rectColumn) {
            val startX = x * rectWith
            canvas.drawLine(startX, 0F, startX, height.toFloat(), linePaint)
        }

        for (y in 1..<rectRow) {
            val startY = y * rectHeight
            canvas.drawLine(0F, startY, width.toFloat(), startY, linePaint)
        }
    }

    private fun drawPolygon(canvas: Canvas) {
        // Each polygon is drawn as a translucent fill of the closed path, a solid stroke along the
        // open path, and a dashed segment from the last vertex back to the first, so the closing
        // edge looks provisional.
        drawPointList.forEachIndexed { index, drawPointList ->
            //绘制多边形区域
            linePaint.apply {
                // Clearing pathEffect here matters because the dash set for the previous polygon's
                // closing edge would otherwise apply to this fill and stroke.
                color = Color.RED
                strokeWidth = 0f
                alpha = (0.15f * 255).toInt()
                style = Paint.Style.FILL
                pathEffect = null
            }
            path.apply {
                reset()
                // An empty polygon leaves the path reset, so drawPath draws nothing for it.
                val firstPoint = drawPointList.getOrNull(0) ?: return@apply
                moveTo(firstPoint.x, firstPoint.y)
                for (i in 1 until drawPointList.size) {
                    lineTo(drawPointList[i].x, drawPointList[i].y)
                }
                close()
            }
            canvas.drawPath(path, linePaint)

            //绘制多边形边框
            linePaint.apply {
                color = Color.RED
                strokeWidth = SizeUtils.dp2px(3F).toFloat()
                alpha = (1f * 255).toInt()
                style = Paint.Style.STROKE
            }
            path.apply {
                reset()
                val firstPoint = drawPointList.getOrNull(0) ?: return@apply
                moveTo(firstPoint.x, firstPoint.y)
                for (i in 1 until drawPointList.size) {
                    lineTo(drawPointList[i].x, drawPointList[i].y)
                }
            }
            canvas.drawPath(path, linePaint)

            //绘制未闭合边
            linePaint.pathEffect = dashPathEffect
            if (drawPointList.size > 1) {
                canvas.drawLine(
                    drawPointList[drawPointList.size - 1].x,
                    drawPointList[drawPointList.size - 1].y,
                    drawPointList[0].x,
                    drawPointList[0].y, linePaint
                )
            }

            //绘制多边形控制点
            if (index == curPointListIndex) {
                // Control points appear only on the polygon at curPointListIndex, the one that
                // touches edit.
                rectPaint.apply {
                    color = Color.WHITE
                    style = Paint.Style.FILL
                }
                drawPointList.forEachIndexed { _, pointF ->
                    canvas.drawCircle(pointF.x, pointF.y, pointRadius, rectPaint)
                }
            }

        }


    }

    fun setZoneAction(action: ZoneAction) {
        this.zoneAction = action
    }

    fun convertDetectRectList(): List<MotionDetectAreaInstruction.Rect> {
        // Each selected cell is turned into a fraction rounded to two places and then scaled. For
        // a 500 px view, a cell at left 100 that is 100 wide gives left 0.2 * 10000 = 2000 and
        // width 0.2 * 10001 = 2000.2, truncated to 2000.
        return drawRectList.filter {
            it.isSelected
        }.map {
            val rect = it.rect
            MotionDetectAreaInstruction.Rect(
                left = (round(rect.left / width, 2) * 10000).toInt(),
                top = (round(rect.top / height, 2) * 10000).toInt(),
                width = (round(rect.width() / width, 2) * 10001).toInt(),
                height = (round(rect.height() / height, 2) * 10001).toInt()
            )
        }
    }

    fun convertPolygonList(): List<MotionDetectAreaInstruction.Polygon> {
        // Vertices are scaled without rounding and truncated toward zero, e.g. x = 250 on a 500 px
        // wide view gives 5000; the point count passed is the list size.
        return drawPointList.map { points ->
            MotionDetectAreaInstruction.Polygon(
                points.size,
                points.map {
                    MotionDetectAreaInstruction.Point(
                        (it.x / width * 10000f).toInt(),
                        (it.y / height * 10000f).toInt()
                    )
                }
            )
        }
    }

    fun setDetectRect(list: List<MotionDetectAreaInstruction.Rect> = emptyList(), hasAllZone: Boolean = false) {
        // Ignored unless zone is RECT. With hasAllZone every cell is selected and the list is only
        // stored; otherwise updateAreaRect marks cells now if the view is laid out, or the first
        // onSizeChanged does it later. No onChange is sent either way.
        if (zone != Zone.RECT) return
        this.realRectList = list
        if (hasAllZone) {
            for (i in 0 until rectRow) {
                for (j in 0 until rectColumn) {
                    drawRectList.getOrNull(i * rectRow + j)?.isSelected = true
                }
            }
            invalidate()
        } else {
            updateAreaRect()
        }
    }

    private fun updateAreaRect() {
        // Needs cell bounds and the view size, so before the first layout the stored list waits
        // for onSizeChanged.
        if (!isInit.get()) {
            return
        }
        if (zone != Zone.RECT) {
            return
        }
        LogUtils.e("根据传入的数据更新ui")
        // Starts from an empty selection, so after this runs, including on a size change, only
        // cells hit by realRectList stay selected.
        drawRectList.forEach {
            it.isSelected = false
        }
        drawRectList.getOrNull(0)?.let {
            LogUtils.e(
                "rect 绘制区域大小: ${it.rect}, width = ${it.rect.width()}, height = ${it.rect.height()}; " +
                        "ui 大小: width: $width, height: $height"
            )
        }
        realRectList?.forEach {
            // Only the top-left corner of each incoming rect is mapped to pixels, and just the one
            // cell containing it is selected. On a 500 x 500 view, left 2000 and top 4000 map to
            // (100, 200), which RectF.contains puts in the cell starting there, since left and top
            // edges are inclusive.
            val left = (it.left / 10000f) * width
            val top = (it.top / 10000f) * height
            var isSelect = false
            for (i in 0 until rectRow) {
                if (isSelect) {
                    break;
                }
                for (j in 0 until rectColumn) {
                    drawRectList.getOrNull(i * rectRow + j)?.let { react ->
                        if (react.rect.contains(left, top)) {
                            react.isSelected = true
                            isSelect = true
                            // Returns from the realRectList lambda, moving on to the next incoming
                            // rect after the first matching cell.
                            return@forEach
                        }
                    }
                }
            }
        }
    }

    fun updatePolygon(polygon: List<MotionDetectAreaInstruction.Polygon>) {
        // An empty list replaces everything with one default square; otherwise the last incoming
        // polygon becomes the one being edited.
        if (polygon.isEmpty()) {
            resetPolygonPoint()
        } else {
            this.polygon = polygon
            curPointListIndex = if (polygon.isNotEmpty()) {
                polygon.size - 1
            } else {
                0
            }
            // 更新并绘制多多边形
            updateAndDrawPolygon()
        }
    }

    private fun updateAndDrawPolygon() {
        // Rebuilds drawPointList from the stored 0..10000 data and skips entries whose points are
        // null or empty; e.g. (5000, 2500) on a 400 x 300 view becomes (200, 75).
        if (isInit.get() && zone == Zone.POLYGON) {
            drawPointList.clear()
            polygon?.forEach {
                val points = it.points
                if (points.isNullOrEmpty()) {
                    return@forEach
                }
                val drawPolygon = ArrayList<PointF>(points.size)
                points.forEach { point ->
                    val x = point.x / 10000f * width
                    val y = point.y / 10000f * height
                    drawPolygon.add(PointF(x, y))
                }
                drawPointList.add(drawPolygon)
            }
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cell bounds are recomputed on every size change. The index is row * rectRow + column,
        // while left comes from row and top from column, so consecutive indices run down a screen
        // column: on a 500 x 500 view, index 1 covers (0, 100)-(100, 200).
        val rectWith = width.toFloat() / rectColumn
        val rectHeight = height.toFloat() / rectRow
        LogUtils.e("rectWith = $rectWith, rectHeight = $rectHeight， ui 大小: width: $width, height: $height")
        for (row in 0 until rectRow) {
            for (column in 0 until rectColumn) {
                val index = row * rectRow + column
                val left = row * rectWith
                val top = column * rectHeight
                if (index < drawRectList.size) {
                    drawRectList[index].rect.set(left, top, left + rectWith, top + rectHeight)
                }
            }
        }
        // compareAndSet makes only the first size change load the pending polygons or, when there
        // are none, a default square.
        if (isInit.compareAndSet(false, true)) {
            //1. init data
            if (polygon.isNullOrEmpty()) {
                resetPolygonPoint()
            } else {
                // 更新并绘制多多边形
                updateAndDrawPolygon()
            }
        }
        // 每次UI发生变化的时候都需要重置区域位置，并更新选中的区域。
        updateAreaRect()
    }

    fun resetPolygonPoint() {
        // Clears every polygon and starts over with one default square as the current polygon;
        // does nothing before layout or outside POLYGON mode.
        if (isInit.get() && zone == Zone.POLYGON) {
            drawPointList.clear()
            curDrawPointList = createPolygon()
            drawPointList.add(curDrawPointList!!)
            curPointListIndex = 0
            invalidate()
        }
    }

    fun addPolygonPoint(): Boolean {
        // Adds a default square only while fewer than POLYGON_COUNT exist, then makes the last
        // polygon current; the result tells whether another may still be added, so adding the
        // fourth returns false.
        if (drawPointList.size < POLYGON_COUNT) {
            curDrawPointList = createPolygon()
            drawPointList.add(curDrawPointList!!)
            invalidate()
        }
        curPointListIndex = (drawPointList.size - 1).coerceAtLeast(0)
        return drawPointList.size < POLYGON_COUNT
    }

    private fun createPolygon(): MutableList<PointF> {
        // Builds a square centered in the view whose half side is 9.6% of the width, used on both
        // axes so it is square in pixels; on a 500 x 300 view the half side is 48 and the corners
        // are (202, 102), (298, 102), (298, 198), (202, 198).
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        val polygonRect = round((width * 0.192f) / 2, 2).toFloat()
        val polygon = mutableListOf<PointF>()
        polygon.add(PointF(centerX - polygonRect, centerY - polygonRect))
        polygon.add(PointF(centerX + polygonRect, centerY - polygonRect))
        polygon.add(PointF(centerX + polygonRect, centerY + polygonRect))
        polygon.add(PointF(centerX - polygonRect, centerY + polygonRect))
        return polygon
    }

    /** [value] rounded to [decimals] decimal places (see Float.round below). */
    private fun round(value: Float, decimals: Int): Double = value.round(decimals)

    private fun findNestedScrollView(view: View): NestedScrollView? {
        // Walks up the parent chain and returns the nearest NestedScrollView, or null if there is
        // none.
        var parent = view.parent
        while (parent != null) {
            if (parent is NestedScrollView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    private fun dispatchScrollEvent(needIntercept: Boolean) {
        // true while a finger is down keeps the scroll container from taking over the gesture;
        // false on release gives scrolling back.
        nestedScrollView?.requestDisallowInterceptTouchEvent(needIntercept)
    }


    /**
     * onIntersect and onPointMaxLimit have empty defaults, so implementers need only onChange;
     * this view calls onChange with rectList alone.
     */
    interface OnZoneChangeListener {
        fun onChange(rectList: List<MotionDetectAreaInstruction.Rect> = mutableListOf(), polygonList: List<MotionDetectAreaInstruction.Polygon> = mutableListOf())
        fun onIntersect() {}
        fun onPointMaxLimit() {}
    }

    companion object {
        private const val RECT_ROW = 5
        private const val RECT_COLUMN = 5
        private const val MAX_POINT = 6
        /**
         * The only constant visible outside the class; it bounds how many polygons addPolygonPoint
         * creates.
         */
        const val POLYGON_COUNT = 4
    }
}

fun Float.round(decimals: Int): Double {
    // Rounds half up at the given number of places by scaling by 10^decimals, rounding to a whole
    // number and scaling back; 0.236f with 2 gives 23.6, then 24, then 0.24. A count of zero or
    // less leaves the multiplier at 1.
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return Math.round(this * multiplier) / multiplier
}
