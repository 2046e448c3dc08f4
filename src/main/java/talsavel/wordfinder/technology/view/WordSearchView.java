/*
 * Builds a word-search board and turns drags on it into found words. The constructor copies
 * Constants.dimension, hides the words of Constants.wordList through hideWords and fits, fills the
 * remaining cells with random letters, and reports how many words were hidden. Touch events keep
 * dragStart and dragEnd. dragLine reads the letters between them, onTouchEvent reports those
 * letters as they change, and release checks them against hiddenWords when the finger lifts.
 * onDraw paints the found lines, then the current drag, then the letters on top.
 */
package talsavel.wordfinder.technology.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import talsavel.wordfinder.technology.activity.WordSearchActivity;
import talsavel.wordfinder.technology.utils.Constants;
import talsavel.wordfinder.technology.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The puzzle board: a square of Constants.dimension letters in which the words of
 * Constants.wordList are hidden, each in a straight line. The player drags from a letter along a
 * line; a hidden word so spelled is marked in Constants.selectedColor and counted in
 * Constants.FOUND_COUNT, and "key_found" (then "key_game_completed" for the last word) is written
 * for WordSearchActivity.
 */
public class WordSearchView extends View {

    /** Row and column steps of the lines a word may lie on: across, down and both diagonals. */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    /**
     * Copied once at construction, so a later change to Constants.dimension does not resize this
     * board. The grid, fits and the touch code all use this copy.
     */
    private final int dimension;
    /**
     * Indexed [row][column]. After construction every cell holds either a hidden word's letter or
     * a random letter.
     */
    private final char[][] grid;
    /**
     * Where each word was actually placed. Words that found no place are missing, so this list can
     * be shorter than Constants.wordList.
     */
    final List<HiddenWord> hiddenWords = new ArrayList<HiddenWord>();
    /**
     * The dragged lines that matched, kept for drawing and to refuse the same word a second time.
     */
    private final List<HiddenWord> foundWords = new ArrayList<HiddenWord>();
    private final Random random = new Random();
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row and column of the cell where the drag began, and of the last cell it reached inside the
     * board; both are null when no drag is going on.
     */
    private int[] dragStart, dragEnd;

    /** A word on the board: its first letter's row and column, and the step to each next one. */
    static class HiddenWord {
        final String word;
        final int row, col, rowStep, colStep;

        HiddenWord(String word, int row, int col, int rowStep, int colStep) {
            this.word = word;
            this.row = row;
            this.col = col;
            this.rowStep = rowStep;
            this.colStep = colStep;
        }
    }

    public WordSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimension = Constants.dimension;
        grid = new char[dimension][dimension];
        // Words go in first, while every cell is still 0, because fits takes 0 to mean a free
        // cell. The loop below then fills only the cells still left at 0.
        hideWords();
        for (char[] row : grid) {
            for (int c = 0; c < dimension; c++) {
                // nextInt(26) gives 0 to 25, so every filler is an upper-case letter from A to Z.
                if (row[c] == 0) row[c] = (char) ('A' + random.nextInt(26));
            }
        }
        letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setColor(Color.parseColor("#263238"));
        // Round caps extend each line by half its width, 0.4 of a cell, past the centres of its
        // end letters, so the mark covers them.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Passes the number of words actually hidden; release compares FOUND_COUNT against this
        // same number.
        WordSearchActivity.setSize(hiddenWords.size());
    }

    /**
     * Hides the longest words first, each at a random one of the places where it crosses no other
     * word but on a shared letter; a word that has no such place is left out.
     */
    private void hideWords() {
        // Sorting a copy leaves Constants.wordList in its own order. Longest first gives the
        // hardest words the emptiest board: given CAT and HORSE, HORSE is placed first.
        String[] words = Arrays.copyOf(Constants.wordList, Constants.wordList.length);
        Arrays.sort(words, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Sorts by length, longest first. Words of equal length keep their list order,
                // because Arrays.sort on objects is stable.
                return b.length() - a.length();
            }
        });
        for (String word : words) {
            // Every start cell in each of the four directions: with dimension 9 that makes 9 × 9 ×
            // 4 = 324 candidates, most of which fits rejects.
            List<HiddenWord> places = new ArrayList<HiddenWord>();
            for (int r = 0; r < dimension; r++) {
                for (int c = 0; c < dimension; c++) {
                    for (int[] d : DIRECTIONS) places.add(new HiddenWord(word, r, c, d[0], d[1]));
                }
            }
            // Shuffling and then taking the first place that fits picks at random among the places
            // that fit. If none fits, the loop ends without adding the word.
            Collections.shuffle(places, random);
            for (HiddenWord place : places) {
                if (fits(place)) {
                    for (int i = 0; i < word.length(); i++) {
                        grid[place.row + i * place.rowStep][place.col + i * place.colStep] = word.charAt(i);
                    }
                    hiddenWords.add(place);
                    break;
                }
            }
        }
    }

    /**
     * A place fits when every letter lands on the board, on a cell that is free or already holds
     * that same letter. For example, HORSE across from row 0, column 0 and SEA down from row 0,
     * column 3 share the S at row 0, column 3, so SEA fits there. With dimension 9, a word of 10
     * letters never fits.
     */
    private boolean fits(HiddenWord place) {
        for (int i = 0; i < place.word.length(); i++) {
            int r = place.row + i * place.rowStep, c = place.col + i * place.colStep;
            // The row can go below 0 on the up-right diagonal, whose row step is -1, hence the r <
            // 0 test. Columns only grow, so they need no such test.
            if (r < 0 || r >= dimension || c >= dimension || (grid[r][c] != 0 && grid[r][c] != place.word.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    char letterAt(int row, int col) {
        return grid[row][col];
    }

    /** The dragged line from its first cell, or null when it is not straight. */
    private HiddenWord dragLine() {
        // Straight means along a row, a column or a 45° diagonal. From (2,1) to (5,4) the spans
        // are 3 and 3, a diagonal of 4 letters. From (2,1) to (4,4) they are 2 and 3, so the
        // method returns null.
        int rows = dragEnd[0] - dragStart[0], cols = dragEnd[1] - dragStart[1];
        if (rows != 0 && cols != 0 && Math.abs(rows) != Math.abs(cols)) {
            return null;
        }
        int length = Math.max(Math.abs(rows), Math.abs(cols)) + 1;
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // signum turns each span into a step of -1, 0 or 1. A drag up or to the left reads the
            // letters in that order, so it spells a hidden word backwards, and a tap on one cell
            // gives a one-letter line.
            letters.append(grid[dragStart[0] + i * Integer.signum(rows)][dragStart[1] + i * Integer.signum(cols)]);
        }
        return new HiddenWord(letters.toString(), dragStart[0], dragStart[1], Integer.signum(rows), Integer.signum(cols));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cell size comes from the width, which onMeasure makes equal to the height.
        float cell = (float) getWidth() / dimension;
        // The cast truncates toward 0, so a touch up to one cell above or left of the board would
        // give row or column 0. The sign checks on the raw coordinates rule that out, and the
        // upper bounds rule out the other two sides.
        int row = (int) (event.getY() / cell), col = (int) (event.getX() / cell);
        boolean inside = event.getX() >= 0 && event.getY() >= 0 && row < dimension && col < dimension;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch outside the board makes Android send this view none
                // of the rest of that gesture.
                if (!inside) return false;
                dragStart = dragEnd = new int[]{row, col};
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the board keep the last cell inside it, so sliding off an edge
                // neither ends nor bends the drag.
                if (inside && dragStart != null) dragEnd = new int[]{row, col};
                break;
            case MotionEvent.ACTION_UP:
                // On lift the drag is judged once and then cleared. Returning here skips the text
                // update below.
                if (dragStart != null) release();
                dragStart = dragEnd = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is cleared without being judged.
                dragStart = dragEnd = null;
                invalidate();
                return true;
        }
        if (dragStart != null) {
            HiddenWord line = dragLine();
            // Reports the letters under the drag so far, or an empty string when the line is not
            // straight.
            WordSearchActivity.enteredText(line == null ? "" : line.word);
        }
        invalidate();
        return true;
    }

    /** Marks and counts the dragged word when it is a hidden word not found before. */
    private void release() {
        HiddenWord line = dragLine();
        if (line == null) return;
        // Matching is by spelling, so a word found once is refused later even when it is dragged
        // at another place.
        for (HiddenWord found : foundWords) {
            if (found.word.equals(line.word)) return;
        }
        // A drag counts when its letters, read from where the drag began, equal a hidden word. The
        // mark drawn is the dragged line, not the stored place.
        for (HiddenWord hidden : hiddenWords) {
            if (hidden.word.equals(line.word)) {
                foundWords.add(line);
                Constants.FOUND_COUNT++;
                // key_found and key_game_completed hold the current time in ms, so each write
                // stores a new value.
                Utils.putLong(getContext(), "key_found", System.currentTimeMillis());
                // Compared with the words actually hidden: with 5 listed words of which 4 fit, the
                // fourth find completes the game.
                if (Constants.FOUND_COUNT == hiddenWords.size()) {
                    Utils.putLong(getContext(), "key_game_completed", System.currentTimeMillis());
                }
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width for both sides, which makes the board square whatever height the layout
        // offers.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / dimension;
        // Marks are 0.8 of a cell wide, which leaves a gap between marks on neighbouring rows.
        linePaint.setStrokeWidth(cell * 0.8f);
        linePaint.setColor(Constants.selectedColor);
        // setColor also sets the alpha, so the alpha of 110 out of 255 has to be set after it.
        linePaint.setAlpha(110);
        for (HiddenWord found : foundWords) {
            drawLine(canvas, found, cell);
        }
        // The current drag is drawn in grey, and only while it is straight.
        HiddenWord dragged = dragStart == null ? null : dragLine();
        if (dragged != null) {
            linePaint.setColor(Color.GRAY);
            linePaint.setAlpha(110);
            drawLine(canvas, dragged, cell);
        }
        // Letters are drawn last, over the marks. A text size of 0.6 cell, with the baseline at
        // 0.72 of the cell's height, puts each letter near the middle of its cell.
        letterPaint.setTextSize(cell * 0.6f);
        for (int r = 0; r < dimension; r++) {
            for (int c = 0; c < dimension; c++) {
                canvas.drawText(String.valueOf(grid[r][c]), (c + 0.5f) * cell, (r + 0.72f) * cell, letterPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, HiddenWord line, float cell) {
        // Runs from the centre of the first cell to the centre of the last. A 4-letter word at row
        // 2, column 1 going down-right ends at row 5, column 4.
        int last = line.word.length() - 1;
        canvas.drawLine((line.col + 0.5f) * cell, (line.row + 0.5f) * cell,
                (line.col + last * line.colStep + 0.5f) * cell, (line.row + last * line.rowStep + 0.5f) * cell, linePaint);
    }
}
