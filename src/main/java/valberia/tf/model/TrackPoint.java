/*
 * Holds one observed track point as plain text. Nothing is parsed or checked here, so callers
 * convert latitude, longitude, radii and speeds themselves. Every field starts as "", which means
 * unset. rowId has only a setter.
 */
package valberia.tf.model;

/**
 * One point of a typhoon's observed track; every field is "" until set.
 */
public class TrackPoint {
	private String latitude = "";
	private String longitude = "";
	private String radius7 = "";
	private String radius10 = "";
	private String rowId = "";
	private String time = "";
	private String typhoonNo = "";
	private String direction = "";
	private String moveSpeed = "";
	private String windSpeed = "";
	private String pressure = "";

	/**
	 * Kept as text; an unset point returns "", which a numeric parse would reject.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * The 7-level wind radius as text, "" until set.
	 */
	public String getRadius7() {
		return radius7;
	}

	public void setRadius7(String radius7) {
		this.radius7 = radius7;
	}

	public String getRadius10() {
		return radius10;
	}

	public void setRadius10(String radius10) {
		this.radius10 = radius10;
	}

	/**
	 * Write-only: no getter reads rowId back.
	 */
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return 台风编号: the track belongs to this typhoon
	 */
	public String getTyphoonNo() {
		return typhoonNo;
	}

	public void setTyphoonNo(String typhoonNo) {
		this.typhoonNo = typhoonNo;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getMoveSpeed() {
		return moveSpeed;
	}

	public void setMoveSpeed(String moveSpeed) {
		this.moveSpeed = moveSpeed;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}
}
