/*
 * Contract shared by the diagram element views: a selectable JavaFX group, its label, position,
 * centre reporting and observer registration.
 */
package jalnovio.view;

import jalnovio.model.Element;

import java.util.Observer;

import javafx.scene.Group;

public interface GeneralView {


    void setStyle(boolean selectStyle);

    String getText();
    
    Group getGroup();

    double getX();

    double getY();

    public void updateCenter(Element element);

    void addObserver(Observer observer);
}
