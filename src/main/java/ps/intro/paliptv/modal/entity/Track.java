/*
 * Holds a selectable track's id, name and whether it is selected.
 */
package ps.intro.paliptv.modal.entity;

public class Track {

    public int id;
    public String name;
    public boolean selected;

    public Track() {}

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    public Track(int id, String name, Boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
