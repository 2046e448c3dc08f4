/*
 * Drives the word-search app end to end under Robolectric. It opens activities with intents
 * carrying key_category and key_color, touches the board through synthetic motion events, and
 * checks the texts on screen, the scores kept through DatabaseAccessor and the sounds recorded
 * from ShadowMediaPlayer. The helpers build on each other: puzzle opens a game, board fetches its
 * WordSearchView, and find turns a HiddenWord's start, step and length into a drag from its first
 * to its last letter. The tests read and set the static state in Constants (dimension, wordList,
 * FOUND_COUNT, selectedColor), which the activities share.
 */
package talsavel.wordfinder.technology.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.activity.CategoryActivity;
import talsavel.wordfinder.technology.activity.CongratulationActivity;
import talsavel.wordfinder.technology.activity.HomeActivity;
import talsavel.wordfinder.technology.activity.PausedActivity;
import talsavel.wordfinder.technology.activity.SettingsActivity;
import talsavel.wordfinder.technology.activity.WordSearchActivity;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.utils.Constants;
import talsavel.wordfinder.technology.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talsavel.wordfinder.technology.Screens.follow;
import static talsavel.wordfinder.technology.Screens.idle;
import static talsavel.wordfinder.technology.Screens.open;
import static talsavel.wordfinder.technology.Screens.text;
import static talsavel.wordfinder.technology.Screens.waitFor;

/** The game from Home to the result, through the app's own screens and board. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * A copy-on-write list gives played a snapshot to iterate, so a player added by the create
     * listener meanwhile never causes a ConcurrentModificationException.
     */
    private final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // The static helper outlives a test, so it is cleared for each test to start as on a fresh
        // launch.
        DatabaseAccessor.myDbHelper = null;
        // Giving every source an empty MediaInfo lets each player the app creates load, rather
        // than fail on a source Robolectric has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every player created is kept with its shadow, so played can later look it up by the
        // resource it was made from.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    /**
     * Opens the game with the same two extras the category list sends, as the first test checks
     * for key_category.
     */
    private static WordSearchActivity puzzle(String category, String color) {
        return open(WordSearchActivity.class, new Intent().putExtra("key_category", category).putExtra("key_color", color));
    }

    private static WordSearchView board(Activity puzzle) {
        return (WordSearchView) puzzle.findViewById(R.id.wordSearchView);
    }

    /** Drags on the board from one cell to another, as a finger would. */
    private static void drag(WordSearchView board, int row0, int col0, int row1, int col1) throws InterruptedException {
        Thread.sleep(2); // the board stamps each find with the time in milliseconds
        // The board is square with Constants.dimension cells a side; for example, a width of 900
        // and a dimension of 10 give 90 px, so cell (row 2, col 3) is touched at x = 315, y = 225.
        float cell = (float) board.getWidth() / Constants.dimension;
        // Down at the start cell, one move and up at the end cell, with nothing in between, so the
        // board must work out the line from its two ends alone.
        int[][] points = {{MotionEvent.ACTION_DOWN, row0, col0}, {MotionEvent.ACTION_MOVE, row1, col1}, {MotionEvent.ACTION_UP, row1, col1}};
        for (int[] p : points) {
            // The column gives x and the row gives y, each offset by half a cell to land in the
            // cell's centre.
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], (p[2] + 0.5f) * cell, (p[1] + 0.5f) * cell, 0));
        }
        // Runs work the touches posted to the main looper, such as counting and sounds, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void find(WordSearchView board, WordSearchView.HiddenWord word) throws InterruptedException {
        // The last cell is the start plus (length - 1) steps; for example, a 5-letter word at
        // (2,1) with steps (1,1) ends at (6,5).
        int last = word.word.length() - 1;
        drag(board, word.row, word.col, word.row + last * word.rowStep, word.col + last * word.colStep);
    }

    /**
     * A new CategoryActivity each time, so its rows show the scores stored at that moment.
     */
    private static ListView categoryList() {
        return (ListView) open(CategoryActivity.class, new Intent()).findViewById(R.id.listView);
    }

    private static View row(ListView list, int position) {
        // The row is built straight from the adapter with no view to reuse, so the ListView needs
        // no layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Only players created since the last sounds.clear() count.
     */
    private boolean played(int sound) {
        for (ShadowMediaPlayer player : sounds) {
            if (player.getSourceResId() == sound) return true;
        }
        return false;
    }

    @Test
    public void categoriesListTheShippedCategoriesAndOpenTheirPuzzle() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.categoryButton).performClick();
        ListView list = (ListView) follow(home).findViewById(R.id.listView);

        // Five categories ship; row 1 is Internet, and a category never played shows "-" for both
        // score and time.
        assertEquals(5, list.getAdapter().getCount());
        View internet = row(list, 1);
        assertEquals("Internet", ((TextView) internet.findViewById(R.id.nameView)).getText().toString());
        assertEquals("-", ((TextView) internet.findViewById(R.id.scoreView)).getText().toString());
        assertEquals("-", ((TextView) internet.findViewById(R.id.timeView)).getText().toString());
        // The click must start the puzzle with its category and also set the shared colour and the
        // eight-word list in Constants.
        internet.performClick();
        Activity puzzle = follow((Activity) list.getContext());
        assertEquals("Internet", puzzle.getIntent().getStringExtra("key_category"));
        assertEquals(Color.parseColor("#43A047"), Constants.selectedColor);
        assertEquals(8, Constants.wordList.length);
    }

    @Test
    public void quickPlayOpensThePuzzleOfACategory() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.quickButton).performClick();
        Activity puzzle = follow(home);
        assertTrue(puzzle instanceof WordSearchActivity);
        assertTrue("Computer Internet Mobile Programming Gadgets".contains(puzzle.getIntent().getStringExtra("key_category")));
    }

    @Test
    public void aDragOverAHiddenWordMarksAndCountsIt() throws Exception {
        WordSearchActivity puzzle = puzzle("Computer", "#1E88E5");
        WordSearchView board = board(puzzle);
        assertEquals(8, board.hiddenWords.size());
        assertEquals("0/8", text(puzzle, R.id.foundView));
        // The clock shows minutes and seconds, so 65 idle seconds read as 1:05.
        idle(65);
        assertEquals("1:05", text(puzzle, R.id.timerView));

        find(board, board.hiddenWords.get(0));
        // A found word appears in the entry field, raises the count and plays the level sound.
        assertEquals(board.hiddenWords.get(0).word, text(puzzle, R.id.enteredEdit));
        assertEquals("1/8", text(puzzle, R.id.foundView));
        assertTrue(played(R.raw.level));
    }

    @Test
    public void findingTheLastWordSavesTheTimeAndScoreAndShowsTheResult() throws Exception {
        // A first game is set up and taken through destroy before the real one; the check after
        // the win shows that this destroyed game starts no result screen.
        WordSearchActivity left = Robolectric.buildActivity(WordSearchActivity.class, new Intent()
                .putExtra("key_category", "Computer").putExtra("key_color", "#1E88E5")).setup().pause().stop().destroy().get();
        WordSearchActivity puzzle = puzzle("Computer", "#1E88E5");
        // Playing 65 seconds fixes the expected time as 1:05 and the expected score as
        // Utils.getPont(65).
        idle(65);
        for (WordSearchView.HiddenWord word : board(puzzle).hiddenWords) {
            find(board(puzzle), word);
        }
        // After the last word, the game finishes itself; five more idle seconds leave the clock at
        // 1:05, so it stopped at the win.
        waitFor(puzzle::isFinishing);
        idle(5);
        assertEquals("1:05", text(puzzle, R.id.timerView));

        Activity result = follow(puzzle);
        assertNull(shadowOf(left).getNextStartedActivity()); // the left game opens no second result
        assertEquals("1:05", text(result, R.id.timeView));
        assertEquals(Utils.getPont(65) + " Points", text(result, R.id.pointsView));
        // Row 0 is Computer, so it must now show the score and time just won, read back from
        // storage by a new list.
        View computer = row(categoryList(), 0);
        assertEquals(String.valueOf(Utils.getPont(65)), ((TextView) computer.findViewById(R.id.scoreView)).getText().toString());
        assertEquals("1:05", ((TextView) computer.findViewById(R.id.timeView)).getText().toString());
    }

    @Test
    public void thePauseMenuStopsTheClockUntilResumeCloseOrBack() throws Exception {
        WordSearchActivity puzzle = puzzle("Mobile", "#E53935");
        // Each round plays 10 seconds, then pauses for 30, so the clock reads 0:10, 0:20 and 0:30
        // in turn while paused; 3 × 10 + 5 gives the 0:35 expected at the end.
        int seconds = 0;
        for (int leave = 0; leave < 3; leave++) {
            idle(10);
            seconds += 10;
            puzzle.findViewById(R.id.pauseButton).performClick();
            PausedActivity menu = (PausedActivity) follow(puzzle);
            assertEquals("Mobile", text(menu, R.id.nameView));
            idle(30);
            // Thirty seconds pass while the menu is open, yet the clock must still show only the
            // played seconds.
            assertEquals("0:" + seconds, text(puzzle, R.id.timerView));
            Thread.sleep(2); // the menu stamps the resume with the time in milliseconds
            if (leave == 0) menu.findViewById(R.id.resumeButton).performClick();
            if (leave == 1) menu.findViewById(R.id.closeView).performClick();
            // onKeyDown is called directly, so only the menu's own handling of the back key is
            // exercised.
            if (leave == 2) menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(menu.isFinishing());
        }
        idle(5);
        assertEquals("0:35", text(puzzle, R.id.timerView));

        // Restart must reopen the same category; settings and category each open their own screen.
        int[] buttons = {R.id.restartButton, R.id.settingsButton, R.id.categoryButton};
        Class<?>[] screens = {WordSearchActivity.class, SettingsActivity.class, CategoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            puzzle.findViewById(R.id.pauseButton).performClick();
            PausedActivity menu = (PausedActivity) follow(puzzle);
            menu.findViewById(buttons[i]).performClick();
            Activity next = follow(menu);
            assertEquals(screens[i], next.getClass());
            if (i == 0) assertEquals("Mobile", next.getIntent().getStringExtra("key_category"));
        }
    }

    @Test
    public void theResultScreenReplaysOrLeaves() throws Exception {
        // The first three buttons open the puzzle again with the same category; the lobby leads to
        // CategoryActivity and the main screen to HomeActivity.
        int[] buttons = {R.id.againLayout, R.id.newLayout, R.id.closeView, R.id.lobbyLayout, R.id.main_screen};
        Class<?>[] screens = {WordSearchActivity.class, WordSearchActivity.class, WordSearchActivity.class, CategoryActivity.class, HomeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new result screen for each button, since every click finishes the one it was made
            // on.
            CongratulationActivity result = open(CongratulationActivity.class, new Intent()
                    .putExtra("key_category", "Gadgets").putExtra("key_color", "#FB8C00").putExtra("key_time", 80));
            result.findViewById(buttons[i]).performClick();
            Activity next = follow(result);
            assertEquals(screens[i], next.getClass());
            if (i < 3) assertEquals("Gadgets", next.getIntent().getStringExtra("key_category"));
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void settingsTurnTheSoundsOffAndOnAndResetTheScores() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // Puts a stored score and time in place for the reset below to clear.
        DatabaseAccessor.updateScore("Computer", 1250);
        DatabaseAccessor.updateTime("Computer", 80);
        // The first click turns the sounds off and the second turns them back on, so the test
        // expects them on at the start.
        for (boolean on : new boolean[]{false, true}) {
            settings.findViewById(R.id.soundSwitch).performClick();
            // Only sounds from this round are checked.
            sounds.clear();
            WordSearchActivity puzzle = puzzle("Computer", "#1E88E5");
            find(board(puzzle), board(puzzle).hiddenWords.get(0));
            puzzle.findViewById(R.id.pauseButton).performClick();
            // With sound on, it waits for the tap from the pause click; with sound off, it sleeps
            // 100 ms so a late sound would have time to show up before the test asserts that none
            // played.
            if (on) waitFor(() -> played(R.raw.tap));
            else Thread.sleep(100);
            assertEquals(on, played(R.raw.level));
            assertEquals(on, played(R.raw.tap));
        }
        settings.findViewById(R.id.resetButton).performClick();
        View computer = row(categoryList(), 0);
        assertEquals("-", ((TextView) computer.findViewById(R.id.scoreView)).getText().toString());
        assertEquals("-", ((TextView) computer.findViewById(R.id.timeView)).getText().toString());
    }

    @Test
    public void scoresAndTimesOutliveARestartOfTheApp() {
        // Opens the database so the two updates have a helper to write through.
        Utils.initDatabaseIfNotInit(RuntimeEnvironment.getApplication());
        DatabaseAccessor.updateScore("Gadgets", 1250);
        DatabaseAccessor.updateTime("Gadgets", 80);
        DatabaseAccessor.myDbHelper = null; // as when the app starts anew
        ListView list = categoryList();
        assertEquals(5, list.getAdapter().getCount());
        // Row 4 is Gadgets; 80 seconds read as 1:20, and both values must come back from storage
        // after the helper was dropped.
        assertEquals("1250", ((TextView) row(list, 4).findViewById(R.id.scoreView)).getText().toString());
        assertEquals("1:20", ((TextView) row(list, 4).findViewById(R.id.timeView)).getText().toString());
    }

    @Test
    public void aCrookedOrWrongDragMarksNothingAndAWordCountsOnce() throws Exception {
        WordSearchActivity puzzle = puzzle("Programming", "#8E24AA");
        WordSearchView board = board(puzzle);
        // One row down and two columns across is neither straight nor diagonal, so nothing is
        // entered.
        drag(board, 0, 0, 1, 2);
        assertEquals("", text(puzzle, R.id.enteredEdit));
        // A straight two-cell drag enters its two letters but finds no word.
        drag(board, 4, 4, 4, 5);
        assertEquals(2, text(puzzle, R.id.enteredEdit).length());
        assertEquals(0, Constants.FOUND_COUNT);

        find(board, board.hiddenWords.get(0));
        // Dragging the same word again must leave the count at one.
        find(board, board.hiddenWords.get(0));
        assertEquals(1, Constants.FOUND_COUNT);
        assertEquals("1/8", text(puzzle, R.id.foundView));
    }

    @Test
    public void everyHiddenWordLiesInTheGridWhereTheBoardSays() {
        // The activity opened first fills Constants.wordList for Programming; the dimension is
        // changed only after that, so just the board built here uses 9 or 10.
        for (int dimension : new int[]{9, 10}) {
            WordSearchActivity puzzle = puzzle("Programming", "#8E24AA");
            Constants.dimension = dimension;
            WordSearchView board = new WordSearchView(puzzle, null);
            assertEquals(Constants.wordList.length, board.hiddenWords.size());
            for (WordSearchView.HiddenWord hidden : board.hiddenWords) {
                StringBuilder letters = new StringBuilder();
                for (int i = 0; i < hidden.word.length(); i++) {
                    // Walks from the start by the word's steps and reads the letter in each cell,
                    // which must spell the word.
                    letters.append(board.letterAt(hidden.row + i * hidden.rowStep, hidden.col + i * hidden.colStep));
                }
                assertEquals(hidden.word, letters.toString());
                assertTrue(java.util.Arrays.asList(Constants.wordList).contains(hidden.word));
            }
        }
    }
}
