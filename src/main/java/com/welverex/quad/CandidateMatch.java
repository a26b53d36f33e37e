package com.welverex.quad;

public class CandidateMatch {

    int index = -1;
    CandidateMatch leftLink;
    CandidateMatch rightLink;
    Line primary;
    Line secondary;
    int[] intersection;
    int group = -1;

    /**
     * primary is a if a is horizontal, else b regardless of b's orientation. intersection holds the
     * point from Line.intersection, and group stays -1 until assigned.
     */
    public CandidateMatch(Line a, Line b) {
        this.primary = a.horizontal ? a : b;
        this.secondary = a.horizontal ? b : a;
        this.intersection = Line.intersection(a, b);
    }

    public CandidateMatch(Line a, Line b, int index) {
        this.primary = a.horizontal ? a : b;
        this.secondary = a.horizontal ? b : a;
        this.intersection = Line.intersection(a, b);
        this.index = index;
    }

    public void setGroup(int group) {
        this.group = group;
    }

}
