/*
 * Robolectric tests cover LiveActivity in its movie and series modes, the two details screens,
 * VlcVideoActivity and YoutubeActivity. They drive the screens through focus changes, clicks and
 * remote key codes. tapAndOpen takes the intent the source activity actually started and builds
 * the next screen from it, so each screen receives the extras the app set. Results are checked
 * against the counts, reviews and down flag kept by the test backend, against ContentManager and
 * DBManager favourites, and against the player read from VlcVideoActivity by reflection. A large
 * landscape qualifier lets lists lay out many items at once.
 */
package ps.intro.paliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.ui.activity.LiveActivity;
import ps.intro.paliptv.ui.activity.MovieDetailsActivity;
import ps.intro.paliptv.ui.activity.SeriesDetailsActivity;
import ps.intro.paliptv.ui.activity.VlcVideoActivity;
import ps.intro.paliptv.ui.activity.YoutubeActivity;

/** J8-J13: movies and series, their details, the VOD player and the trailer, behind the check. */
@Config(qualifiers = "w960dp-h540dp")
public class VodTest extends AppTestBase {

    /**
     * Background colour of a chosen like or dislike button. It is compared as the int a
     * ColorDrawable returns.
     */
    private static final int LIKED = Color.parseColor("#aa37a5f4");

    // ---- the screens, opened as the app opens them ----

    private static LiveActivity live(int mode) {
        // Must run before the activity is built, because setup() starts it at once.
        activated();
        // The mode extra selects movies or series. MODE_MOVIES and MODE_SERIES are LiveActivity
        // constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra(LiveActivity.ACTIVITY_MODE, mode);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Waits until the item list holds at least one entry, which shows the first load has
        // arrived.
        waitFor(() -> items(live).getAdapter().getItemCount() > 0);
        return live;
    }

    private static RecyclerView items(Activity a) {
        // The movie and series modes share this one list.
        return a.findViewById(R.id.rv_items_vod);
    }

    /** The holder at a position of a list, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Idling first applies pending adapter changes before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY at 2000 by 2000 makes the list big enough to bind the positions these tests ask
        // for. Otherwise findViewHolderForAdapterPosition returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.holder);
    }

    /** The titles the list shows, as focusing each item shows them (movies show only a poster). */
    private static List<String> titles(LiveActivity live) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items(live).getAdapter().getItemCount(); i++) {
            View item = row(items(live), i);
            // The listener is called directly rather than through requestFocus, so the title the
            // screen writes for the focused item appears at once.
            item.getOnFocusChangeListener().onFocusChange(item, true);
            titles.add(text(live, R.id.txt_channel_title));
        }
        return titles;
    }

    /** Taps the holder and opens the screen the app asked for with the intent it made. */
    private static <T extends Activity> T tapAndOpen(Activity from, View holder, Class<T> type) {
        holder.performClick();
        // getNextStartedActivity consumes the recorded intent. If the click started nothing it
        // returns null, and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the app's own intent means the new screen gets exactly the extras the
        // source set.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        return tapAndOpen(from, from.findViewById(button), type);
    }

    private static MovieDetailsActivity movieDetails(String title) {
        LiveActivity live = live(LiveActivity.MODE_MOVIES);
        // indexOf returns -1 for a title that is not listed, and row() would then fail.
        int at = titles(live).indexOf(title);
        MovieDetailsActivity details = tapAndOpen(live, row(items(live), at), MovieDetailsActivity.class);
        // The details load after setup, so a non-empty title is taken as the sign they have
        // arrived.
        waitFor(() -> text(details, R.id.txt_title).length() > 0);
        return details;
    }

    private static void search(LiveActivity live, String query) {
        ((SearchView) live.findViewById(R.id.search_view)).setQuery(query, false);
        // A condition that is always true, used only so waitFor runs once before the caller reads
        // the list.
        waitFor(() -> true);
    }

    private static int background(Activity a, int id) {
        Object d = a.findViewById(id).getBackground();
        // A background that is not a plain colour reads as 0, so comparing it with LIKED fails.
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    private static int count(Activity a, int id) {
        // The like and dislike buttons show a bare integer; any other text makes parseInt throw.
        return Integer.parseInt(text(a, id));
    }

    private static MediaPlayer player(VlcVideoActivity vlc) throws ReflectiveOperationException {
        // Reads the private field named "mMediaPlayer", so renaming that field breaks every player
        // test.
        Field f = VlcVideoActivity.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(vlc);
    }

    /** Rates through RatingFragment: a blank name first (refused), then the name and comment. */
    private static void rate(AppCompatActivity details, String name, String comment) {
        details.findViewById(R.id.btn_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating dialog belongs to a DialogFragment found by its tag "rating_fragment".
        Dialog dialog = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("rating_fragment")).getDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // A submit with an empty name is refused, and the dialog stays open.
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txt_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.txt_comment)).setText(comment);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> details.getString(R.string.txt_request_submited_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J8 movies ----

    @Test
    public void j8_moviesCategoriesSearchAllAndFavorites() {
        LiveActivity live = live(LiveActivity.MODE_MOVIES);
        RecyclerView cats = live.findViewById(R.id.rv_categories_vod);
        // There are four categories. Favorites is at 0, Action at 2 and Drama at 3.
        assertEquals(4, cats.getAdapter().getItemCount());
        assertEquals("Action", ((TextView) row(cats, 2).findViewById(R.id.txt_title)).getText().toString());
        // With no category chosen, all six movies are listed in data order.
        assertEquals(Arrays.asList("Desert Storm", "Desert Rose", "Night Chase", "Quiet River", "Summer Letters", "River Song"), titles(live));
        assertEquals("6 Movies", text(live, R.id.txt_channels_count));

        row(cats, 3).performClick(); // Drama
        waitFor(() -> text(live, R.id.txt_channels_count).equals("3 Movies"));
        assertEquals(Arrays.asList("Quiet River", "Summer Letters", "River Song"), titles(live));

        search(live, "desert"); // across all movies, not only Drama's
        assertEquals(Arrays.asList("Desert Storm", "Desert Rose"), titles(live));

        // Key code 244 is sent as the remote would send it. It brings back all six movies.
        live.onKeyUp(244, new KeyEvent(KeyEvent.ACTION_UP, 244));
        waitFor(() -> items(live).getAdapter().getItemCount() == 6);

        View night = row(items(live), 2);
        night.getOnFocusChangeListener().onFocusChange(night, true);
        // Key code 243 toggles the focused item's favourite state. This first press adds it, and
        // the heart icon appears.
        live.onKeyUp(243, new KeyEvent(KeyEvent.ACTION_UP, 243));
        assertEquals(View.VISIBLE, night.findViewById(R.id.img_fav).getVisibility());
        row(cats, 0).performClick(); // Favorites
        waitFor(() -> items(live).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Night Chase"), titles(live));

        View fav = row(items(live), 0);
        fav.getOnFocusChangeListener().onFocusChange(fav, true);
        // The same key on the item that is already a favourite removes it, so the Favorites
        // category ends up empty.
        live.onKeyUp(243, new KeyEvent(KeyEvent.ACTION_UP, 243));
        row(cats, 0).performClick();
        waitFor(() -> items(live).getAdapter().getItemCount() == 0);
    }

    @Test
    public void j8_titleFilterIsTrimmedCaseInsensitiveAndBlankRestores() {
        LiveActivity live = live(LiveActivity.MODE_MOVIES);
        // Surrounding spaces are trimmed and case is ignored, so "  RIVER " matches two titles.
        search(live, "  RIVER ");
        assertEquals(Arrays.asList("Quiet River", "River Song"), titles(live));
        search(live, "zzz");
        assertEquals(0, items(live).getAdapter().getItemCount());
        // A query of only spaces counts as empty and restores all six.
        search(live, "   ");
        assertEquals(6, items(live).getAdapter().getItemCount());
    }

    // ---- J9 series ----

    @Test
    public void j9_seriesCategoriesSearchAllAndFavorites() {
        LiveActivity live = live(LiveActivity.MODE_SERIES);
        RecyclerView cats = live.findViewById(R.id.rv_categories_vod);
        assertEquals(4, cats.getAdapter().getItemCount());
        // All four series in data order.
        assertEquals(Arrays.asList("Office Days", "Happy Neighbours", "Dark Harbor", "Dark Forest"), titles(live));
        assertEquals("4 Series", text(live, R.id.txt_channels_count));

        row(cats, 2).performClick(); // Comedy
        waitFor(() -> items(live).getAdapter().getItemCount() == 2);
        assertEquals("2 Series", text(live, R.id.txt_channels_count));
        assertEquals(Arrays.asList("Office Days", "Happy Neighbours"), titles(live));

        // The search covers all series rather than only Comedy, and it ignores the leading space.
        search(live, " dark");
        assertEquals(Arrays.asList("Dark Harbor", "Dark Forest"), titles(live));
        // Even with Comedy chosen, an empty query restores all four.
        search(live, "");
        assertEquals(4, items(live).getAdapter().getItemCount());

        row(cats, 3).performClick(); // Mystery
        waitFor(() -> items(live).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Dark Harbor", "Dark Forest"), titles(live));
        // Key code 244 again brings back all four.
        live.onKeyUp(244, new KeyEvent(KeyEvent.ACTION_UP, 244));
        waitFor(() -> items(live).getAdapter().getItemCount() == 4);

        View office = row(items(live), 0);
        office.getOnFocusChangeListener().onFocusChange(office, true);
        live.onKeyUp(243, new KeyEvent(KeyEvent.ACTION_UP, 243));
        row(cats, 0).performClick(); // Favorites
        waitFor(() -> items(live).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Office Days"), titles(live));
    }

    // ---- J10 movie details, then J13 trailer and J12 player from it ----

    @Test
    public void j10_movieDetailsCommentsLikeFavoriteRateTrailerAndPlay() {
        MovieDetailsActivity details = movieDetails("Desert Storm");
        assertEquals("2019-03-14", text(details, R.id.txt_date));
        assertEquals("A convoy crosses the desert before the storm closes the road.", text(details, R.id.txt_overview));
        assertEquals("Ann Lee, Bob Stone", text(details, R.id.txt_cast));
        // Index 0 of a backend counts array holds likes and index 1 holds dislikes.
        assertEquals(backend.counts.get("movie:201")[0], count(details, R.id.btn_like));
        assertEquals(backend.counts.get("movie:201")[1], count(details, R.id.btn_dislike));
        // the cover is a blurred copy of the poster once the poster has loaded
        waitFor(() -> ((ImageView) details.findViewById(R.id.img_cover)).getDrawable() != null);

        // Adding a favourite changes the button's label and records the movie in ContentManager as
        // type 2; series use type 3.
        details.findViewById(R.id.btn_favorite).performClick();
        assertEquals(details.getString(R.string.txt_remove_from_favorites), text(details, R.id.btn_favorite));
        assertTrue(ContentManager.getInstance().isFavorite(201, 2));

        // There may be no reviews stored for this key yet, in which case the list is absent and
        // the count is 0.
        int reviews = backend.reviews.containsKey("movie:201") ? backend.reviews.get("movie:201").size() : 0;
        rate(details, "Ann", "Great desert film");
        assertEquals(reviews + 1, backend.reviews.get("movie:201").size());
        // A second instance built from the same intent shows the stored review and the favourite
        // state.
        MovieDetailsActivity again = Robolectric.buildActivity(MovieDetailsActivity.class, details.getIntent()).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_comments)).getAdapter().getItemCount() == reviews + 1);
        assertTrue(screen(again).contains("Great desert film"));
        assertEquals(details.getString(R.string.txt_remove_from_favorites), text(again, R.id.btn_favorite));

        YoutubeActivity trailer = open(details, R.id.btn_trailer, YoutubeActivity.class);
        // The trailer screen is handed the movie's video id as VIDEO_ID.
        assertEquals("aqz-KE-bpKQ", trailer.getIntent().getStringExtra("VIDEO_ID"));
        VlcVideoActivity vlc = open(details, R.id.btn_play, VlcVideoActivity.class);
        assertEquals("Desert Storm", text(vlc, R.id.txt_title));
        // The play URL ends with a path built from movie id 201.
        assertTrue(vlc.getIntent().getStringExtra("MOVIE_URL").endsWith("/movie/201.mp4"));
    }

    @Test
    public void j10_favouriteMovieOpenedFromFavoritesShowsItsDetails() {
        // Quiet River is stored as a favourite of type 2 before the screen opens.
        new DBManager(RuntimeEnvironment.getApplication()).insertFavorite(new Favorite(0, 204, "Quiet River", "", "/movie/204.mp4", 2));
        LiveActivity live = live(LiveActivity.MODE_MOVIES);
        // Category 0 is Favorites, so the list then holds only that one movie.
        row(live.findViewById(R.id.rv_categories_vod), 0).performClick();
        waitFor(() -> items(live).getAdapter().getItemCount() == 1);
        MovieDetailsActivity details = tapAndOpen(live, row(items(live), 0), MovieDetailsActivity.class);
        // The details of the favourite are loaded through its item id, 204.
        waitFor(() -> text(details, R.id.txt_overview).length() > 0);
        assertEquals("A family returns to the village by the quiet river.", text(details, R.id.txt_overview));
    }

    @Test
    public void j10_likeAndDislikeAreExclusiveChangeOnStatus100AndAreRemembered() {
        MovieDetailsActivity details = movieDetails("Night Chase");
        int likes = count(details, R.id.btn_like), dislikes = count(details, R.id.btn_dislike);

        details.findViewById(R.id.btn_like).performClick();
        // The count does not change on the click itself, only after the backend answers.
        assertEquals(likes, count(details, R.id.btn_like)); // nothing before the answer
        waitFor(() -> count(details, R.id.btn_like) == likes + 1);
        assertEquals(LIKED, background(details, R.id.btn_like));
        assertEquals(likes + 1, backend.counts.get("movie:203")[0]);

        // A dislike takes back the earlier like: likes return to where they were and dislikes go
        // up by one, both on screen and in the backend.
        details.findViewById(R.id.btn_dislike).performClick(); // takes the like back
        waitFor(() -> count(details, R.id.btn_dislike) == dislikes + 1 && count(details, R.id.btn_like) == likes);
        assertEquals(LIKED, background(details, R.id.btn_dislike));
        assertFalse(background(details, R.id.btn_like) == LIKED);
        assertEquals(likes, backend.counts.get("movie:203")[0]);
        assertEquals(dislikes + 1, backend.counts.get("movie:203")[1]);

        // A new instance shows the stored choice at setup, with no waiting.
        MovieDetailsActivity again = Robolectric.buildActivity(MovieDetailsActivity.class, details.getIntent()).setup().get();
        assertEquals(LIKED, background(again, R.id.btn_dislike));
        assertFalse(background(again, R.id.btn_like) == LIKED);
    }

    @Test
    public void j10_j11_anItemOpenedFromAllThenFromItsOwnCategoryOpensItself() {
        for (int mode : new int[] {LiveActivity.MODE_MOVIES, LiveActivity.MODE_SERIES}) {
            Class<? extends Activity> type = mode == LiveActivity.MODE_MOVIES ? MovieDetailsActivity.class : SeriesDetailsActivity.class;
            LiveActivity live = live(mode);
            // The same item is last both in All and in category 3, so opening it from both lists
            // checks that the right item opens.
            int last = items(live).getAdapter().getItemCount() - 1; // River Song, Dark Forest: last of All
            String title = titles(live).get(last);
            Activity fromAll = tapAndOpen(live, row(items(live), last), type);
            waitFor(() -> text(fromAll, R.id.txt_title).equals(title));

            row(live.findViewById(R.id.rv_categories_vod), 3).performClick(); // Drama, Mystery: last there too
            waitFor(() -> items(live).getAdapter().getItemCount() > 0);
            Activity fromCategory = tapAndOpen(live, row(items(live), items(live).getAdapter().getItemCount() - 1), type);
            waitFor(() -> text(fromCategory, R.id.txt_title).equals(title));
        }
    }

    // J10/J11: coming back to a details screen (onStart again) reads the comments afresh.
    @Test
    public void j10_j11_commentsAreReadAfreshWhenTheScreenStartsAgain() throws Exception {
        for (String item : new String[] {"movie:203", "series:301"}) {
            backend.reviews.put(item, new ArrayList<>(Arrays.asList(review("First"))));
            Activity opened = item.startsWith("movie") ? movieDetails("Night Chase") : seriesDetails();
            // A second instance is built through a controller so its lifecycle can be driven by
            // hand.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
            RecyclerView comments = screen.get().findViewById(R.id.rv_comments);
            waitFor(() -> comments.getAdapter().getItemCount() == 1);
            // A second review is added on the backend after the first load.
            backend.reviews.get(item).add(review("Second"));
            // Restarting calls onStart again, which has to read the comments afresh.
            screen.pause().stop().restart().start().resume();
            waitFor(() -> comments.getAdapter().getItemCount() >= 2);
            // Waiting for at least two and then requiring exactly two catches a reload that
            // appends the old list again.
            assertEquals(item, 2, comments.getAdapter().getItemCount());
        }
    }

    private static SeriesDetailsActivity seriesDetails() {
        LiveActivity live = live(LiveActivity.MODE_SERIES);
        return tapAndOpen(live, row(items(live), 0), SeriesDetailsActivity.class);
    }

    private static org.json.JSONObject review(String comment) throws Exception {
        // Builds a review with the fields the comments list reads: comment, dtime, name and
        // rating.
        return new org.json.JSONObject().put("comment", comment).put("dtime", "2026-12-17 10:00:00").put("name", "Ann").put("rating", 4.0);
    }

    // J10/J11: when the details failed to load, like, dislike, favourite and rate do nothing.
    @Test
    public void j10_j11_buttonsDoNothingWhenTheDetailsFailedToLoad() throws Exception {
        for (int mode : new int[] {LiveActivity.MODE_MOVIES, LiveActivity.MODE_SERIES}) {
            LiveActivity live = live(mode);
            // The latest dialog is remembered so that the error dialog shown on the failed load
            // can be told apart from it.
            Dialog before = ShadowDialog.getLatestDialog();
            // The finally block resets the down flag even if opening the screen throws, so later
            // steps and tests reach the backend.
            backend.down = true;
            Activity details;
            try {
                Class<? extends Activity> type = mode == LiveActivity.MODE_MOVIES ? MovieDetailsActivity.class : SeriesDetailsActivity.class;
                details = tapAndOpen(live, row(items(live), 0), type);
                waitFor(() -> ShadowDialog.getLatestDialog() != before);
            } finally {
                backend.down = false;
            }
            String key = mode == LiveActivity.MODE_MOVIES ? "movie:201" : "series:301";
            // The counts are cloned, because the backend array itself would change along with any
            // request.
            int[] counts = backend.counts.get(key).clone();
            for (int button : new int[] {R.id.btn_like, R.id.btn_dislike, R.id.btn_favorite, R.id.btn_rate}) {
                details.findViewById(button).performClick();
            }
            // The sleep gives any background request time to arrive before the check. Both the
            // counts and the favourite label must be unchanged.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Arrays.equals(counts, backend.counts.get(key)));
            assertEquals(details.getString(R.string.txt_add_favorite), text(details, R.id.btn_favorite));
        }
    }

    // ---- J11 series details ----

    @Test
    public void j11_seriesDetailsSeasonsEpisodePlayLikeFavoriteRate() {
        SeriesDetailsActivity details = seriesDetails();
        waitFor(() -> text(details, R.id.txt_title).length() > 0);
        assertEquals("Office Days", text(details, R.id.txt_title));
        assertEquals("Life and jokes in a small city office.", text(details, R.id.txt_overview));
        RecyclerView seasons = details.findViewById(R.id.rv_seasons);
        // Two seasons are listed, and the second is labelled "Season 2".
        assertEquals(2, seasons.getAdapter().getItemCount());
        assertEquals("Season 2", ((TextView) row(seasons, 1).findViewById(R.id.txt_title)).getText().toString());

        // Choosing a season fills the episode list with that season's two episodes.
        row(seasons, 1).performClick();
        RecyclerView episodes = details.findViewById(R.id.rv_episodes);
        assertEquals(2, episodes.getAdapter().getItemCount());
        VlcVideoActivity vlc = tapAndOpen(details, row(episodes, 0), VlcVideoActivity.class);
        // The player title joins series, season and episode with " | ".
        assertEquals("Office Days | Season 2 | Episode 1", text(vlc, R.id.txt_title));
        // The URL path is built from series 301, season 2, episode 1.
        assertTrue(vlc.getIntent().getStringExtra("MOVIE_URL").endsWith("/series/301/2/1.mp4"));

        int likes = backend.counts.get("series:301")[0];
        details.findViewById(R.id.btn_like).performClick();
        // A background equal to LIKED shows the backend's answer has arrived.
        waitFor(() -> background(details, R.id.btn_like) == LIKED);
        assertEquals(likes + 1, backend.counts.get("series:301")[0]);

        details.findViewById(R.id.btn_favorite).performClick();
        assertTrue(ContentManager.getInstance().isFavorite(301, 3));

        rate(details, "Bo", "Funny");
        // The newest review on the backend carries this comment.
        assertEquals("Funny", backend.reviews.get("series:301").get(backend.reviews.get("series:301").size() - 1).optString("comment"));
    }

    // ---- J12 VOD player ----

    /** VlcVideoActivity as MovieDetailsActivity opens it, after its first events. */
    private static ActivityController<VlcVideoActivity> vlc(int movieId) {
        // Carries the same extras the details screen sets: id, title and URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VlcVideoActivity.class)
                .putExtra("MOVIE_ID", movieId).putExtra("VIDEO_TITLE", "Clip").putExtra("MOVIE_URL", "http://127.0.0.1/movie/" + movieId + ".mp4");
        ActivityController<VlcVideoActivity> vlc = Robolectric.buildActivity(VlcVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return vlc;
    }

    @Test
    public void j12_playerPlaysPausesSkipsSeeksAndHidesItsController() throws Exception {
        VlcVideoActivity vlc = vlc(901).get();
        MediaPlayer player = player(vlc);
        // The media played is the MOVIE_URL extra.
        assertEquals("http://127.0.0.1/movie/901.mp4", player.getMedia().getUri().toString());
        assertTrue(player.isPlaying());

        // play_pause toggles between pausing and playing again.
        vlc.findViewById(R.id.play_pause).performClick();
        assertFalse(player.isPlaying());
        vlc.findViewById(R.id.play_pause).performClick();
        assertTrue(player.isPlaying());

        // Two skips forward and one back leave a net one step, which reaches 60000 ms, so a step
        // is one minute.
        vlc.findViewById(R.id.forward).performClick();
        vlc.findViewById(R.id.forward).performClick();
        vlc.findViewById(R.id.backward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, player.getTime());
        // The time label reads "0:1:0" for one minute. The length part shows 0:0:0 because this
        // player reports a length of 0.
        assertEquals("0:1:0 / 0:0:0", text(vlc, R.id.txt_time));

        SeekBar seek = vlc.findViewById(R.id.seek_bar); // max is the length: 0 on the stand-in
        // Calling onStopTrackingTouch by hand seeks the player to the bar's progress.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(seek.getProgress(), player.getTime());

        View controller = vlc.findViewById(R.id.media_controller);
        // Eight seconds without input hide the controller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.INVISIBLE, controller.getVisibility());
        // A tap on the video frame shows it, five more seconds hide it again, and the remote's
        // center key shows it again.
        vlc.findViewById(R.id.video_surface_frame).performClick();
        assertEquals(View.VISIBLE, controller.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, controller.getVisibility());
        vlc.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, controller.getVisibility());
    }

    @Test
    public void j12_positionSavedOnPauseIsRestoredOnTheNextFirstPlaying() throws Exception {
        ActivityController<VlcVideoActivity> first = vlc(902);
        // Position is a fraction of the length, so 0.4f means 40 percent.
        player(first.get()).setPosition(0.4f);
        // The position is saved when the player goes through pause, stop and destroy.
        first.pause().stop().destroy();
        // A new player for the same movie id starts at the saved position.
        assertEquals(0.4f, player(vlc(902).get()).getPosition(), 0.0001f);
        // another movie starts at the beginning
        assertEquals(0f, player(vlc(903).get()).getPosition(), 0.0001f);
    }

    // J12: back from the background, the movie plays again where it was.
    @Test
    public void j12_movieResumesAfterTheAppComesBack() throws Exception {
        ActivityController<VlcVideoActivity> vlc = vlc(905);
        player(vlc.get()).setPosition(0.3f);
        // A trip to the background and back keeps the same media and position, and playback
        // continues.
        vlc.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = player(vlc.get());
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1/movie/905.mp4", player.getMedia().getUri().toString());
        assertEquals(0.3f, player.getPosition(), 0.0001f);
    }

    @Test
    public void j12_timeLabelFormat() throws Exception {
        VlcVideoActivity vlc = vlc(904).get();
        // Hours, minutes and seconds are not zero-padded, and milliseconds are cut off. For
        // example, 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as "1:2:5", while 500 ms shows as
        // "0:0:0".
        long[] times = {500, 59000, 61000, 3725000};
        String[] shown = {"0:0:0", "0:0:59", "0:1:1", "1:2:5"};
        for (int i = 0; i < times.length; i++) {
            player(vlc).setTime(times[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i] + " / 0:0:0", text(vlc, R.id.txt_time));
        }
    }

    // ---- J13 trailer ----

    @Test
    public void j13_trailerShowsTheVideoItIsGiven() {
        MovieDetailsActivity details = movieDetails("Summer Letters");
        YoutubeActivity trailer = open(details, R.id.btn_trailer, YoutubeActivity.class);
        WebView web = trailer.findViewById(R.id.web_view);
        // The web view's last loaded URL is the embed address built from the video id the details
        // screen passed.
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ", shadowOf(web).getLastLoadedUrl());
    }
}
