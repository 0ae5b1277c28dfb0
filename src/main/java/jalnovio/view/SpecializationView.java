/*
 * Draws a specialization marker as a circle holding a short label chosen from its specialization
 * type. The constructor builds the label and the circle, caches the position and reports the
 * centre through updateCenter. It then adds both shapes to the group and registers as observer of
 * the model.
 */
package jalnovio.view;

import jalnovio.model.Element;
import jalnovio.model.Specialization;
import jalnovio.model.SpecializationType;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class SpecializationView extends Observable implements GeneralView, Observer, Serializable {

    private static final double FONT = 10.0;

    private static final double RADIUS = 15.0;

    /**
     * Labels shown inside the circle, one per specialization type.
     */
    private static final String PARTIAL_DISJOINT = "D.P";
    private static final String PARTIAL_OVERLAPPING = "S.P";
    private static final String TOTAL_DISJOINT = "D.T";
    private static final String TOTAL_OVERLAPPING = "S.T";

    private static final String NO_SELECTED = "";
    private static final String SELECTED = "-fx-effect: dropshadow(one-pass-box, blue, 8, 0.0, 2, 0); "
            + "-fx-background-radius: 50; "
            + "-fx-text-fill: green; "
            + "-fx-background-color: #cc5522; ";

    private Group group;
    private Text text;
    private Circle circle;
    private double x, y;

    public SpecializationView(Specialization indicator) {
         this.group = new Group();
         drawText(indicator.getSpecializationType(), indicator.getPosition().getX(), indicator.getPosition().getY());

         drawCircle(indicator.getPosition().getX(), indicator.getPosition().getY());

         updateCenter(indicator);

         addGraphic();

         indicator.addObserver(this);
    }

    private void drawText(SpecializationType type, double x, double y){


            // There is no default, so a type outside these four leaves text null and the setX call
            // below throws NullPointerException.
            switch (type) {
                case PARTIAL_DISJOINT:
                    this.text = new Text(PARTIAL_DISJOINT);
                    break;
                case PARTIAL_OVERLAPPING:
                    this.text = new Text(PARTIAL_OVERLAPPING);
                    break;
                case TOTAL_DISJOINT:
                    this.text = new Text(TOTAL_DISJOINT);
                    break;
                case TOTAL_OVERLAPPING:
                    this.text = new Text(TOTAL_OVERLAPPING);
            }
            text.setX(x);
            text.setY(y);
            text.setFont(Font.font(FONT));

        }

    private void drawCircle(double x, double y){
        // The circle centre is offset right by half and up by a quarter of the radius from the
        // text start: at (100, 50) it is (107.5, 46.25) with radius 15.
        this.circle = new Circle(x + RADIUS/2, y - RADIUS/4, RADIUS);
        circle.setFill(Color.WHITE);
        circle.setStroke(Color.BLACK);
    }

    private void addGraphic() {
        // The circle goes first so the label paints over it; the group is not cleared here, and
        // the constructor is the only caller.
        group.getChildren().add(circle);
        group.getChildren().add(text);

    }

    @Override
    public String getText() {
        return text.getText();
    }

    private void updateView(Specialization specialization) {
    }

    @Override
    public void setStyle(boolean selectStyle) {
        if (selectStyle)
            group.setStyle(SELECTED);
        else
            group.setStyle(NO_SELECTED);
    }

    @Override
    public Group getGroup() {
        return group;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public void updateCenter(Element specialization) {
        // Caches the position for getX and getY; the reported centre moves up by half the radius,
        // so (100, 50) gives (107.5, 42.5).
        x = specialization.getPosition().getX();
        y = specialization.getPosition().getY();
        specialization.setCenter(specialization.getPosition().getX() + RADIUS/2, specialization.getPosition().getY() - RADIUS/2);

    }

    @Override
    public void update(Observable o, Object object) {

        // The notification argument must be the Specialization itself, or the cast throws
        // ClassCastException.
        updateView((Specialization) object);
    }
}
