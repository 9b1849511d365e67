package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's view (its GIF decoder is native code that does not load on
 * the JVM): an ImageView, which shows a GIF's first frame.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Never animates, unlike the library's GifImageView.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
