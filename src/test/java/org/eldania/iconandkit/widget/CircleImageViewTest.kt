/*
 * Renders a CircleImageView, built with a 10px stroke width, into bitmaps under Robolectric's
 * native graphics and checks single pixels. It checks the centre, the ring, the corners, a zero
 * stroke, and wide and tall boxes. Every check goes through render on one shared view, so
 * setStrokeWidth carries over to later renders in the same test.
 */
package org.eldania.iconandkit.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View.MeasureSpec
import org.eldania.iconandkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CircleImageViewTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Color the first test expects at (50, 5), inside the 10px stroke below the top edge.
     */
    private val background = context.getColor(R.color.circleBackground)
    private val view = CircleImageView(context,
        Robolectric.buildAttributeSet().addAttribute(R.attr.strokeWidth, "10px").build())

    /**
     * Measure with EXACTLY specs and then layout, so the view is exactly width by height before it
     * draws into a fresh ARGB_8888 bitmap.
     */
    private fun render(drawable: Drawable, width: Int = 100, height: Int = 100): Bitmap {
        view.setImageDrawable(drawable)
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * A 4x4 bitmap: the first 8 pixels (the top two rows) get the top color, the last 8 get the
     * bottom color.
     */
    private fun bitmap(top: Int, bottom: Int = top) = BitmapDrawable(context.resources,
        Bitmap.createBitmap(IntArray(16) { if (it < 8) top else bottom }, 4, 4, Bitmap.Config.ARGB_8888))

    @Test
    fun bitmapIsCroppedToACircleInsideTheRing() {
        val pixels = render(bitmap(Color.RED))
        assertEquals(Color.RED, pixels.getPixel(50, 50))
        assertEquals(background, pixels.getPixel(50, 5))
        // Corner (2, 2) lies outside the circle, so the bitmap stays transparent there.
        assertEquals(Color.TRANSPARENT, pixels.getPixel(2, 2))

        // With no stroke the cropped bitmap reaches the edge, so (50, 5) turns red.
        view.setStrokeWidth(0f)
        assertEquals(Color.RED, render(bitmap(Color.RED)).getPixel(50, 5))

        // In a 200x100 box, (100, 30) is expected inside the circle and (20, 50) outside it.
        val wide = render(bitmap(Color.RED), width = 200)
        assertEquals(Color.RED, wide.getPixel(100, 30))
        assertEquals(Color.TRANSPARENT, wide.getPixel(20, 50))
        // In a 100x200 box, the red top rows and blue bottom rows are expected at y=70 and y=140.
        val tall = render(bitmap(Color.RED, Color.BLUE), height = 200)
        assertEquals(Color.RED, tall.getPixel(50, 70))
        assertEquals(Color.BLUE, tall.getPixel(50, 140))
    }

    @Test
    fun otherDrawablesAreDrawnAsByAnImageView() {
        // A ColorDrawable fills even the corner that a bitmap leaves transparent.
        assertEquals(Color.BLUE, render(ColorDrawable(Color.BLUE)).getPixel(2, 2))
    }
}
