/*
 * Process-wide application object: on startup it enables crash reporting, records itself as a
 * static singleton and seeds the shared content manager with two built-in movie categories and two
 * built-in series categories. Other classes reach the application context through getAppContext.
 */
package ps.intro.paliptv;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.entity.MovieCategory;
import ps.intro.paliptv.modal.entity.SeriesCategory;

public class Application extends android.app.Application {
    public static Context context;
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // getAppContext dereferences this field, so calling it before onCreate has run throws a
        // NullPointerException.
        instance = this;
        // Fixed slots 0 and 1 put the favorites entry (id -5) and the all-items entry (id -1)
        // ahead of any categories added later.
        ContentManager.getInstance().addMovieCategory(new MovieCategory(-5, getResources().getString(R.string.txt_favorites), "", 0, 0, null), 0);
        ContentManager.getInstance().addMovieCategory(new MovieCategory(-1, getResources().getString(R.string.txt_all_movies), "", 0, 0, null), 1);
        ContentManager.getInstance().addSeriesCategory(new SeriesCategory(-5, getResources().getString(R.string.txt_favorites), "", 0, 0, null), 0);
        ContentManager.getInstance().addSeriesCategory(new SeriesCategory(-1, getResources().getString(R.string.txt_all_series), "", 0, 0, null), 1);
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
