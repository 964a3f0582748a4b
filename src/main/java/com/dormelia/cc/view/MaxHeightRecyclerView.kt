package com.dormelia.cc.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dormelia.cc.StyleableAttrs

class MaxHeightRecyclerView : RecyclerView {
    private var maxHeight: Int = 0

    constructor(context: Context, set: AttributeSet?, flag: Int) : super(context, set, flag)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0) {
        // The two-argument constructor throws if no attribute set is given; it is the only path
        // that reads maxHeight.
        readAttributes(context, set!!)
    }

    private fun readAttributes(context: Context, set: AttributeSet) {
        val typedarray = context.obtainStyledAttributes(set, StyleableAttrs.MaxHeightRecyclerView)
        maxHeight = typedarray.getLayoutDimension(0, maxHeight)
        typedarray.recycle()
    }

    // Sizes the list from the first child's height times the item count, capped at maxHeight.
    override fun onMeasure(width: Int, height: Int) {
        if (childCount > 0) {
            val child = getChildAt(0)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // UNSPECIFIED height lets the first child report its natural height.
            child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val itemCount = adapter!!.itemCount
            val viewHeight =
                child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            setMeasuredDimension(
                width,
                (paddingTop + paddingBottom + itemCount * viewHeight).coerceAtMost(maxHeight)
            )
        } else {
            // With no children yet, the default measurement applies.
            super.onMeasure(width, height)
        }
    }
}
