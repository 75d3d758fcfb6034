/*
 * Groups movies under one category, with the same id, parent and status fields as Category but no
 * view order. The no-argument constructor starts with an empty movie list, while the full one
 * keeps the list passed in.
 */
package ps.intro.paliptv.modal.entity;

import java.util.ArrayList;
import java.util.List;

public class MovieCategory {

    public int id;
    public String title;
    public String image;
    public int parent;
    public int status;
    public List<Movie> movies;

    public MovieCategory() {
        this.movies = new ArrayList<>();
    }

    public MovieCategory(int id, String title, String image, int parent, int status, List<Movie> movies) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.parent = parent;
        this.status = status;
        this.movies = movies;
    }
}
