/*
 * Holds a row's cells and reads them by index.
 */
package valberia.map;

public class TyphoonRow {
    private Cell[] cells;

    public TyphoonRow(Cell[] cells) {
        this.cells = cells;
    }

    public int getCellCount() {
        return cells.length;
    }

    public Cell getCell(int index) {
        // An index past the end gives null rather than throwing; a negative index still throws.
        if (index >= cells.length) {
            return null;
        } else {
            return cells[index];
        }
    }

}
