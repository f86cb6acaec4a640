/*
 * Tests the address bar: typed text loads as a URL or becomes a query for the chosen engine, and
 * queries are saved in SessionManager as suggestions. Picking another engine in the spinner must
 * change searches, the home page and both engine icons. Native graphics mode gives real bitmaps,
 * so the icon colours loaded by Glide can be sampled. Other tests feed a speech-recognition result
 * back to the activity and open the Info screen.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.InfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address bar, suggestions, engines, voice search and the Info screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends BrowserTestBase {
    /**
     * Stored prefix for Bing, to which a query is appended.
     */
    private static final String BING = "https://www.bing.com/search?q=";
    /**
     * Colours sampled from each engine's icon.
     */
    private static final int GOOGLE_BLUE = Color.rgb(66, 133, 244);
    private static final int BING_TEAL = Color.rgb(0, 131, 115);

    /**
     * Types the text and fires the search editor action, as when a user submits the bar.
     */
    private void search(String text) {
        shown().etSearch.setText(text);
        shown().etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static String suggestion(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    /** The colour of the image in the view above the engine's initial, 0 while it has none. */
    private static int shapeColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any drawable that is not a bitmap reads as 0, the same as having none.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the pixel at half the width and one eighth of the height, for example (48, 12)
        // in a 96x96 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8);
    }

    /** Waits for Glide to put an image of this colour into the view. */
    private static void assertShows(int color, ImageView view) throws InterruptedException {
        waitFor(() -> shapeColor(view) == color);
        // After polling, the assertion shows the actual colour if the wait ended without a match.
        assertEquals(color, shapeColor(view));
    }

    @Test
    public void addressBarLoadsUrlsAndSearchesText() {
        launch();
        // Text with a scheme is loaded as typed.
        search("https://typed.example/a");
        assertEquals("https://typed.example/a", engine(shown()).getLastLoadedUrl());
        search("cats");
        // Plain text becomes a query for the default engine and is saved to search history.
        assertEquals("https://www.google.com/search?q=cats", engine(shown()).getLastLoadedUrl());
        assertTrue(new SessionManager(activity).getSearch().contains("cats"));
        search("salt & pepper");
        // The space becomes %20 and & becomes %26, so the whole phrase stays one query value.
        assertEquals("https://www.google.com/search?q=salt%20%26%20pepper", engine(shown()).getLastLoadedUrl());

        click(shown().cancel);
        assertEquals("", shown().etSearch.getText().toString());
    }

    /** Twelve past queries give the newest ten. */
    @Test
    public void suggestionsListFilterSearchAndDelete() {
        // Seeded before launch with q1 to q12, added in that order.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            session.addToSearch("q" + i);
        }
        launch();
        click(shown().etSearch);
        RecyclerView list = shown().rvSearch;
        assertEquals(View.VISIBLE, list.getVisibility());
        // Newest first and capped at ten: q12 down to q3, leaving out q2 and q1.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("q12", suggestion(list, 0));
        assertEquals("q3", suggestion(list, 9));

        shown().etSearch.setText("q1");
        list = shown().rvSearch;
        // Of all twelve stored queries, those starting with q1 are q1, q10, q11 and q12. Newest
        // first, they read q12, q11, q10, q1, so the filter covers more than the ten shown.
        assertEquals(Arrays.asList("q12", "q11", "q10", "q1"),
                Arrays.asList(suggestion(list, 0), suggestion(list, 1), suggestion(list, 2), suggestion(list, 3)));

        // Row 3 is q1. Deleting it removes it from storage and leaves three rows.
        click(row(list, 3).itemView.findViewById(R.id.imgdelete));
        assertFalse(session.getSearch().contains("q1"));
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping a suggestion searches it and hides the list.
        click(row(list, 0).itemView.findViewById(R.id.historyLayout));
        assertEquals("https://www.google.com/search?q=q12", engine(shown()).getLastLoadedUrl());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void chosenEngineDrivesSearchHomeAndIcons() throws InterruptedException {
        launch();
        assertShows(GOOGLE_BLUE, shown().imghome);
        shown().searchEngine.setSelection(1);
        // The spinner's selection callback arrives through the main looper, so fake time is
        // advanced before storage is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(BING, new SessionManager(activity).getSearchEngine());

        search("dogs");
        assertEquals(BING + "dogs", engine(shown()).getLastLoadedUrl());
        click(shown().imghome);
        // The new engine now prefixes searches and is also the home page.
        assertEquals(BING, engine(shown()).getLastLoadedUrl());
        assertShows(BING_TEAL, shown().imghome);
        // Both the home button and the engine icon must switch to the Bing icon.
        assertShows(BING_TEAL, shown().searchEngineImg);
    }

    @Test
    public void voiceSearchResultIsSearchedAndSaved() {
        launch();
        click(shown().googleMic);
        // The mic must start speech recognition and expect a result back.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("red fox")));
        // Feeds back one recognised phrase. It must be searched with its space encoded as %20 and
        // saved.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result);
        idle();
        assertEquals("https://www.google.com/search?q=red%20fox", engine(shown()).getLastLoadedUrl());
        assertTrue(new SessionManager(activity).getSearch().contains("red fox"));
    }

    @Test
    public void infoScreenShowsNameAndVersion() {
        launch();
        menu(R.id.imgaddinfo);
        InfoActivity info = started(InfoActivity.class);
        assertEquals("Web Browser", ((TextView) info.findViewById(R.id.tvAppName)).getText().toString());
        // The version text only needs to contain the number.
        assertTrue(((TextView) info.findViewById(R.id.tvVersion)).getText().toString().contains("1.0.2"));
    }
}
