package ps.intro.paliptv.modal.entity;

import android.content.SharedPreferences;
import android.util.Log;

import ps.intro.paliptv.Application;
import ps.intro.paliptv.ApplicationUtil;

/**
 * A live channel. favorite maps to the CHANNEL.FAVORITE column as 1 or 0.
 */
public class Channel {

    public int id;
    public String title;
    public String image;
    public int categoryId;
    public String streamUrl;
    public int status;
    public boolean favorite;

    public Channel() {}

    public Channel(int id, String title, String image, int categoryId, String streamUrl, int status, boolean favorite) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.categoryId = categoryId;
        this.streamUrl = streamUrl;
        this.status = status;
        this.favorite = favorite;
    }

    // Fills the {user} and {pass} placeholders with the stored activation credentials
    public String getStream() {
        Log.i("STREAM URL", ""+streamUrl);
        SharedPreferences sharedPreferences = ApplicationUtil.getSharedPreferences(Application.getAppContext());
        String username = sharedPreferences.getString("SP_VAR_ACTIVATION_USERNAME", "");
        String password = sharedPreferences.getString("SP_VAR_ACTIVATION_PASSWORD", "");
        // streamUrl keeps its placeholders, so each call reads the credentials stored now.
        // Missing credentials default to an empty string.
        return streamUrl.replace("{user}", username).replace("{pass}", password);
    }
}
