/*
 * Turns a bitmap into the four corners of the most nearly rectangular quadrilateral found among
 * its edges. detectCorners converts and blurs the image, finds Canny edges with a high threshold
 * taken from Otsu's level, and splits the probabilistic Hough segments by angle into
 * near-horizontal and near-vertical sets. Each set is chained by mergeLines, stretched along edge
 * pixels by trackLine and deduplicated; MatchingHelper then turns the lines into linked corner
 * candidates. buildQuads forms quads from them, and scoreQuads and pickBestQuad pick the one whose
 * angles stay closest to 90 degrees. All working data is local to each call apart from the static
 * tolerance and step tables.
 */
package com.welverex.quad;

import android.graphics.Bitmap;

import com.welverex.Views.BitmapScroller;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Finds the four corners of the most rectangular quadrilateral in a bitmap
 * from its merged horizontal and vertical hough lines.
 */
public class QuadDetector {
	/**
	 * A segment within ±5 degrees counts as horizontal, one at 85 or more or -85 or less as
	 * vertical, and any other is dropped.
	 */
	private static int horizontalTolerance = 5;
	private static int verticalTolerance = 5;
	
	/**
	 * traceEdge reads step[k] as the x offset and dirs[k] as the y offset, trying k = 0, 1, 2 in
	 * order. With every x offset +1 or -1 here, a horizontal trace moves one column per step; the
	 * {0,-1,1} arrays try no offset first, then -1, then +1.
	 */
	private static final int[] unitStep = {1,1,1};
	private static final int[] stepsUp = {0,-1,1};
	
	private static final int[] negUnitStep = {-1,-1,-1};
	private static final int[] stepsDown = {0,-1,1};
	
	private static final int[] altStepsA = {0,-1,1};
	/**
	 * dirsA and dirsB fix the y offset at -1 and +1, so a vertical trace moves one row per step
	 * toward smaller or larger y.
	 */
	private static final int[] dirsA = {-1,-1,-1};
	
	private static final int[] altStepsB = {0,-1,1};
	private static final int[] dirsB = {1,1,1};
	
	
	public static double slope(double[] points){
		return Line.slope(points);
	}
	
	/**
	 * Treats (a.getRenderX(), a.getRenderY()) and (b.getRenderX(), b.getRenderY()) as the two ends of a segment.
	 * Returns that segment's angle in whole degrees, from -90 to 90, truncated toward zero.
	 */
	public static int angleBetween(BitmapScroller a, BitmapScroller b){
		double opp = sineOf(new double[]{a.getRenderX(), a.getRenderY(), b.getRenderX(), b.getRenderY()});
		return (int) Math.toDegrees(Math.asin(opp));
	}
	/**
	 * Traces a horizontal line toward smaller x from its first end and larger x from its second,
	 * any other line toward smaller y from the first and larger y from the second. Returns a new
	 * Line on the traced ends with a recomputed angle and the old index and flag, or null when an
	 * input is null or the truncated traced length is under minLength.
	 */
	public static Line trackLine(Line line, Mat binary, int minLength){
		if(line ==null|| binary == null)
			return null;
		int i = (int) line.getPoints()[0], j = (int) line.getPoints()[1];
		int[] startPoints ;
		int[] endPoints ;
		
		if(line.horizontal){
			startPoints = traceEdge(new int[]{i,j}, binary, negUnitStep, altStepsB);
			i =  (int) line.getPoints()[2];
			j = (int) line.getPoints()[3];
			endPoints = traceEdge(new int[]{i,j}, binary, unitStep, altStepsA);
			
		}else{
			startPoints = traceEdge(new int[]{i,j}, binary, stepsUp, dirsA);
			
			i =  (int) line.getPoints()[2];
			j = (int) line.getPoints()[3];
			endPoints = traceEdge(new int[]{i,j}, binary, stepsDown, dirsB);
		}
		double[] newPoints = new double[]{startPoints[0], startPoints[1], endPoints[0], endPoints[1]};
		double distTraced = Line.distance(new int[]{(int)newPoints[0], (int)newPoints[1]},new int[]{(int)newPoints[2], (int)newPoints[3]});

		if(distTraced >= minLength){
			int angle = (int) Math.toDegrees(Math.atan(slope(newPoints)));
			Line newLine = new Line(newPoints, angle);
			newLine.index = line.index;
			newLine.setHorizontal(line.horizontal);
			return newLine;
		}else{
			return null;
		}
	}
	/**Filter quads that are the same by concatenating corner points for keys
	 */
	private static List<Quad> removeDuplicateQuads(List<Quad> candidateQuads) {
		List<Quad> uniqueQuads = new LinkedList<Quad>();
		HashMap<String, Quad> mapLookUp = new HashMap<String, Quad>();
		
		for(Quad q : candidateQuads){
			int[] c = q.cornerC.intersection;
			int[] a = q.cornerA.intersection;
			int[] d = q.cornerD.intersection;
			int[] b = q.cornerB.intersection;
			
			String id = Integer.toString(c[0])+Integer.toString(c[1]) +
					Integer.toString(a[0])+Integer.toString(a[1]) +
					Integer.toString(d[0])+Integer.toString(d[1]) +
					Integer.toString(b[0])+Integer.toString(b[1]);
			mapLookUp.put(id, q);
		}
		
		Iterator<Entry<String, Quad>> iterator = mapLookUp.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Quad> e = iterator.next();
			uniqueQuads.add(e.getValue());
		}
		return uniqueQuads;
	}
	/**
	 * Only matches with both links take part. The horizontal line comes from leftLink.primary and
	 * the vertical from rightLink.secondary, and their crossing is used only when classifyPair
	 * returns the first PATTERNS entry for leftLink's group. The fourth corner is findClosest's
	 * match within snapDistance or, when it returns null, a new CandidateMatch on the two lines
	 * with fresh set; all four are then slotted by LOOKUP of their groups.
	 */
	private static List<Quad> buildQuads(List<CandidateMatch> candidateMatches, int snapDistance, int snapTolerance) {
		
		List<Quad> quads = new LinkedList<Quad>();
		for(CandidateMatch match : candidateMatches){
			if(match.rightLink ==null || match.leftLink == null)
				continue;
			
			Line horizontal = match.leftLink.primary;
    		Line vertical = match.rightLink.secondary;
			
    		int[] intersection = Line.intersection(horizontal, vertical);
    		int matchedTo = MatchingHelper.PATTERNS[match.leftLink.group][0];
    		
    		int group = MatchingHelper.classifyPair(intersection, horizontal, vertical, snapTolerance);
    		
    		if(matchedTo == group){
    			CandidateMatch cand = MatchingHelper.findClosest(intersection, candidateMatches, group, snapDistance);
    			
    			boolean fresh = false;
    			if(cand == null){
    				cand = new CandidateMatch(horizontal, vertical);
    				cand.setGroup(group);
    				fresh = true;
    			}
    				
	    		// assemble based on group
    			CandidateMatch[] corners = new CandidateMatch[4]; 
	    		corners[MatchingHelper.LOOKUP[match.group]] = match;
	    		corners[MatchingHelper.LOOKUP[match.rightLink.group]] = match.rightLink;
	    		corners[MatchingHelper.LOOKUP[match.leftLink.group]] = match.leftLink;
	    		corners[MatchingHelper.LOOKUP[cand.group]] = cand;
	    		
	    		Quad q = new Quad(corners[0], corners[1], corners[2], corners[3]);
	    		q.fresh = fresh;
	    		quads.add(q);
			}
		}
		return quads;
	}
	
	private static List<Line> trackLines(List<Line> lines, Mat workingMat, int minSize) {
		LinkedList<Line> finishedLines = new LinkedList<Line>();
		for(Line line: lines){
			Line built = trackLine(line, workingMat, minSize);
			if(built != null)
				finishedLines.add(built);
		}
		return finishedLines;
	}
	
	/**
	 * Links each line to the closest aligned line from the neighbouring angle buckets
	 * and returns the joined chains that are at least sizeThresh long.
	 */
	public static List<Line> mergeLines(List<Line> lines, List<Line>[] bucket, int snapTolerance, double connectTolerance, double sizeThresh){
		// The scan covers snapTolerance*2 consecutive buckets from snapTolerance below the line's
		// own, wrapping at 0 and 180: tolerance 2 and angle 1 check buckets 179, 0, 1 and 2, and a
		// -90 line checks 88 to 91.
		int checks = snapTolerance*2;
		LinkedList<Line> finishedLines = new LinkedList<Line>();
		for(Line line : lines){
			int startingAngle = line.getAngle() != -90? line.getAngle() < 0? line.getAngle()+180 : line.getAngle() :  90;
			startingAngle = startingAngle - snapTolerance;
			Line closestLine = null;
			double closest = Double.MAX_VALUE;
			for(int i = 0; i < checks; i++){
				if(startingAngle < 0){
					startingAngle = 180 + startingAngle;
				}
				if(startingAngle >= 180)
					startingAngle = 0;
				if(bucket[startingAngle] != null )
					for(Line candidate : bucket[startingAngle]){
						if(line !=candidate  && canMerge(line, candidate)){
							if(isAligned(line, candidate, snapTolerance)){
								double dist = line.distanceTo(candidate);
								if(Double.compare(dist, closest) < 0){
									closestLine = candidate;
									closest = dist;
								}
							}
						}
					}
				startingAngle++;
			}
			
			// Only the nearest partner within connectTolerance is linked; a later line picking the
			// same partner replaces its child link.
			if(closestLine != null && Double.compare(closest, connectTolerance) <= 0){
				line.setParent(closestLine);
				closestLine.setChild(line);
			}
		}
		for(Line line : lines){
			if(line.child == null){//non-child = trace line
				double[] newPoints = null;
				// Walks parent links to the far end of the chain and spans from this line to that
				// one with joinLines; an unlinked line keeps its own points.
				Line p = line.parent;
				if(p != null){
					while(p.parent != null){
						p = p.parent;
					}
					newPoints=joinLines(line,p);
				}else{
					newPoints = line.getPoints();
				}
				
				double dist = Line.distance2(new int[]{(int) newPoints[0], (int)newPoints[1]}, new int[]{(int) newPoints[2],(int)newPoints[3]});
				// Keeps the span only when its length reaches sizeThresh, which detectCorners sets
				// to 20 for horizontal and 10 for vertical lines.
				if(Double.compare(sizeThresh, dist) <=0){
					int angle = (int) Math.toDegrees(Math.atan(slope(newPoints)));
					Line newLine = new Line(newPoints, angle);
					newLine.index = line.index;
					newLine.setHorizontal(line.horizontal);
					finishedLines.add(newLine);
				}
			}
			
		}
		return finishedLines;
	}
	/**
	 * Each corner angle comes from the law of cosines, with AB, BD, DC and CA as sides and AD and
	 * BC as diagonals; the score sums each angle's distance from 90. A(0,0), B(4,0), C(0,3),
	 * D(4,3) give ab = 4, ac = 3, bc = 5, so A = acos((16 + 9 - 25) / 24) = 90, and the total is
	 * 0. A zero-length side makes acos yield NaN, which casts to 0 and adds 90.
	 */
	private static void scoreQuads(LinkedList<Quad> quads) {
		// score based on sums of diff from 90
		for(Quad candidateQuad : quads){
			System.out.println("new Quad");
			double ab = Line.distance2(candidateQuad.cornerA.intersection, candidateQuad.cornerB.intersection);
			double ac = Line.distance2(candidateQuad.cornerA.intersection, candidateQuad.cornerC.intersection);
			
			double bd = Line.distance2(candidateQuad.cornerB.intersection, candidateQuad.cornerD.intersection);
			double cd = Line.distance2(candidateQuad.cornerC.intersection, candidateQuad.cornerD.intersection);
			
			double bc = Line.distance2(candidateQuad.cornerB.intersection, candidateQuad.cornerC.intersection);
			int a = (int)Math.toDegrees(Math.acos(((ab*ab + ac*ac) - (bc*bc)) / (2*ab * ac)));
			double ad = Line.distance2(candidateQuad.cornerA.intersection, candidateQuad.cornerD.intersection);
			int b = (int)Math.toDegrees(Math.acos(((ab*ab + bd*bd) - (ad*ad)) / (ab * 2*bd)));
			int c = (int)Math.toDegrees(Math.acos(((ac*ac + cd*cd) - (ad*ad)) / (2*ac * cd)));
			int d = (int)Math.toDegrees(Math.acos(((bd*bd + cd*cd) - (bc*bc)) / (bd * 2*cd)));
			
			System.out.println("\tlefttop: "+ a + " rightTop: " + b +" leftbottom: " + c +" rightbottom: " + d);
			System.out.println("\tsum: "+ (a+b+c+d));
			candidateQuad.score = Math.abs(90 - a) + Math.abs(90 - b) + Math.abs(90 - c) + Math.abs(90 - d);
		}
	}
	/**
	 * Joining (10,50)-(40,52) with (60,53)-(90,55) spans (10,50)-(90,55), whose 3.58 degrees
	 * truncate to 3, the same as the first line's 3.81 truncated, so the difference is 0.
	 */
	private static boolean isAligned(Line line, Line candidate, int snapTolerance) {
		double[] joined = joinLines(line, candidate);
		int angle = (int) Math.toDegrees(Math.atan(slope(joined)));
		int diff = Math.abs(angle - line.getAngle());
		// Line angles repeat every 180 degrees, so -88 and 89 are 3 apart.
		diff = Math.min(diff, 180 - diff);
		return diff <= snapTolerance;
	}

	/**
	 * Two horizontal lines span from line's first point to candidate's second point, with endY
	 * taken from candidate's first end only when its two x values truncate equal. Any other pair
	 * spans from line's smaller-y end to candidate's larger-y end, taking each x from the end
	 * whose truncated y matches.
	 */
	private static double[] joinLines(Line line, Line candidate) {
		double[] newPoints;
		if(line.horizontal && candidate.horizontal){
			int startX = line.getIntPoints()[0];
			int endX = candidate.getIntPoints()[2];
			
			int startY = (int) ((int) line.getPoints()[0] == startX ? line.getPoints()[1] : line.getPoints()[3]);
			int endY = (int) ((int) candidate.getPoints()[0] == endX ? candidate.getPoints()[1] : candidate.getPoints()[3]);
			newPoints = new double[]{startX, startY, endX, endY};
		}else{
			int startY = line.getIntPoints()[1];
			int endY = candidate.getIntPoints()[3];
			
			int startX = (int) ((int) line.getPoints()[1] == startY ? line.getPoints()[0] : line.getPoints()[2]);
			int endX = (int) ((int) candidate.getPoints()[1] == endY ? candidate.getPoints()[0] : candidate.getPoints()[2]);
			newPoints = new double[]{startX, startY, endX, endY};
		}
		return newPoints;
	}

	/**Follows white pixels from the given point, trying the three step/dir pairs in order,
	 * until no step is possible or the image border is reached; returns the last point.
	 */
	private static int[] traceEdge(int[] points, Mat binary, int[] step,  int[] dirs) {
		// i is the column and j the row. Because one offset array in each pairing trackLine passes
		// is fixed at +1 or -1, each step moves the trace one column or one row the same way, so
		// the loop ends once a pass leaves (i, j) unchanged.
		int i = points[0], j = points[1], i0 = Integer.MAX_VALUE,j0 = Integer.MAX_VALUE;
		while(i != i0 || j !=j0){
			// A point on or beyond the outer row or column stops the trace, which keeps every
			// neighbor read inside the Mat.
			if(i < binary.cols()-1 && i > 0 && j < binary.rows()-1 && j > 0){
				// The Mat is read as get(j, i), the reverse of the (i, j) order of the points. A
				// pixel counts only if its value is exactly 255.
				if((int) binary.get(j + dirs[0], i +step[0])[0] == 255){
					i0 = i;
					j0 = j;
					i = i + step[0];
					j = j + dirs[0];
				}else if((int) binary.get(j + dirs[1], i +step[1])[0] == 255){
					i0 = i;
					j0 = j;
					i = i + step[1];
					j = j + dirs[1];
				}else if((int) binary.get(j + dirs[2], i +step[2])[0] == 255){
					i0 = i;
					j0 = j;
					i = i + step[2];
					j = j + dirs[2];
				}else{
					i0 = i;
					j0 = j;
				}
			}else{
				i0 = i;
				j0 = j;
			}
		}
		int[] pointsF = {i,j}; 
		return pointsF;
	}
	
	/**
	 * Returns the chosen quad's corners as [x, y] pairs in the order A, B, C, D, or null when no
	 * quad is built.
	 */
	public static int[][] detectCorners(Bitmap image){
		// make mat
		Mat mainMat = new Mat();
		Utils.bitmapToMat(image, mainMat);
		
		//make gray
		Imgproc.cvtColor(mainMat, mainMat, 6);
		
		Mat equaled = new Mat();
		Imgproc.medianBlur(mainMat, equaled, 5);
		
		Mat gaussian = new Mat();
		Imgproc.GaussianBlur(equaled, gaussian, new Size(3,3), 2.0);
		
		
		Mat hist = new Mat();
		List<Mat> mats = Arrays.asList(gaussian);
		// One 256-bin histogram of the first channel over [0, 256), which OtsuThreshold reads row
		// by row.
		Imgproc.calcHist(mats, new MatOfInt(0), new Mat(), hist, new MatOfInt(256), new MatOfFloat(0.0f,256.0f));
		int threshold = OtsuThreshold.otsuThreshold(hist, mainMat.cols()*mainMat.rows());
		System.out.println("threshold: " + threshold);
		
		Mat binary = new Mat();
		// The low threshold is 0 and the high one is Otsu's level divided by 5 in integer math, so
		// a level of 120 gives 24.
		Imgproc.Canny(gaussian, binary, 0, threshold/5);
		
		Mat kernel = Imgproc.getStructuringElement(0, new Size(2, 2));
		// Dilating then eroding with the same 2x2 kernel closes small gaps in the edge map.
		Imgproc.dilate(binary, binary, kernel);
		Imgproc.erode(binary, binary, kernel);
		
		Mat binaryC = binary.clone();
		
		// hough lines
		Mat lines = new Mat();
		// Each result row holds one segment as x1, y1, x2, y2; the call asks for 1-pixel and
		// 1-degree resolution, 5 votes, a 5-pixel minimum length and gaps of at most 2.
		Imgproc.HoughLinesP(binary, lines,1.0, Math.PI/180.0, 5, 5, 2.0);
		
		
		// merge lines
		LinkedList<Line> verticalLines = new LinkedList<Line>();
		@SuppressWarnings("unchecked")
		LinkedList<Line>[] verticalBuckets = new LinkedList[180];
		LinkedList<Line> horizontalLines = new LinkedList<Line>();
		@SuppressWarnings("unchecked")
		LinkedList<Line>[] horizontalBuckets = new LinkedList[180];
		int index = 0;
		for(int i = 0; i < lines.rows(); i++){
			double[] points = lines.get(i,0);
			
			int angle = (int) Math.toDegrees(Math.atan(slope(points)));
			Line l = new Line(points, angle);
			l.index = index;
			int location;
			// Buckets index angles 0 to 179: negative angles add 180 and -90 goes to 90, so -3
			// lands in bucket 177.
			if(angle == -90 ){
				location = 90;
			}else{
				location = angle < 0 ? angle + 180 : angle;
			}
			
			index++;
			if(angle >= -horizontalTolerance && angle <=horizontalTolerance){
				//horizontal
				l.setHorizontal(true);
				horizontalLines.add(l);
				if(horizontalBuckets[location] == null)
					horizontalBuckets[location] = new LinkedList<Line>();
				horizontalBuckets[location].add(l);
			}else if(angle >= (90-verticalTolerance) || angle <= -(90-verticalTolerance)){
				//vertical
				verticalLines.add(l);
				if(verticalBuckets[location] == null)
					verticalBuckets[location] = new LinkedList<Line>();
				verticalBuckets[location].add(l);	
			}
		}
		
		/**  merge and build each tracking from snapped line
		 *  tracking returns null if fewer than the minimum length are traced
		 */
		List<Line> mergedLines = mergeLines(horizontalLines, horizontalBuckets, 2, 20, 20);
		// The minimum trace length is 15% of mainMat.cols() here and 15% of mainMat.rows() for
		// verticals; 640 gives 96.
		List<Line> snappedHorizontal = dedupeLines(trackLines(mergedLines, binaryC ,(int) (mainMat.cols() *.15)));
		
		mergedLines = mergeLines(verticalLines, verticalBuckets, 2, 20, 10);
		List<Line> snappedVertical = dedupeLines(trackLines(mergedLines, binaryC , (int) (mainMat.rows() *.15)));
		
		
		
		// pick out corners
		List<CandidateMatch> candidateMatches = MatchingHelper.buildCandidates(snappedVertical, snappedHorizontal, (int)(mainMat.cols() *.05));
		MatchingHelper.assignGroups(candidateMatches, (int)(mainMat.cols() *.02));
		candidateMatches = MatchingHelper.filterByGroup(candidateMatches, new AngleSet());
		MatchingHelper.linkNeighbors(candidateMatches, (int)(mainMat.cols()*.03), (int)(mainMat.cols()*.1),  2);
		
		List<Quad> candidateQuads = buildQuads(candidateMatches, (int)(mainMat.cols()*.05),(int)(mainMat.cols()*.02));
		candidateQuads = removeDuplicateQuads(candidateQuads);
		// The cast holds because removeDuplicateQuads returns a LinkedList.
		scoreQuads((LinkedList<Quad>) candidateQuads);
		
		return pickBestQuad(candidateQuads, candidateMatches);
	}
	/**
	 * Prefers the lowest score among quads not marked fresh and falls back to fresh quads only
	 * when there are none; ties keep the first seen, and a null or empty list gives null.
	 */
	private static int[][] pickBestQuad(List<Quad> candidateQuads,
			List<CandidateMatch> candidateMatches) {
		int[][] corners = null;
		
		if( candidateQuads != null){
			
			Quad bestQuad = null;
			int lowestScore = Integer.MAX_VALUE;
			
			Quad bestFreshQuad = null;
			int lowestFreshScore = Integer.MAX_VALUE;
			
			for(Quad q : candidateQuads){
				if(!q.fresh){
					if(q.score < lowestScore){
						lowestScore = q.score;
						bestQuad = q;
					}
				}else{
					if(q.score < lowestFreshScore){
						lowestFreshScore = q.score;
						bestFreshQuad = q;
					}
				}
			}
			if(bestQuad != null){
				corners = new int[][]{bestQuad.cornerA.intersection, bestQuad.cornerB.intersection, bestQuad.cornerC.intersection, bestQuad.cornerD.intersection};
			}else if(bestFreshQuad != null){
				corners = new int[][]{bestFreshQuad.cornerA.intersection, bestFreshQuad.cornerB.intersection, bestFreshQuad.cornerC.intersection, bestFreshQuad.cornerD.intersection};
				
			}
		}
		return corners;
	}
	/**
	 * Divides the y difference by the segment length: (0,0) to (3,4) gives -4 / 5 = -0.8, and
	 * coincident points give 0/0, which is NaN.
	 */
	public static double sineOf(double[] points){
		double u = points[0] - points[2];
		double v = points[1] - points[3];
		double h = Math.sqrt(Math.pow(u, 2) + Math.pow(v, 2));
		return v/ h;
	}
	/**
	 * Keys use the same digit joining as removeDuplicateQuads on the truncated ends in point
	 * order, so a segment stored in reverse order stays as a second line.
	 */
	private static List<Line> dedupeLines(List<Line> lines) {
		LinkedList<Line> uniqueLines = new LinkedList<Line>();
		HashMap<String, Line> mapLookUp = new HashMap<String, Line>();
		for(Line l : lines){
			double[] p = l.getPoints();
			int i1 = (int) p[0], j1 = (int) p[1];
			int i2 = (int) p[2], j2 = (int) p[3];
			
			String id = Integer.toString(i1)+Integer.toString(j1) +
					Integer.toString(i2)+Integer.toString(j2);
			mapLookUp.put(id, l);
		}
		
		Iterator<Entry<String, Line>> iterator = mapLookUp.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Line> e = iterator.next();
			uniqueLines.add(e.getValue());
		}
		return uniqueLines;
	}
	
	
	
	/**
	 * For two horizontal lines, the larger of the two cross gaps between their y ranges must reach
	 * the sum of their heights, and line's second x must not exceed candidate's first x; y ranges
	 * 50-52 and 53-55 give gaps 1 and 5, and 5 >= 2 + 2 passes. Other pairs run the same test on x
	 * values and widths and need line's larger y at most candidate's smaller y.
	 */
	private static boolean canMerge(Line line, Line candidate) {
		if(line.horizontal && candidate.horizontal){
			int candidateAbove = Math.abs(line.getIntPoints()[3] - candidate.getIntPoints()[1]);
			int candidateBelow = Math.abs(candidate.getIntPoints()[3] - line.getIntPoints()[1]);
			int dist = candidateAbove > candidateBelow ? candidateAbove: candidateBelow;
			return dist >= line.getHeight()+candidate.getHeight() && line.getIntPoints()[2] <= candidate.getIntPoints()[0]; 
		}else{
			int candidateBefore = Math.abs(line.getIntPoints()[0] - candidate.getIntPoints()[2]);
			int candidateAfter= Math.abs(candidate.getIntPoints()[0] - line.getIntPoints()[2]);
			
			int dist = candidateBefore > candidateAfter ? candidateBefore: candidateAfter;
			return dist >= line.getWidth()+candidate.getWidth() && line.getIntPoints()[3] <= candidate.getIntPoints()[1]; 					
		}
		
	}
	
	
	
	
	
}
