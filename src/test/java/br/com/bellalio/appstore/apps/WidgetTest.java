package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.widget.provider.AppstoreWidgetProvider;

/** Job 22: the home-screen widget shows the banner the server names; a tap opens the app. */
public class WidgetTest extends BackendTestCase {

    @Test
    public void theWidgetShowsItsBannerAndOpensTheApp() {
        Apps.anonymous(backend.url());
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // the launcher places the widget: the system sends its first update
        int id = shadowOf(manager).createWidget(AppstoreWidgetProvider.class, R.layout.appstore_widget_banner);
        // Done once the widget asked the server exactly once and the banner got its tap handler.
        waitUntil(() -> backend.count("/appstore/widget") == 1
                && shadowOf(manager).getViewFor(id).findViewById(R.id.appstore_widget_banner_image).hasOnClickListeners());

        ImageView banner = shadowOf(manager).getViewFor(id).findViewById(R.id.appstore_widget_banner_image);
        // the served banner (catalogue.json "widget": img/3366cc-600x200.png)
        waitWithTimeUntil(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0) == 0xff3366cc);
        banner.performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
