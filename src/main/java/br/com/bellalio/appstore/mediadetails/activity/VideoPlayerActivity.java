/*
 * Full-screen video player built on ExoPlayer. start puts a URI string in the intent. initPlayer
 * creates a player, wraps the default data source in a process-wide disk cache, prepares an
 * extractor media source for that URI and starts playback with the system bars hidden. The
 * lifecycle callbacks record the position and release the player on pause, release it on stop, and
 * rebuild it on start or resume. A saved position survives recreation through the instance state
 * bundle and is restored paused. Buffering is the only listener event acted on, and it toggles the
 * progress bar.
 */
package br.com.bellalio.appstore.mediadetails.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.videoplayer.view.VideoPlayerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayerActivity extends Activity implements VideoPlayerView, Player.EventListener {

    private PlayerView playerView;
    private ProgressBar progressBar;
    private SimpleExoPlayer player;

    private DataSource.Factory dataSourceFactory;
    /**
     * Static so that one SimpleCache, created lazily by getInstance, is reused by every player
     * this activity builds in the process.
     */
    private static SimpleCache sDownloadCache;

    /**
     * Playback position in milliseconds. C.TIME_UNSET means there is nothing to resume, so
     * initPlayer skips the seek.
     */
    private long position = C.TIME_UNSET;
    /**
     * This key is shared by onCreate and onSaveInstanceState, so both must use the same string.
     */
    private String POSITION_KEY = "position";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity has a saved bundle; on first launch position stays TIME_UNSET.
        if (savedInstanceState != null) {
            position = savedInstanceState.getLong(POSITION_KEY, C.TIME_UNSET);
        }
        setContentView(R.layout.player_activity);
        playerView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.video_progress_bar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds the player here. onResume builds one only when player is null, so a normal start
        // then resume creates just one.
        initPlayer();
    }

    // Shared cache for downloaded video data
    public static SimpleCache getInstance(Context context) {
        // The first caller creates the cache with a least-recently-used evictor capped at 8 * 1000
        // * 1000 = 8,000,000 bytes. Later calls return the same object and ignore their context.
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache(context.getCacheDir(), new LeastRecentlyUsedCacheEvictor(8 * 1000 * 1000));
        }
        return sDownloadCache;
    }

    private void initPlayer() {
        // A fresh player is created on every call, so the previous one must already have been
        // released and set to null by onPause or onStop.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "appsclub-video-player"));
        SimpleCache cache = getInstance(getApplicationContext());
        // Reassigns the field so reads go through the cache first and fall back to the default
        // factory built above.
        dataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);

        // The URI comes from the extraVideoUri extra that start puts into the intent.
        Uri uri = Uri.parse(getIntent().getStringExtra("extraVideoUri"));

        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        hideSystemUI();
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Registered after prepare; onPlayerStateChanged then drives the progress bar.
        player.addListener(this);

        // Check if need seeking to our last position
        if (position != C.TIME_UNSET) {
            // A restored position is applied with playback paused, so after recreation or
            // returning from pause the user resumes manually. For example, a position of 42000
            // seeks to 42 seconds and waits.
            player.seekTo(position);
            player.setPlayWhenReady(false);
        }
    }

    // This snippet hides the system bars.
    @SuppressLint("InlinedApi")
    public void hideSystemUI() {
        // IMMERSIVE with HIDE_NAVIGATION keeps the bars hidden until the user swipes from an edge.
        // The LAYOUT flags lay content out as if the bars were absent, so it doesn't jump when
        // they reappear.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the position field as last set by onPause; the player is not read here.
        outState.putLong(POSITION_KEY, position);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed when onPause released the player without an onStop and onStart in between;
        // otherwise onStart has already built one.
        if(player == null) {
            initPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the view first so it holds no reference to the player being released.
        playerView.setPlayer(null);
        // Usually already null because onPause ran first; the check keeps the release from running
        // twice.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Captures the position before releasing so the next initPlayer can seek back to it.
            position = player.getCurrentPosition();
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void start(Activity activity, String uri) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("extraVideoUri", uri);
        activity.startActivity(intent);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) { //nothing to do
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { //nothing to do
    }

    @Override
    public void onLoadingChanged(boolean isLoading) { //nothing to do
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Shows the spinner only while buffering. The ready, ended and idle states all hide it,
        // and INVISIBLE keeps its layout space.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) { //nothing to do
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { //nothing to do
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) { //nothing to do here
    }

    @Override
    public void onPositionDiscontinuity(int reason) { //nothing to do
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { //nothing to do
    }

    @Override
    public void onSeekProcessed() { //nothing to do
    }
}
