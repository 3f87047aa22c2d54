/*
 * Stores, for each integer gridLen, two fixed tables of line entries, each entry being a value
 * varp between 0 and 1 plus two end indices startp and endp. Each static method switches on
 * gridLen, fills a fresh ArrayList and returns it, or returns null when it has no case for that
 * number. The two tables are linked: every non-negative startp or endp is a valid index into the
 * list the other method returns for the same gridLen, while -1 names no index. Nothing is shared
 * between calls, so the methods can be called in any order and as often as needed.
 */
package com.valnovio.squareimage.gui.collage;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with public fields; both tables create new instances on every call, so
 * changing an entry's fields never affects another list or a later call.
 */
public class LineDescription {
    /**
     * startp and endp default to -1, the value the tables use for an end that is not tied to an
     * entry of the other list; in the tables they range from -1 to 4.
     */
    public int startp = -1;
    public int endp = -1;
    /**
     * Defaults to 0.5; every table entry sets it between 0.2 and 0.8, and 0.33333334f and
     * 0.6666667f are the nearest float values to 1/3 and 2/3.
     */
    public float varp = 0.5f;

    /**
     * Stores the three values exactly as given, with no range check, so a caller can build entries
     * outside the ranges the tables use.
     */
    public LineDescription(int sp, int ep, float vp) {
        this.startp = sp;
        this.endp = ep;
        this.varp = vp;
    }

    /**
     * Returns null for gridLen 2, 8, 10, 29, 31, 33, 54 and anything below 1 or above 62; any list
     * it returns holds at least one entry. Non-negative startp and endp in getHLinesForGrid's list
     * for the same gridLen are indexes into this list, so reordering or inserting entries here
     * changes which entry they point at. Callers must check for null before iterating.
     */
    public static List<LineDescription> getVLinesForSimpleGrid(int gridLen) {
        List<LineDescription> lines = new ArrayList<>();
        switch (gridLen) {
            // Example: gridLen 1 gives one entry at 0.5 here, while getHLinesForGrid(1) returns
            // null, so a caller gets lines from only one of the two tables.
            case 1:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 3:
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 4:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                break;
            case 5:
                lines.add(new LineDescription(0, -1, 0.5f));
                break;
            case 6:
                lines.add(new LineDescription(-1, 0, 0.5f));
                break;
            case 7:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 9:
                lines.add(new LineDescription(-1, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, -1, 0.75f));
                break;
            case 11:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, -1, 0.5f));
                break;
            case 12:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            // Example: startp 0 and endp 1 name the two entries of getHLinesForGrid(13), which sit
            // at varp 1/3 and 2/3, so this entry depends on that list keeping both of them in that
            // order.
            case 13:
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 14:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 15:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            // Stacked labels share one body; adding a break under the upper label alone would
            // leave that value with an empty list rather than null, since the list is created
            // before the switch.
            case 16:
            case 17:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 18:
                lines.add(new LineDescription(0, -1, 0.33333334f));
                lines.add(new LineDescription(0, -1, 0.6666667f));
                break;
            case 19:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                break;
            case 20:
            case 21:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 22:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, -1, 0.33333334f));
                lines.add(new LineDescription(0, -1, 0.6666667f));
                break;
            case 23:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, -1, 0.5f));
                break;
            case 24:
            case 25:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 26:
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            case 27:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 28:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 30:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 32:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 34:
            case 35:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 36:
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 37:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                break;
            case 38:
            case 39:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 40:
                lines.add(new LineDescription(0, -1, 0.25f));
                lines.add(new LineDescription(0, -1, 0.5f));
                lines.add(new LineDescription(0, -1, 0.75f));
                break;
            case 41:
                lines.add(new LineDescription(-1, 0, 0.25f));
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(-1, 0, 0.75f));
                break;
            case 42:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 43:
                lines.add(new LineDescription(0, 1, 0.33333334f));
                lines.add(new LineDescription(0, 1, 0.6666667f));
                break;
            case 44:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 45:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            case 46:
            case 47:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 48:
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 49:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 50:
                lines.add(new LineDescription(-1, 1, 0.6666667f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 51:
                lines.add(new LineDescription(-1, 1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 52:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 53:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, 2, 0.6666667f));
                break;
            // Four entries at steps of 0.2; getHLinesForGrid(55) returns null, mirroring
            // getHLinesForGrid(54), which has the same four values while this method returns null
            // for 54.
            case 55:
                lines.add(new LineDescription(-1, -1, 0.2f));
                lines.add(new LineDescription(-1, -1, 0.4f));
                lines.add(new LineDescription(-1, -1, 0.6f));
                lines.add(new LineDescription(-1, -1, 0.8f));
                break;
            case 56:
                lines.add(new LineDescription(-1, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, -1, 0.75f));
                break;
            // The four entries chain their ends -1 to 0, 0 to 1, 1 to 2 and 2 to -1, all at varp
            // 0.5; getHLinesForGrid(57) has exactly three entries, one for each index 0 to 2 used
            // here.
            case 57:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, 2, 0.5f));
                lines.add(new LineDescription(2, -1, 0.5f));
                break;
            case 58:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, -1, 0.25f));
                lines.add(new LineDescription(0, -1, 0.5f));
                lines.add(new LineDescription(0, -1, 0.75f));
                break;
            // Index 4 names the fifth entry of getHLinesForGrid(59), the one with both ends -1 and
            // varp 0.5, so that list must keep at least five entries in this order.
            case 59:
                lines.add(new LineDescription(-1, 4, 0.25f));
                lines.add(new LineDescription(-1, 4, 0.5f));
                lines.add(new LineDescription(-1, 4, 0.75f));
                lines.add(new LineDescription(4, -1, 0.5f));
                break;
            // The first entry has both ends -1 while the other four chain through indices 1, 2 and
            // 3 of getHLinesForGrid(60), which has four entries; index 0 of that list is not
            // referenced here.
            case 60:
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, 1, 0.75f));
                lines.add(new LineDescription(1, 2, 0.75f));
                lines.add(new LineDescription(2, 3, 0.75f));
                lines.add(new LineDescription(3, -1, 0.75f));
                break;
            case 61:
                lines.add(new LineDescription(-1, 0, 0.25f));
                lines.add(new LineDescription(0, 1, 0.25f));
                lines.add(new LineDescription(1, 2, 0.25f));
                lines.add(new LineDescription(2, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 62:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, 1, 0.33333334f));
                lines.add(new LineDescription(0, 1, 0.6666667f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            // Any gridLen without a case replaces the already created empty list with null, so an
            // unsupported value is reported as null, never as an empty list.
            default:
                lines = null;
                break;
        }
        return lines;
    }

    /**
     * Built the same way as getVLinesForSimpleGrid; returns null for gridLen 1, 7, 9, 28, 30, 32,
     * 55 and anything below 1 or above 62. For every gridLen from 1 to 62 at least one of the two
     * methods returns a list, and whenever an entry here carries a non-negative index,
     * getVLinesForSimpleGrid's list for that gridLen exists and is long enough for it.
     */
    public static List<LineDescription> getHLinesForGrid(int gridLen) {
        List<LineDescription> lines = new ArrayList<>();

        switch (gridLen) {
            // Example: gridLen 2 yields one entry at 0.5 here while getVLinesForSimpleGrid(2)
            // returns null.
            case 2:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 3:
                lines.add(new LineDescription(-1, 0, 0.5f));
                break;
            case 4:
                lines.add(new LineDescription(0, -1, 0.5f));
                break;
            case 5:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                break;
            case 6:
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 8:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 10:
                lines.add(new LineDescription(-1, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, -1, 0.75f));
                break;
            case 11:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 12:
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 13:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            // Example: getVLinesForSimpleGrid(14) returns two entries at 1/3 and 2/3; the first
            // entry here ends at index 0 and the second starts at index 1, so both halves at 0.5
            // rely on that list keeping its order.
            case 14:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            case 15:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 16:
                lines.add(new LineDescription(0, -1, 0.33333334f));
                lines.add(new LineDescription(0, -1, 0.6666667f));
                break;
            case 17:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                break;
            case 18:
            case 19:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 20:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, -1, 0.33333334f));
                lines.add(new LineDescription(0, -1, 0.6666667f));
                break;
            case 21:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, -1, 0.5f));
                break;
            case 22:
            case 23:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 24:
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            case 25:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 26:
            case 27:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 29:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 31:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 33:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 34:
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 35:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                break;
            case 36:
            case 37:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 38:
                lines.add(new LineDescription(0, -1, 0.25f));
                lines.add(new LineDescription(0, -1, 0.5f));
                lines.add(new LineDescription(0, -1, 0.75f));
                break;
            case 39:
                lines.add(new LineDescription(-1, 0, 0.25f));
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(-1, 0, 0.75f));
                break;
            case 40:
            case 41:
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 42:
                lines.add(new LineDescription(0, 1, 0.33333334f));
                lines.add(new LineDescription(0, 1, 0.6666667f));
                break;
            case 43:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 44:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.5f));
                break;
            case 45:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 46:
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 47:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, 1, 0.5f));
                break;
            case 48:
            case 49:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 50:
                lines.add(new LineDescription(0, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            case 51:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            // The two tables point at each other here: entry 0 of this list ends at index 1 of
            // getVLinesForSimpleGrid(52), and that list's entry 0 ends at index 0 of this one.
            // Entries 1 and 2 start at that same index 1.
            case 52:
                lines.add(new LineDescription(-1, 1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.33333334f));
                lines.add(new LineDescription(1, -1, 0.6666667f));
                break;
            case 53:
                lines.add(new LineDescription(-1, 0, 0.33333334f));
                lines.add(new LineDescription(-1, 0, 0.6666667f));
                lines.add(new LineDescription(0, -1, 0.33333334f));
                break;
            // Four entries at steps of 0.2, the only four-entry list in this method apart from the
            // chained cases 56, 60 and 61; getVLinesForSimpleGrid(54) returns null.
            case 54:
                lines.add(new LineDescription(-1, -1, 0.2f));
                lines.add(new LineDescription(-1, -1, 0.4f));
                lines.add(new LineDescription(-1, -1, 0.6f));
                lines.add(new LineDescription(-1, -1, 0.8f));
                break;
            case 56:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, 1, 0.5f));
                lines.add(new LineDescription(1, 2, 0.5f));
                lines.add(new LineDescription(2, -1, 0.5f));
                break;
            case 57:
                lines.add(new LineDescription(-1, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, -1, 0.75f));
                break;
            // Mirrors getVLinesForSimpleGrid(60): one entry with both ends -1, then a chain
            // through indices 1 to 3 of getVLinesForSimpleGrid(58), which has four entries.
            case 58:
                lines.add(new LineDescription(-1, -1, 0.5f));
                lines.add(new LineDescription(-1, 1, 0.75f));
                lines.add(new LineDescription(1, 2, 0.75f));
                lines.add(new LineDescription(2, 3, 0.75f));
                lines.add(new LineDescription(3, -1, 0.75f));
                break;
            case 59:
                lines.add(new LineDescription(-1, 0, 0.25f));
                lines.add(new LineDescription(0, 1, 0.25f));
                lines.add(new LineDescription(1, 2, 0.25f));
                lines.add(new LineDescription(2, -1, 0.25f));
                lines.add(new LineDescription(-1, -1, 0.5f));
                break;
            case 60:
                lines.add(new LineDescription(-1, 0, 0.5f));
                lines.add(new LineDescription(0, -1, 0.25f));
                lines.add(new LineDescription(0, -1, 0.5f));
                lines.add(new LineDescription(0, -1, 0.75f));
                break;
            // Index 4 names the fifth entry of getVLinesForSimpleGrid(61), the entry with both
            // ends -1 at 0.5, so that list's length and order must be kept.
            case 61:
                lines.add(new LineDescription(-1, 4, 0.25f));
                lines.add(new LineDescription(-1, 4, 0.5f));
                lines.add(new LineDescription(-1, 4, 0.75f));
                lines.add(new LineDescription(4, -1, 0.5f));
                break;
            // getVLinesForSimpleGrid(62) holds six entries that use indices 0 and 1 of this list,
            // so these two must stay in this order.
            case 62:
                lines.add(new LineDescription(-1, -1, 0.33333334f));
                lines.add(new LineDescription(-1, -1, 0.6666667f));
                break;
            // Same null convention as the default branch of getVLinesForSimpleGrid.
            default:
                lines = null;
                break;
        }
        return lines;
    }
}
