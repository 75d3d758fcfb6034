package ps.intro.paliptv;

/**
 * The pieces that Zoom assembles its strings from: each field holds what its name says.
 */
public class ZZoom2 {
    public String a = "a";
    public String c = "c";
    public String h = "h";
    public String i = "i";
    public String l = "l";
    public String m = "m";
    public String o = "o";
    public String p = "p";
    public String t = "t";
    public String v = "v";
    public String nogteteen = ":";
    public String slash = "/";

    public String num1 = "1";
    public String num3 = "3";
    public String num4 = "4";
    public String num6 = "6";
    public String num7 = "7";
    public String num8 = "8";
    public String num9 = "9";

    // The three below feed only Zoom's log lines.
    public String getAll() {
        return a + c + h + i + l + m + o + p + t + v;
    }

    public String getAllLong() {
        return getAll() + nogteteen + slash;
    }

    public String getAllLong2() {
        return num1 + num3 + num4 + num6 + num7 + num8 + num9;
    }
}
