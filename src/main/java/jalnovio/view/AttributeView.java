/*
 * Draws an attribute as its name inside an ellipse, with extra marks chosen by the attribute's
 * restriction flags, and updates the drawing when the model notifies it. The constructor sets up
 * the text first, since the ellipse is sized from the text width, then reports a centre to the
 * model, assembles the group and registers as observer. drawName and drawFigure each pick one
 * restriction by their own priority order, so the text decoration and the ellipse style can come
 * from different flags. Later notifications only rename the text and resize the ellipse.
 */
package jalnovio.view;

import jalnovio.model.Attribute;
import jalnovio.model.Element;
import jalnovio.model.RestrictionType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class AttributeView extends Observable implements GeneralView, Observer, Serializable {

    private static final int SIZE_FONT = 9;

    private static final double Y_RADIO = 9;

    private static final String SELECTED = "-fx-effect: dropshadow(one-pass-box, blue, 8, 0.0, 2, 0); "
            + "-fx-background-radius: 50; "
            + "-fx-text-fill: green; "
            + "-fx-background-color: #cc5522; ";

    private static final String NO_SELECTED = "";
    private static final String DERIVATED_STYLE = "derivated_attribute";
    private static final String UNIQUE_STYLE = "unique_attribute";

    private double x;
    private double y;
    private double xCentre;
    private double yCentre;
    private Ellipse ellipse;
    private Circle circle;
    private Text name;
    private Line dottedUnderLine;

    private Group attributeGroup;

    /**
     * Holds the restriction flags; the constructor replaces the empty initial map with the one
     * getRestrictions returns.
     */
    private Map<RestrictionType, Boolean> restrictions = new HashMap<>();

    public AttributeView(Attribute attribute) {
        attributeGroup = new Group();


        this.restrictions = attribute.getRestrictions();

        drawName(attribute.getName(), attribute.getRestrictions(), attribute.getPosition().getX(), attribute.getPosition().getY());

        drawFigure(restrictions, attribute.getPosition().getX(), attribute.getPosition().getY());

        // The reported centre is x plus the horizontal radius: a 40-wide name at x 100 gives
        // radius 24 and centre x 124, with y unchanged.
        attribute.setCenter(attribute.getPosition().getX() + ellipse.getRadiusX(), attribute.getPosition().getY());

        addGraphic();

        attribute.addObserver(this);
    }

    /**
     * The priority is primary key, derived, unique, multivalue, not-null, then none, so only the
     * first true flag shapes the ellipse. Each key consulted must map to a non-null Boolean, or
     * unboxing the cast value throws NullPointerException.
     */
    public void drawFigure(Map restrictions, double x, double y) {

        if((boolean)restrictions.get(RestrictionType.PRIMARY_KEY)){
            ellipse = drawEllipse(RestrictionType.PRIMARY_KEY, x, y);
        }else if ((boolean)restrictions.get(RestrictionType.DERIVATED)){
            ellipse = drawEllipse(RestrictionType.DERIVATED, x, y);
        }else if ((boolean)restrictions.get(RestrictionType.UNIQUE)){
            ellipse = drawEllipse(RestrictionType.UNIQUE, x, y);
        }else if((boolean)restrictions.get(RestrictionType.MULTIVALUE)){
            ellipse = drawEllipse(RestrictionType.MULTIVALUE, x , y);
        }else if(((boolean)restrictions.get(RestrictionType.NOT_NULL_VALUE))){
            ellipse = drawEllipse(RestrictionType.NOT_NULL_VALUE,x, y);
        }else {
           ellipse = drawEllipse(RestrictionType.NONE,x, y);
        }
    }

    private Ellipse drawEllipse(RestrictionType restriction, double x, double y){
          Ellipse ellipse  = new Ellipse();

            // The ellipse spans the text plus 4 on each side: a 40-wide name at (100, 50) gives
            // centre (120, 47) and radius 24, covering 96 to 144 horizontally.
            ellipse.setCenterX(x + name.maxWidth(name.getText().length())/2);
            ellipse.setCenterY(y - 3);
            ellipse.setRadiusX(name.maxWidth(name.getText().length())/2 + 4);
            ellipse.setRadiusY(Y_RADIO);
            ellipse.setFill(Color.WHITE);
            ellipse.setStroke(Color.BLACK);
            // MULTIVALUE has no case here, so its ellipse keeps only the common fill and stroke;
            // DERIVATED adds the derivated_attribute style class instead of an inline style.
            switch (restriction){
                case PRIMARY_KEY:
                    ellipse.setStyle(NO_SELECTED);
                    break;
                case UNIQUE:
                    ellipse.setStyle(NO_SELECTED);
                    break;
                case NOT_NULL_VALUE:
                    // The small circle is created only in this branch, and addGraphic detects it
                    // through its non-null field.
                    circle = drawCircle(ellipse);
                    ellipse.setStyle(NO_SELECTED);
                    break;
                case DERIVATED:
                    ellipse.getStyleClass().add(DERIVATED_STYLE);
                    break;
                case NONE:
                    ellipse.setStyle(NO_SELECTED);
                    break;
            }
            return ellipse;
    }

    private Circle drawCircle(Ellipse ellipse){
          Circle circle = new Circle();
            // Places a radius-3 circle whose left edge meets the ellipse's rightmost point, 3
            // below the centre line.
            circle.setCenterX(ellipse.getCenterX() + ellipse.getRadiusX() + 3);
            circle.setCenterY(ellipse.getCenterY() + ellipse.getRadiusY() - 6);
            circle.setRadius(3);
            circle.setFill(Color.WHITE);
            circle.setStroke(Color.BLACK);
            return circle;
    }

    /**
     * The priority differs from drawFigure: unique is checked before primary key, so an attribute
     * flagged both gets a dotted underline here but the primary-key ellipse.
     */
    public void drawName(String theName, Map restrictions, double x, double y) {

        if((boolean)restrictions.get(RestrictionType.UNIQUE)){
            name = configureName(theName, RestrictionType.UNIQUE, x, y);
        }else if((boolean)restrictions.get(RestrictionType.PRIMARY_KEY)){
            name = configureName(theName, RestrictionType.PRIMARY_KEY, x, y);
        }else if ((boolean)restrictions.get(RestrictionType.DERIVATED)){
            name = configureName(theName, RestrictionType.DERIVATED, x, y);
        }else if ((boolean)restrictions.get(RestrictionType.MULTIVALUE)){
            name = configureName(theName, RestrictionType.MULTIVALUE, x, y);
        }else if ((boolean)restrictions.get(RestrictionType.NOT_NULL_VALUE)){
            name = configureName(theName, RestrictionType.NOT_NULL_VALUE, x, y);
        }else {
            name = configureName(theName, RestrictionType.NONE, x, y);
        }
    }

    private Text configureName(String theName, RestrictionType restriction, double x, double y){
           Text name = new Text(theName);
            name.setX(x);
            name.setY(y);
            name.setFont(Font.font(SIZE_FONT));
            // Only PRIMARY_KEY and UNIQUE change the text; the other types leave it plain.
            switch (restriction){
                case PRIMARY_KEY:
                    name.setUnderline(true);
                    break;
                case UNIQUE:
                    // The dotted line runs 2 below the baseline across the full text width; a
                    // single dash entry of 2 gives equal 2-unit dashes and gaps.
                    dottedUnderLine = new Line(x, y + 2, x + name.maxWidth(name.getText().length()), y + 2);
                    dottedUnderLine.getStrokeDashArray().addAll(2d);
                    name.getStyleClass().add(UNIQUE_STYLE);
                    break;
            }
            return name;
    }

    @Override
    public String getText() {
        return name.getText();
    }

    private void updateView(Attribute attribute){
        // Only a name change triggers work. Only the ellipse is resized, as drawEllipse sizes it,
        // while the circle and dotted line keep their constructed geometry.
        if (!name.getText().equals(attribute.getName())){
            name.setText(attribute.getName());
            ellipse.setCenterX(name.getX() + name.maxWidth(name.getText().length())/2);
            ellipse.setRadiusX(name.maxWidth(name.getText().length())/2 + 4);
        }
    }

    private void addGraphic(){
        // The ellipse goes first so the text draws over it; the circle and dotted line are added
        // only when the restriction branches created them.
        attributeGroup.getChildren().clear();
        attributeGroup.getChildren().add(ellipse);
        if(circle !=null){
            attributeGroup.getChildren().add(circle);
        }
        attributeGroup.getChildren().add(name);
        if (dottedUnderLine != null)
            attributeGroup.getChildren().add(dottedUnderLine);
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
    public void setStyle(boolean selectState) {
        if (selectState){
            attributeGroup.setStyle(SELECTED);
        }else{
            attributeGroup.setStyle(NO_SELECTED);
        }
    }

    @Override
    public Group getGroup() {
        return attributeGroup;
    }

    @Override
    public void updateCenter(Element attribute){
        attribute.setCenter(attribute.getPosition().getX() + ellipse.getRadiusX(), attribute.getPosition().getY());
    }

    @Override
    public void update(Observable o, Object object) {
        // The notification argument must be the Attribute itself, or the cast throws
        // ClassCastException.
        updateView((Attribute) object);
    }
}
