/*
 * Draws a filled disc, a full ring around it, and a clockwise arc on that ring whose sweep is
 * progress out of maxProgress, starting at the top. Size and colours come from XML attributes that
 * are read once in init. The same init builds the paints and arcRadius that onDraw uses, and
 * setting progress schedules a redraw.
 */
package com.galmebex.ccstore.customclass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.galmebex.ccstore.R

class CircularProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    val maxProgress = 100

    /**
     * postInvalidate queues a redraw that may be requested from any thread, and the next onDraw
     * reads the new value.
     */
    var progress = 0; set(p){field = p; postInvalidate()}

    var radius = 25f
    var strokeWidth = 10f
    var fillColor: Int = Color.WHITE
    var progressColor: Int = Color.RED

    lateinit var fillPaint:Paint
    lateinit var framePaint:Paint
    lateinit var progressPaint:Paint
    lateinit var textPaint:Paint
    lateinit var labelPaint:Paint

    var centerX = 0
    var centerY = 0

    var arcRadius  = 0f

    init {
        val type = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircularProgressView,
            0,
            0
        )

        type.apply {
            radius = getDimension(R.styleable.CircularProgressView_r,80f)
            strokeWidth = getDimension(R.styleable.CircularProgressView_borderWidth,10f)
            fillColor = getColor(R.styleable.CircularProgressView_fillColor,Color.WHITE)
            progressColor = getColor(R.styleable.CircularProgressView_progressColor,Color.WHITE)
            // The color at index 2 is read but not used
            getColor(2,Color.WHITE)
        }
        // The stroke is centred on the arc's path, so moving the path out by half the stroke makes
        // the ring's inner edge meet the disc. With the defaults 80 and 10 the path lies at 85 and
        // the ring spans 80 to 90. This is computed only here, so later changes to radius or
        // strokeWidth do not move the ring.
        arcRadius = radius + strokeWidth/2


        fillPaint = Paint().apply {
            // Smoother edges of the drawn shapes
            isAntiAlias = true
            // Color of to fill the circle
            color = fillColor
            // Fill style
            style = Paint.Style.FILL
        }

        framePaint = Paint().apply {
            // Smoother edges of the drawn shapes
            isAntiAlias = true
            // Color of the frame ring
            color = resources.getColor(R.color.frame)
            // Stroke style
            style = Paint.Style.STROKE

            // The this@ label is needed because inside apply the bare name would be the Paint's
            // own strokeWidth.
            strokeWidth = this@CircularProgressView.strokeWidth

        }

        progressPaint = Paint().apply {
            // Smoother edges of the drawn shapes
            isAntiAlias = true
            // Color of the progress arc
            color = progressColor
            // Stroke style
            style = Paint.Style.STROKE

            strokeWidth = this@CircularProgressView.strokeWidth
        }

        textPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = resources.getColor(R.color.black)
            Log.d("20180518","20180518 "+radius)
            textSize = 42f
        }


        textPaint.fontMetrics.let {
            val fh = Math.ceil((it.descent - it.ascent).toDouble())
        }

        labelPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = resources.getColor(R.color.black)
            // A quarter of the radius, for example 20 for the default radius 80.
            textSize = radius/2/2
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The centre is recomputed on every draw from the current size, and integer division drops
        // half a pixel on odd sizes.
        centerX = width/2
        centerY = height/2
        canvas.drawCircle(centerX.toFloat(),centerY.toFloat(),radius,fillPaint)


        val outerRect = RectF()


        // Right and bottom reduce to centre plus arcRadius, which gives a square bounding the
        // ring's path.
        outerRect.set(centerX - arcRadius, centerY - arcRadius,
            centerX - arcRadius + 2*arcRadius, centerY - arcRadius + 2*arcRadius)

        canvas.drawArc(outerRect,0f,360f,false,framePaint)
        // A negative progress draws only the frame ring.
        if(progress>=0) {
            val progressRect = RectF()
            progressRect.set(centerX - arcRadius, centerY - arcRadius,
                centerX - arcRadius + 2*arcRadius, centerY - arcRadius + 2*arcRadius)
            // Float division is used so that progress 25 gives 0.25, a 90° sweep from -90° (top)
            // round to 0° (right).
            val cix = progress/ maxProgress.toFloat()

            canvas.drawArc(progressRect,-90f,cix*360f,false,progressPaint)

        }
    }

}
