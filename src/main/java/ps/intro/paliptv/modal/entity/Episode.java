/*
 * Holds one episode's id, title and url, listed under a Season.
 */
package ps.intro.paliptv.modal.entity;

public class Episode {

    public int id;
    public String title;
    public String url;
}
