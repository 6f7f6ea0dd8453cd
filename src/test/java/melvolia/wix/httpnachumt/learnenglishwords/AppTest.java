/*
 * Drives the app from the launcher's own intent through MainActivity, Pr1 and Pr2 and checks what
 * each step leaves in the "mysettings" counters and in content.txt in the app's files directory.
 * start() opens whatever the launch intent names, and open() takes the intent the previous screen
 * last started, so each screen receives the extras it would really get. A MainActivity must have
 * been started before Pr1 is built, because Pr1 reads content.txt in onCreate. setCounts() uses
 * commit(), so the values are stored before the next screen reads them.
 */
package melvolia.wix.httpnachumt.learnenglishwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The app's jobs, through its screens as the launcher and the screens start them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("mysettings", 0);
    String[] words = app.getResources().getStringArray(R.array.words);

    MainActivity start() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The file is read raw, so its trailing comma and its exact bytes are compared as they are.
     */
    String content() throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "content.txt").toPath()));
    }

    void setCounts(int learned, int mistakes, int resW, int endPr) {
        prefs.edit().putInt("count_lern", learned).putInt("count_err", mistakes)
                .putInt("resW", resW).putInt("end_pr", endPr).commit();
    }

    /**
     * Joins the total, learned and mistakes fields with slashes, so "200/7/0" means 200 in all, 7
     * learned and no mistakes.
     */
    static String counts(Activity screen) {
        return text(screen, R.id.all_res) + "/" + text(screen, R.id.learn_res) + "/" + text(screen, R.id.mistakes_res);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void assertZeroed() {
        for (String key : new String[] {"count_lern", "count_err", "resW", "end_pr"}) {
            assertEquals(key, 0, prefs.getInt(key, -1));
        }
    }

    @Test
    public void firstStartWritesAShuffledOrderThatPlayKeeps() throws Exception {
        setCounts(5, 6, 0, 0);
        MainActivity main = start();
        String[] order = content().split(",");
        // 223 words with two fields each give 446, and every pair reads "0,index".
        assertEquals(446, order.length);
        Set<String> indexes = new HashSet<>();
        for (int i = 0; i < order.length; i += 2) {
            assertEquals("0", order[i]);
            int index = Integer.parseInt(order[i + 1]);
            // HashSet.add returns false on a repeat, so this also proves that no index appears
            // twice.
            assertTrue(index >= 0 && index < 223 && indexes.add(order[i + 1]));
        }
        // The stored 5 and 6 are not shown; a first start reports zero learned and zero mistakes.
        assertEquals("200/0/0", counts(main));
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);

        main.findViewById(R.id.play).performClick();
        prefs.edit().putInt("count_lern", 7).commit();
        main = start();
        // The file ends in a comma, so joining the split parts back needs one appended to match.
        assertEquals(String.join(",", order) + ",", content());
        assertEquals("200/7/0", counts(main));
    }

    @Test
    public void clearZeroesTheCountersAndReshuffles() throws Exception {
        start().findViewById(R.id.play).performClick();
        setCounts(3, 4, 7, 1);
        MainActivity main = start();
        String order = content();
        ImageView clear = main.findViewById(R.id.clear);
        clear.performClick();
        assertZeroed();
        assertNotEquals(order, content());
        // Right after the click, all three fields are blank, which gives "//".
        assertEquals("//", counts(main));
        assertEquals(R.drawable.clear_statistics2, shadowOf(clear.getDrawable()).getCreatedFromResId());

        // Advances the main looper's clock so that posts delayed by up to 500 ms run; after that
        // the icon and the counts come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.clear_statistics, shadowOf(clear.getDrawable()).getCreatedFromResId());
        assertEquals("200/0/0", counts(main));
    }

    @Test
    public void playOpensTheLearningScreenUntil200AreLearned() {
        MainActivity main = start();
        main.findViewById(R.id.play).performClick();
        assertEquals(99, prefs.getInt("flag_enter", 0));
        open(main, Pr1.class);

        // end_pr 1 with 200 answered marks a finished round, so play shows the toast and opens
        // nothing.
        setCounts(200, 0, 200, 1);
        main = start();
        main.findViewById(R.id.play).performClick();
        assertEquals("Enter button 'Clear statistics'", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void learningAsksTheWordsInOrderAndCountsTheAnswers() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.play).performClick();
        Pr1 pr1 = open(main, Pr1.class);
        String[] order = content().split(",");
        for (int pos = 0; pos < 2; pos++) {
            String[] word = words[Integer.parseInt(order[2 * pos + 1])].split(" - ");
            // The wrong choice is the translation of the next word in the order, at 2 * pos + 3,
            // as Pr1 builds it from resW + 1.
            String other = words[Integer.parseInt(order[2 * pos + 3])].split(" - ")[1];
            assertEquals(word[0], text(pr1, R.id.word));
            Set<String> shown = Set.of(text(pr1, R.id.answer1), text(pr1, R.id.answer2));
            assertEquals(Set.of(word[1], other), shown);
            // the right answer first, then the wrong one
            boolean rightIsFirst = text(pr1, R.id.answer1).equals(word[1]);
            // At pos 0 the right button is clicked and at pos 1 the wrong one, which gives learned
            // 1, mistakes 1 and resW 2.
            pr1.findViewById(rightIsFirst == (pos == 0) ? R.id.answer1 : R.id.answer2).performClick();
        }
        assertEquals(1, prefs.getInt("count_lern", 0));
        assertEquals(1, prefs.getInt("count_err", 0));
        assertEquals(2, prefs.getInt("resW", 0));
    }

    @Test
    public void aRoundEndsOnTheResultsScreen() {
        start().findViewById(R.id.play).performClick();
        // 150 + 49 = 199, so one more answer of either kind reaches the limit of 200.
        setCounts(150, 49, 199, 0);
        Pr1 pr1 = Robolectric.buildActivity(Pr1.class).setup().get();
        pr1.findViewById(R.id.answer1).performClick();
        assertEquals(1, prefs.getInt("end_pr", 0));
        int learned = prefs.getInt("count_lern", 0);
        // answer1 holds the right translation at random, so learned is 150 or 151 and mistakes
        // fill the rest up to 200.
        assertEquals("200/" + learned + "/" + (200 - learned), counts(open(pr1, Pr2.class)));
        assertTrue(pr1.isFinishing());

        // With end_pr now stored as 1, Pr1 goes straight to Pr2 without asking a word.
        pr1 = Robolectric.buildActivity(Pr1.class).setup().get();
        open(pr1, Pr2.class);
        assertTrue(pr1.isFinishing());
    }

    @Test
    public void theWordListHas223WordsEachWithItsOwnTranslation() {
        assertEquals(223, words.length);
        Set<String> seen = new HashSet<>();
        for (String word : words) {
            String[] parts = word.split(" - ");
            assertEquals(word, 2, parts.length);
            // Every English word and every translation appears only once across the whole list,
            // because Pr1 decides right or wrong by comparing the button text with the expected
            // translation.
            assertTrue(word, seen.add(parts[0]) && seen.add(parts[1]));
        }
    }

    @Test
    public void resultsShowTheStoredCounts() {
        setCounts(120, 80, 200, 1);
        assertEquals("200/120/80", counts(Robolectric.buildActivity(Pr2.class).setup().get()));
    }

    @Test
    public void clearAndBackOnTheResultsLeadToTheStartAndKeepTheOrder() throws Exception {
        start().findViewById(R.id.play).performClick();
        String order = content();
        // The clear button and the back key are checked in turn, each starting from the same
        // finished round.
        for (boolean back : new boolean[] {false, true}) {
            setCounts(120, 80, 200, 1);
            Pr2 pr2 = Robolectric.buildActivity(Pr2.class).setup().get();
            if (back) {
                pr2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                pr2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                pr2.findViewById(R.id.clear).performClick();
            }
            assertZeroed();
            assertEquals(order, content());
            // peekNextStartedActivity leaves the intent queued, so open() on the next line can
            // still take it.
            assertTrue((shadowOf(pr2).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("200/0/0", counts(open(pr2, MainActivity.class)));
        }
    }
}
