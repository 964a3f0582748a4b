/*
 * Builds a RecyclerView whose height grows with its item count up to a limit read from a styled
 * attribute. The limit is read once at construction. onMeasure then estimates the total height by
 * assuming every item is as tall as the first child plus its vertical margins.
 */
package com.dormelia.cc.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dormelia.cc.R

class MaxHeightRecyclerView : RecyclerView {
    /**
     * Height cap in pixels. It stays 0 unless the two-argument constructor finds the attribute.
     */
    private var maxHeight: Int = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        // Only this constructor reads the attribute, and it requires a non-null attrs.
        readAttributes(context, attrs!!)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedarray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // Keeps the current value when the attribute is absent.
        maxHeight = typedarray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight)
        typedarray.recycle()
    }

    // Sizes the list from the first child's height times the item count, capped at maxHeight.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 0) {
            val child = getChildAt(0)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // An unspecified height lets the child report its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val itemCount = adapter!!.itemCount
            val itemHeight =
                child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            setMeasuredDimension(
                widthMeasureSpec,
                (paddingTop + paddingBottom + itemCount * itemHeight).coerceAtMost(maxHeight)
            )
        } else {
            // With no children there is no item height to estimate from, so normal measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
