/*
 * Groups series under one category and is shaped like MovieCategory. The no-argument constructor
 * starts with an empty series list; the full constructor stores the given reference as is, so it
 * can be null.
 */
package ps.intro.paliptv.modal.entity;

import java.util.ArrayList;
import java.util.List;

public class SeriesCategory {

    public int id;
    public String title;
    public String image;
    public int parent;
    public int status;
    public List<Series> series;

    public SeriesCategory() {
        this.series = new ArrayList<>();
    }

    public SeriesCategory(int id, String title, String image, int parent, int status, List<Series> series) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.parent = parent;
        this.status = status;
        this.series = series;
    }
}
