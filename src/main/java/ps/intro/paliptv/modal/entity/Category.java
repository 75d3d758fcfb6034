/*
 * Holds one category as stored in the CATEGORY table, plus an in-memory list of its channels that
 * DBManager does not persist.
 */
package ps.intro.paliptv.modal.entity;

import java.util.ArrayList;
import java.util.List;

public class Category {

    public int id;
    public String title;
    public String image;
    public int parent;
    public int status;
    public int viewOrder;
    public List<Channel> channels;

    public Category() {
        this.channels = new ArrayList<>();
    }

    /**
     * Keeps the given list reference itself, so it may be null or shared with the caller.
     */
    public Category(int id, String title, String image, int parent, int status, int viewOrder, List<Channel> channels) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.parent = parent;
        this.status = status;
        this.viewOrder = viewOrder;
        this.channels = channels;
    }
}
