/*
 * Holds one series with its text details, a double rating, like and dislike counts and its
 * seasons, which in turn hold episodes. The no-argument constructor starts seasons as an empty
 * list, while the full constructor keeps whatever list it is given, null included.
 */
package ps.intro.paliptv.modal.entity;

import java.util.ArrayList;
import java.util.List;

public class Series {

    public int id;
    public String title;
    public int category;
    public String  image;
    public String plot;
    public String cast;
    public double rate;
    public String date;
    public List<Season> seasons;
    public int likes;
    public int dislikes;

    public Series() {
        this.seasons = new ArrayList<>();
    }

    public Series(int id, String title, int category, String image, String plot, String cast, double rate, String date, List<Season> seasons, int likes, int dislikes) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.image = image;
        this.plot = plot;
        this.cast = cast;
        this.rate = rate;
        this.date = date;
        this.seasons = seasons;
        this.likes = likes;
        this.dislikes = dislikes;
    }
}
