/*
 * A LinearLayout-based button that inflates an image-plus-label layout and swaps between two
 * image/text pairs read from its styled attributes when its selection state changes. The
 * constructor reads every attribute once, keeps both pairs in fields and shows the unselected
 * image. After that, setSelected chooses which pair is displayed.
 */
package com.eltevel.appcore.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.lib.ui.gone
import com.wallpaper.core.R

class FancyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val textView: TextView
    private val unselectedImage: Drawable?
    private val selectedImage: Drawable?
    private val selectedText: String?
    private val unselectedText: String?

    init {

        // The TypedArray has to stay open until every attribute is read, and it is recycled at the
        // end of init.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton, 0, 0)

        val view =
                View.inflate(
                        context,
                        when (a.getInt(R.styleable.FancyButton_orientation, 1)) {
                            0 -> R.layout.custom_button_vertical
                            else -> R.layout.custom_button_horizontal
                        },
                        this
                )
        gravity = Gravity.CENTER_VERTICAL

        imageView = view.findViewById<View>(R.id.fancy_image) as ImageView
        textView = view.findViewById<View>(R.id.fancy_text) as TextView

        unselectedImage = a.getDrawable(R.styleable.FancyButton_image)
        selectedImage = a.getDrawable(R.styleable.FancyButton_imageSelected)
        // The first image shown is the unselected one, which matches the default unselected state.
        imageView.setImageDrawable(a.getDrawable(R.styleable.FancyButton_image))

        selectedText = a.getString(R.styleable.FancyButton_text)
        // When inactiveText is missing, the unselected label falls back to the main text, so both
        // states show the same label.
        unselectedText = a.getString(R.styleable.FancyButton_inactiveText) ?: selectedText
        a.getString(R.styleable.FancyButton_text).also {
            // A null or empty text hides the label at creation time.
            if (it.isNullOrEmpty()) textView.gone() else
                textView.text = it
        }

        a.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The selected state uses imageSelected with the main text, and the unselected state uses
        // image with inactiveText.
        val (image, text) = when (selected) {
            true -> selectedImage to selectedText
            false -> unselectedImage to unselectedText
        }
        imageView.setImageDrawable(image)
        textView.text = text

    }
}
