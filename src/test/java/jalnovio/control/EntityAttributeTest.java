/*
 * Checks entity and attribute creation on the canvas through the MainWindow helpers: the model
 * objects made, their restrictions, the unions that join an entity to its key, and the number of
 * nodes drawn. Refused input is checked by the text of the alert, built from Warning in English,
 * and by the model staying unchanged. The last test covers selection styling and dragging, where
 * the model position, the view translation and the connected line must agree.
 */
package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalnovio.Fx;
import jalnovio.control.subcontrollers.Domain;
import jalnovio.model.Attribute;
import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.RestrictionType;
import jalnovio.model.Union;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Line;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityAttributeTest {

    private MainWindow window;

    @BeforeEach
    void open() throws Exception {
        window = MainWindow.open();
    }

    @Test
    void strongEntityIsDrawnWithItsKeyAndLine() throws Exception {
        Element client = window.strongEntity("Client", "id");

        assertEquals(ElementType.STRONG_ENTITY, client.getElementType());
        Attribute id = (Attribute) client.getAttributes().get(0);
        // The key attribute is marked PRIMARY_KEY. The second element in the containers is the
        // union joining Client to it, and the canvas holds three nodes: the entity, the key and
        // the line.
        assertEquals(Boolean.TRUE, id.getRestrictions().get(RestrictionType.PRIMARY_KEY));
        Union union = (Union) window.containers().getElements().get(1);
        assertSame(client, union.getElementA());
        assertSame(id, union.getElementB());
        assertEquals(3, window.canvas().getChildren().size());
        // The name field is emptied once the entity is made.
        assertEquals("", window.text("entityNameTextField"));
    }

    @Test
    void entityNamedAsItsKeyIsRefused() throws Exception {
        // An entity with the same name as its key gives ENTITY_WARNING and adds nothing.
        window.strongEntity("id", "id");

        assertEquals(new Warning("ENTITY_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        assertTrue(window.containers().getElements().isEmpty());
    }

    @Test
    void weakEntityIsAssociatedToTheClickedStrongEntity() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element order = window.weakEntity(client, "Order", "number");

        assertEquals(ElementType.WEAK_ENTITY, order.getElementType());
        // Order is tied to Client and holds only its own key.
        assertSame(client, order.getAssociatedEntity());
        assertEquals(1, order.getAttributes().size());
    }

    @Test
    void weakEntityWithoutAClickedStrongEntityIsRefused() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.fire("weakEntityCheckBox");
        // The key attribute is clicked instead of a strong entity, so the associated entity field
        // stays empty and creation is refused.
        window.click((Element) client.getAttributes().get(0));
        window.type("entityNameTextField", "Order");
        window.type("primaryKeyTextField", "number");
        window.fire("createEntityButton");

        assertEquals("", window.text("associatedEntityTextField"));
        assertEquals(new Warning("CLICK_ON_SELECT_ENTITY", Language.ENGLISH).getText(), Fx.alertText());
        assertNull(window.element("Order"));
    }

    @Test
    void attributeGoesToTheClickedElement() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.attribute(client, "email", Domain.VARCHAR, "uniqueCheckBox");

        // email comes after the key, takes UNIQUE from its check box and is not a key; the two new
        // canvas nodes bring the count from three to five.
        Attribute email = (Attribute) client.getAttributes().get(1);
        assertEquals("email", email.getName());
        assertEquals(Boolean.TRUE, email.getRestrictions().get(RestrictionType.UNIQUE));
        assertEquals(Boolean.FALSE, email.getRestrictions().get(RestrictionType.PRIMARY_KEY));
        assertEquals(5, window.canvas().getChildren().size());
    }

    @Test
    void derivedAttributeIsDrawnDashed() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.attribute(client, "total", Domain.DECIMAL, "derivatedCheckBox");

        // Only the derived attribute's ellipse has a dash array.
        assertFalse(dashes((Element) client.getAttributes().get(1)).isEmpty());
        assertTrue(dashes((Element) client.getAttributes().get(0)).isEmpty());
    }

    /** Dash array of the attribute's ellipse, as the scene's stylesheet sets it. */
    private List<Double> dashes(Element attribute) throws Exception {
        Group group = window.view(attribute);
        // applyCss runs first on the JavaFX thread so that the stylesheet's dash array is on the
        // ellipse. The list is copied before leaving that thread, and orElseThrow fails the test
        // when the view holds no ellipse.
        return Fx.call(() -> {
            group.applyCss();
            return group.getChildren().stream().filter(node -> node instanceof Ellipse)
                    .map(node -> List.copyOf(((Ellipse) node).getStrokeDashArray())).findFirst().orElseThrow();
        });
    }

    @Test
    void badAttributesAreRefused() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.click(client);
        window.choose("attributeDomainChoiceBox", Domain.VARCHAR);
        // A second attribute named like the key id is refused with WRONG_ATTRIBUTE_WARNING.
        window.type("attributeNameTextField", "id");
        window.fire("createAttributeButton");
        assertEquals(new Warning("WRONG_ATTRIBUTE_WARNING", Language.ENGLISH).getText(), Fx.alertText());

        // An attribute cannot hang from another attribute: with the key clicked,
        // WRONG_ELEMENT_WARNING is shown, and Client still has one attribute.
        window.click((Element) client.getAttributes().get(0));
        window.type("attributeNameTextField", "email");
        window.fire("createAttributeButton");
        assertEquals(new Warning("WRONG_ELEMENT_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        assertEquals(1, client.getAttributes().size());
    }

    @Test
    void clickSelectsAndDragMovesTheElementAndItsLines() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element id = (Element) client.getAttributes().get(0);
        window.click(client);
        // A selected view gets a style, which is cleared when another element is clicked.
        assertNotEquals("", window.view(client).getStyle());
        window.click(id);
        assertEquals("", window.view(client).getStyle());

        // Client starts at 30, 30, so a drag of 100, 50 moves the model to 130, 80, while the view
        // group is only translated by 100.
        window.drag(client, 100, 50);

        assertEquals(130, client.getPosition().getX());
        assertEquals(80, client.getPosition().getY());
        assertEquals(100, window.view(client).getTranslateX());
        // The union's line moves too: its start follows Client's centre, and the drag raises no
        // alert.
        Line line = (Line) window.view((Element) window.containers().getElements().get(1)).getChildren().get(0);
        assertEquals(client.getCenterPosition().getX(), line.getStartX());
        assertEquals(client.getCenterPosition().getY(), line.getStartY());
        assertFalse(Fx.alertShowing());
    }
}
