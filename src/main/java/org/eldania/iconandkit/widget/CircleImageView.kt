package org.eldania.iconandkit.widget

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import org.eldania.iconandkit.R

class CircleImageView : AppCompatImageView {
    private var viewWidth = 0.0f
    private var viewHeight = 0.0f
    private var radius = 0.0f
    private val shaderPaint = Paint()
    private val backgroundPaint =  Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.circleBackground)
    }

    private val shaderMatrix = Matrix()
    private var borderWidth = 0.0f
    constructor(context: Context,attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shaderPaint.isAntiAlias = true
        context.obtainStyledAttributes(attrs, R.styleable.CircleImageView).let { array ->
            borderWidth = array.getDimension(R.styleable.CircleImageView_strokeWidth,.0f)
            array.recycle()
        }
    }

    private fun createShader(drawable: BitmapDrawable):BitmapShader{
        with(drawable.bitmap){
            return BitmapShader(this,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP).apply{
                // scale the bitmap so that it covers the whole view
                val scale = (viewWidth/this@with.width).coerceAtLeast(viewHeight/this@with.height)
                // Example: a 200x200 view and a 100x50 bitmap give scale max(2, 4) = 4, so the
                // bitmap becomes 400x200. CLAMP repeats edge pixels wherever the bitmap falls
                // short.
                shaderMatrix.setScale(scale,scale)
                setLocalMatrix(shaderMatrix)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if(drawable is BitmapDrawable){
            // The background disc spans the smaller side. The bitmap disc is inset by borderWidth,
            // so the ring between them shows the background colour.
            canvas.drawCircle(viewWidth/2.0f,viewHeight/2.0f,radius,backgroundPaint)
            // The shader is rebuilt on every draw, so a new bitmap or size takes effect without
            // extra state.
            shaderPaint.shader = createShader(drawable as BitmapDrawable)
            // radius is half the smaller measured side. For example, 200x150 with border 4 gives
            // 75 - 4 = 71.
            canvas.drawCircle(viewWidth/2.0f,viewHeight/2.0f, radius -borderWidth,shaderPaint)
        }else
            super.onDraw(canvas)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
        radius = viewWidth.coerceAtMost(viewHeight)/2
    }

    fun setStrokeWidth(width: Float) {
        borderWidth = width
        invalidate()
    }

}
