/*
 * A layout holding a horizontal RecyclerView that scrolls itself through Choreographer frame
 * callbacks. startScroll copies the image ids into the adapter, blocks touch, picks the layout
 * direction from the sign of offset, and posts a one-off step callback with the speed plus a loop
 * callback. isScrolling and scrollCallback are shared with the window callbacks: detaching clears
 * the flag and removes the loop. Attaching while the flag is clear posts a new loop built from the
 * last startPosition.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

class AutoScrollImageView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * Always initialized before any detach, because attach precedes detach and assigns it whenever
     * startScroll has not already done so.
     */
    lateinit var scrollCallback: AutoScrollFrameLoop
    /**
     * Blocks a second start while set, and is cleared on detach so startScroll can run again after
     * re-attaching.
     */
    var isScrolling = false

    // 存放图片 ID 的列表
    val itemIds = ArrayList<Int>()
    var offsetY = 0f
    @JvmField
    var offsetX = 0f
    @JvmField
    val recyclerView: RecyclerView
    val adapter: BackgroundImageAdapter
    /**
     * The offset from the last startScroll, or 0 if it was never called; it is reused to rebuild
     * the loop on attach.
     */
    var startPosition = 0

    init {
        inflate(context, R.layout.view_auto_scroll_image_view, this)
        recyclerView = findViewById(R.id.rv_container)
        // Created with an empty list and only set on recyclerView inside startScroll.
        adapter = BackgroundImageAdapter(context, arrayListOf())
    }

    private fun setIsNoTouch(isNoTouch: Boolean) {
        recyclerView.setOnTouchListener(ConsumeTouchListener(isNoTouch))
    }

    private fun setList(drawableIds: ArrayList<Int>) {
        itemIds.clear()
        itemIds.addAll(drawableIds)
    }



    fun getCurrentOffsetX(): Float {
        return offsetX
    }
    fun getCurrentOffsetY(): Float {
        return offsetY
    }


    fun startScroll(drawableIds: ArrayList<Int>, offset: Int, speed: Float) {
        // While scrolling, new ids, offset and speed are all ignored.
        if (isScrolling) return // 已经在滚动就无需重复启动


        isScrolling = true

        setIsNoTouch(true)
        setList(drawableIds)
        val mImageIds = this.itemIds
        adapter.apply {
            // The adapter's list is replaced in place, and notifyDataSetChanged redraws every
            // item.
            this.dataSource.apply {
                clear()
                addAll(mImageIds)
            }
            notifyDataSetChanged()
        }

        recyclerView.apply {
            adapter = this@AutoScrollImageView.adapter
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // reverseLayout ends up true only for negative offsets. For example, an offset of 3
            // gives a normal layout, while -1 gives a reversed one.
            val isReverse = offset >= INITIAL_INDEX
            layoutManager.reverseLayout = !isReverse // 关键代码
            setLayoutManager(layoutManager)
        }

        startPosition = offset

        // 添加帧回调
        Choreographer.getInstance().postFrameCallback(
            AutoScrollFrameStep(
                this,
                speed
            )
        )
        // A loop that an attach started before this call is stopped, so only one runs and detach ends it
        if (::scrollCallback.isInitialized) Choreographer.getInstance().removeFrameCallback(scrollCallback)
        // The loop gets the raw offset, while the speed goes only to the step callback posted
        // above.
        scrollCallback = AutoScrollFrameLoop(this, offset)
        Choreographer.getInstance().postFrameCallback(scrollCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no startScroll is active, a loop is posted without setting isScrolling, so a later
        // startScroll still runs and removes this loop.
        if (isScrolling.not()) {
            scrollCallback = AutoScrollFrameLoop(this, startPosition)
            Choreographer.getInstance().postFrameCallback(scrollCallback)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 视图移除时停止滚动
        isScrolling = false
        // Only the loop held in scrollCallback is removed here; the step callback is not tracked.
        Choreographer.getInstance().removeFrameCallback(scrollCallback)
    }

    fun setCurrentOffsetX(value: Float) {
        offsetX = value
    }

    fun setCurrentOffsetY(value: Float) {
        offsetY = value
    }

    companion object {
        /**
         * The boundary that the sign of offset is tested against to choose the scroll direction.
         */
        const val INITIAL_INDEX = 0
    }
}
