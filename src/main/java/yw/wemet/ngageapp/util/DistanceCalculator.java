package yw.wemet.ngageapp.util;

public class DistanceCalculator {
	public final static String NAUTICALMILE = "N";
	public final static String KILOMETER = "K";
	public final static String MILES = "M";

	public static double distance(double latitude1, double longitude1,
			double latitude2, double longitude2, String type) {
		double theta = longitude1 - longitude2;
		double dist = Math.sin(deg2rad(latitude1))
				* Math.sin(deg2rad(latitude2))
				+ Math.cos(deg2rad(latitude1)) * Math.cos(deg2rad(latitude2))
				* Math.cos(deg2rad(theta));
		// Rounding can push the dot product just past 1 for identical points, so it is
		// clamped to [-1, 1] before acos.
		dist = Math.min(1.0, Math.max(-1.0, dist));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// One minute of arc is a nautical mile, about 1.1515 statute miles, so degrees times 60
		// times 1.1515 gives miles; any other type keeps miles.
		dist = dist * 60 * 1.1515;
		if (KILOMETER.equals(type)) {
			dist = dist * 1.609344;
		} else if (NAUTICALMILE.equals(type)) {
			dist = dist * 0.8684;
		}
		return dist;
	}

	/*
	 * this function converts decimal degrees to radians :param deg: degrees
	 * value :return: radian value
	 */
	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	/*
	 * This function converts radians to decimal degrees :param rad: radian
	 * vlaue :return: decimal degree
	 */
	private static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
}
