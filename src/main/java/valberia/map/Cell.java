package valberia.map;

/**
 * One table cell: its value, its size in pixels and its type (0 text, 1 image resource, 2 checkbox).
 */
public class Cell {
	public Object value;
	public int width;
	public int height;
	public int type;

	/**
	 * The value, size and type are stored exactly as given, with no checks.
	 */
	public Cell(Object value, int width, int height, int type) {
		this.value = value;
		this.width = width;
		this.height = height;
		this.type = type;
	}
}
