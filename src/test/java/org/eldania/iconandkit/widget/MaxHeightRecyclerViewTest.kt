/*
 * Checks that MaxHeightRecyclerView sizes itself to the sum of its rows' heights, capped by its
 * 300px maxHeight attribute. Adapters of a chosen size supply plain 50px rows to a default
 * vertical LinearLayoutManager. measuredHeight measures the list at 200px wide against a 1000px
 * height limit.
 */
package org.eldania.iconandkit.widget

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.eldania.iconandkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaxHeightRecyclerViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val list = MaxHeightRecyclerView(context,
        Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "300px").build())
        .apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Each row is at least 48px tall with 1px top and bottom margins, so it takes 50px; binding
     * does nothing.
     */
    private fun items(count: Int) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(context).apply {
                minimumHeight = 48
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, 1, 0, 1) }
            }) {}
    }

    // The first measure lays the items out, the second sizes the list from them.
    private fun measuredHeight(heightMode: Int = MeasureSpec.AT_MOST): Int {
        repeat(2) {
            // requestLayout sets the force-layout flag, so the second measure is not skipped for
            // having the same specs as the first.
            list.requestLayout()
            list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, heightMode))
        }
        return list.measuredHeight
    }

    @Test
    fun heightIsItemCountTimesFirstItemCappedAtMaxHeight() {
        list.adapter = items(10)
        // 10 rows give 10 * 50 = 500px, which is above the 300px cap.
        assertEquals(300, measuredHeight())
    }

    @Test
    fun fewerItemsGiveTheirSumAndNoneTheDefaultMeasure() {
        list.adapter = items(3)
        // 3 rows sum to 150px, which is under the cap.
        assertEquals(3 * 50, measuredHeight())
        list.adapter = items(0)
        // With no rows, the test expects the plain 1000px EXACTLY size.
        assertEquals(1000, measuredHeight(MeasureSpec.EXACTLY))
    }
}
