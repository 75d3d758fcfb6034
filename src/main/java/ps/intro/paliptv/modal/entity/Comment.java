/*
 * Holds one user comment: a name, the text, a date kept as a string and a float rating, with no
 * logic.
 */
package ps.intro.paliptv.modal.entity;

public class Comment {

    public String name;
    public String comment;
    public String date;
    public float rating;

    public Comment() {}

    public Comment(String name, String comment, String date, float rating) {
        this.name = name;
        this.comment = comment;
        this.date = date;
        this.rating = rating;
    }
}
