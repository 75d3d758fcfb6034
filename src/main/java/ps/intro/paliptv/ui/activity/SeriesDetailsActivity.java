/*
 * Shows one series' details, its seasons and episodes, user comments, and like, dislike, favorite
 * and rating controls. onCreate applies the stored app language, binds the views and adapters, and
 * reads the like and dislike flags from shared preferences. onStart reloads the favorite state,
 * fetches the series through ContentManager, and fetches comments with a "review_get" POST through
 * Requests. The nested adapters and view holders read the activity's seasons, episodes and
 * commentList fields directly, so replacing a field must be followed by a notify call. Tapping a
 * season fills the episode grid, and tapping an episode opens VlcVideoActivity.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ps.intro.paliptv.modal.entity.Episode;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.modal.entity.Season;
import ps.intro.paliptv.modal.entity.Series;
import ps.intro.paliptv.ui.fragment.LanguageFragment;
import ps.intro.paliptv.ui.fragment.RatingFragment;

/**
 * The nested adapters and holders are inner classes, so they read and replace this activity's
 * fields directly. State is kept in these fields and set up again in onCreate and onStart.
 */
public class SeriesDetailsActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Both keys are read in onCreate with getIntExtra, so a missing extra gives -1 and that -1 is
   * sent on to ContentManager and the comment request.
   */
  public static final String SERIES_ID = "SERIES_ID";
  public static final String SERIES_CATEGORY_ID = "SERIES_CATEGORY_ID";

  /**
   * seriesId identifies the series in every request, favorite call and preference set; categoryId
   * is passed only to getSeriesDetails.
   */
  private int seriesId, categoryId;
  /**
   * Stays null until getSeriesDetails succeeds; the favorite-add, rate, like and dislike branches
   * return early while it is null.
   */
  private Series series;

  private Toolbar toolbar;
  private SeasonsListAdapter mSeasonsListAdapter;
  private EpisodesListAdapter mEpisodesListAdapter;
  private RecyclerView rv_seasons, rv_episodes, rv_comments;
  private CommentsListAdapter mCommentsListAdapter;
  private ImageView img_cover, img_poster;
  private TextView txt_title, txt_date, txt_overview, txt_cast;
  private Button btn_back, btn_favorite, btn_rate, btn_like, btn_dislike;
  /**
   * Replaced by series.seasons in onSuccess and never left null, because
   * SeasonsListAdapter.getItemCount calls size() on it.
   */
  private List<Season> seasons;
  /**
   * Empty until a season row is tapped; SeasonVH.onClick then points it at that season's episode
   * list.
   */
  private List<Episode> episodes;
  private List<Comment> commentList;
  private AppCompatRatingBar rating_bar;

  private boolean isFavorite;
  /**
   * Written by SeasonVH.onClick and read by EpisodeVH.onClick to build the video title; it keeps
   * its default of 0 until a season is tapped.
   */
  private int currentSeasonPosition;
  /**
   * Loaded from the LIKED_SERIES and DISLIKED_SERIES sets in onCreate; after that they change only
   * inside a successful like or dislike response.
   */
  private boolean isLiked, isDisliked;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any other stored value keeps the default "en". A missing preference reads as English.
    int applicationLanguage = ApplicationUtil.getSharedPreferences(this)
        .getInt(Global.SP_APPLICATION_LANGUAGE, LanguageFragment.LANGUAGE_ENGLISH);
    String languageToLoad = "en";
    switch (applicationLanguage) {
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
    // The locale is set before setContentView, so the layout and string lookups below resolve in
    // the chosen language. Locale.setDefault also changes the default for the whole process, not
    // only this screen.
    if (languageToLoad.length() > 0) {
      Locale locale = new Locale(languageToLoad);
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      getBaseContext().getResources().updateConfiguration(config,
          getBaseContext().getResources().getDisplayMetrics());
    }
    setContentView(R.layout.activity_series_details);

    toolbar = findViewById(R.id.toolbar);
    btn_back = findViewById(R.id.btn_back);
    btn_favorite = findViewById(R.id.btn_favorite);
    btn_rate = findViewById(R.id.btn_rate);
    btn_like = findViewById(R.id.btn_like);
    btn_dislike = findViewById(R.id.btn_dislike);
    img_poster = findViewById(R.id.img_poster);
    img_cover = findViewById(R.id.img_cover);
    txt_title = findViewById(R.id.txt_title);
    txt_date = findViewById(R.id.txt_date);
    txt_overview = findViewById(R.id.txt_overview);
    txt_cast = findViewById(R.id.txt_cast);
    rating_bar = findViewById(R.id.rating_bar);
    rv_seasons = findViewById(R.id.rv_seasons);
    rv_episodes = findViewById(R.id.rv_episodes);
    rv_comments = findViewById(R.id.rv_comments);

    seasons = new ArrayList<>();
    episodes = new ArrayList<>();
    // -1 when the extra is absent; nothing checks for it before the requests are sent.
    seriesId = getIntent().getIntExtra(SERIES_ID, -1);
    categoryId = getIntent().getIntExtra(SERIES_CATEGORY_ID, -1);

    setSupportActionBar(toolbar);
    // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it here.
    getSupportActionBar().setTitle(getResources().getString(R.string.txt_series_details));

    mSeasonsListAdapter = new SeasonsListAdapter();
    mEpisodesListAdapter = new EpisodesListAdapter();
    rv_seasons.setLayoutManager(new LinearLayoutManager(this));
    rv_seasons.setAdapter(mSeasonsListAdapter);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Dividing pixels by density gives the width in dp, the unit listItemWidth is measured in.
    double displayWidth = displayMetrics.widthPixels / displayMetrics.density;

    double reductionRatio = 0.55;
    double recyclerViewWidth = displayWidth * reductionRatio;
    double listItemWidth = 110;

    // The cast drops the fraction. For example, 640 dp times 0.55 is 352 dp, and 352 / 110 is 3.2,
    // giving 3 columns. A 360 dp screen gives 198 / 110 = 1.8, so 1 column.
    int columnCount = (int) (recyclerViewWidth / listItemWidth);
    rv_episodes.setLayoutManager(new GridLayoutManager(this, columnCount));
    rv_episodes.setAdapter(mEpisodesListAdapter);

    btn_back.setOnClickListener(this);
    btn_favorite.setOnClickListener(this);
    btn_rate.setOnClickListener(this);
    btn_like.setOnClickListener(this);
    btn_dislike.setOnClickListener(this);

    commentList = new ArrayList<>();
    mCommentsListAdapter = new CommentsListAdapter();
    rv_comments.setLayoutManager(new LinearLayoutManager(this));
    rv_comments.setAdapter(mCommentsListAdapter);

    // Ids are stored as decimal strings, so the int is turned into a string with seriesId + ""
    // before lookup, for example 42 becomes "42".
    Set<String> likedSeries =
        ApplicationUtil.getSharedPreferences(this).getStringSet("LIKED_SERIES", new HashSet<String>());

    isLiked = likedSeries.contains(seriesId + "");
    if (isLiked) {
      // The same highlight color the like and dislike responses set; "#64000000" is the color they
      // set back when the mark is removed.
      btn_like.setBackgroundColor(Color.parseColor("#aa37a5f4"));
    }

    Set<String> dislikedSeries = ApplicationUtil.getSharedPreferences(this)
        .getStringSet("DISLIKED_SERIES", new HashSet<String>());

    isDisliked = dislikedSeries.contains(seriesId + "");
    if (isDisliked) {
      btn_dislike.setBackgroundColor(Color.parseColor("#aa37a5f4"));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so a change made on another screen is shown when the user returns.
    isFavorite = ContentManager.getInstance().isFavorite(seriesId, Favorite.TYPE_SERIES);
    if (isFavorite) {
      btn_favorite.setText(R.string.txt_remove_from_favorites);
    } else {
      btn_favorite.setText(R.string.txt_add_favorite);
    }

    // The callback fills the header and poster and replaces series and seasons. All buttons that
    // need series stay inert until it has run.
    ContentManager.getInstance()
        .getSeriesDetails(categoryId, seriesId, new ContentManager.ISeriesDetailsListener() {
          @Override
          public void onSuccess(Series series) {
            Log.e("Series", "Name: "+series.title+", Image: "+series.image);
            SeriesDetailsActivity.this.series = series;
            // The activity field is replaced, not the adapter's data; the adapter reads the field,
            // so the notify at the end of onSuccess picks up the new list.
            seasons = series.seasons;
            if (seasons == null) {
              seasons = new ArrayList<>();
            }
            txt_title.setText(series.title);
            txt_date.setText(series.date);
            txt_overview.setText(series.plot);
            txt_cast.setText(series.cast);
            // Counts are shown as the button text; the like and dislike responses later change
            // these same fields and reset the text.
            btn_like.setText(series.likes + "");
            btn_dislike.setText(series.dislikes + "");

            // With a null or empty image URL no request is made, so the poster and cover keep
            // whatever the layout gives them.
            if (series.image != null && series.image.length() > 0) {
              Glide.with(SeriesDetailsActivity.this)
                  .load(series.image)
                  .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                        Target<Drawable> target, boolean isFirstResource) {
                      // Returning false lets Glide go on with its own failure handling on the
                      // target.
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                        Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      // The blur reads the loaded resource, which Glide has not set into
                      // img_poster yet. The cast fails when the poster is not a plain bitmap, and
                      // the exception lands in the catch below.
                      try {
                        Blurry.with(SeriesDetailsActivity.this)
                            .from(((BitmapDrawable) resource).getBitmap())
                            .into(img_cover);
                      } catch (Exception e) {
                        // The cover simply stays unblurred.
                      }
                      // Returning false lets Glide still set the drawable into img_poster after
                      // the blur has started.
                      return false;
                    }
                  })
                  .into(img_poster);
            }
            // Only the season list is refreshed; the episode grid stays as it was until a season
            // is tapped.
            mSeasonsListAdapter.notifyDataSetChanged();
          }

          @Override
          public void onFail(Exception e) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null to the dialog.
            showErrorMessage(e.getMessage() + "");
          }
        });

    JSONObject params = new JSONObject();
    try {
      params.put("mode", "review_get");
      params.put("for", "series");
      params.put("series_id", seriesId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Sent on every onStart, in parallel with getSeriesDetails; the two callbacks don't depend on
    // each other.
    Requests.getInstance().postRequest(params, new Requests.IRequestListener() {
      @Override
      public void onResponse(JSONObject response) {
        JSONArray comments = null;
        try {
          // A response without a "comments" array throws here, comments stays null, and the method
          // returns leaving the previous list on screen.
          comments = response.getJSONArray("comments");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (comments == null) return;
        Log.e("COMMENTS", "" + comments.toString());
        // onStart runs again when the user comes back, so the list is read afresh.
        commentList.clear();
        // Notifying right after clear keeps the RecyclerView in step with the emptied list before
        // items are added.
        mCommentsListAdapter.notifyDataSetChanged();
        // Each item has its own try, so one comment missing a field such as "dtime" is skipped and
        // the rest are still added.
        for (int i = 0; i < comments.length(); i++) {
          try {
            JSONObject jsonObject = comments.getJSONObject(i);
            Comment comment = new Comment();
            comment.comment = jsonObject.getString("comment");
            comment.date = jsonObject.getString("dtime");
            comment.name = jsonObject.getString("name");
            // The rating is read as a double and narrowed to float, the type RatingBar.setRating
            // takes.
            comment.rating = (float) jsonObject.getDouble("rating");
            commentList.add(comment);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          mCommentsListAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(ANError error) {
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button closes this screen, as btn_back does.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * One listener serves the five buttons registered in onCreate; the view id picks the branch.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        finish();
        break;

      case R.id.btn_favorite:
        // Removing needs only seriesId, so it works even before the series details have loaded.
        if (isFavorite) {
          ContentManager.getInstance().deleteFavorite(seriesId, Favorite.TYPE_SERIES);
          btn_favorite.setText(R.string.txt_add_favorite);
          isFavorite = false;
        } else {
          // Adding needs the loaded series for its title and image.
          if (series == null) {
            return;
          }
          ContentManager.getInstance()
              .addFavorite(new Favorite(0, seriesId, series.title, series.image, "", Favorite.TYPE_SERIES));
          btn_favorite.setText(R.string.txt_remove_from_favorites);
          isFavorite = true;
        }
        break;

      case R.id.btn_rate:
        // The rating dialog header needs series.image, so nothing opens until the details have
        // loaded.
        if (series == null) {
          return;
        }
        RatingFragment ratingFragment = new RatingFragment();
        Bundle arguments = new Bundle();
        // The header text is a fixed English string, not a string resource.
        arguments.putString("HEADER_TEXT", "Rate Series");
        arguments.putString("HEADER_IMAGE", series.image);
        ratingFragment.setArguments(arguments);
        ratingFragment.setOnDismissListener(new RatingFragment.IOnDismissListener() {
          @Override
          public void onSubmit(float rating, String name, String comment) {
            JSONObject params = new JSONObject();
            try {
              params.put("mode", "review_add");
              params.put("for", "series");
              params.put("series_id", seriesId);
              params.put("comment", comment);
              params.put("name", name);
              params.put("ratingPoints", rating);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            Requests.getInstance().postRequest(params, new Requests.IRequestListener() {
              @Override
              public void onResponse(JSONObject response) {
                try {
                  Log.e("RESPONSE", response.toString() + "res");
                  int status = response.getInt("status");
                  // Only a status of 100 shows the success toast; any other status shows nothing,
                  // and a missing status falls into the catch and shows the failure toast.
                  if (status == 100) {
                    Toast.makeText(SeriesDetailsActivity.this,
                        R.string.txt_request_submited_successfully, Toast.LENGTH_SHORT).show();
                  }
                } catch (JSONException e) {
                  Log.e("RESPONSE", e.getMessage() + "exception");
                  e.printStackTrace();
                  Toast.makeText(SeriesDetailsActivity.this, R.string.txt_request_submit_failed,
                      Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onError(ANError error) {
                Log.e("RESPONSE",
                    error.getErrorBody() + "|" + error.getErrorDetail() + "|" + error.getResponse()
                        + "error");
                Toast.makeText(SeriesDetailsActivity.this, R.string.txt_request_submit_failed,
                    Toast.LENGTH_SHORT).show();
              }
            });
          }

          @Override
          public void onCancel() {}
        });
        ratingFragment.show(getSupportFragmentManager(), "rating_fragment");
        break;

      case R.id.btn_like:
        // The response handlers change the loaded series' counts.
        if (series == null) {
          return;
        }
        // Like and dislike are kept exclusive: a pending dislike is undone first by clicking the
        // dislike button, whose own branch sends a "remove" dislike request. The flags flip only
        // when each response succeeds.
        if (isDisliked) {
          btn_dislike.performClick();
        }
        // The operation follows the current flag: when isLiked is true the request is "remove",
        // otherwise "add".
        String likeOperation = isLiked ? "remove" : "add";
        JSONObject likeParams = new JSONObject();
        try {
          likeParams.put("mode", "likes");
          likeParams.put("for", "series");
          likeParams.put("series_id", seriesId);
          likeParams.put("op", likeOperation);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        Requests.getInstance().postRequest(likeParams, new Requests.IRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              Log.e("RESPONSE", response.toString() + "res");
              int status = response.getInt("status");
              if (status == 100) {
                // Copy, since the set returned by SharedPreferences must not be modified
                Set<String> likedSeries = new HashSet<String>(ApplicationUtil.getSharedPreferences(
                    SeriesDetailsActivity.this)
                    .getStringSet("LIKED_SERIES", new HashSet<String>()));
                // For example, with 10 likes and isLiked false, a success adds the id to the set,
                // highlights the button, shows 11 and sets isLiked to true.
                if (isLiked) {
                  likedSeries.remove(seriesId + "");
                  btn_like.setBackgroundColor(Color.parseColor("#64000000"));
                  series.likes--;
                  btn_like.setText(series.likes + "");
                  isLiked = false;
                } else {
                  likedSeries.add(seriesId + "");
                  btn_like.setBackgroundColor(Color.parseColor("#aa37a5f4"));
                  series.likes++;
                  btn_like.setText(series.likes + "");
                  isLiked = true;
                }
                // The copied set is written back whole; apply saves it in the background.
                ApplicationUtil.getSharedPreferences(SeriesDetailsActivity.this)
                    .edit()
                    .putStringSet("LIKED_SERIES", likedSeries)
                    .apply();
              }
            } catch (JSONException e) {
              Log.e("RESPONSE", e.getMessage() + "exception");
              e.printStackTrace();
            }
          }

          @Override
          public void onError(ANError error) {
            Log.e("RESPONSE",
                error.getErrorBody() + "|" + error.getErrorDetail() + "|" + error.getResponse()
                    + "error");
          }
        });
        break;


      case R.id.btn_dislike:
        if (series == null) {
          return;
        }
        // Mirror of the like branch: an existing like is undone through btn_like before the
        // dislike request is sent.
        if (isLiked) {
          btn_like.performClick();
        }
        // The operation follows the current flag: when isDisliked is true the request is "remove",
        // otherwise "add".
        String dislikeOperation = isDisliked ? "remove" : "add";
        JSONObject dislikeParams = new JSONObject();
        try {
          dislikeParams.put("mode", "dislikes");
          dislikeParams.put("for", "series");
          dislikeParams.put("series_id", seriesId);
          dislikeParams.put("op", dislikeOperation);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        Requests.getInstance().postRequest(dislikeParams, new Requests.IRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              Log.e("RESPONSE", response.toString() + "res");
              int status = response.getInt("status");
              if (status == 100) {
                // Copy, since the set returned by SharedPreferences must not be modified
                Set<String> dislikedSeries = new HashSet<String>(ApplicationUtil.getSharedPreferences(
                    SeriesDetailsActivity.this)
                    .getStringSet("DISLIKED_SERIES", new HashSet<String>()));
                // For example, with 3 dislikes and isDisliked true, a success removes the id from
                // the set, resets the color, shows 2 and sets isDisliked to false.
                if (isDisliked) {
                  dislikedSeries.remove(seriesId + "");
                  btn_dislike.setBackgroundColor(Color.parseColor("#64000000"));
                  series.dislikes--;
                  btn_dislike.setText(series.dislikes + "");
                  isDisliked = false;
                } else {
                  dislikedSeries.add(seriesId + "");
                  btn_dislike.setBackgroundColor(Color.parseColor("#aa37a5f4"));
                  series.dislikes++;
                  btn_dislike.setText(series.dislikes + "");
                  isDisliked = true;
                }
                ApplicationUtil.getSharedPreferences(SeriesDetailsActivity.this)
                    .edit()
                    .putStringSet("DISLIKED_SERIES", dislikedSeries)
                    .apply();
              }
            } catch (JSONException e) {
              Log.e("RESPONSE", e.getMessage() + "exception");
              e.printStackTrace();
            }
          }

          @Override
          public void onError(ANError error) {
            Log.e("RESPONSE",
                error.getErrorBody() + "|" + error.getErrorDetail() + "|" + error.getResponse()
                    + "error");
          }
        });
        break;
    }
  }

  private void playEpisode(String videoURL) {
  }

  /**
   * Used by the getSeriesDetails failure path; shows a dialog titled with the localized error
   * string.
   */
  private void showErrorMessage(String message) {
    ApplicationUtil.showAlertDialog(this, getResources().getString(R.string.txt_error), message);
  }

  /**
   * Item count and rows come from the activity's seasons field, so replacing that field changes
   * what this adapter shows.
   */
  class SeasonsListAdapter extends RecyclerView.Adapter<SeasonVH> {

    @NonNull
    @Override
    public SeasonVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Passing the parent with attach false gives the row the RecyclerView's layout params while
      // leaving the attaching to the RecyclerView.
      return new SeasonVH(layoutInflater.inflate(R.layout.list_item_side_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonVH holder, int position) {
      holder.setData(position);
    }

    @Override
    public int getItemCount() {
      return seasons.size();
    }
  }

  /**
   * Reads the activity's episodes field, which SeasonVH.onClick replaces for the selected season.
   */
  class EpisodesListAdapter extends RecyclerView.Adapter<EpisodeVH> {

    @NonNull
    @Override
    public EpisodeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      return new EpisodeVH(layoutInflater.inflate(R.layout.list_item_episodes_series_details__activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeVH holder, int position) {
      holder.setData(position);
    }

    @Override
    public int getItemCount() {
      return episodes.size();
    }
  }

  /**
   * Reads commentList, which the review_get response clears and refills.
   */
  public class CommentsListAdapter extends RecyclerView.Adapter<CommentVH> {

    @NonNull
    @Override
    public CommentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      return new CommentVH(layoutInflater.inflate(R.layout.list_item_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentVH holder, int position) {
      holder.setData(position);
    }

    @Override
    public int getItemCount() {
      return commentList.size();
    }
  }

  /**
   * Keeps the bound position so the click handler knows which season was chosen.
   */
  class SeasonVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    private int position;
    private LinearLayout holder;
    private TextView txt_title;

    public SeasonVH(View itemView) {
      super(itemView);
      holder = itemView.findViewById(R.id.holder);
      txt_title = itemView.findViewById(R.id.txt_title);
      holder.setOnClickListener(this);
    }

    public void setData(int position) {
      this.position = position;
      Season season = seasons.get(position);
      // The label is the localized season word followed by the season's title.
      txt_title.setText(getResources().getString(R.string.txt_season) + " " + season.title);
    }

    @Override
    public void onClick(View v) {
      // Recorded so EpisodeVH can name the season in the video title.
      currentSeasonPosition = position;
      // The episode list is swapped for the tapped season's list, replaced by an empty list if
      // null, and then the grid is notified.
      SeriesDetailsActivity.this.episodes = seasons.get(position).episodes;
      if (episodes == null) {
        episodes = new ArrayList<>();
      }
      mEpisodesListAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Rows come from the current season's episodes; the bound position is kept for the click
   * handler.
   */
  class EpisodeVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    private int position;
    private LinearLayout holder;
    private ImageView image;
    private TextView txt_title;

    public EpisodeVH(View itemView) {
      super(itemView);
      holder = itemView.findViewById(R.id.holder);
      image = itemView.findViewById(R.id.img_item);
      txt_title = itemView.findViewById(R.id.txt_title);
      holder.setOnClickListener(this);
    }

    public void setData(int position) {
      this.position = position;
      Episode episode = episodes.get(position);
      txt_title.setText(episode.title + "");

      // Every episode thumbnail uses the series image. series is set here, because episodes can
      // only be filled from seasons taken from a loaded series.
      if (series.image != null && series.image.length() > 0) {
        Glide.with(SeriesDetailsActivity.this).load(series.image).into(image);
      }
    }

    @Override
    public void onClick(View v) {
      // The listener is set only on holder, so this check matches each click that reaches it.
      if (v.getId() == R.id.holder) {
        Episode episode = episodes.get(position);
        Intent intent = new Intent(SeriesDetailsActivity.this, VlcVideoActivity.class);
        intent.putExtra("MOVIE_ID", episode.id);
        // The title joins the series title, the selected season's title and the episode id, for
        // example "Name | Season 2 | Episode 15".
        intent.putExtra("VIDEO_TITLE",series.title + " | Season "+series.seasons.get(currentSeasonPosition).title+" | Episode " + episode.id);
        intent.putExtra("POSTER_URL", series.image);
        intent.putExtra("MOVIE_URL", episode.url);
        startActivity(intent);
      }
    }
  }

  /**
   * Rows come from commentList by position; it has no click handling.
   */
  private class CommentVH extends RecyclerView.ViewHolder {

    private TextView txt_name, txt_comment, txt_date;
    private RatingBar rating_bar;

    public CommentVH(View itemView) {
      super(itemView);
      txt_name = itemView.findViewById(R.id.txt_name);
      txt_comment = itemView.findViewById(R.id.txt_comment);
      txt_date = itemView.findViewById(R.id.txt_date);
      rating_bar = itemView.findViewById(R.id.rating_bar);
    }

    public void setData(int position) {
      Comment comment = commentList.get(position);
      txt_comment.setText(comment.comment);
      txt_name.setText(comment.name);
      txt_date.setText(comment.date);
      // comment.rating is the float read from the "rating" field of the review_get response.
      rating_bar.setRating(comment.rating);
    }
  }

}
