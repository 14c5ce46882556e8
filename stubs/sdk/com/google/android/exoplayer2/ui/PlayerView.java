/* Stand-in for ExoPlayer 2's PlayerView (video view of the ExoPlayer video library, not available here): a plain FrameLayout that draws no video; it takes the player and resize mode and shows nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored; the library's view shows the player's video.
     */
    public void setPlayer(Player player) {
    }

    public void setResizeMode(int resizeMode) {
    }
}
