/*
 * Holds a season and its episodes; unlike Series, the no-argument constructor leaves the list
 * null.
 */
package ps.intro.paliptv.modal.entity;

import java.util.List;

public class Season {

    public int id;
    public String title;
    public List<Episode> episodes;

    public Season() {}

    public Season(int id, String title, List<Episode> episodes) {
        this.id = id;
        this.title = title;
        this.episodes = episodes;
    }
}
