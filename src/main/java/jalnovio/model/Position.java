package jalnovio.model;

import java.io.Serializable;

/**
 * Point of the canvas where an element is drawn. Saved with the diagram.
 */
public class Position implements Serializable {

    private double x;
    private double y;

    public Position() {
    }

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
