package com.welverex.quad;

public class CandidateMatch {

    int index = -1;
    CandidateMatch leftLink;
    CandidateMatch rightLink;
    Line primary;
    Line secondary;
    int[] distances;
    int group = -1;

    /**
     * primary is a if a is horizontal, else b regardless of b's orientation. distances holds the
     * point from Line.intersection, and group stays -1 until assigned.
     */
    public CandidateMatch(Line a, Line b) {
        this.primary = a.horizontal ? a : b;
        this.secondary = a.horizontal ? b : a;
        this.distances = Line.intersection(a, b);
    }

    public CandidateMatch(Line a, Line b, int index) {
        this.primary = a.horizontal ? a : b;
        this.secondary = a.horizontal ? b : a;
        this.distances = Line.intersection(a, b);
        this.index = index;
    }

    public void setGroup(int group) {
        this.group = group;
    }

}
