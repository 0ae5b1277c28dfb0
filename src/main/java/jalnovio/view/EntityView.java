/*
 * Draws an entity as its name inside a rectangle, with a second enclosing rectangle for weak
 * entities, and redraws it when the model notifies. The entity type is read once in the
 * constructor and reused by every redraw. The text is built before the rectangles because their
 * width comes from it. The constructor then reports the inner rectangle's centre to the model,
 * assembles the group and registers as observer.
 */
package jalnovio.view;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Entity;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class EntityView extends Observable implements GeneralView, Observer, Serializable {

    private static final double FONT = 10.0;
    private static final double RECTANGLE_HEIGHT = 16.0;

    private static final String NO_SELECTED = "";
    private static final String SELECTED = "-fx-effect: dropshadow(one-pass-box, blue, 8, 0.0, 2, 0); "
            + "-fx-background-radius: 50; "
            + "-fx-text-fill: green; "
            + "-fx-background-color: #cc5522; ";

    private double x;
    private double y;
    private double xCenter;
    private double yCenter;

    /**
     * Fixed at construction; drawFigure and addGraphic both branch on it.
     */
    private ElementType entityType;
    private Rectangle externRectangle;
    private Rectangle internRectangle;
    private Text name;
    private final Group entityGroup;

    public EntityView(Entity entity) {

        entityGroup = new Group();

        entityType = entity.getElementType();

        drawName(entity.getName(), entity.getPosition().getX(), entity.getPosition().getY());

        drawFigure(entity.getElementType(), entity.getPosition().getX(), entity.getPosition().getY());

        updateCenter(entity);

        addGraphic();

        entity.addObserver(this);
    }

    public void drawName(String name, double x, double y){
        this.name = new Text(name);
        this.name.setX(x + 2);
        // The baseline sits 12 down inside the 16-high rectangle, 2 in from its left edge.
        this.name.setY(y + 12);
        this.name.setFont(Font.font(FONT));
    }

    @Override
    public String getText(){
        return name.getText();
    }

    public void drawFigure(ElementType entityType, double x, double y){
        // The width is the text width plus 5, and a weak entity's outer frame is 3 larger on every
        // side: a 50-wide name at (100, 50) gives an inner 55 by 16 box and an outer 61 by 22 box
        // at (97, 47).
        double widthRectangle = name.maxWidth(name.getText().length()) + 5.0;
        if (entityType == ElementType.WEAK_ENTITY){
            externRectangle = new Rectangle(x - 3.0, y - 3.0, widthRectangle +6, RECTANGLE_HEIGHT + 6);
            externRectangle.setFill(Color.WHITE);
            externRectangle.setStroke(Color.BLACK);
        }
        internRectangle = new Rectangle(x, y, widthRectangle, RECTANGLE_HEIGHT);
        internRectangle.setFill(Color.WHITE);
        internRectangle.setStroke(Color.BLACK);
    }

    private void addGraphic(){

        // Clearing removes the shapes of the previous draw; the outer frame is added first so the
        // inner one and the text paint over it.
        entityGroup.getChildren().clear();
        if (entityType.equals(ElementType.WEAK_ENTITY)){
            entityGroup.getChildren().add(externRectangle);
        }
        entityGroup.getChildren().add(internRectangle);
        entityGroup.getChildren().add(name);
    }

    private void updateView(Entity entity){
        name.setText(entity.getName());

        // Reuses the inner rectangle's corner, so a rename keeps the position and only resizes the
        // shapes.
        drawFigure(entityType, internRectangle.getX(), internRectangle.getY());

        addGraphic();
    }

    @Override
    public void updateCenter(Element entity) {
        // The centre of the inner rectangle, for example (127.5, 58) for a 55 by 16 box at (100,
        // 50).
        entity.setCenter(entity.getPosition().getX() + internRectangle.getWidth()/2, entity.getPosition().getY() + internRectangle.getHeight()/2);
    }

    @Override
    public double getX() {
        return x;
    }

    /**
     * x and y change only through these setters; drawing uses the model position instead.
     */
    public void setX(double x){
        this.x = x;
    }

    @Override
    public double getY() {
        return y;
    }

    public void setY(double y){
        this.y = y;
    }


    @Override
    public void setStyle(boolean style){
        if (style)
            entityGroup.setStyle(SELECTED);
        else
            entityGroup.setStyle(NO_SELECTED);
    }

    @Override
    public Group getGroup() {
        return entityGroup;
    }

    @Override
    public void update(Observable o, Object object) {

        updateView((Entity) object);

    }

    @Override
    public String toString(){
        return name.getText()+" x: "+x+" y: " + y+ " xCentro: "+ xCenter+ " yCentro:" + yCenter
                + "rectanguloPosX"+ internRectangle.getX()+ "rectanguloPosY" + internRectangle.getY();
    }

}
