/*
 * Mirrors a FAVORITE row, where itemId with type identifies the saved item and the constants are
 * the type values DBManager filters on.
 */
package ps.intro.paliptv.modal.entity;

public class Favorite {

    public static final int TYPE_IPTV = 1;
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_SERIES = 3;

    /**
     * Filled from the database; insertFavorite ignores it.
     */
    public int id;
    public int itemId;
    public String title;
    public String image;
    public String url;
    public int type;

    public Favorite() {}

    public Favorite(int id, int itemId, String title, String image, String url, int type) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
    }
}
