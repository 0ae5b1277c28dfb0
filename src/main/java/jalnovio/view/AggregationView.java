/*
 * Draws an aggregation as a labelled white rectangle with a diamond inside it, all held in one
 * JavaFX Group, and keeps the drawing in step with its model. The constructor builds the text
 * first, because the rectangle and diamond are sized from the text width. It then reports the
 * rectangle's centre back to the model and registers as its observer. On each notification the
 * label text is replaced, both shapes are rebuilt at the rectangle's current corner, and the
 * group's children are rebuilt from scratch.
 */
package jalnovio.view;

import jalnovio.model.Aggregation;
import jalnovio.model.Element;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class AggregationView extends Observable implements GeneralView, Observer {

    private static final double RECTANGLE_HEIGHT = 30.0;
    private static final double FONT = 10.0;

    private double x;
    private double y;
    private double xCenter;
    private double yCenter;
    private Text name;
    private Rectangle rectangle;
    private Polygon rombo;

    private static final String NO_SELECTED = "";
    /**
     * Inline JavaFX CSS set on the whole group while the element is selected; the empty
     * NO_SELECTED string clears it.
     */
    private static final String SELECTED = "-fx-effect: dropshadow(one-pass-box, blue, 8, 0.0, 2, 0); "
            + "-fx-background-radius: 50; "
            + "-fx-text-fill: green; "
            + "-fx-background-color: #cc5522; ";

    private Group aggregationGroup = new Group();
    public AggregationView(Aggregation aggregation) {

        drawName(aggregation.getName(), aggregation.getPosition().getX(), aggregation.getPosition().getY());

        drawFigure(aggregation.getPosition().getX(), aggregation.getPosition().getY());

        // The centre is the rectangle's midpoint: at position (100, 50) with a 40-wide label,
        // width 57 and height 30 give (128.5, 65).
        aggregation.setCenter(aggregation.getPosition().getX() + rectangle.getWidth()/2, aggregation.getPosition().getY() + rectangle.getHeight()/2);
        addGraphic();

        aggregation.addObserver(this);
    }

    private void addGraphic(){
        // Clearing first drops the rectangle that drawFigure already added and any shapes from a
        // previous draw, leaving rectangle, diamond, then text, so the label paints on top.
        aggregationGroup.getChildren().clear();
        aggregationGroup.getChildren().add(rectangle);
        aggregationGroup.getChildren().add(rombo);
        aggregationGroup.getChildren().add(name);
    }

    public void updateView(Aggregation aggregation) {
        name.setText(aggregation.getName());

        // Redraws at the existing rectangle corner, so a rename keeps the position but widens or
        // narrows the shapes.
        drawFigure(rectangle.getX(), rectangle.getY());

        addGraphic();

    }

    @Override
    public void setStyle(boolean selectStyle) {
        if (selectStyle){
            aggregationGroup.setStyle(SELECTED);
        }else{
            aggregationGroup.setStyle(NO_SELECTED);
        }
    }

    @Override
    public Group getGroup() {
        return aggregationGroup;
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
    public void updateCenter(Element aggregation) {
        aggregation.setCenter(aggregation.getPosition().getX() + rectangle.getWidth()/2, aggregation.getPosition().getY() + rectangle.getHeight()/2);
    }

    private void drawName(String name, double x, double y){
        this.name = new Text(name);
        // These offsets put the baseline 19 down in the 30-high box and leave 9 of left padding.
        this.name.setX(x + 9);
        this.name.setY(y+19);
        this.name.setFont(Font.font(FONT));
    }

    private void drawFigure(double x, double y){
        // The width is the label's measured width plus 17 of padding.
        double widthRectangle = name.maxWidth(name.getText().length()) + 17;
        rectangle = new Rectangle(x, y, widthRectangle, RECTANGLE_HEIGHT);
        rectangle.setFill(Color.WHITE);
        rectangle.setStroke(Color.BLACK);
        aggregationGroup.getChildren().add(rectangle);

        // Vertices sit at the midpoints of the rectangle's edges.
        double [] points = {x, y+RECTANGLE_HEIGHT/2, x+widthRectangle/2, y, x+widthRectangle, y + RECTANGLE_HEIGHT/2, x + widthRectangle/2, y + RECTANGLE_HEIGHT};
        rombo = new Polygon(points);
        rombo.setFill(Color.WHITE);
        rombo.setStroke(Color.BLACK);
    }

    @Override
    public String getText() {
        return name.getText();
    }

    @Override
    public void update(Observable o, Object object) {

        updateView((Aggregation)object);
    }
}
