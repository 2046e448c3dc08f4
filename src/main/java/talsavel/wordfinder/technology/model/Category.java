/*
 * Holds one category's values as read from the database, with a getter and a setter for each.
 * Score and time are plain ints, so a category with nothing saved reads as 0. Colour and image are
 * kept as strings.
 */
package talsavel.wordfinder.technology.model;

/**
 * One row of the category table: its name, colour and image, and the best score and time saved
 * for it (0 when none is saved).
 */
public class Category {

    /**
     * The row's id in the category table.
     */
    private int id;
    private String category;
    private int score;
    /**
     * Kept as the text read from the table, not as a parsed colour int.
     */
    private String color;
    private String image;
    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
