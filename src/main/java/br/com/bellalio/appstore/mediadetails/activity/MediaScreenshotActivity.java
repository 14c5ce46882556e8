/*
 * Full-screen screenshot gallery. start packs a list of image URLs and a starting index into the
 * intent, and onCreate reads them back. Each onResume then binds a GalleryPagerAdapter over the
 * URLs and jumps to that index. The extra keys written in start must match the ones read in
 * getMediaScreenshotURLs and getMediaIndex.
 */
package br.com.bellalio.appstore.mediadetails.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.gallery.GalleryPagerAdapter;

import java.util.ArrayList;

public class MediaScreenshotActivity extends Activity {


    private ArrayList<String> mMediaScreenshots;
    private ViewPager viewPager;

    private int mIndex;

    public static void start(Activity activity, ArrayList<String> urls, int currentItem) {
        Intent intent = new Intent(activity.getApplicationContext(), MediaScreenshotActivity.class);
        intent.putStringArrayListExtra("extraMediaScreenshotsURLs", urls);
        intent.putExtra("extraMediaScreenshotsIndex", currentItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstore_fragment_media_screeshots);

        mMediaScreenshots = getMediaScreenshotURLs();
        mIndex = getMediaIndex();

        // The pager is only looked up here; the adapter and index are applied later in ensureUi.
        viewPager = findViewById(R.id.fragMediaDetails_viewPagerScreenshots);
    }

    private ArrayList<String> getMediaScreenshotURLs() {
        // putStringArrayListExtra stores an ArrayList, which is Serializable, so reading it back
        // through getSerializableExtra and casting returns the list start passed.
        return (ArrayList<String>) getIntent().getSerializableExtra("extraMediaScreenshotsURLs");
    }

    private int getMediaIndex() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing index opens the first
        // screenshot. The extras bundle itself must exist.
        return extras.getInt("extraMediaScreenshotsIndex");
    }

    public void ensureUi() {

        viewPager.setVisibility(View.VISIBLE);
        // A new adapter is set on every resume, so returning to the foreground rebuilds the pager
        // and resets it to the start index.
        viewPager.setAdapter(new GalleryPagerAdapter(this, mMediaScreenshots));
        viewPager.setCurrentItem(mIndex);

    }

    @Override
    public void onResume() {
        super.onResume();
        ensureUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
