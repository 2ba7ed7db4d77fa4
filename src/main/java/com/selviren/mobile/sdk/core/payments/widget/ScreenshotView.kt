/*
 * ImageView that shows a still copy of target: when attached, it draws target into a bitmap of its
 * current size and displays it; when detached, it clears the image.
 */
package com.selviren.mobile.sdk.core.payments.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
internal class ScreenshotView(context: Context, private val target: View) : ImageView(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Target must already have nonzero width and height, since createBitmap rejects
                // zero sizes.
                val bitmap =
                    Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Drawing and setting the image happen on the main thread.
                withContext(Dispatchers.Main) {
                    target.draw(canvas)
                    setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setImageBitmap(null)
    }
}
