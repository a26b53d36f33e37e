/*
 * Holds one segment as x1, y1, x2, y2 with its whole-degree angle, the slope and intercept of y =
 * slope*x + intercept when it is not vertical, an int copy of the ends with the y values sorted,
 * and its width and height. Static helpers measure point distances and cut two lines at their
 * crossing, and the instance methods measure gaps between segments. The horizontal flag and the
 * parent and child links keep their defaults until their setters are called.
 */
package com.welverex.quad;

public class Line {
	/**
	 * The constructor stores 90 as -90, so -90 is the only vertical value the other methods test
	 * for.
	 */
	int angle = Integer.MAX_VALUE;	
	double[] points = null;
	int[] intPoints = null;
	
	double slope = Double.NaN;
	double intercept = Double.NaN;
	int index = -1;
	
	boolean horizontal = false;
	
	Line parent = null;
	Line child = null;
	
	int height =0;
	int width = 0;
    public double[] getPoints() {
		return points;
	}

	public int[] getIntPoints() {
		return intPoints;
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * With equal x values this gives an infinity, or NaN when both ends coincide; Math.atan of an
	 * infinity is ±90 degrees, which is how callers get a vertical angle.
	 */
	public static double slope(double[] points){
		return (points[3] - points[1])/(points[2] - points[0]);
	}
	
	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public static int distance(int[] p, int[] q){
		int deltaX = Math.abs(p[0] - q[0]);
		int deltaY = Math.abs(p[1] - q[1]);
		return (int) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
	}
	
	/**
	 * Returns null when the angles are equal, including two verticals. With one vertical, x is its
	 * first x and y comes from the other line's equation; otherwise it solves slope1*x + b1 =
	 * slope2*x + b2: y = x and y = -x + 4 give x = (0 - 4) / (-1 - 1) = 2 and y = (-4 - 0) / (-2)
	 * = 2.
	 */
	public static int[] intersection(Line a, Line b){
		
		int[] midCenterPoint = null;
		if(Math.abs(a.getAngle() - b.getAngle()) > 0){
			
			if(a.getAngle() == -90 || b.getAngle() == -90 ){
				// one of the lines is vertical
				Line vertical = a.getAngle() == -90 ? a : b;
				Line nonVertical = a.getAngle() == -90 ? b : a;
				int x = (int)vertical.getPoints()[0];
				int y = (int) nonVertical.valueAt(x);
				midCenterPoint = new int[]{x,y};
			}
			else{
				double c1 = -a.getSlope(), c2 = -b.getSlope(), b1 = a.getIntercept(), b2 = b.getIntercept();
				int x = (int) ((b1 - b2) / (c1 - c2));
				int y = (int) (((c1*b2) - (c2*b1)) / (c1 - c2));
				midCenterPoint = new int[]{x,y};
			}
		}
		return midCenterPoint;
	}
	
	public static double distance2(int[] a, int[] b) {
		int deltaX = Math.abs(a[0] - b[0]);
		int deltaY = Math.abs(a[1] - b[1]);
		return Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
	}
	
	/**
	 * Vertical lines skip fitLine, so their slope and intercept stay NaN. intPoints keeps both x
	 * values in point order but puts the smaller y in slot 1, so an intPoints pair need not be one
	 * of the original ends.
	 */
	public Line(double[] points, int angle){
		this.angle = angle;
		if(this.angle == 90)
			this.angle = -90;
		if(this.angle != -90)
			fitLine(points);
		if(points != null){
			this.points = points;
			intPoints = new int[4];
			intPoints[0] = (int) points[0]; 
			intPoints[2] = (int) points[2];
			if(Double.compare(points[1], points[3]) < 0){
				intPoints[1] = (int) points[1]; 
				intPoints[3] = (int) points[3];
			}else{
				intPoints[1] = (int) points[3]; 
				intPoints[3] = (int) points[1];
			}
			height = Math.abs(intPoints[1] - intPoints[3]);
			width = Math.abs(intPoints[0] - intPoints[2]);
		}
	}


	private void fitLine(double[] points) {
		slope = (points[3] - points[1])/(points[2] - points[0]);
		intercept = points[1] - (slope)*points[0];
	}
	
	public double valueAt(double i){
		return slope*i + intercept;
	}

	/**
	 * Both branches compare end points only, never perpendicular offsets; the non-horizontal
	 * branch uses the same pair of ends whichever side the other line lies on.
	 */
	public double distanceTo(Line other) {
		double[] a = other.getPoints();
		double distance = 0.0f;
		if(this.horizontal){
			if(this.intPoints[0] < other.getIntPoints()[0]){
				//other to the right: from the end of this line to the start of the other
				distance =  Line.distance2(new int[]{(int) this.points[2], (int) this.points[3]}, new int[]{(int) a[0], (int) a[1]});
				
			}else{
				//other on left hand side: from the end of the other to the start of this line
				distance =  Line.distance2(new int[]{(int) a[2], (int) a[3]}, new int[]{(int) this.points[0], (int) this.points[1]});
			}
		}else{
			
			
			int pX = 0, pY = 0;
			if(this.points[1] > this.points[3]){
				// end of this line with the larger y
				pX = (int) this.points[0];
				pY = (int) this.points[1];
			}else{
				 pX = (int) this.points[2];
				pY = (int) this.points[3];
			}
			
			int vX = 0, vY = 0;
			if(a[1] < a[3]){
				// end of the other line with the smaller y
				vX = (int) a[0];
				vY = (int) a[1];
			}else{
				vX = (int) a[2];
				vY = (int) a[3];
			}
			
			
			distance = Line.distance2(new int[]{pX, pY}, new int[]{vX, vY});
			
		}
		return distance;
	}

	public int length() {
		return Line.distance(new int[]{(int)points[0], (int)points[1]}, new int[]{(int) points[2], (int) points[3]});
	}

	public void setHorizontal(boolean b) {
		this.horizontal = b;
	}

	public double getSlope() {
		return slope;
	}

	public void setParent(Line closestLine) {
		this.parent = closestLine;
	}

	public double getIntercept() {
		return intercept;
	}

	public void setChild(Line line) {
		this.child = line;
		
	}

	/**
	 * Only a non-horizontal line against a horizontal other yields a value, the truncated distance
	 * from their crossing to the nearer end of other; every other case, parallel lines included,
	 * gives Integer.MAX_VALUE.
	 */
	public int minDistance(Line other) {
		int minDistance = Integer.MAX_VALUE;
		if(!this.horizontal && other.horizontal){
			int[] intersection = Line.intersection(this, other);
			if(intersection != null)
				minDistance = Line.distance(intersection, new int[]{(int)other.points[0], (int) other.points[1]}) < Line.distance(intersection, new int[]{(int)other.points[2], (int) other.points[3]})? 
					Line.distance(intersection, new int[]{(int)other.points[0], (int) other.points[1]}) : Line.distance(intersection, new int[]{(int)other.points[2], (int) other.points[3]});
		}
		return minDistance;
	}
	
	
}
