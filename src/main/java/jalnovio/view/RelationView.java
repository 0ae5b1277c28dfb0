/*
 * Draws a relationship as its name inside a diamond, adding a larger outer diamond when the
 * relationship links a weak entity to its associated entity, and redraws when the model notifies.
 * The constructor builds the text first, since the diamonds are sized from its width. It then
 * records the position and reports a centre through updateCenter before assembling the group.
 * updateView recovers the drawing position from the text's x coordinate.
 */
package jalnovio.view;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Relation;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class RelationView extends Observable implements GeneralView, Observer {

    private static final double FONT = 10.0;

    private static final String NO_SELECTED = "";
    private static final String SELECTED = "-fx-effect: dropshadow(one-pass-box, blue, 8, 0.0, 2, 0); "
                                            + "-fx-background-radius: 50; "
                                            + "-fx-text-fill: green; "
                                            + "-fx-background-color: #cc5522; ";

    private Text name;
    private Polygon internRombo;
    private Polygon externRombo;
    private double x;
    private double y;
    private double xCenter;
    private double yCenter;

    private Group relationGroup;
    public RelationView(Relation relation){
        relationGroup = new Group();

        drawName(relation.getName(), relation.getPosition().getX(), relation.getPosition().getY());

        drawFigure(relation, relation.getPosition().getX(), relation.getPosition().getY());

        updateCenter(relation);

        addGraphic();

        relation.addObserver(this);
    }

    private void updateView(Relation relation) {
        name.setText(relation.getName());

        // Redrawn around the constructor position, which is 3 left of the text.
        drawFigure(relation, name.getX() - 3, name.getY());

        addGraphic();
    }

    private void addGraphic() {
        // The group is rebuilt from scratch so replaced diamonds do not pile up; the outer diamond
        // goes first so the inner one and the text paint over it.
        relationGroup.getChildren().clear();
        if (externRombo != null){
            relationGroup.getChildren().add(externRombo);
        }
        relationGroup.getChildren().add(internRombo);
        relationGroup.getChildren().add(name);
    }

    private void drawName(String name, double positionX, double positionY) {
        this.name = new Text(name);
        // The text starts 3 right of the position, with its baseline on the position's y.
        this.name.setX(positionX + 3);
        this.name.setY(positionY);
        this.name.setFont(Font.font(FONT));
    }

    private void drawFigure(Element element, double x, double y){
        // && binds tighter than ||, so this is true when either side is a weak entity whose
        // associated entity equals the other side; getAssociatedEntity is called only on a side
        // already known to be weak. Both getElementA and getElementB must be non-null.
        if(element.getElementA().getElementType() == ElementType.WEAK_ENTITY &&
                element.getElementA().getAssociatedEntity().equals(element.getElementB()) ||
                element.getElementB().getElementType() == ElementType.WEAK_ENTITY &&
                element.getElementB().getAssociatedEntity().equals(element.getElementA())){

            // The outer diamond sits 4 beyond the inner one at left and right and 3 beyond it at
            // top and bottom.
            double[] pointsEx = {x - 16, y - 2, x + name.maxWidth(name.getText().length())/2, y - 20,
                                        x + name.maxWidth(name.getText().length()) + 16, y - 2,
                                        x + name.maxWidth(name.getText().length())/2, y + 16};
            externRombo = new Polygon(pointsEx);
            externRombo.setFill(Color.WHITE);
            externRombo.setStroke(Color.BLACK);
        }
        // The inner diamond around a 40-wide name at (100, 50) has left (88, 48), top (120, 33),
        // right (152, 48) and bottom (120, 63).
        double [] pointsIn = {x - 12, y - 2, x + name.maxWidth(name.getText().length())/2, y - 17,
                            x + name.maxWidth(name.getText().length())+ 12, y - 2,
                            x + name.maxWidth(name.getText().length())/2, y + 13};
        internRombo = new Polygon(pointsIn);
        internRombo.setFill(Color.WHITE);
        internRombo.setStroke(Color.BLACK);
    }

    @Override
    public String getText() {
        return name.getText();
    }

    @Override
    public Group getGroup() {
        return relationGroup;
    }

    @Override
    public void setStyle(boolean style) {
        if (style)
            relationGroup.setStyle(SELECTED);
        else
            relationGroup.setStyle(NO_SELECTED);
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
    public void updateCenter(Element relation) {
        // Caches the model position for getX and getY; with a 40-wide name at (100, 50) the
        // reported centre is (100 + 20 + 3, 50 - 2) = (123, 48).
        x = relation.getPosition().getX();
        y = relation.getPosition().getY();
        relation.setCenter(relation.getPosition().getX() + name.maxWidth(name.getText().length())/2 + 3, relation.getPosition().getY() - 2);
    }

    @Override
    public void update(Observable o, Object object) {

            updateView((Relation) object);

    }
}
