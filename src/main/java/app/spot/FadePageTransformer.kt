/*
 * Fades ViewPager pages by their offset from the centre. Alpha is 1 minus the absolute offset and
 * never drops below 0.2.
 */
package app.spot

import android.view.View
import androidx.viewpager.widget.ViewPager

class FadePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 -> page.alpha = 0.2f // [-Infinity,-1)
            position > 1 -> page.alpha = 0.2f // (1,+Infinity]
            // At -0.9 the raw value 0.1 is raised to 0.2; at 0 the page is fully opaque.
            position <= 0 -> {
                // [-1,0] => apply fade
                val sc = 1.0f + position
                page.alpha = if (sc < 0.2f) 0.2f else sc
            }
            position <= 1 -> {
                // (0,1] => apply fade
                val sc = 1.0f - position
                page.alpha = if (sc < 0.2f) 0.2f else sc
            }
            position == 0f -> page.alpha = 1.0f
        }
    }
}
