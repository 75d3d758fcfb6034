/*
 * Shows one movie's details and its user reviews, picked by a movie id and a category id taken
 * from the launching intent. onCreate applies the stored app language, binds the views and
 * restores the like and dislike markings from two string sets in shared preferences. onStart runs
 * on every return to the screen: it rereads the favorite state, fetches the movie through
 * ContentManager and fetches the review list through Requests, each asynchronously. The fetched
 * movie is kept in a field, and the like, dislike, add-favorite, trailer, play and rate actions
 * return early until it has arrived. Like and dislike post a request and change their flag, count
 * and stored set only when the response reports status 100. The comments sit in one list that the
 * inner adapter and view holder both read.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.Requests;
import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.entity.Comment;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.modal.entity.Movie;
import ps.intro.paliptv.ui.fragment.LanguageFragment;
import ps.intro.paliptv.ui.fragment.RatingFragment;

/**
 * Activity that shows the details of a {@link Movie} together with the comments of other users.
 * It offers actions like adding the movie to favorites, rating it, liking/disliking it, playing it and watching the trailer.
 */
public class MovieDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys; both are read with a default of -1, so a launch without them leaves
     * movieId and categoryId at -1 and every request in this class is sent with that value.
     */
    public static final String MOVIE_ID = "MOVIE_ID";
    public static final String MOVIE_CATEGORY_ID = "MOVIE_CATEGORY_ID";

    private Toolbar toolbar;

    private Button btn_back;
    private Button btn_play;
    private Button btn_favorite;
    private Button btn_rate;
    private Button btn_trailer;
    private Button btn_like;
    private Button btn_dislike;

    private ImageView img_poster;
    private ImageView img_cover;

    private TextView txt_title;
    private TextView txt_date;
    private TextView txt_overview;
    private TextView txt_cast;

    private AppCompatRatingBar rating_bar;

    private RecyclerView rv_comments;

    /**
     * Also the key in the liked and disliked sets, stored as its decimal string, so id 42 is kept
     * as "42".
     */
    private int movieId;
    private int categoryId;

    /**
     * Set from ContentManager in onStart and flipped locally by the favorite button.
     */
    private boolean isFavorite;
    /**
     * Read from the stored sets in onCreate, and flipped only inside the successful response
     * handlers of the like and dislike requests.
     */
    private boolean isLiked;
    private boolean isDisliked;

    /**
     * Null until getMovieDetails succeeds; the click guards below depend on this to ignore actions
     * on a movie that is not loaded yet.
     */
    private Movie movie;

    private CommentsListAdapter mCommentsListAdapter;

    /**
     * Backing list for CommentsListAdapter; cleared and refilled by the review response in
     * onStart.
     */
    private List<Comment> commentList;

    /**
     * Applies the selected application language, initiates the user interface objects,
     * reads the intent extras and registers the onClick events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = ApplicationUtil.getSharedPreferences(this);
        // The default maps to "en". Any other stored value also keeps "en".
        int language = sharedPreferences.getInt(Global.SP_APPLICATION_LANGUAGE, LanguageFragment.LANGUAGE_ENGLISH);

        String languageToLoad = "en";
        switch (language) {
            case LanguageFragment.LANGUAGE_ARABIC:
                languageToLoad = "ar";
                break;
            case LanguageFragment.LANGUAGE_ENGLISH:
                languageToLoad = "en";
                break;

            case LanguageFragment.LANGUAGE_FRENCH:
                languageToLoad = "fr";
                break;
        }

        // languageToLoad is always one of three non-empty codes here, so the locale is always
        // applied.
        if (languageToLoad.length() > 0) {
            // The locale becomes the process default and is written into the base context's
            // resources, so later string lookups in this activity use the chosen language.
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // Inflation comes after the locale update so that the strings in the layout resolve in the
        // selected language.
        setContentView(R.layout.activity_movie_details);

        toolbar = findViewById(R.id.toolbar);

        btn_back = findViewById(R.id.btn_back);
        btn_play = findViewById(R.id.btn_play);
        btn_favorite = findViewById(R.id.btn_favorite);
        btn_rate = findViewById(R.id.btn_rate);
        btn_trailer = findViewById(R.id.btn_trailer);
        btn_like = findViewById(R.id.btn_like);
        btn_dislike = findViewById(R.id.btn_dislike);

        img_poster = findViewById(R.id.img_poster);
        img_cover = findViewById(R.id.img_cover);

        txt_title = findViewById(R.id.txt_title);
        txt_date = findViewById(R.id.txt_date);
        txt_overview = findViewById(R.id.txt_overview);
        txt_cast = findViewById(R.id.txt_cast);

        rating_bar = findViewById(R.id.rating_bar);

        rv_comments = findViewById(R.id.rv_comments);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_series_details));

        // A missing extra leaves -1, which is still used for the stored-set lookups below and for
        // the requests in onStart.
        movieId = getIntent().getIntExtra(MOVIE_ID, -1);
        categoryId = getIntent().getIntExtra(MOVIE_CATEGORY_ID, -1);

        // This second setup replaces the series-details title set just above with the
        // movie-details title and enables the home icon.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_movie_details));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        btn_back.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_favorite.setOnClickListener(this);
        btn_rate.setOnClickListener(this);
        btn_trailer.setOnClickListener(this);
        btn_like.setOnClickListener(this);
        btn_dislike.setOnClickListener(this);

        // The list must exist before the adapter is attached, because getItemCount reads it
        // directly.
        commentList = new ArrayList<>();

        mCommentsListAdapter = new CommentsListAdapter();
        rv_comments.setLayoutManager(new LinearLayoutManager(this));
        rv_comments.setAdapter(mCommentsListAdapter);

        // The stored set holds ids as strings, so the lookup converts movieId the same way, e.g.
        // 42 becomes "42".
        Set<String> likedMovies = ApplicationUtil.getSharedPreferences(this).getStringSet("LIKED_MOVIES", new HashSet<String>());
        isLiked = likedMovies.contains(movieId + "");
        if (isLiked) {
            // Same highlight colour the like response handler applies when a like is added, so a
            // restored like looks the same as a fresh one.
            btn_like.setBackgroundColor(Color.parseColor("#aa37a5f4"));
        }

        Set<String> disLikedMovies = ApplicationUtil.getSharedPreferences(this).getStringSet("DISLIKED_MOVIES", new HashSet<String>());
        isDisliked = disLikedMovies.contains(movieId + "");
        if (isDisliked) {
            // Same highlight colour the dislike response handler uses when a dislike is added.
            btn_dislike.setBackgroundColor(Color.parseColor("#aa37a5f4"));
        }
    }

    /**
     * Refreshes the favorite state, loads the details of the movie (poster image, cover image, plot, cast)
     * and the comments of the users.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Read again on each start so a favorite added or removed on another screen shows
        // correctly on return.
        isFavorite = ContentManager.getInstance().isFavorite(movieId, Favorite.TYPE_MOVIE);
        if (isFavorite) {
            btn_favorite.setText(R.string.txt_remove_from_favorites);
        } else {
            btn_favorite.setText(R.string.txt_add_favorite);
        }

        // Asynchronous; until onSuccess runs, movie stays null and the guarded click actions do
        // nothing.
        ContentManager.getInstance().getMovieDetails(categoryId, movieId, new ContentManager.IMovieDetailsListener() {
            @Override
            public void onSuccess(Movie mMovie) {
                Log.e("Movie", "Name: " + mMovie.title + ", Image: " + mMovie.image);
                movie = mMovie;

                txt_title.setText(mMovie.title);
                txt_date.setText(mMovie.date);
                txt_overview.setText(mMovie.plot);
                txt_cast.setText(mMovie.cast);

                // The movie's rate is narrowed to float for the rating bar.
                rating_bar.setRating((float) mMovie.rate);

                btn_like.setText(mMovie.likes + "");
                btn_dislike.setText(mMovie.dislikes + "");

                // The trailer button is only ever made visible here; a blank or whitespace-only
                // trailer leaves it at its layout visibility.
                if (mMovie.trailer.trim().length() > 0)
                    btn_trailer.setVisibility(View.VISIBLE);

                // The poster is requested only for a non-null, non-empty URL; otherwise both
                // images stay as the layout left them.
                if (mMovie.image != null && mMovie.image.length() > 0) {
                    Glide.with(MovieDetailsActivity.this)
                            .load(mMovie.image)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // blurred copy of the poster is used as the cover background
                                    try {
                                        // The blur reads the loaded resource, which Glide has not
                                        // set into img_poster yet. Any failure, such as a drawable
                                        // that is not a BitmapDrawable, is swallowed and img_cover
                                        // is left as it is.
                                        Blurry.with(MovieDetailsActivity.this).from(((BitmapDrawable) resource).getBitmap()).into(img_cover);
                                    } catch (Exception e) {

                                    }
                                    // Returning false lets Glide go on and place the drawable into
                                    // img_poster itself.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves the failure to Glide's normal
                                    // handling.
                                    return false;
                                }
                            })
                            .into(img_poster);
                }
            }

            @Override
            public void onFail(Exception ex) {
                // Prefixing with an empty string turns a null message into the text "null" rather
                // than passing null to the dialog.
                showErrorMessage("" + ex.getMessage());
            }
        });

        // Body of the review list request: mode review_get for this movie id.
        JSONObject mParams = new JSONObject();
        try {
            mParams.put("mode", "review_get");
            mParams.put("for", "movie");
            mParams.put("movie_id", movieId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every onStart, so each return to the screen fetches the reviews again.
        Requests.getInstance().postRequest(mParams, new Requests.IRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("comments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A response without a "comments" array ends here and leaves the current list
                // untouched.
                if (jsonArray == null) {
                    return;
                }
                Log.e("COMMENTS", "" + jsonArray.toString());
                // onStart runs again when the user comes back, so the list is read afresh.
                commentList.clear();
                // Notifying right after the clear keeps the RecyclerView from holding positions
                // past the end of the emptied list.
                mCommentsListAdapter.notifyDataSetChanged();
                // Each entry needs comment, dtime, name and rating; an entry missing any of them
                // throws before it is added, so it is skipped and the rest still load.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.comment = jsonObject.getString("comment");
                        comment.date = jsonObject.getString("dtime");
                        comment.name = jsonObject.getString("name");
                        comment.rating = (float) jsonObject.getDouble("rating");
                        commentList.add(comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is notified once per entry, so items appear as they are parsed.
                    mCommentsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Closes the activity when the home item of the action bar is selected.
     *
     * @param item selected menu item
     * @return true if the selection was handled here, otherwise the result of the default handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled here; the toolbar is set up with the home
        // icon in onCreate.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Generic click handler for all the user interface objects of this activity.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // The like, dislike, trailer, play and rate branches, and the add path of favorite, return
        // when movie is null; back and removing a favorite work without it.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Example: with isDisliked true and isLiked false, a like tap first runs the dislike
            // branch through performClick, which posts dislikes/remove, then posts likes/add; both
            // flags flip only when their own responses arrive.
            case R.id.btn_like: {
                // The response handler changes the loaded movie's count.
                if (movie == null) {
                    return;
                }
                // a movie can't be liked and disliked at once
                if (isDisliked)
                    btn_dislike.performClick();

                // The op is chosen from the flag as it stands now, before any response has changed
                // it.
                String op = isLiked ? "remove" : "add";
                JSONObject mParams = new JSONObject();
                try {
                    mParams.put("mode", "likes");
                    mParams.put("for", "movie");
                    mParams.put("movie_id", movieId);
                    mParams.put("op", op);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Requests.getInstance().postRequest(mParams, new Requests.IRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("RESPONSE", response.toString() + "res");
                            int status = response.getInt("status");
                            // Status 100 marks success; any other status leaves the flag, count,
                            // colour and stored set unchanged.
                            if (status == 100) {
                                // Changes go to a new HashSet copy, because the set returned by
                                // SharedPreferences.getStringSet must not be modified in place.
                                Set<String> likedMovies = new HashSet<String>(ApplicationUtil.getSharedPreferences(MovieDetailsActivity.this).getStringSet("LIKED_MOVIES", new HashSet<String>()));
                                if (isLiked) {
                                    likedMovies.remove("" + movieId);
                                    // This colour restores the button's unselected look when a
                                    // like is removed.
                                    btn_like.setBackgroundColor(Color.parseColor("#64000000"));

                                    // The count is adjusted locally by one instead of being
                                    // fetched again, e.g. 10 likes show as 9 after a remove.
                                    --movie.likes;
                                    btn_like.setText(movie.likes + "");
                                    isLiked = false;
                                } else {
                                    likedMovies.add(movieId + "");
                                    btn_like.setBackgroundColor(Color.parseColor("#aa37a5f4"));

                                    ++movie.likes;
                                    btn_like.setText(movie.likes + "");
                                    isLiked = true;
                                }
                                // apply writes the updated set in the background; the flag above
                                // has already changed in memory.
                                ApplicationUtil.getSharedPreferences(MovieDetailsActivity.this).edit().putStringSet("LIKED_MOVIES", likedMovies).apply();
                            }
                        } catch (JSONException e) {
                            Log.e("RESPONSE", e.getMessage() + "exception");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error is only logged, so the button keeps its state and the
                        // user gets no message.
                        Log.e("RESPONSE", anError.getErrorBody() + "|" + anError.getErrorDetail() + "|" + anError.getResponse() + "error");
                    }
                });

                break;
            }
            // Mirror of the like branch: a current like is undone first through performClick, then
            // dislikes add or remove is posted.
            case R.id.btn_dislike: {
                if (movie == null) {
                    return;
                }
                // a movie can't be liked and disliked at once
                if (isLiked)
                    btn_like.performClick();

                String op = isDisliked ? "remove" : "add";
                JSONObject mParams = new JSONObject();
                try {
                    mParams.put("mode", "dislikes");
                    mParams.put("for", "movie");
                    mParams.put("movie_id", movieId);
                    mParams.put("op", op);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Requests.getInstance().postRequest(mParams, new Requests.IRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("RESPONSE", response.toString() + "res");
                            int status = response.getInt("status");
                            // Same success rule as for likes: only status 100 changes the flag,
                            // the count and the stored DISLIKED_MOVIES set.
                            if (status == 100) {
                                Set<String> dislikedMovies = new HashSet<String>(ApplicationUtil.getSharedPreferences(MovieDetailsActivity.this).getStringSet("DISLIKED_MOVIES", new HashSet<String>()));
                                if (isDisliked) {
                                    dislikedMovies.remove("" + movieId);
                                    btn_dislike.setBackgroundColor(Color.parseColor("#64000000"));

                                    // Local count change by one, e.g. 3 dislikes show as 4 after
                                    // an add.
                                    --movie.dislikes;
                                    btn_dislike.setText(movie.dislikes + "");
                                    isDisliked = false;
                                } else {
                                    dislikedMovies.add(movieId + "");
                                    btn_dislike.setBackgroundColor(Color.parseColor("#aa37a5f4"));

                                    ++movie.dislikes;
                                    btn_dislike.setText(movie.dislikes + "");
                                    isDisliked = true;
                                }
                                // The new set is written back under the same key that onCreate
                                // reads, so the marking survives a restart.
                                ApplicationUtil.getSharedPreferences(MovieDetailsActivity.this).edit().putStringSet("DISLIKED_MOVIES", dislikedMovies).apply();
                            }
                        } catch (JSONException e) {
                            Log.e("RESPONSE", e.getMessage() + "exception");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("RESPONSE", anError.getErrorBody() + "|" + anError.getErrorDetail() + "|" + anError.getResponse() + "error");
                    }
                });

                break;
            }
            // Removal needs only the id, but adding copies title, image and url from the loaded
            // movie, so the add path waits for it.
            case R.id.btn_favorite:
                if (isFavorite) {
                    // The button text and flag change at once, without waiting for any result from
                    // ContentManager.
                    ContentManager.getInstance().deleteFavorite(movieId, Favorite.TYPE_MOVIE);
                    btn_favorite.setText(R.string.txt_add_favorite);
                    isFavorite = false;
                } else {
                    if (movie == null) {
                        return;
                    }
                    ContentManager.getInstance().addFavorite(new Favorite(0, movieId, movie.title, movie.image, movie.url, Favorite.TYPE_MOVIE));
                    btn_favorite.setText(R.string.txt_remove_from_favorites);
                    isFavorite = true;
                }
                break;
            case R.id.btn_trailer:
                if (movie == null) {
                    return;
                }
                // The trailer string is passed both as the VIDEO_ID extra and as the intent's data
                // URI.
                Intent mTrailerIntent = new Intent(this, YoutubeActivity.class);
                mTrailerIntent.putExtra("VIDEO_ID", movie.trailer);
                mTrailerIntent.setData(Uri.parse(movie.trailer));
                startActivity(mTrailerIntent);
                break;

            case R.id.btn_play:
                if (movie == null) {
                    return;
                }
                // The player gets the id from the loaded movie rather than the movieId field,
                // together with its title, poster and stream URL.
                Intent mMoviePlayerIntent = new Intent(this, VlcVideoActivity.class);
                mMoviePlayerIntent.putExtra("MOVIE_ID", movie.id);
                mMoviePlayerIntent.putExtra("VIDEO_TITLE", movie.title);
                mMoviePlayerIntent.putExtra("POSTER_URL", movie.image);
                mMoviePlayerIntent.putExtra("MOVIE_URL", movie.url);

                startActivity(mMoviePlayerIntent);
                break;

            case R.id.btn_rate:
                if (movie == null) {
                    return;
                }
                // The dialog header carries a fixed text and the movie's poster URL.
                RatingFragment mRatingFragment = new RatingFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("HEADER_TEXT", "Rate Movie");
                mBundle.putString("HEADER_IMAGE", movie.image);
                mRatingFragment.setArguments(mBundle);
                mRatingFragment.setOnDismissListener(new RatingFragment.IOnDismissListener() {
                    @Override
                    public void onSubmit(float rating, String review_name, String review_text) {
                        JSONObject mParams = new JSONObject();
                        try {
                            mParams.put("mode", "review_add");
                            mParams.put("for", "movie");
                            mParams.put("movie_id", movieId);
                            mParams.put("name", review_name);
                            mParams.put("comment", review_text);
                            mParams.put("ratingPoints", rating);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Requests.getInstance().postRequest(mParams, new Requests.IRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.e("RESPONSE", response.toString() + "res");
                                    int status = response.getInt("status");
                                    // A success toast shows only for status 100; any other status
                                    // shows nothing.
                                    if (status == 100) {
                                        Toast.makeText(MovieDetailsActivity.this, R.string.txt_request_submited_successfully, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Log.e("RESPONSE", e.getMessage() + "exception");
                                    e.printStackTrace();
                                    // A response without a readable status is reported to the user
                                    // as a failed submission.
                                    Toast.makeText(MovieDetailsActivity.this, R.string.txt_request_submit_failed, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                Log.e("RESPONSE", anError.getErrorBody() + "|" + anError.getErrorDetail() + "|" + anError.getResponse() + "error");
                                // Network errors are both logged and reported to the user with the
                                // failure toast.
                                Toast.makeText(MovieDetailsActivity.this, R.string.txt_request_submit_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mRatingFragment.show(getSupportFragmentManager(), "rating_fragment");
                break;
        }
    }

    /**
     * an ui method to show the error data
     *
     * @param msg the error message to be shown
     */
    private void showErrorMessage(String msg) {
        // Shows a dialog titled with the localized error string and the given message as its body.
        ApplicationUtil.showAlertDialog(this, getResources().getString(R.string.txt_error), msg);
    }

    /**
     * adapter that populates the comments list with the {@link Comment} items.
     */
    public class CommentsListAdapter extends RecyclerView.Adapter<CommentVH> {

        /**
         * @param parent   the view group the new item view is attached to
         * @param viewType
         * @return a new holder for a comment item
         */
        @NonNull
        @Override
        public CommentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated against the parent for its layout params but not attached,
            // because the RecyclerView attaches it itself.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            return new CommentVH(inflater.inflate(R.layout.list_item_comments, parent, false));
        }

        /**
         * populates the item with the fields of the {@link Comment}
         *
         * @param holder   the {@link CommentVH} whose fields get the comment data.
         * @param position the position of the comment in the list.
         */
        @Override
        public void onBindViewHolder(@NonNull CommentVH holder, int position) {
            // Binding is delegated to the holder, which looks up the comment by position.
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            // The count always matches the current size of the shared list.
            return commentList.size();
        }
    }

    /**
     * holds the views of a single {@link Comment} item
     */
    private class CommentVH extends RecyclerView.ViewHolder {
        private TextView txt_name;
        private TextView txt_comment;
        private TextView txt_date;

        private RatingBar rating_bar;

        /**
         * maps the user interface elements of the item view
         */
        public CommentVH(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_date = itemView.findViewById(R.id.txt_date);

            rating_bar = itemView.findViewById(R.id.rating_bar);
        }

        /**
         * populates the item with the comment at the given position
         *
         * @param position index of the comment in the list
         */
        public void setData(int position) {
            // The position must lie within commentList, which holds as long as the adapter is
            // notified after each change to it.
            Comment mComment = commentList.get(position);
            txt_comment.setText(mComment.comment);
            txt_name.setText(mComment.name);
            txt_date.setText(mComment.date);
            rating_bar.setRating(mComment.rating);
        }
    }


}
