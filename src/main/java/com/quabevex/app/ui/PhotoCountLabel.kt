package com.quabevex.app.ui

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the photo-picker button: a hint, or the number of selected photos. */
internal class PhotoCountLabel(private val photos: List<Uri>, private val palette: Palette) {
    /**
     * An empty list shows the hint instead of a count, so zero is never shown as a number.
     */
    @Composable fun RowScope.invoke() = Text(
        if (photos.isEmpty()) "پیوست عکس (تا ۳ تا)" else "${fa(photos.size)} عکس انتخاب شد",
        color = palette.sky,
    )
}
