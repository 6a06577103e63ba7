/*
 * Clips the drawn image to a rounded rectangle (shape type 1) or to a shape whose corner radius is
 * half the shorter side (type 2) by painting the shape over the image with a DST_IN mask. onLayout
 * builds and sizes the shape once the view's size is known, and onDraw applies it after the normal
 * image drawing. Any other type draws unmasked.
 */
package com.galmebex.ccstore.customclass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.galmebex.ccstore.R
import java.util.Arrays
import kotlin.math.min

class ShapedImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    var shape: RoundRectShape? = null
    var shapeType = 0
    var cornerRadius = 0f

    val maskPaint = Paint()

    init {
        // The hardware layer gives the view its own buffer, so DST_IN removes pixels from this
        // view's drawing only, not from what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView)
            shapeType = attributes.getInt(R.styleable.ShapedImageView_shape_type, 0)
            cornerRadius = attributes.getDimension(R.styleable.ShapedImageView_cornerRadius, 0f)
            attributes.recycle()
        }
        maskPaint.apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = -0x1000000
            // DST_IN keeps the image only where the mask shape is painted, and the layer becomes
            // transparent outside it.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The count is taken before save() so that restoreToCount drops this save and any saves
        // left by super.onDraw.
        val saveCount = canvas.saveCount
        canvas.save()
        super.onDraw(canvas)
        // Shape types 1 and 2 are masked; 2 is a circle
        if (shapeType == 1 || shapeType == 2) {
            // The shape is null until the first changed layout, so nothing is masked before then.
            shape?.draw(canvas, maskPaint)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            if (shapeType == 2) {
                // For example, a 200×120 view gets radius 60, so its short sides become full
                // half-circles.
                cornerRadius = min(width.toFloat(), height.toFloat()) / 2
            }
            // The shape is built with the radius known then; a circle is rebuilt on each changed
            // layout, other shapes are only resized.
            if (shape == null || shapeType == 2) {
                val radii = FloatArray(8)
                Arrays.fill(radii, cornerRadius)
                shape = RoundRectShape(radii, null, null)
            }
            // The shape is never null here, because the branch above creates it when missing.
            shape!!.resize(width.toFloat(), height.toFloat())
        }
    }
}
