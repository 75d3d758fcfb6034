/*
 * Holds one movie's details: ids, text fields, a double rating and like and dislike counts. Date
 * and duration are kept as strings, and no field is checked or parsed. The no-argument constructor
 * leaves every field at its default of null or zero for callers that fill fields one by one.
 */
package ps.intro.paliptv.modal.entity;

public class Movie {

    public int id;
    public String title;
    public int category;
    public String image;
    public String url;
    public String trailer;
    public String plot;
    public String cast;
    public String date;
    public double rate;
    public String duration;
    public int likes;
    public int dislikes;

    public Movie() {}

    public Movie(int id, String title, int category, String image, String url, String trailer, String plot, String cast,
                 String date, double rate, String duration, int likes, int dislikes) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.image = image;
        this.url = url;
        this.trailer = trailer;
        this.plot = plot;
        this.cast = cast;
        this.date = date;
        this.rate = rate;
        this.duration = duration;
        this.likes = likes;
        this.dislikes = dislikes;
    }
}
