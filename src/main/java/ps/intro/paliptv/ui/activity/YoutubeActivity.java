package ps.intro.paliptv.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import ps.intro.paliptv.R;

/**
 * Shows the trailer it is given: the intent's data, a full address or a YouTube video id.
 */
public class YoutubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        String trailer = getIntent().getDataString();
        webView.loadUrl(trailer.startsWith("http") ? trailer : "https://www.youtube.com/embed/" + trailer);
    }
}
