/*
 * Checks whether a set of touch points forms an acceptable stamp pattern by the distances between
 * them. It takes the first n points, scales each coordinate by 25.4 over the accumulated factor
 * for its axis, and computes every pairwise distance. It accepts the pattern only when the
 * smallest distance is at least 8.42 and the largest is at most about 54.91.
 */
package unnamed;

import java.util.ArrayList;

public class StampValidator {

	public static boolean isValidPattern(final ArrayList<Vec3f> ccPositions,
			int touchCount, float mAccumulatedTX, float mAccumulatedTY) {
		// More touches than SdkManager.maxTouchCount are rejected before any distance is computed.
		if (touchCount > SdkManager.maxTouchCount) {
			return false;
		}

		ArrayList<Float> pointX = new ArrayList<Float>();
		ArrayList<Float> pointY = new ArrayList<Float>();
		ArrayList<Float> trustiness = new ArrayList<Float>();

		for (Vec3f point : ccPositions) {
			pointX.add(point.x);
			pointY.add(point.y);
			trustiness.add(point.z);
		}

		int xSize = pointX.size();
		int ySize = pointY.size();

		Logger2.log("Size : " + touchCount + " / xSize : " + xSize + " / ySize : " + ySize);
		
		int lengthOfArray;
		
		// n is touchCount, capped by the number of points given; e.g. 5 touches with 4 points
		// gives n = 4.
		if (touchCount >= xSize || touchCount >= ySize) {
			lengthOfArray = xSize > ySize ? ySize : xSize;
		} else {
			lengthOfArray = touchCount;
		}
		
		if(lengthOfArray <= 1) {
			return false;
		}
		
		// One slot per unordered pair: n = 4 gives 4 x 3 / 2 = 6 distances.
		int lengthMatrix = ((lengthOfArray-1) * lengthOfArray) / 2;
		
		float dotDistance[] = new float[lengthMatrix];
		
		int idx = 0;
		for (int i = 0; i < lengthOfArray-1; i++) {
			for (int j = i+1; j < lengthOfArray; j++) {
				// Both points of each pair are scaled the same way, so the distance is in the
				// scaled units. The z values collected above play no part in it.
				float x1 = 25.4f * (pointX.get(i) / mAccumulatedTX);
				float y1 = 25.4f * (pointY.get(i) / mAccumulatedTY);
				float x2 = 25.4f * (pointX.get(j) / mAccumulatedTX);
				float y2 = pointY.get(j) / mAccumulatedTY * 25.4f;

				dotDistance[idx] = (float) Math.sqrt(((y1 - y2) * (y1 - y2))
						+ ((x1 - x2) * (x1 - x2)));
				
				idx++;
				Logger2.log("Compare " + dotDistance[idx-1] + " -- " + i +  " : " + pointX.get(i) + ","
						+ pointY.get(i) + " " + j + " : " + pointX.get(j) + ","
						+ pointY.get(j));
			}
		}
		
		float maxDistance = dotDistance[0];
		float minDistance = dotDistance[0];
		
		for (int i = 1 ; i < idx ; i++) {
			if(dotDistance[i] > maxDistance) {
				maxDistance = dotDistance[i];
			}
			
			if(dotDistance[i] < minDistance) {
				minDistance = dotDistance[i];
			}
		}
		
		// 7.5 + 3.5 - 2.58 = 8.42; any pair closer than this rejects the pattern.
		float minPatternDis = 7.5f + (1.0f * 3.5f) - 2.58f;
		
		if(minDistance < minPatternDis) {
			Logger2.log("Min False -- Min : " + minDistance + " < MinLimit : " + minPatternDis);
			return false;
		}
		
		// Each leg is 44 - 7 = 37, so the limit is sqrt(37^2 + 37^2) + 2.58, about 52.33 + 2.58 =
		// 54.91.
		float maxPatternDis = (float) (Math.sqrt(((44.0f - 0.0f - (2.0f * 3.5f))
								* (44.0f - 0.0f - (2.0f * 3.5f)))
						+ ((44.0f - 3.5f * 2.0f))
						* (44.0f - 2.0f * 3.5f)) + 2.58);
		
		if(maxDistance > maxPatternDis) {
			Logger2.log("Max False -- Max : " + maxDistance + " > MaxLimit : " + maxPatternDis);
			return false;
		}
		
		return true;
	}
}
