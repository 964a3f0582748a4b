/*
 * Sizes a RecyclerView to the total height of its items, estimated from the first child's height,
 * but never taller than a limit read from layout attributes. The limit is only read by the
 * two-argument constructor, and measuring falls back to the default when no child exists.
 */
package org.eldania.iconandkit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.eldania.iconandkit.R

class MaxHeightRecyclerView: RecyclerView {
    /**
     * Kept as the default when the attribute is absent or the three-argument constructor is used.
     */
    private var maxHeight = 0
    constructor(context: Context,attrs: AttributeSet?): this(context,attrs,0){
        loadAttributes(context,attrs!!)
    }
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context,attrs,defStyleAttr)
    private fun loadAttributes(context: Context, attrs: AttributeSet){
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).let{
            maxHeight = it.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight)
            it.recycle()
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(childCount > 0){
            val firstChild = getChildAt(0)
            // Example: 8px top and bottom padding and 10 items of 40px with 4px margins give 16 +
            // 10 * 48 = 496, which a 300px maximum cuts to 300.
            val margins = firstChild.layoutParams as RecyclerView.LayoutParams
            // An unspecified height spec lets the child report its natural height.
            firstChild.measure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED))
            // height of all items, limited to the configured maximum
            setMeasuredDimension(widthMeasureSpec, (paddingTop + paddingBottom + adapter!!.itemCount * (firstChild.measuredHeight +
                    margins.topMargin + margins.bottomMargin)).coerceAtMost(maxHeight))
        }else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }
}
