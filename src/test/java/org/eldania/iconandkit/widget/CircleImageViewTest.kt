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
    private val background = context.getColor(R.color.circleBackground)
    private val view = CircleImageView(context,
        Robolectric.buildAttributeSet().addAttribute(R.attr.strokeWidth, "10px").build())

    private fun render(drawable: Drawable): Bitmap {
        view.setImageDrawable(drawable)
        val spec = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, 100, 100)
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun redBitmap() = BitmapDrawable(context.resources,
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })

    @Test
    fun bitmapIsCroppedToACircleInsideTheRing() {
        val pixels = render(redBitmap())
        assertEquals(Color.RED, pixels.getPixel(50, 50))
        assertEquals(background, pixels.getPixel(50, 5))
        assertEquals(Color.TRANSPARENT, pixels.getPixel(2, 2))

        view.setStrokeWidth(0f)
        assertEquals(Color.RED, render(redBitmap()).getPixel(50, 5))
    }

    @Test
    fun otherDrawablesAreDrawnAsByAnImageView() {
        assertEquals(Color.BLUE, render(ColorDrawable(Color.BLUE)).getPixel(2, 2))
    }
}
