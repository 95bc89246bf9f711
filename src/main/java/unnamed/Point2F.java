/*
 * Mutable 2-D float point with value equality and an ordering by x and then y. StampDialog uses it
 * for a stamp position and rewrites it in place.
 */
package unnamed;

public class Point2F implements Comparable {

	public static float MIN_COUNT_A = 3;
	public static float MIN_COUNT_B = 3;
	public static float MAX_SPREAD_SQ = 3 * 3;
	public static float SHRINK_RATIO = 0.7f;
	public static float Z_95 = 1.96f;
	public static float Z_90 = 1.68f;
	public static float Z_95_TWO_SIDED = 1.96f;
	public static float Z_99 = 2.58f;
	private static Point2F ORIGIN;
	private float x;
	private float y;

	public Point2F(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point2F() {

	}

	static {
		ORIGIN = new Point2F(0, 0);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + String.format("%5.2f", this.x) + "," + String.format("%5.2f", this.y) + ")";
	}

	/**
	 * Two points are equal only when both coordinates are exactly equal as floats; 0.1f+0.2f and
	 * 0.3f may differ.
	 */
	@Override
	public boolean equals(Object oPoint) {
		boolean correctObject = false;
		if (oPoint != null) {
			if (this == oPoint)
				correctObject = true;
			if ((oPoint instanceof Point2F)) {
				Point2F point = (Point2F) oPoint;

				if ((this.x == point.getX()) && (this.y == point.getY())) {
					correctObject = true;
				}
			}
		}

		return correctObject;
	}

	 /**
	  * Orders by x, then by y, e.g. (1,5) < (2,0) and (1,2) < (1,3). A null argument gives -1. An
	  * object that is not a Point2F throws ClassCastException.
	  */
	 @Override
	 public int compareTo(Object oPoint)
	    {
	        Point2F point = null;
	        int result = -1;

	        if ((oPoint != null))
	        {
	            point = (Point2F) oPoint;

	            if (this.x == point.getX())
	            {
	                if (this.y == point.getY())
	                {
	                    result = 0;
	                }
	                else if (this.y > point.getY())
	                {
	                    result = 1;
	                }
	            }
	            else if (this.x > point.getX())
	            {
	                result = 1;
	            }
	        }

	        return result;
	    }
}
