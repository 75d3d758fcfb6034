/*
 * Serves live channels, channel categories, movie and series catalogs and favorites to callers
 * through listener callbacks. Channels and categories are read from the local database through
 * DBManager, and are downloaded only when asked for or when their table is empty. Movie and series
 * data lives only in this singleton's lists. Category lists are downloaded once, then each
 * category's item list, then the details of one item, which are written into the cached item
 * object in place. Because of that, a category must be in its list before its items are cached,
 * and an item must be in its category's list before its details are requested. Id-to-position
 * lookups go through SparseIntArray caches so that repeated lookups skip the linear scans.
 */
package ps.intro.paliptv.modal;

import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ps.intro.paliptv.Application;
import ps.intro.paliptv.Requests;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Episode;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.modal.entity.Movie;
import ps.intro.paliptv.modal.entity.MovieCategory;
import ps.intro.paliptv.modal.entity.Season;
import ps.intro.paliptv.modal.entity.Series;
import ps.intro.paliptv.modal.entity.SeriesCategory;

/**
 * One shared instance, reached through getInstance, holds every list and index below, so all
 * callers read and fill the same caches.
 */
public class ContentManager {

    private static final String TAG = "CONTENT_MANAGER";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ContentManager instance;

    private SparseIntArray categoryIdIndex = new SparseIntArray();

    /**
     * Filled in response order by downloadMovieCategories, and at a chosen position by
     * addMovieCategory; movieCategoryIdIndex caches positions in this list.
     */
    public List<MovieCategory> movieCategories = new ArrayList<>();
    /**
     * Maps a movie category id to its position in movieCategories; -100 means no position is
     * known, and it is also what gets stored after a failed scan.
     */
    private SparseIntArray movieCategoryIdIndex = new SparseIntArray();
    /**
     * Set true once a movie-category response has been parsed, even if it was empty or some
     * entries were skipped; after that getMovieCategories never downloads again.
     */
    private boolean movieCategoriesLoaded;
    /**
     * Keyed by movie id alone, across all categories; getMovieIdIndex checks each hit against the
     * list before using it.
     */
    public SparseIntArray movieIdIndex = new SparseIntArray();

    public List<SeriesCategory> seriesCategories = new ArrayList<>();
    /**
     * Same role and -100 convention as movieCategoryIdIndex, for seriesCategories.
     */
    private SparseIntArray seriesCategoryIdIndex = new SparseIntArray();
    /**
     * Same meaning as movieCategoriesLoaded, for series categories.
     */
    private boolean seriesCategoriesLoaded;
    public SparseIntArray seriesIdIndex = new SparseIntArray();

    /**
     * Private so that every instance comes from getInstance.
     */
    private ContentManager() {}

    /**
     * ArrayList.add(index, ...) needs 0 <= index <= size. This neither updates
     * movieCategoryIdIndex nor sets movieCategoriesLoaded, so later getMovieCategories calls still
     * download and append.
     */
    public void addMovieCategory(MovieCategory cat, int index) {
        this.movieCategories.add(index, cat);
    }

    /**
     * Same rules as addMovieCategory: index in 0..size, and neither seriesCategoryIdIndex nor
     * seriesCategoriesLoaded changes.
     */
    public void addSeriesCategory(SeriesCategory cat,int index) {
        this.seriesCategories.add(index,cat);
    }

    /**
     * Later calls return the object made on the first call.
     */
    public static ContentManager getInstance() {
        if (instance == null) instance = new ContentManager();
        return instance;
    }

    /**
     * downloadFirst forces a network refresh. Otherwise the database answers synchronously, with a
     * download as fallback. For example, on first launch the table is empty, so the download runs;
     * later calls return the stored rows.
     */
    public void getCategories(ICategoriesListener listener, boolean downloadFirst) {
        if (downloadFirst) {
            this.downloadCategories(listener);
        } else {
            DBManager dbManager = new DBManager(Application.getAppContext());
            List<Category> cats = dbManager.getCategories();
            // An empty table counts as not cached, so a server that returns no categories is asked
            // again on every call.
            if (cats.size() == 0) {
                this.downloadCategories(listener);
            } else {
                listener.onSuccess(cats);
            }
        }
    }

    /**
     * Same pattern as getCategories: a forced download, a database read, or a download when the
     * channel table is empty.
     */
    public void getChannels(IChannelsListener listener, boolean downloadFirst) {
        if (downloadFirst) {
            this.downloadChannels(listener);
        } else {
            DBManager dbManager = new DBManager(Application.getAppContext());
            List<Channel> channels = dbManager.getChannels();
            if (channels.size() == 0) {
                this.downloadChannels(listener);
            } else {
                listener.onSuccess(channels);
            }
        }
    }

    /**
     * A cat of -1 selects every channel. If the table is empty, all channels are downloaded and
     * stored first, and the filtered result is then read back from the database rather than taken
     * from the downloaded list.
     */
    public void getChannelsByCategory(int cat, IChannelsListener listener) {
        DBManager dbManager = new DBManager( Application.getAppContext() );
        List<Channel> channels = dbManager.getChannels();
        if (channels.size() == 0) {
            this.downloadChannels(
                    new IChannelsListener() {
                        @Override
                        public void onSuccess(List<Channel> channels) {
                            // Handler() binds to the calling thread's Looper, so the database read
                            // runs in a later message on that thread, after downloadChannels'
                            // callback has returned. It needs a Looper on that thread.
                            new Handler().post(new Runnable() {
                                 @Override public void run() {
                                     // downloadChannels inserts the rows before calling onSuccess,
                                     // so this read sees the new data.
                                     listener.onSuccess(cat == -1 ? dbManager.getChannels() : dbManager.getChannelsByCategory(cat));
                                 }
                            });
                        }

                        @Override
                        public void onFail(Exception e) {
                            Log.e("XYZ","failed to get channels");
                            // Download and parse failures are forwarded unchanged to the caller's
                            // listener.
                            listener.onFail(e);
                        }
                    }
            );
        } else {
            // A cat of -1 returns every channel.
            if (cat == -1)
                listener.onSuccess(channels);
            else
                listener.onSuccess(dbManager.getChannelsByCategory(cat));
        }
    }

    /**
     * Movie categories are kept only in memory; the loaded flag alone decides between the cached
     * list and a download.
     */
    public void getMovieCategories(IMovieCategoriesListener listener) {
        if (this.movieCategoriesLoaded) {
            listener.onSuccess(this.movieCategories);
        } else {
            this.downloadMovieCategories(listener);
        }
    }

    /**
     * Same decision as getMovieCategories, for series categories.
     */
    public void getSeriesCategories(ISeriesCategoriesListener listener) {
        if (this.seriesCategoriesLoaded) {
            listener.onSuccess(this.seriesCategories);
        } else {
            this.downloadSeriesCategories(listener);
        }
    }

    /**
     * Precondition: cat is in seriesCategories and id is in that category's series list, as filled
     * by getSeriesByCategory. A non-empty seasons list marks details as loaded, so a series with
     * no seasons is fetched again on every call.
     */
    public void getSeriesDetails(int cat, int id, ISeriesDetailsListener listener) {
        SeriesCategory seriesCategory = this.seriesCategories.get(this.getSeriesCategoryIndex(cat));
        // If id is not in the list this is -1, and the get below throws IndexOutOfBoundsException.
        int index = this.getSeriesIdIndex(cat, id);
        Log.e("SERIES CAT", seriesCategory.title + " : " + seriesCategory.series.size() + " : " + index);
        Series series = seriesCategory.series.get(index);
        if (series.seasons.size() > 0) {
            listener.onSuccess(series);
        } else {
            this.downloadSeriesDetails(cat, id, listener);
        }
    }

    /**
     * Same preconditions as getSeriesDetails. Here a non-null plot marks the movie's details as
     * loaded.
     */
    public void getMovieDetails(int cat, int id, IMovieDetailsListener listener) {
        Log.e("MOVIE_CAT_INDEX", this.getMovieCategoryIndex(cat) + "");
        MovieCategory movieCategory = this.movieCategories.get(this.getMovieCategoryIndex(cat));
        Movie movie = movieCategory.movies.get(this.getMovieIdIndex(cat, id));
        if (movie.plot != null) {
            listener.onSuccess(movie);
        } else {
            this.downloadMovieDetails(cat, id, listener);
        }
    }

    /**
     * -100 means the category is not in movieCategories. The download still runs, but its result
     * is then returned without being cached. An empty cached list also leads to a download.
     */
    public void getMoviesByCategory(int cat, IMoviesListener listener) {
        int catIndex = this.getMovieCategoryIndex(cat);
        List<Movie> movies = null;
        if (catIndex != -100) {
            movies = this.movieCategories.get(catIndex).movies;
        }

        // Example: the first call for category 7 finds an empty list and downloads. The second
        // call finds the stored list and answers synchronously.
        if (movies != null && movies.size() > 0) {
            listener.onSuccess(movies);
        } else {
            this.downloadMoviesByCategory(cat, listener);
        }
    }

    /**
     * Same flow as getMoviesByCategory, using the series list of the category and the -100
     * sentinel.
     */
    public void getSeriesByCategory(int cat, ISeriesListener listener) {
        List<Series> series = null;
        if (this.getSeriesCategoryIndex(cat) != -100) {
            series = this.seriesCategories.get(this.getSeriesCategoryIndex(cat)).series;
        }

        if (series != null && series.size() > 0) {
            listener.onSuccess(series);
        } else {
            this.downloadSeriesByCategory(cat, listener);
        }
    }

    /**
     * Answered synchronously from the database. Any exception, including one from the DBManager
     * constructor, goes to onFail instead of the caller.
     */
    public void getFavoritesByType(int type, IFavoriteListener listener) {
        try {
            DBManager dbManager = new DBManager(Application.getAppContext());
            listener.onSuccess(dbManager.getFavoritesByType(type));

        } catch (Exception e) {
            listener.onFail(e);
        }
    }

    /**
     * Returns the value of DBManager.insertFavorite unchanged.
     */
    public long addFavorite(Favorite favorite) {
        DBManager dbManager = new DBManager(Application.getAppContext());
        return dbManager.insertFavorite(favorite);
    }

    /**
     * Delegates the (itemId, type) lookup to the database on each call; nothing is cached here.
     */
    public boolean isFavorite( int itemId,int type ) {
        DBManager dbManager = new DBManager(Application.getAppContext());
        return dbManager.isFavorite(itemId,type);
    }

    /**
     * Returns DBManager.deleteFavorite's result as is.
     */
    public int deleteFavorite(int itemId, int type) {
        DBManager dbManager = new DBManager(Application.getAppContext());
        return dbManager.deleteFavorite(itemId,type);
    }

    /**
     * Example: with category ids [5, 9], looking up 9 misses the cache, the scan finds position 1,
     * and 9→1 is stored. Looking up 7 scans, stores 7→-100 and returns -100, so the next call
     * scans again. Cached positions are not re-checked against the list.
     */
    private int getMovieCategoryIndex(int id) {
        int index = this.movieCategoryIdIndex.get(id, -100);
        if (index != -100) return index;
        for (int i = 0; i < this.movieCategories.size(); i++) {
            if (this.movieCategories.get(i).id == id) {
                index = i;
                break;
            }
        }
        this.movieCategoryIdIndex.put(id, index);
        return index;
    }

    /**
     * Same lookup and -100 convention as getMovieCategoryIndex, over seriesCategories.
     */
    private int getSeriesCategoryIndex(int id) {
        int index = this.seriesCategoryIdIndex.get(id, -100);
        if (index != -100) return index;
        for (int i = 0; i < this.seriesCategories.size(); i++) {
            if (this.seriesCategories.get(i).id == id) {
                index = i;
                break;
            }
        }
        this.seriesCategoryIdIndex.put(id, index);
        return index;
    }

    /**
     * The cache is keyed by series id alone, not by category, so a cached position is used only
     * while it holds that series in cat's list. Unlike the category lookup, -1 marks "not found"
     * here. A miss is stored as -1 and is scanned again on the next call.
     */
    private int getSeriesIdIndex(int cat, int id) {
        // A category missing from the list gives -100, and the get calls below throw; callers must
        // ask only for listed categories.
        int catIndex = this.getSeriesCategoryIndex(cat);
        int index = this.seriesIdIndex.get(id, -1);
        // Example: series 42 cached at position 3; after downloadSeriesByCategory replaces the
        // list, position 3 holds another id, so the check fails and the scan runs.
        if (index != -1 && index < this.seriesCategories.get(catIndex).series.size() && this.seriesCategories.get(catIndex).series.get(index).id == id) return index;
        // Clears any cached position that failed the check, so a failed scan returns -1 rather
        // than that position.
        index = -1;
        for (int i = 0; i < this.seriesCategories.get(catIndex).series.size(); i++) {
            if (this.seriesCategories.get(catIndex).series.get(i).id == id) {
                index = i;
                break;
            }
        }
        this.seriesIdIndex.put(id, index);
        return index;
    }

    /**
     * Keyed by movie id alone, like getSeriesIdIndex, so a cached position is used only while it
     * holds that movie in cat's list; -1 marks "not found" and is scanned again next time.
     */
    private int getMovieIdIndex(int cat, int id) {
        // Same flow as getSeriesIdIndex, over the category's movies list and movieIdIndex.
        int catIndex = this.getMovieCategoryIndex(cat);
        int index = this.movieIdIndex.get(id, -1);
        if (index != -1 && index < this.movieCategories.get(catIndex).movies.size() && this.movieCategories.get(catIndex).movies.get(index).id == id) return index;
        index = -1;
        for (int i = 0; i < this.movieCategories.get(catIndex).movies.size(); i++) {
            if (this.movieCategories.get(catIndex).movies.get(i).id == id) {
                index = i;
                break;
            }
        }
        this.movieIdIndex.put(id, index);
        return index;
    }

    /**
     * Posts mode "packages". The whole category table is rebuilt from the response, and each
     * parsed entry goes to the database and to the list that is passed to onSuccess.
     */
    private void downloadCategories(ICategoriesListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "packages");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            // This list belongs to the anonymous listener, so each download starts with an empty
            // one.
            List<Category> categories = new ArrayList<>();

            @Override
            public void onResponse(JSONArray response) {
                try {
                    DBManager dbManager = new DBManager(Application.getAppContext());
                    // The table is cleared before parsing, so the old rows are gone even when some
                    // new entries fail to parse.
                    dbManager.clearCategories();

                    for (int i = 0; i < response.length(); i++) {
                        // A bad entry, such as one missing a key, is logged and skipped, and the
                        // remaining entries are still parsed and stored.
                        try {
                            JSONObject cat = response.getJSONObject(i);
                            Category c = new Category();
                            c.id = cat.getInt("id");
                            c.title = cat.getString("category_name");
                            c.image = cat.getString("category_icon");
                            // getInt throws on a missing or non-numeric value, so such an entry is
                            // skipped as a whole.
                            c.parent = cat.getInt("parent");
                            c.viewOrder = cat.getInt("view_order");
                            this.categories.add(c);

                            dbManager.insertCategory(c);
                        } catch (Exception ex2) {
                            Log.e(TAG, "" + ex2.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "" + ex.getMessage());
                    listener.onFail(ex);
                }

                listener.onSuccess(this.categories);
            }

            @Override
            public void onError(ANError anError) {
                // Network errors from Requests skip the database entirely, so the previously
                // stored categories are left as they were.
                listener.onFail(anError);
            }
        });
    }

    /**
     * Created before the request and captured by the callback, which uses it to clear and refill
     * the channel table.
     */
    private void downloadChannels(IChannelsListener listener) {
        final DBManager dbManager = new DBManager(Application.getAppContext());
        JSONObject params = new JSONObject();
        try {
            // The server picks the payload by this "mode" value; the other download methods send
            // their own modes.
            params.put("mode", "channels");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("DATA", response.toString());
                try {
                    final List<Channel> channels = new ArrayList<>();

                    for (int i = 0; i < response.length(); i++) {
                        // Each channel is parsed on its own, so a malformed entry is dropped and
                        // the others are kept.
                        try {
                            JSONObject chnl = response.getJSONObject(i);
                            Channel c = new Channel();
                            c.id = chnl.getInt("id");
                            c.title = chnl.getString("stream_display_name");
                            c.image = chnl.getString("stream_icon");
                            c.categoryId = chnl.getInt("category_id");
                            c.streamUrl = chnl.getString("stream_url");
                            channels.add(c);

                        } catch (Exception ex2) {
                            Log.e(TAG, "" +ex2.getMessage());
                            Log.e("XYZ" , "channel json to object error");
                        }
                    }

                    Log.e("XYZ" , "channels size: "  + channels.size());

                    // The clear comes after parsing and before inserting. With an empty response
                    // array the table stays empty, and the next getChannels call downloads again.
                    dbManager.clearChannels();

                    // run() executes on the current thread
                    new Thread(new Runnable()  {
                        // The insert comes before onSuccess, and getChannelsByCategory relies on
                        // that order when it reads the rows back.
                        public void run() {
                            Log.e("STEP","8");
                            dbManager.insertChannels(channels);
                            listener.onSuccess(channels);
                        }
                    }).run();
                } catch (Exception ex) {
                    Log.e(TAG,"" + ex.getMessage());
                    // Exceptions from clearing or inserting, or thrown by the listener's
                    // onSuccess, end up here as onFail.
                    listener.onFail(ex);
                    Log.e("XYZ", "get channels failed");
                }
            }

            @Override
            public void onError(ANError anError) {
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "movies_cat" with parent 0. Parsed categories are appended to movieCategories
     * without clearing it, so entries already there stay.
     */
    private void downloadMovieCategories(IMovieCategoriesListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "movies_cat");
            params.put("parent", 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject cat = response.getJSONObject(i);
                            MovieCategory m = new MovieCategory();
                            m.id = cat.getInt("id");
                            m.title = cat.getString("category_name");
                            m.image = cat.getString("category_icon");
                            // Movie categories read their parent from "parent_id", whereas the
                            // package categories read "parent".
                            m.parent = cat.getInt("parent_id");
                            movieCategories.add(m);
                        } catch (Exception ex2) {
                            Log.e(TAG, "" + ex2.getMessage());
                        }
                    }
                    // Set after the loop whatever the parse count, so an empty or partly bad
                    // response still marks the list as loaded.
                    movieCategoriesLoaded = true;
                } catch (Exception ex) {
                    Log.e(TAG, "" + ex.getMessage());
                    listener.onFail(ex);
                }

                listener.onSuccess(movieCategories);
            }

            @Override
            public void onError(ANError anError) {
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "series_cat", with no parent parameter. Entries are appended to seriesCategories
     * in the same way as in downloadMovieCategories.
     */
    private void downloadSeriesCategories(ISeriesCategoriesListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "series_cat");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject cat = response.getJSONObject(i);
                            SeriesCategory s = new SeriesCategory();
                            s.id = cat.getInt("id");
                            s.title = cat.getString("category_name");
                            s.image = cat.getString("category_icon");
                            s.parent = cat.getInt("parent_id");
                            seriesCategories.add(s);
                        } catch (Exception ex2) {
                            Log.e(TAG,"" + ex2.getMessage());
                        }
                    }
                    // Marks the series categories as loaded after any parsed response, so they are
                    // not downloaded again.
                    seriesCategoriesLoaded = true;
                } catch (Exception ex) {
                    Log.e(TAG,"" + ex.getMessage());
                    listener.onFail(ex);
                }
                listener.onSuccess(seriesCategories);
            }

            @Override
            public void onError(ANError anError) {
                Log.i("Series Categories Err: ", anError.getErrorDetail() + "");
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "movies_list" with catid. The parsed list replaces the category's movies list
     * when the category is known and is always passed to onSuccess.
     */
    private void downloadMoviesByCategory(int cat, IMoviesListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "movies_list");
            params.put("catid", cat);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                List<Movie> movies = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject mov = response.getJSONObject(i);
                        Movie m = new Movie();
                        m.id = mov.getInt("id");
                        // The movie with this id is left out of every category list.
                        if ( m.id == 4673 )
                            continue;
                        // A missing or bad category_id is only logged; the movie is kept with its
                        // category left unset.
                        try {
                            m.category = mov.getInt("category_id");
                        } catch (Exception ex) { Log.e("MOVIE-ERROR",mov.toString());}
                        m.title = mov.getString("stream_display_name");
                        m.image = mov.getString("stream_icon");
                        m.url = mov.getString("stream_url");
                        movies.add(m);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // The cache is written only if the category is in movieCategories. movieIdIndex
                // entries for the old list stay, and getMovieIdIndex re-checks them before use.
                if (getMovieCategoryIndex(cat) != -100)
                    movieCategories.get(getMovieCategoryIndex(cat)).movies = movies;
                listener.onSuccess(movies);
            }

            @Override
            public void onError(ANError anError) {
                Log.i("Movies Err: ", anError.getErrorDetail() + "");
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "series_list" with catid. Each series takes its category from the requested cat,
     * not from the response.
     */
    private void downloadSeriesByCategory(int cat, ISeriesListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "series_list");
            params.put("catid", cat);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                List<Series> series = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject serie = response.getJSONObject(i);
                        Series s = new Series();
                        s.id = serie.getInt("id");
                        s.title = serie.getString("title");
                        s.image = serie.getString("icon");
                        s.category = cat;
                        series.add(s);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Same conditional cache write as for movies; the previous series objects, and any
                // details already fetched for them, are dropped.
                if (getSeriesCategoryIndex(cat) != -100)
                    seriesCategories.get(getSeriesCategoryIndex(cat)).series = series;
                listener.onSuccess(series);
            }

            @Override
            public void onError(ANError anError) {
                Log.i("Series Categories Err: ", anError.getErrorDetail() + "");
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "series_details" with series_id. The response object holds "info" and a "seasons"
     * array, which are written into the Series already cached in the category list.
     */
    private void downloadSeriesDetails(int cat, final int id, ISeriesDetailsListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "series_details");
            params.put("series_id", id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Looked up when the response arrives, so the list and position are those current
                // at that moment; the same preconditions as getSeriesDetails apply.
                Series s = seriesCategories.get(getSeriesCategoryIndex(cat)).series.get(getSeriesIdIndex(cat, id));
                try {
                    JSONObject info = response.getJSONObject("info");
                    // Fields are set one by one. If a later key is missing, the fields already set
                    // keep their new values, seasons stays as it was, and onFail is called.
                    s.id = info.getInt("id");
                    s.title = info.getString("title");
                    s.image = info.getString("icon");
                    s.plot = info.getString("plot");
                    s.cast = info.getString("cast");
                    s.date = info.getString("releaseDate");
                    s.rate = info.getDouble("rating");

                    List<Season> seasons = new ArrayList<>();
                    JSONArray sns = response.getJSONArray("seasons");
                    for (int i = 0; i < sns.length(); i++) {
                        JSONObject season = sns.getJSONObject(i);
                        Season se = new Season();
                        // season_num is read twice: as the int id and as the text title. For
                        // example, 2 gives id 2 and title "2".
                        se.id = season.getInt("season_num");
                        se.title = season.getString("season_num");

                        List<Episode> episodes = new ArrayList<>();
                        JSONArray eps = season.getJSONArray("episodes");
                        for (int j = 0; j < eps.length(); j++) {
                            JSONObject episode = eps.getJSONObject(j);
                            Episode e = new Episode();
                            // Episodes are numbered by episode_num within their season, and each
                            // episode keeps its own stream URL.
                            e.id = episode.getInt("episode_num");
                            e.title = episode.getString("episode_name");
                            e.url = episode.getString("stream_url");
                            episodes.add(e);
                        }

                        // Seasons and episodes go into local lists first, so a failure part way
                        // through leaves the cached seasons unchanged.
                        se.episodes = episodes;
                        seasons.add(se);
                    }

                    // Setting the list is what getSeriesDetails treats as loaded; an empty
                    // "seasons" array leaves it empty, and it is fetched again next time.
                    s.seasons = seasons;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    listener.onFail(ex);
                    return;
                }
                listener.onSuccess(s);
            }

            @Override
            public void onError(ANError anError) {
                Log.i("Series Details Err: ", anError.getErrorDetail() + "");
                listener.onFail(anError);
            }
        });
    }

    /**
     * Posts mode "movies_info" with movie_id. The response is an array, and only its first element
     * is read into the Movie cached in the category list.
     */
    private void downloadMovieDetails(int cat, int id, IMovieDetailsListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "movies_info");
            params.put("movie_id", id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Requests.getInstance().postRequest(params, new Requests.IArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                // Found when the response arrives; throws if the category or movie is no longer in
                // the cached lists.
                Movie m = movieCategories.get(getMovieCategoryIndex(cat)).movies.get(getMovieIdIndex(cat, id));
                try {
                    // An empty array throws here, which takes the catch path: plot is cleared and
                    // onFail is called.
                    JSONObject info = response.getJSONObject(0);
                    m.id = info.getInt("id");
                    m.title = info.getString("title");
                    // A JSON error clears plot again, so getMovieDetails fetches the details
                    // next time.
                    m.plot = info.getString("plot");
                    m.cast = info.getString("cast");
                    m.date = info.getString("release_date");
                    // The rating comes from "user_rating", and the release date from
                    // "release_date" rather than the series key "releaseDate".
                    m.rate = info.getDouble("user_rating");
                    m.trailer = info.getString("trailer");

                    // likes and dislikes are read as ints, so a missing or non-numeric value
                    // throws and fails the whole details load.
                    m.likes = info.getInt("likes");
                    m.dislikes = info.getInt("dislikes");

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    m.plot = null;
                    listener.onFail(ex);
                    return;
                }
                listener.onSuccess(m);
            }

            @Override
            public void onError(ANError anError) {
                Log.i("Movie Details Err: ", anError.getErrorDetail() + "");
                listener.onFail(anError);
            }
        });
    }


    /**
     * Every listener below follows this pair: onSuccess carries the result, and onFail carries a
     * parse, database or network (ANError) exception.
     */
    public interface ICategoriesListener {
        void onSuccess(List<Category> categories);
        void onFail(Exception ex);
    }

    public interface IChannelsListener {
        void onSuccess(List<Channel> channels);
        void onFail(Exception ex);
    }

    public interface IMovieCategoriesListener {
        void onSuccess(List<MovieCategory> categories);
        void onFail(Exception ex);
    }

    public interface ISeriesCategoriesListener {
        void onSuccess(List<SeriesCategory> categories);
        void onFail(Exception ex);
    }

    public interface IMoviesListener {
        void onSuccess(List<Movie> movies);
        void onFail(Exception ex);
    }

    public interface ISeriesListener {
        void onSuccess(List<Series> series);
        void onFail(Exception ex);
    }

    public interface ISeriesDetailsListener {
        void onSuccess(Series series);
        void onFail(Exception ex);
    }

    public interface IMovieDetailsListener {
        void onSuccess(Movie movie);
        void onFail(Exception ex);
    }

    /**
     * Called synchronously from getFavoritesByType with the database rows, or with the exception
     * thrown while reading them.
     */
    public interface IFavoriteListener {
        void onSuccess(List<Favorite> favorite);
        void onFail(Exception ex);
    }
}
