/*
 * Loads an image URL into a view; a null context skips the load.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {

    fun loadImage(context: Context?, url: String, view: ImageView) {
        Glide.with(context ?: return).load(url).into(view)
    }
}
