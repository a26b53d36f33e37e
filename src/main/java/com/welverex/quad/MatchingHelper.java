/*
 * Turns nearby horizontal and vertical line segments into intersection candidates and links them
 * into neighbour chains. buildCandidates creates a CandidateMatch per close pair, and assignGroups
 * gives each one of nine groups from where the intersection falls along each line. linkNeighbors
 * then joins candidates whose groups PATTERNS pairs, so the three must run in that order. PATTERNS
 * has a row per group, empty except for groups 0, 1, 3 and 4. classifyPair labels a free point the
 * same way, and findClosest and filterByGroup pick candidates by group.
 */
package com.welverex.quad;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MatchingHelper {

    // match_matrix
    public static final int[][] PATTERNS = {
            {1, 3},
            {0, 4},
            {},
            {4, 0},
            {3, 1},
            {},
            {},
            {},
            {},
    };

    /**
     * Maps the four groups that have PATTERNS rows, 0, 1, 3 and 4, to 0 to 3, and every other
     * group to -1.
     */
    public static final int[] LOOKUP = {0, 1, -1, 2, 3, -1, -1, -1, -1};

    /**
     * Computes the group assignGroups would give a candidate whose intersection lay at pos; both
     * hold the same tests and must change together. The nine branches cover every pair of the two
     * three-way outcomes below, so the group equals 3 times the secondary's outcome plus the
     * primary's, and the trailing -1 is not reached.
     */
    public static int classifyPair(int[] pos, Line primary, Line secondary, int intersectionDist) {
        int nearEndPositionPrimary = 0;

        int distToFirstPrimary = Line.distance(pos, new int[]{(int) primary.points[0], (int) primary.points[1]});
        int distToSecondPrimary = Line.distance(pos, new int[]{(int) primary.points[2], (int) primary.points[3]});

        int primaryLength = primary.length();

        // Flags a point farther than the line's length plus the tolerance from one end, that is
        // well beyond the segment; such a point then counts as at its nearer end.
        if (primaryLength + intersectionDist < distToFirstPrimary || primaryLength + intersectionDist < distToSecondPrimary) {
            nearEndPositionPrimary = 1;
        }

        int[] nearEndSecondary;
        int[] farEndSecondary;

        // uporządkuj końce drugiej prostej według współrzędnej y.
        if ((int) secondary.points[1] < (int) secondary.points[3]) {
            nearEndSecondary = new int[]{(int) secondary.points[0], (int) secondary.points[1]};
            farEndSecondary = new int[]{(int) secondary.points[2], (int) secondary.points[3]};
        } else {
            nearEndSecondary = new int[]{(int) secondary.points[2], (int) secondary.points[3]};
            farEndSecondary = new int[]{(int) secondary.points[0], (int) secondary.points[1]};
        }

        int distToNearSecondary = Line.distance(pos, nearEndSecondary);
        int distToFarSecondary = Line.distance(pos, farEndSecondary);

        int secondaryLength = secondary.length();

        int nearEndPositionSecondary = 0;

        if (secondaryLength + intersectionDist < distToNearSecondary || secondaryLength + intersectionDist < distToFarSecondary) {
            nearEndPositionSecondary = 1;
        }

        int nearEndPInt, farEndPInt;
        int nearEndSInt, farEndSInt;

        // Outcome 0 means the point is within the tolerance of, or beyond, the first end; 1 the
        // same for the second end; 2 neither. With tolerance 10, distances 5 and 95 give 0, while
        // 95 and 5 give 1. Distances 40 and 60 on a 100-long line give 2, as do equal distances.
        if (distToFirstPrimary < distToSecondPrimary && (distToFirstPrimary <= intersectionDist || nearEndPositionPrimary != 0)) {
            nearEndPInt = 0;
            farEndPInt = 1;
        } else if (distToFirstPrimary > distToSecondPrimary && (distToSecondPrimary <= intersectionDist || nearEndPositionPrimary != 0)) {
            nearEndPInt = 0;
            farEndPInt = 0;
        } else {
            nearEndPInt = 1;
            farEndPInt = 0;
        }

        // The same test for the secondary, with its end of smaller y taken as the first end.
        if (distToNearSecondary < distToFarSecondary && (distToNearSecondary <= intersectionDist || nearEndPositionSecondary != 0)) {
            nearEndSInt = 0;
            farEndSInt = 1;
        } else if (distToNearSecondary > distToFarSecondary && (distToFarSecondary <= intersectionDist || nearEndPositionSecondary != 0)) {
            nearEndSInt = 0;
            farEndSInt = 0;
        } else {
            nearEndSInt = 1;
            farEndSInt = 0;
        }

        if (farEndPInt != 0 && farEndSInt != 0 && nearEndPInt == 0 && nearEndSInt == 0) { // db nd
            return 0;
        } else if (farEndPInt == 0 && farEndSInt != 0 && nearEndPInt == 0 && nearEndSInt == 0) { // nb nd
            return 1;
        } else if (farEndPInt == 0 && farEndSInt != 0 && nearEndPInt != 0 && nearEndSInt == 0) { // b nd
            return 2;
        } else if (farEndPInt != 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt == 0) { // db ns
            return 3;
        } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt == 0) { // nb ns
            return 4;
        } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt != 0 && nearEndSInt == 0) { // b ns
            return 5;
        } else if (farEndPInt != 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt != 0) { // su db
            return 6;
        } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt != 0) { // su nb
            return 7;
        } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt != 0 && nearEndSInt != 0) { // su b
            return 8;
        }

        return -1;
    }

    /**
     * Returns the candidate of the given group whose intersection is nearest position, provided it
     * is strictly closer than precise, and null when none qualifies. On equal distances the
     * earlier one in list is kept. Example: precise 20 and distances 15 and 8 pick the one at 8.
     */
    public static CandidateMatch findClosest(int[] position, List<CandidateMatch> list, int group, int precise) {
        CandidateMatch match = null;

        int dist;
        int midDistance = Integer.MAX_VALUE;

        for (CandidateMatch cm : list) {
            if (cm.group != group) continue;

            if ((dist = Line.distance(position, cm.intersection)) < midDistance && dist < precise) {
                midDistance = dist;
                match = cm;
            }
        }

        return match;
    }

    /**
     * Keeps, in order, the candidates whose group is a key of state; the Boolean values are not
     * read.
     */
    public static List<CandidateMatch> filterByGroup(List<CandidateMatch> list, HashMap<Integer, Boolean> state) {
        LinkedList<CandidateMatch> filtered = new LinkedList<CandidateMatch>();
        for (CandidateMatch cm : list) {
            if (state.containsKey(cm.group)) {
                filtered.add(cm);
            }
        }
        return filtered;
    }

    /**
     * Pairs every horizontal with every vertical and keeps those whose minDistance is below
     * distance. index counts kept pairs only, so they are numbered 0, 1, 2 and on in
     * horizontal-major order.
     */
    public static List<CandidateMatch> buildCandidates(List<Line> horizontals, List<Line> verticals, int distance) {
        LinkedList<CandidateMatch> candidates = new LinkedList<CandidateMatch>();

        int i = 0;
        for (Line horizontal : horizontals) {
            for (Line vertical : verticals) {
                if (horizontal.minDistance(vertical) < distance) {
                    candidates.add(new CandidateMatch(horizontal, vertical, i++));
                }
            }
        }

        return candidates;
    }

    /**
     * Labels each candidate with the group classifyPair would return for its intersection; because
     * all nine combinations are handled, every candidate leaves with a group from 0 to 8.
     */
    public static void assignGroups(List<CandidateMatch> candidates, int intersectionDist) {
        for (CandidateMatch cm : candidates) {
            Line secondary = cm.secondary;
            Line primary = cm.primary;

            int distToFirstPrimary = Line.distance(cm.intersection,
                    new int[]{(int) primary.points[0], (int) primary.points[1]});
            int distToSecondPrimary = Line.distance(cm.intersection,
                    new int[]{(int) primary.points[2], (int) primary.points[3]});

            int primaryLength = primary.length();

            int nearEndPositionPrimary = 0;
            if (primaryLength + intersectionDist < distToFirstPrimary
                    || primaryLength + intersectionDist < distToSecondPrimary) {
                nearEndPositionPrimary = 1;
            }

            int[] nearEndSecondary;
            int[] farEndSecondary;

            // uporządkuj końce drugiej prostej według współrzędnej y.
            if ((int) secondary.points[1] < (int) secondary.points[3]) {
                nearEndSecondary = new int[]{(int) secondary.points[0], (int) secondary.points[1]};
                farEndSecondary = new int[]{(int) secondary.points[2], (int) secondary.points[3]};
            } else {
                nearEndSecondary = new int[]{(int) secondary.points[2], (int) secondary.points[3]};
                farEndSecondary = new int[]{(int) secondary.points[0], (int) secondary.points[1]};
            }

            int distToNearSecondary = Line.distance(cm.intersection, nearEndSecondary);
            int distToFarSecondary = Line.distance(cm.intersection, farEndSecondary);

            int secondaryLength = secondary.length();

            int nearEndPositionSecondary = 0;

            // czy punkt przecięcia leży poza odcinkiem
            if (secondaryLength + intersectionDist < distToNearSecondary
                    || secondaryLength + intersectionDist < distToFarSecondary) {
                nearEndPositionSecondary = 1;
            }

            int nearEndPInt, farEndPInt;
            int nearEndSInt, farEndSInt;

            if (distToFirstPrimary < distToSecondPrimary && (distToFirstPrimary <= intersectionDist
                    || nearEndPositionPrimary != 0)) {
                nearEndPInt = 0;
                farEndPInt = 1;
            } else if (distToFirstPrimary > distToSecondPrimary && (distToSecondPrimary <= intersectionDist
                    || nearEndPositionPrimary != 0)) {
                nearEndPInt = 0;
                farEndPInt = 0;
            } else {
                nearEndPInt = 1;
                farEndPInt = 0;
            }

            if (distToNearSecondary < distToFarSecondary && (distToNearSecondary <= intersectionDist
                    || nearEndPositionSecondary != 0)) {
                nearEndSInt = 0;
                farEndSInt = 1;
            } else if (distToNearSecondary > distToFarSecondary && (distToFarSecondary <= intersectionDist
                    || nearEndPositionSecondary != 0)) {
                nearEndSInt = 0;
                farEndSInt = 0;
            } else {
                nearEndSInt = 1;
                farEndSInt = 0;
            }

            if (farEndPInt != 0 && farEndSInt != 0 && nearEndPInt == 0 && nearEndSInt == 0) { // db nd
                cm.setGroup(0);
            } else if (farEndPInt == 0 && farEndSInt != 0 && nearEndPInt == 0 && nearEndSInt == 0) { // nb nd
                cm.setGroup(1);
            } else if (farEndPInt == 0 && farEndSInt != 0 && nearEndPInt != 0 && nearEndSInt == 0) { // b nd
                cm.setGroup(2);
            } else if (farEndPInt != 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt == 0) { // db ns
                cm.setGroup(3);
            } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt == 0) { // nb ns
                cm.setGroup(4);
            } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt != 0 && nearEndSInt == 0) { // b ns
                cm.setGroup(5);
            } else if (farEndPInt != 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt != 0) { // su db
                cm.setGroup(6);
            } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt == 0 && nearEndSInt != 0) { // su nb
                cm.setGroup(7);
            } else if (farEndPInt == 0 && farEndSInt == 0 && nearEndPInt != 0 && nearEndSInt != 0) { // su b
                cm.setGroup(8);
            }
        }
    }

    /**
     * Gives each candidate at most one right and one left neighbour. Only candidates b whose
     * intersections lie more than searchDist away and whose group is listed in a's PATTERNS row
     * are considered. Slot 0 holds the right partner and slot 1 the left, pairing groups 0 and 1
     * and groups 3 and 4 on the right, and 0 and 3 and 1 and 4 on the left. A candidate with any
     * other group makes the PATTERNS lookup throw ArrayIndexOutOfBoundsException once it is
     * reached.
     */
    public static void linkNeighbors(List<CandidateMatch> candidates, int intersectionDist, int searchDist, int _tolerance) {
        for (CandidateMatch a : candidates) {
            CandidateMatch currentRightLink = null;
            CandidateMatch currentLeftLink = null;
            int midDistance = Integer.MAX_VALUE;
            int leftMidDistance = Integer.MAX_VALUE;
            int dist;

            for (CandidateMatch b : candidates) {
                if (a == b) continue; // skip the same item

                // primaryA and secondaryA hold a's secondary and primary lines in swapped order,
                // and likewise for b.
                Line primaryA = a.secondary;
                Line secondaryA = a.primary;

                Line primaryB = b.secondary;
                Line secondaryB = b.primary;

                int distance = Line.distance(a.intersection, b.intersection);

                // pomiń kandydatów leżących zbyt blisko
                if (distance > searchDist) {
                    // right
                    if (a.rightLink == null && PATTERNS[a.group][0] == b.group) {
                        // Sharing a's primary line sets the right link at once, which ends the
                        // right-side search for later b since a.rightLink is no longer null.
                        if (a.primary == b.primary) {
                            a.rightLink = b;
                            currentRightLink = null;
                        }

                        // b also qualifies when the primaries' angles differ by at most _tolerance
                        // and the point where a's primary meets b's secondary lies within
                        // intersectionDist of b's intersection; the smallest such distance wins.
                        if (Math.abs(secondaryA.getAngle() - secondaryB.getAngle()) <= _tolerance) {
                            dist = Line.distance(Line.intersection(secondaryA, primaryB), b.intersection);
                            if (dist < intersectionDist && midDistance > dist) {
                                currentRightLink = b;
                                midDistance = dist;
                            }
                        }
                    }

                    // left
                    if (a.leftLink == null && PATTERNS[a.group][1] == b.group) {
                        // A shared secondary line sets the left link at once, mirroring the right
                        // side.
                        if (a.secondary == b.secondary) {
                            a.leftLink = b;
                            currentLeftLink = null;
                        }

                        // The left test compares the secondaries' angles and measures from where
                        // a's secondary meets b's primary.
                        if (Math.abs(primaryA.getAngle() - primaryB.getAngle()) <= _tolerance) {
                            dist = Line.distance(Line.intersection(primaryA, secondaryB), b.intersection);
                            // The left side keeps its own best distance.
                            if (dist < intersectionDist && leftMidDistance > dist) {
                                currentLeftLink = b;
                                leftMidDistance = dist;
                            }
                        }
                    }
                }
            }

            // trzeba posprawdzać lewo i prawo po tym cyklu
            if (currentLeftLink != null) {
                // A best match from the angle test replaces any shared-line link set during the
                // same scan; when there is none, the existing link stays.
                a.leftLink = currentLeftLink;
            }

            if (currentRightLink != null) {
                a.rightLink = currentRightLink;
            }
        }
    }
}
