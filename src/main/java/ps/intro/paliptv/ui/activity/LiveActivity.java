/*
 * Shows a TV-style browser for live channels, movies and series in one screen. It swaps between a
 * live layout, with a vertical category list beside a channel grid, and a VOD layout, with a
 * horizontal category strip above a poster grid. The mode comes from the launching intent or later
 * from the side menu, and picks which prepare method runs. Each prepare method clears every list,
 * asks the ContentManager singleton for categories and then loads the items of a starting
 * category. Category rows call the load methods, item rows open the player or a details screen
 * with the current category id, and the search view filters cached full lists. Favorites are
 * toggled from a row's popup menu or through a remote key acting on the last focused row.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.modal.entity.Movie;
import ps.intro.paliptv.modal.entity.MovieCategory;
import ps.intro.paliptv.modal.entity.Series;
import ps.intro.paliptv.modal.entity.SeriesCategory;
import ps.intro.paliptv.ui.fragment.LanguageFragment;
import ps.intro.paliptv.widget.SweetAlertDialog;

public class LiveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three mode values. The mode decides which holder is visible and which lists the search
     * listener, filterContent and onKeyUp work on. It arrives through the ACTIVITY_MODE extra and
     * defaults to MODE_IPTV.
     */
    public static final int MODE_IPTV     = 1;
    public static final int MODE_MOVIES   = 2;
    public static final int MODE_SERIES   = 3;
    public static final String ACTIVITY_MODE   = "ACTIVITY_MODE";

    /**
     * Read at event time by the search listener, onKeyUp and filterContent, so onClick assigns it
     * before calling the matching prepare method.
     */
    private int mode = MODE_IPTV;

    private LinearLayout live_holder;
    private Toolbar toolbar;
    private FrameLayout items_Loader;
    private FrameLayout categories_loader;

    private RecyclerView rv_categories;
    private RecyclerView rv_channels;

    /**
     * The live adapters read these fields directly on every call, so any change must be followed
     * by notifyDataSetChanged on the matching adapter.
     */
    private List<Category>  categoryList;
    private List<Channel>   channelList;
    /**
     * Unfiltered channels of the category last loaded. filterContent rebuilds channelList from it,
     * so every channel load refills it.
     */
    private List<Channel>   channelListOriginal;

    private CategoriesListAdapter   mCategoriesListAdapter;
    private ChannelsListAdapter     mChannelsListAdapter;

    private GridLayoutManager mGridLayoutManager;

    private SearchView search_view;

    private Button btn_back;
    private TextView txt_title;
    private TextView txt_channels_count;
    private TextView txt_channel_title;
    private FrameLayout item_iptv;
    private FrameLayout item_movies;
    private FrameLayout item_series;
    private FrameLayout item_settings;
    private FrameLayout item_help;

    /**
     * currentCategoryId is the live category last chosen, with -1 for the favorites row, and
     * playChannel passes it on. The movie and series ids stay 0 until a first load succeeds and
     * are sent to the details screens.
     */
    private int currentCategoryId = 0;
    private int currentMovieCategoryId = 0;
    private int currentSeriesCategoryId = 0;

    private LinearLayout vod_holder;
    private FrameLayout vod_Loader;
    private FrameLayout vod_items_loader;
    private RecyclerView rv_categories_vod;
    private RecyclerView rv_items_vod;
    private MovieCategoriesListAdapter  mMovieCategoriesListAdapter;
    private SeriesCategoriesListAdapter mSeriesCategoriesListAdapter;
    private MoviesListAdapter           mMoviesListAdapter;
    private SeriesListAdapter           mSeriesListAdapter;
    private List<MovieCategory>         movieCategoryList;
    private List<SeriesCategory>        seriesCategoryList;
    private List<Movie>                 movieList;
    private List<Series>                seriesList;

    /**
     * Full movie and series lists used only by search. They stay empty until the first query
     * fetches category -1, and clearTempData empties them, so a search after a mode switch fetches
     * again.
     */
    private List<Movie>                 movieListOriginal;
    private List<Series>                seriesListOriginal;

    /**
     * The row that last gained focus in any of the three item grids; onKeyUp calls its favorite().
     * It is null until some item row has had focus.
     */
    private CustomViewHolder currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language preference, English when unset. Any other value keeps "en".
        int language = ApplicationUtil.getSharedPreferences(this).getInt(Global.SP_APPLICATION_LANGUAGE, LanguageFragment.LANGUAGE_ENGLISH);

        String providerLanguage = "en";
        switch (language){
            case LanguageFragment.LANGUAGE_ARABIC:
                providerLanguage = "ar";
                break;
            case LanguageFragment.LANGUAGE_ENGLISH:
                providerLanguage = "en";
                break;
            case LanguageFragment.LANGUAGE_FRENCH:
                providerLanguage = "fr";
                break;
        }

        // The locale is applied before setContentView, so the layout inflated next and later
        // getString calls use the chosen language. Locale.setDefault also makes it the default for
        // toLowerCase() in filterContent.
        if (providerLanguage!= null && providerLanguage.length() >0) {
            Locale locale = new Locale(providerLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().
                    getResources().getDisplayMetrics());
        }

        setContentView(R.layout.activity_live);

        toolbar = findViewById(R.id.toolbar);


        btn_back                = findViewById(R.id.btn_back);
        item_iptv               = findViewById(R.id.item_iptv);
        item_movies             = findViewById(R.id.item_movies);
        item_series             = findViewById(R.id.item_series);
        item_settings           = findViewById(R.id.item_settings);
        item_help               = findViewById(R.id.item_help);
        search_view             = findViewById(R.id.search_view);
        txt_title               = findViewById(R.id.txt_title);
        txt_channels_count      = findViewById(R.id.txt_channels_count);
        txt_channel_title       = findViewById(R.id.txt_channel_title);
        categories_loader       = findViewById(R.id.categories_loader);
        items_Loader            = findViewById(R.id.items_loader);
        vod_Loader              = findViewById(R.id.vod_loader);
        vod_items_loader        = findViewById(R.id.vod_items_loader);
        live_holder             = findViewById(R.id.live_holder);
        vod_holder              = findViewById(R.id.vod_holder);
        rv_categories           = findViewById(R.id.rv_categories);
        rv_categories_vod       = findViewById(R.id.rv_categories_vod);
        rv_channels             = findViewById(R.id.rv_channels);
        rv_items_vod            = findViewById(R.id.rv_items_vod);

        btn_back.setOnClickListener(this);
        item_iptv.setOnClickListener(this);
        item_movies.setOnClickListener(this);
        item_series.setOnClickListener(this);
        item_settings.setOnClickListener(this);
        item_help.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // The action bar title stays the live title in every mode; the prepare methods change
        // txt_title instead.
        getSupportActionBar().setTitle(R.string.txt_live_iptv);

        // Each list is created once here and later cleared and refilled in place, except
        // channelList, which a successful live category load replaces with the returned list.
        categoryList = new ArrayList<>();
        channelList  = new ArrayList<>();
        channelListOriginal = new ArrayList<>();
        movieCategoryList   = new ArrayList<>();
        movieList           = new ArrayList<>();
        movieListOriginal   = new ArrayList<>();
        seriesCategoryList  = new ArrayList<>();
        seriesList          = new ArrayList<>();
        seriesListOriginal  = new ArrayList<>();

        mCategoriesListAdapter  = new CategoriesListAdapter();
        mChannelsListAdapter    = new ChannelsListAdapter();

        mMovieCategoriesListAdapter     = new MovieCategoriesListAdapter();
        mMoviesListAdapter              = new MoviesListAdapter();
        mSeriesCategoriesListAdapter    = new SeriesCategoriesListAdapter();
        mSeriesListAdapter              = new SeriesListAdapter();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Screen width in dp, for example 1920 pixels at density 2.0 gives 960.
        double width = displayMetrics.widthPixels / displayMetrics.density;

        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories_vod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Channel grid columns are 60% of the width in dp divided by 110. For 960 dp that is 576 /
        // 110 = 5.2, cast down to 5 columns.
        mGridLayoutManager = new GridLayoutManager(this,(int)((0.6*width)/110));
        rv_channels.setLayoutManager(mGridLayoutManager);
        // Poster columns are the screen width in pixels over the movie item width in pixels, minus
        // one. For 1920 pixels and a 240-pixel item that is 8 - 1 = 7 columns.
        int cols = (int) (displayMetrics.widthPixels / getResources().getDimension(R.dimen.list_item_movie_width));
        rv_items_vod.setLayoutManager(new GridLayoutManager(this,  cols - 1));

        // The extra is read once here. The listener below reads the mode field when a query
        // arrives, so it follows later switches from the side menu.
        mode = getIntent().getIntExtra(ACTIVITY_MODE,MODE_IPTV);

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Live mode ignores the query. Movie and series modes fetch the full list with
                // category -1 on first use, cache it in the matching original list, then filter
                // it.
                switch (mode){
                    case MODE_IPTV:
                        break;
                    case MODE_MOVIES:
                        // The cache counts as unloaded while it is empty, so queries typed before
                        // the first fetch returns each start another fetch of category -1.
                        if(movieListOriginal.size() == 0) {
                            ContentManager.getInstance().getMoviesByCategory(-1, new ContentManager.IMoviesListener() {
                                @Override
                                public void onSuccess(List<Movie> movies) {
                                    // Clearing first matters because another fetch started by an
                                    // earlier query may already have filled the cache.
                                    movieListOriginal.clear();
                                    movieListOriginal.addAll(movies);
                                    filterContent(query);
                                }

                                // A failed fetch leaves the shown list and the cache as they were
                                // and shows no message.
                                @Override
                                public void onFail(Exception e) {

                                }
                            });
                        }else{
                            filterContent(query);
                        }

                        break;
                    case MODE_SERIES:
                        if(seriesListOriginal.size() == 0) {
                            ContentManager.getInstance().getSeriesByCategory(-1, new ContentManager.ISeriesListener() {
                                @Override
                                public void onSuccess(List<Series> series) {
                                    seriesListOriginal.clear();
                                    seriesListOriginal.addAll(series);
                                    filterContent(query);
                                }

                                @Override
                                public void onFail(Exception e) {

                                }
                            });
                        }else{
                            filterContent(query);
                        }

                        break;
                }

                // Returning true marks the submit as handled by this listener, so SearchView does
                // not run its default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Runs on every change of the text with the same logic as submit, so the grid
                // updates while the user types, and clearing the text restores the full list.
                switch (mode){
                    case MODE_IPTV:
                        break;
                    case MODE_MOVIES:
                        if(movieListOriginal.size() == 0) {
                            ContentManager.getInstance().getMoviesByCategory(-1, new ContentManager.IMoviesListener() {
                                @Override
                                public void onSuccess(List<Movie> movies) {
                                    movieListOriginal.clear();
                                    movieListOriginal.addAll(movies);
                                    filterContent(query);
                                }

                                @Override
                                public void onFail(Exception e) {

                                }
                            });
                        }else{
                            filterContent(query);
                        }

                        break;
                    case MODE_SERIES:
                        if(seriesListOriginal.size() == 0) {
                            ContentManager.getInstance().getSeriesByCategory(-1, new ContentManager.ISeriesListener() {
                                @Override
                                public void onSuccess(List<Series> series) {
                                    seriesListOriginal.clear();
                                    seriesListOriginal.addAll(series);
                                    filterContent(query);
                                }

                                @Override
                                public void onFail(Exception e) {

                                }
                            });
                        }else{
                            filterContent(query);
                        }

                        break;
                }
                return true;
            }
        });

        // The starting mode picks the first layout. A value outside the three constants matches no
        // case, so neither holder is switched and nothing is loaded.
        switch (mode){
            case MODE_IPTV:
                prepareLiveMode();
                break;
            case MODE_MOVIES:
                prepareMoviesMode();
                break;
            case MODE_SERIES:
                prepareSeriesMode();
                break;
        }
    }

    /**
     * Switches to the live layout, fetches the categories, drops locked ones, puts a favorites
     * entry first and then loads the channels of a starting category.
     */
    private void prepareLiveMode(){
        // INVISIBLE, unlike GONE, keeps the VOD holder's space in the layout while it is hidden.
        vod_holder.setVisibility(View.INVISIBLE);
        live_holder.setVisibility(View.VISIBLE);
        // Without this clear, a second visit to live mode would append the categories again and
        // add a second favorites entry.
        clearTempData();
        txt_channels_count.setText("");
        items_Loader.setVisibility(View.VISIBLE);
        categories_loader.setVisibility(View.VISIBLE);
        // Setting the adapters again makes the grids rebind from the lists that were just emptied.
        rv_categories.setAdapter(mCategoriesListAdapter);
        rv_channels.setAdapter(mChannelsListAdapter);
        txt_title.setText(getResources().getString(R.string.txt_channels_list));
        ContentManager.getInstance().getCategories(new ContentManager.ICategoriesListener() {
            @Override
            public void onSuccess(List<Category> categories) {

                Log.i("CATEGORIES SIZE", ""+categories.size());

                // Each category id is checked against the locked set in preferences; for example,
                // with the set holding "12", the category with id 12 is left out.
                for(Category category : categories){
                    if(!isLocked(category.id)){
                        categoryList.add(category);
                    }
                }
                // The favorites entry uses id -1. CategoryVH shows the favorites icon for it, and
                // loadChannelsByCategoryId reads it from the favorites store instead of asking for
                // a category.
                categoryList.add(0, new Category(-1,getResources().getString(R.string.txt_favorites),"",0,0,0,null));
                mCategoriesListAdapter.notifyDataSetChanged();
                categories_loader.setVisibility(View.GONE);
                // Opens the second package the user can see: index 2 of categoryList, which has
                // favorites at index 0 and locked categories removed. With fewer unlocked
                // packages it takes the last entry.
                currentCategoryId = categoryList.get(Math.min(2, categoryList.size() - 1)).id;
                loadChannelsByCategoryId(currentCategoryId);
            }

            @Override
            public void onFail(Exception e) {
                categories_loader.setVisibility(View.GONE);
                // Concatenating with an empty string turns a null exception message into the text
                // "null".
                showErrorMessage(""+e.getMessage());
            }
        },false);
    }

    /**
     * Switches to the VOD layout for movies. The categories are added as returned, with no lock
     * filtering and no favorites entry added here, and the screen then opens the entry at index 1.
     */
    private void prepareMoviesMode(){
        live_holder.setVisibility(View.INVISIBLE);
        vod_holder.setVisibility(View.VISIBLE);

        clearTempData();

        txt_channels_count.setText("");
        items_Loader.setVisibility(View.VISIBLE);
        categories_loader.setVisibility(View.VISIBLE);
        rv_categories_vod.setAdapter(mMovieCategoriesListAdapter);
        rv_items_vod.setAdapter(mMoviesListAdapter);
        txt_title.setText(getResources().getString(R.string.txt_movies_list));

        ContentManager.getInstance().getMovieCategories(new ContentManager.IMovieCategoriesListener() {
            @Override
            public void onSuccess(List<MovieCategory> categories) {
                movieCategoryList.addAll(categories);
                mMovieCategoriesListAdapter.notifyDataSetChanged();
                vod_Loader.setVisibility(View.GONE);
                // currentMovieCategoryId changes only when this first load succeeds.
                loadMoviesByCategoryId(movieCategoryList.get(1).id);
            }

            @Override
            public void onFail(Exception e) {
                vod_Loader.setVisibility(View.GONE);
                showErrorMessage(""+e.getMessage());
            }
        });

    }

    /**
     * Series counterpart of prepareMoviesMode, with the same steps, also starting on the entry at
     * index 1.
     */
    private void prepareSeriesMode(){
        live_holder.setVisibility(View.INVISIBLE);
        vod_holder.setVisibility(View.VISIBLE);

        clearTempData();

        txt_channels_count.setText("");
        items_Loader.setVisibility(View.VISIBLE);
        categories_loader.setVisibility(View.VISIBLE);
        rv_categories_vod.setAdapter(mSeriesCategoriesListAdapter);
        rv_items_vod.setAdapter(mSeriesListAdapter);
        txt_title.setText(getResources().getString(R.string.txt_series_list));

        ContentManager.getInstance().getSeriesCategories(new ContentManager.ISeriesCategoriesListener() {
            @Override
            public void onSuccess(List<SeriesCategory> categories) {
                seriesCategoryList.addAll(categories);
                mSeriesCategoriesListAdapter.notifyDataSetChanged();
                vod_Loader.setVisibility(View.GONE);
                // As with movies, currentSeriesCategoryId changes only when this load succeeds.
                loadSeriesByCategoryId(seriesCategoryList.get(1).id);
            }

            @Override
            public void onFail(Exception e) {
                vod_Loader.setVisibility(View.GONE);
                showErrorMessage(""+e.getMessage());
            }
        });

    }

    /**
     * The home arrow goes through onBackPressed. super is still called afterwards with the same
     * item, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the back button and the side menu. The three mode items each set the mode and
     * rebuild the screen, settings opens on top of this screen, and help asks for confirmation
     * before closing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                // The back button finishes this screen directly, without a confirmation.
                finish();
                break;
            case R.id.item_iptv:
                // The mode is set before prepareLiveMode, so search and key events arriving during
                // the load already see the new mode.
                mode = MODE_IPTV;
                prepareLiveMode();
                break;
            case R.id.item_movies:
                mode = MODE_MOVIES;
                prepareMoviesMode();
                break;
            case R.id.item_series:
                mode = MODE_SERIES;
                prepareSeriesMode();
                break;
            case R.id.item_settings:
                // This screen stays open underneath, so returning from settings shows it as it
                // was.
                startActivity(new Intent(this,SettingsActivity.class));
                break;
            case R.id.item_help:
                // Warning dialog with yes and no buttons. Yes finishes this activity, and no only
                // dismisses the dialog.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.txt_are_you_sure))
                        .setCancelText(getResources().getString(R.string.txt_no))
                        .setConfirmText(getResources().getString(R.string.txt_yes))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        })
                        .show();
                break;

        }
    }

    /**
     * Both handled keys return true whether or not anything changed, so they never reach the
     * default handling. All other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Remote key 243 toggles the focused item's favorite state
        if (event.getKeyCode() ==  243) {
            // Before any row has had focus, the key is used up without effect.
            if(currentItem!=null){
                currentItem.favorite();
            }
            return true;

        // Remote key 244 loads the list for category -1
        }else if (event.getKeyCode() ==  244) {
            // In live mode -1 is the favorites list. Movie and series favorites use -5, so -1
            // there goes to getMoviesByCategory or getSeriesByCategory, the same request search
            // uses for the full list.
            switch (mode){
                case MODE_IPTV:
                    loadChannelsByCategoryId(-1);
                    break;
                case MODE_MOVIES:
                    loadMoviesByCategoryId(-1);
                    break;
                case MODE_SERIES:
                    loadSeriesByCategoryId(-1);
                    break;
            }
            return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Id -1 loads the favorite channels. Any other id asks the manager for that category. Either
     * path refreshes channelListOriginal, so search filters the category now on screen.
     */
    private void loadChannelsByCategoryId(final int categoryId){
        // The loader is shown for both paths, and each callback hides it again.
        items_Loader.setVisibility(View.VISIBLE);
        if(categoryId == -1){
            // Emptied before the request so the favorites are appended to an empty list. The
            // adapter is told only when the result arrives.
            channelList.clear();

            ContentManager.getInstance().getFavoritesByType(Favorite.TYPE_IPTV, new ContentManager.IFavoriteListener() {
                @Override
                public void onSuccess(List<Favorite> favorites) {
                    for(Favorite favorite : favorites) {
                        // Each favorite is turned back into a Channel from its stored item id,
                        // title, image and url.
                        channelList.add(new Channel(favorite.itemId, favorite.title, favorite.image, -1, favorite.url, 0, true));
                    }
                    channelListOriginal.clear();
                    channelListOriginal.addAll(channelList);
                    mChannelsListAdapter.notifyDataSetChanged();
                    items_Loader.setVisibility(View.GONE);
                }

                @Override
                public void onFail(Exception e) {
                    items_Loader.setVisibility(View.GONE);
                }
            });

        }else {
            ContentManager.getInstance().getChannelsByCategory(categoryId, new ContentManager.IChannelsListener() {
                @Override
                public void onSuccess(List<Channel> channels) {
                    // The field now refers to the returned list object itself. The adapter reads
                    // the field on every call, so it follows the new list after the notify below.
                    channelList = channels;

                    channelListOriginal.clear();
                    channelListOriginal.addAll(channels);

                    // For example, 42 channels show as "42 " followed by the localized word for
                    // channels.
                    txt_channels_count.setText(channelList.size() + " " + getResources().getString(R.string.txt_channels));
                    mChannelsListAdapter.notifyDataSetChanged();
                    items_Loader.setVisibility(View.GONE);
                }

                @Override
                public void onFail(Exception e) {
                    items_Loader.setVisibility(View.GONE);
                    // The old channels go, since currentCategoryId already names the new package.
                    channelList.clear();
                    mChannelsListAdapter.notifyDataSetChanged();
                    showErrorMessage(""+e.getMessage());
                }
            });
        }
    }

    /**
     * Id -5 loads the movie favorites, and any other id asks the manager for that category. The
     * grid is emptied and notified first, so it stays blank while the request runs.
     */
    private void loadMoviesByCategoryId(final int id){
        vod_items_loader.setVisibility(View.VISIBLE);
        movieList.clear();
        mMoviesListAdapter.notifyDataSetChanged();

        if(id == -5){
            ContentManager.getInstance().getFavoritesByType(Favorite.TYPE_MOVIE, new ContentManager.IFavoriteListener() {
                @Override
                public void onSuccess(List<Favorite> favorites) {

                    // Recorded only on success, so showMovieDetails sends -5 for these rows.
                    currentMovieCategoryId  = -5;

                    for(Favorite favorite : favorites) {
                        // Favorites only store id, title, image and url, so every other Movie
                        // field is filled with empty or zero values; the plot stays null so that
                        // the details screen fetches the rest.
                        movieList.add(new Movie(favorite.itemId,favorite.title,0,favorite.image,favorite.url,"",null,"","",0.0,"",0,0));
                    }

                    // The manager's movie id index is cleared and its first movie category now
                    // refers to this screen's movieList object, so later changes to movieList also
                    // show there.
                    ContentManager.getInstance().movieIdIndex.clear();
                    ContentManager.getInstance().movieCategories.get(0).movies  = movieList;


                    mMoviesListAdapter.notifyDataSetChanged();
                    vod_items_loader.setVisibility(View.GONE);
                }

                @Override
                public void onFail(Exception e) {
                    vod_items_loader.setVisibility(View.GONE);
                }
            });
        }else{
            ContentManager.getInstance().getMoviesByCategory(id, new ContentManager.IMoviesListener() {
                @Override
                public void onSuccess(List<Movie> movies) {
                    // Unlike the live channels, this load does not refresh movieListOriginal.
                    // Search always filters the full cached list, so a query replaces the category
                    // view with matches from all movies.
                    movieList.addAll(movies);
                    mMoviesListAdapter.notifyDataSetChanged();
                    // A failed load keeps the previous category id even though the grid has been
                    // emptied.
                    currentMovieCategoryId  = id;
                    vod_items_loader.setVisibility(View.GONE);
                    // The count and the localized word are joined as they are, for example "25"
                    // followed by the string.
                    txt_channels_count.setText(movies.size() + getResources().getString(R.string.txt_movies));
                }

                @Override
                public void onFail(Exception e) {
                    vod_items_loader.setVisibility(View.GONE);
                    showErrorMessage(""+e.getMessage());
                }
            });
        }
    }

    /**
     * Series counterpart of loadMoviesByCategoryId: -5 loads series favorites, and other ids are
     * fetched by category. The grid is cleared and notified before the request.
     */
    private void loadSeriesByCategoryId(final int id){
        vod_items_loader.setVisibility(View.VISIBLE);
        seriesList.clear();
        mSeriesListAdapter.notifyDataSetChanged();

        if(id == -5){
            ContentManager.getInstance().getFavoritesByType(Favorite.TYPE_SERIES, new ContentManager.IFavoriteListener() {
                @Override
                public void onSuccess(List<Favorite> favorites) {
                    currentSeriesCategoryId  = -5;

                    for(Favorite favorite : favorites) {
                        // Favorites keep only id, title and image for series, so the other
                        // constructor values are empty strings, zeros and a new empty list.
                        seriesList.add(new Series(favorite.itemId,favorite.title,0,favorite.image,"","",0.0,"",new ArrayList<>(),0,0));
                    }

                    // Same handling as for movies. The manager's first series category now refers
                    // to this screen's seriesList object, after its series id index is cleared.
                    ContentManager.getInstance().seriesIdIndex.clear();
                    ContentManager.getInstance().seriesCategories.get(0).series  = seriesList;

                    mSeriesListAdapter.notifyDataSetChanged();
                    vod_items_loader.setVisibility(View.GONE);
                }

                @Override
                public void onFail(Exception e) {
                    vod_items_loader.setVisibility(View.GONE);
                }
            });
        }else{
            ContentManager.getInstance().getSeriesByCategory(id, new ContentManager.ISeriesListener() {
                @Override
                public void onSuccess(List<Series> series) {
                    seriesList.addAll(series);
                    mSeriesListAdapter.notifyDataSetChanged();
                    // Set only on success; a failure keeps the earlier id with an empty grid.
                    currentSeriesCategoryId  = id;
                    vod_items_loader.setVisibility(View.GONE);
                    txt_channels_count.setText(series.size() + getResources().getString(R.string.txt_series));
                }

                @Override
                public void onFail(Exception e) {
                    vod_items_loader.setVisibility(View.GONE);
                    showErrorMessage(""+e.getMessage());
                }
            });
        }

    }

    /**
     * Starts the player with the current category and the tapped row.
     */
    private void playChannel(int channelPos){
        Intent intent = new Intent(this,PlayerActivity.class);
        // The player's favourites are -5 where this screen's are -1.
        intent.putExtra("CATEGORY_ID",currentCategoryId == -1 ? -5 : currentCategoryId);
        // CHANNEL_ID carries the row's position in channelList, not channel.id.
        intent.putExtra("CHANNEL_ID",channelPos);
        startActivity(intent);
    }

    /**
     * Opens the details screen with the movie id and the current movie category: -5 for favorites,
     * -1 after a search, otherwise the last category that loaded.
     */
    private void showMovieDetails(int movieId){
        Intent intent = new Intent(this,MovieDetailsActivity.class);
        intent.putExtra("MOVIE_ID",movieId);
        intent.putExtra("MOVIE_CATEGORY_ID",currentMovieCategoryId);

        startActivity(intent);
    }

    /**
     * Series counterpart of showMovieDetails, with the same meaning for the category id it sends.
     */
    private void showSeriesDetails(int seriesId){
        Intent intent = new Intent(this,SeriesDetailsActivity.class);
        intent.putExtra("SERIES_ID",seriesId);
        intent.putExtra("SERIES_CATEGORY_ID",currentSeriesCategoryId);

        startActivity(intent);
    }


    /**
     * Error dialog that the user can dismiss with back or an outside tap; the message is shown as
     * given.
     */
    private void showErrorMessage(String message){
        SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        mSweetAlertDialog.setTitleText(getResources().getString(R.string.txt_error));
        mSweetAlertDialog.setCancelable(true);
        mSweetAlertDialog.setContentText(message);
        mSweetAlertDialog.show();
    }

    /**
     * Rebuilds the shown list from the matching original list and notifies its adapter. A blank or
     * all-space query restores every item. Otherwise it keeps items whose trimmed, lowercased
     * title contains the trimmed, lowercased query, so " News " matches "BBC News HD".
     */
    private void filterContent(String query){

        switch (mode){
            case MODE_IPTV:

                if(query.trim().length() == 0){
                    channelList.clear();
                    channelList.addAll(channelListOriginal);
                }else{
                    channelList.clear();
                    for(Channel channel : channelListOriginal){
                        // toLowerCase() without an argument uses the default locale set in
                        // onCreate.
                        if(channel.title.trim().toLowerCase().contains(query.trim().toLowerCase())){
                            channelList.add(channel);
                        }
                    }
                }
                mChannelsListAdapter.notifyDataSetChanged();

                break;
            case MODE_MOVIES:

                // Search results come from the list fetched with category -1, so the details
                // screen is told -1 for them.
                currentMovieCategoryId = -1;

                if(query.trim().length() == 0){
                    movieList.clear();
                    movieList.addAll(movieListOriginal);
                }else{
                    movieList.clear();
                    for(Movie movie : movieListOriginal){
                        if(movie.title.trim().toLowerCase().contains(query.trim().toLowerCase())){
                            movieList.add(movie);
                        }
                    }
                }
                mMoviesListAdapter.notifyDataSetChanged();
                break;
            case MODE_SERIES:

                // Same as for movies: details opened from a search get category -1.
                currentSeriesCategoryId = -1;

                if(query.trim().length() == 0){
                    seriesList.clear();
                    seriesList.addAll(seriesListOriginal);
                }else{
                    seriesList.clear();
                    for(Series series : seriesListOriginal){
                        if(series.title.trim().toLowerCase().contains(query.trim().toLowerCase())){
                            seriesList.add(series);
                        }
                    }
                }
                mSeriesListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Empties the lists of all three modes, including the search caches, without notifying the
     * adapters. Each prepare method sets the adapters right after calling this, which makes them
     * rebind.
     */
    private void clearTempData(){
        categoryList.clear();
        channelList.clear();
        movieCategoryList.clear();
        movieList.clear();
        seriesCategoryList.clear();
        seriesList.clear();
        channelListOriginal.clear();
        movieListOriginal.clear();
        seriesListOriginal.clear();
    }

    /**
     * Reads the locked set from preferences on every call and compares the id as text. With no
     * stored set, the empty default makes every category unlocked.
     */
    private boolean isLocked(int catId){
        Set<String> lockedSet = ApplicationUtil.getSharedPreferences(this).getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET,new HashSet<String>());
        for (String id : lockedSet){
            if(id.equals(""+catId)){
                return true;
            }
        }

        return false;
    }

    /**
     * Base for item rows that onKeyUp can favorite through currentItem. Each subclass decides from
     * the database whether favorite() adds or removes.
     */
    public abstract class CustomViewHolder extends RecyclerView.ViewHolder{

        public CustomViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void favorite();
    }

    /**
     * Counts and binds straight from categoryList, so it follows every in-place change after a
     * notify.
     */
    class CategoriesListAdapter extends RecyclerView.Adapter<CategoryVH>{

        @NonNull
        @Override
        public CategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new CategoryVH(inflater.inflate(R.layout.list_item_categories,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }
    }

    /**
     * A live category row. Its position is saved at bind time and used by the click to pick the
     * category.
     */
    class CategoryVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;

        private LinearLayout holder;

        private ImageView image;
        private TextView txt_title;

        public CategoryVH(View itemView) {
            super(itemView);
            holder      = itemView.findViewById(R.id.holder);
            image       = itemView.findViewById(R.id.image);
            txt_title   = itemView.findViewById(R.id.txt_title);

            holder.setOnClickListener(this);
        }

        /**
         * The favorites entry with id -1 always gets the local icon. Other rows load their image
         * or clear it with resource 0, so a recycled row never keeps the previous row's picture.
         */
        public void setData(int position){
            this.position = position;

            Category category = categoryList.get(position);

            if(category.id != -1) {
                if (category.image != null && category.image.length() > 0) {
                    Glide.with(LiveActivity.this).load(category.image).into(image);
                } else {
                    image.setImageResource(0);
                }
            }else{
                image.setImageResource(R.drawable.ic_favorites_list);
            }


            if(category.title!=null&&category.title.length()>0){
                txt_title.setText(category.title);
            }else{
                txt_title.setText("");
            }


        }

        @Override
        public void onClick(View v) {
            // currentCategoryId is set before the load starts, so playChannel and the failure path
            // in loadChannelsByCategoryId already see the new category.
            currentCategoryId = categoryList.get(position).id;
            loadChannelsByCategoryId(currentCategoryId);
        }
    }

    /**
     * Reads the channelList field on every call, so it follows both the in-place filtering and the
     * list swap done by a category load.
     */
    class ChannelsListAdapter extends RecyclerView.Adapter<ChannelVH>{

        @NonNull
        @Override
        public ChannelVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new ChannelVH(inflater.inflate(R.layout.list_item_channels,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return channelList.size();
        }
    }

    /**
     * A channel row. isFavorite caches the state from the last bind or toggle, and the popup menu
     * is built once per holder and reused across rebinds.
     */
    class ChannelVH extends CustomViewHolder implements View.OnClickListener {

        private boolean isFavorite;
        private int position;
        private LinearLayout holder;
        private ImageView image;
        private TextView txt_name;
        private ImageView img_favorite;

        private PopupMenu popupMenu;

        public ChannelVH(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            image = itemView.findViewById(R.id.image);
            img_favorite = itemView.findViewById(R.id.img_fav);
            txt_name = itemView.findViewById(R.id.txt_name);

            // The popup is anchored to the channel image. Its first item is the favorite toggle,
            // whose title switches between add and remove.
            popupMenu = new PopupMenu(LiveActivity.this,image);
            popupMenu.inflate(R.menu.channels_list_item_menu);

            holder.setOnClickListener(this);
            // Focus updates the shared title label and makes this row the target of the favorite
            // key.
            holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        txt_channel_title.setText(channelList.get(position).title);
                        currentItem = ChannelVH.this;
                    }
                }
            });
            // A long press opens the popup. Returning true keeps the press from also counting as a
            // click.
            holder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popupMenu.show();
                    return true;
                }
            });

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The menu toggle trusts the cached isFavorite and writes through
                    // ContentManager, while favorite() checks DBManager itself.
                    switch (item.getItemId()){
                        case R.id.action_favorite:
                            if(isFavorite){
                                ContentManager.getInstance().deleteFavorite(channelList.get(position).id,Favorite.TYPE_IPTV);
                                popupMenu.getMenu().getItem(0).setTitle(R.string.txt_add_favorite);
                                isFavorite = false;
                                img_favorite.setVisibility(View.GONE);
                            }else{
                                Channel channel = channelList.get(position);
                                ContentManager.getInstance().addFavorite(new Favorite(0, channel.id, channel.title, channel.image, channel.streamUrl, Favorite.TYPE_IPTV));
                                popupMenu.getMenu().getItem(0).setTitle(R.string.txt_remove_from_favorites);
                                isFavorite = true;
                                img_favorite.setVisibility(View.VISIBLE);
                            }
                            break;
                    }

                    return true;
                }
            });
        }

        /**
         * Toggles type-1 favorite state for the row at the current position by querying the
         * database, not the cached isFavorite flag, then brings the flag and the popup title along.
         */
        @Override
        public void favorite() {

            // A new DBManager is created on every key press.
            final DBManager dbManager = new DBManager(LiveActivity.this);

            final Channel channel = channelList.get(position);

            if (!dbManager.isFavorite(channel.id, Favorite.TYPE_IPTV)) {

                Favorite favorite = new Favorite();
                favorite.itemId   = channel.id;
                favorite.title    = channel.title;
                favorite.image    = channel.image;
                favorite.type     = Favorite.TYPE_IPTV;
                favorite.url      = channel.streamUrl;

                dbManager.insertFavorite(favorite);
                img_favorite.setVisibility(View.VISIBLE);
                isFavorite = true;
                popupMenu.getMenu().getItem(0).setTitle(R.string.txt_remove_from_favorites);
            }else{
                dbManager.deleteFavorite(channel.id,Favorite.TYPE_IPTV);
                img_favorite.setVisibility(View.GONE);
                isFavorite = false;
                popupMenu.getMenu().getItem(0).setTitle(R.string.txt_add_favorite);
            }

        }

        /**
         * Binds a channel: stores the position used by focus, click and menu, shows the name and
         * image, and sets the favorite mark.
         */
        public void setData(int position){

            isFavorite = false;

            this.position = position;

            Channel channel = channelList.get(position);

            txt_name.setText(""+channel.title);

            if(channel.image!=null&&channel.image.length()>0){
                Glide.with(LiveActivity.this).load(channel.image).into(image);
            }else{
                image.setImageResource(0);
            }

            // Read again on each bind because a recycled holder still carries the previous row's
            // flag.
            isFavorite = ContentManager.getInstance().isFavorite(channel.id,Favorite.TYPE_IPTV);
            if(isFavorite){
                img_favorite.setVisibility(View.VISIBLE);
            }else{
                img_favorite.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the title, then plays the channel at this row's position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.holder:
                    txt_channel_title.setText(channelList.get(position).title);
                    playChannel(position);
                    break;
            }
        }
    }

    /**
     * Adapter for the horizontal movie category strip, read from movieCategoryList.
     */
    class MovieCategoriesListAdapter extends RecyclerView.Adapter<MovieCategoryVH>{

        @NonNull
        @Override
        public MovieCategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new MovieCategoryVH(inflater.inflate(R.layout.list_item_categories_h,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull MovieCategoryVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return movieCategoryList.size();
        }
    }

    /**
     * A movie category row in the horizontal strip, sharing its layout with the series category
     * rows.
     */
    class MovieCategoryVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;

        private LinearLayout holder;

        private ImageView image;
        private TextView txt_title;

        public MovieCategoryVH(View itemView) {
            super(itemView);
            holder      = itemView.findViewById(R.id.holder);
            image       = itemView.findViewById(R.id.image);
            txt_title   = itemView.findViewById(R.id.txt_title);

            holder.setOnClickListener(this);
        }

        /**
         * The entry with id -5 gets the favorites icon. Others load their image or clear it, so a
         * recycled row loses its old picture.
         */
        public void setData(int position){
            this.position = position;

            MovieCategory category = movieCategoryList.get(position);

            if(category.id != -5) {
                if (category.image != null && category.image.length() > 0) {
                    Glide.with(LiveActivity.this).load(category.image).into(image);
                } else {
                    image.setImageResource(0);
                }
            }else{
                image.setImageResource(R.drawable.ic_favorites_list);
            }


            if(category.title!=null&&category.title.length()>0){
                txt_title.setText(category.title);
            }else{
                txt_title.setText("");
            }


        }

        @Override
        public void onClick(View v) {
            // Id -5 takes the favorites branch of loadMoviesByCategoryId, and other ids load that
            // category.
            loadMoviesByCategoryId(movieCategoryList.get(position).id);
        }
    }

    /**
     * Adapter for the movie poster grid, read from movieList.
     */
    class MoviesListAdapter extends RecyclerView.Adapter<MovieVH>{

        @NonNull
        @Override
        public MovieVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new MovieVH(inflater.inflate(R.layout.list_item_movies,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull MovieVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return movieList.size();
        }
    }

    /**
     * A movie poster row. It has no popup menu, so favorites change only through the remote key
     * via currentItem.
     */
    class MovieVH extends CustomViewHolder implements View.OnClickListener {

        private int position;
        private FrameLayout holder;
        private ImageView image;
        private ImageView img_fav;

        public MovieVH(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            image = itemView.findViewById(R.id.image);
            img_fav = itemView.findViewById(R.id.img_fav);

            holder.setOnClickListener(this);
            holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        txt_channel_title.setText(""+movieList.get(position).title);
                        currentItem = MovieVH.this;
                    }
                }
            });
        }

        /**
         * No flag is cached here. Each call asks the database and then inserts or deletes, keeping
         * the mark in step.
         */
        @Override
        public void favorite() {
            final DBManager dbManager = new DBManager(LiveActivity.this);

            final Movie movie = movieList.get(position);

            if (!dbManager.isFavorite(movie.id, Favorite.TYPE_MOVIE)) {

                Favorite favorite = new Favorite();
                favorite.itemId   = movie.id;
                favorite.title    = movie.title;
                favorite.image    = movie.image;
                favorite.type     = Favorite.TYPE_MOVIE;
                favorite.url      = movie.url;

                dbManager.insertFavorite(favorite);
                img_fav.setVisibility(View.VISIBLE);
            }else{
                dbManager.deleteFavorite(movie.id,Favorite.TYPE_MOVIE);
                img_fav.setVisibility(View.GONE);
            }

        }

        public void setData(int position){

            // A new DBManager is opened on each bind to decide whether the favorite mark shows.
            DBManager dbManager = new DBManager(LiveActivity.this);

            this.position = position;

            Movie movie = movieList.get(position);

            if(movie.image!=null&&movie.image.length()>0){
                Glide.with(LiveActivity.this).load(movie.image).into(image);
            }else{
                image.setImageResource(0);
            }

            if (!dbManager.isFavorite(movie.id, Favorite.TYPE_MOVIE)) {
                img_fav.setVisibility(View.GONE);
            }else{
                img_fav.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the title, then opens the details for this movie's id, not its position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.holder:
                    txt_channel_title.setText(""+movieList.get(position).title);
                    showMovieDetails(movieList.get(position).id);
                    break;
            }
        }
    }

    /**
     * Adapter for the horizontal series category strip, using the same row layout as the movie
     * categories.
     */
    class SeriesCategoriesListAdapter extends RecyclerView.Adapter<SeriesCategoryVH>{

        @NonNull
        @Override
        public SeriesCategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new SeriesCategoryVH(inflater.inflate(R.layout.list_item_categories_h,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeriesCategoryVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return seriesCategoryList.size();
        }
    }

    /**
     * A series category row; its click goes to loadSeriesByCategoryId.
     */
    class SeriesCategoryVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;

        private LinearLayout holder;

        private ImageView image;
        private TextView txt_title;

        public SeriesCategoryVH(View itemView) {
            super(itemView);
            holder      = itemView.findViewById(R.id.holder);
            image       = itemView.findViewById(R.id.image);
            txt_title   = itemView.findViewById(R.id.txt_title);

            holder.setOnClickListener(this);
        }

        /**
         * As for movies, id -5 gets the favorites icon and other rows load or clear their image.
         */
        public void setData(int position){
            this.position = position;

            SeriesCategory category = seriesCategoryList.get(position);

            if(category.id != -5) {
                if (category.image != null && category.image.length() > 0) {
                    Glide.with(LiveActivity.this).load(category.image).into(image);
                } else {
                    image.setImageResource(0);
                }
            }else{
                image.setImageResource(R.drawable.ic_favorites_list);
            }


            if(category.title!=null&&category.title.length()>0){
                txt_title.setText(category.title);
            }else{
                txt_title.setText("");
            }


        }

        @Override
        public void onClick(View v) {
            loadSeriesByCategoryId(seriesCategoryList.get(position).id);
        }
    }

    /**
     * Adapter for the series grid, read from seriesList.
     */
    class SeriesListAdapter extends RecyclerView.Adapter<SeriesVH>{

        @NonNull
        @Override
        public SeriesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new SeriesVH(inflater.inflate(R.layout.list_item_series,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeriesVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }
    }

    /**
     * A series row. Unlike the movie row it shows a title, and favorites change only through the
     * remote key.
     */
    class SeriesVH extends CustomViewHolder implements View.OnClickListener {

        private int position;
        private LinearLayout holder;
        private ImageView image;
        private ImageView img_fav;
        private TextView txt_title;

        public SeriesVH(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            image = itemView.findViewById(R.id.image);
            img_fav = itemView.findViewById(R.id.img_fav);
            txt_title = itemView.findViewById(R.id.txt_title);

            holder.setOnClickListener(this);
            holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        txt_channel_title.setText(""+seriesList.get(position).title);
                        currentItem = SeriesVH.this;
                    }
                }
            });
        }

        /**
         * The title, image and favorite mark are set fresh on every bind, so a recycled row shows
         * nothing from its previous series.
         */
        public void setData(int position){

            this.position = position;

            Series series = seriesList.get(position);
            txt_title.setText(""+series.title);
            if(series.image!=null&&series.image.length()>0){
                Glide.with(LiveActivity.this).load(series.image).into(image);
            }else{
                image.setImageResource(0);
            }

            DBManager dbManager = new DBManager(LiveActivity.this);

            if (!dbManager.isFavorite(series.id, Favorite.TYPE_SERIES)) {
                img_fav.setVisibility(View.GONE);
            }else{
                img_fav.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Toggles by checking the database first. The stored favorite holds id, title, image and
         * type.
         */
        @Override
        public void favorite() {
            DBManager dbManager = new DBManager(LiveActivity.this);

            Series series = seriesList.get(position);

            if (!dbManager.isFavorite(series.id, Favorite.TYPE_SERIES)) {

                Favorite favorite = new Favorite();
                favorite.itemId   = series.id;
                favorite.title    = series.title;
                favorite.image    = series.image;
                favorite.type     = Favorite.TYPE_SERIES;

                dbManager.insertFavorite(favorite);
                img_fav.setVisibility(View.VISIBLE);
            }else{
                dbManager.deleteFavorite(series.id,Favorite.TYPE_SERIES);
                img_fav.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the title, then opens the series details with the series id and the current series
         * category.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.holder:
                    txt_channel_title.setText(""+seriesList.get(position).title);
                    showSeriesDetails(seriesList.get(position).id);
                    break;
            }
        }
    }

}
