package jalnovio.control;

import jalnovio.Fx;
import jalnovio.model.Containers;
import jalnovio.model.Element;

import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * The main view loaded as Main loads it, in English, with the means to use its controls.
 */
class MainWindow {
    final FXMLLoader loader;
    final Stage stage;
    final MainViewController controller;

    private MainWindow(FXMLLoader loader, Stage stage) {
        this.loader = loader;
        this.stage = stage;
        this.controller = loader.getController();
    }

    /** The main view with a new diagram named Shop. */
    static MainWindow open() throws Exception {
        MainWindow window = load();
        window.fireLater("newMenuItem");
        Stage dialog = Fx.windowWith("diagramNameTextField");
        Fx.call(() -> {
            ((TextField) dialog.getScene().lookup("#diagramNameTextField")).setText("Shop");
            return null;
        });
        press(dialog, "acceptNewDiagramButton");
        return window;
    }

    static MainWindow load() throws Exception {
        return Fx.call(() -> {
            FXMLLoader loader = new FXMLLoader(MainWindow.class.getResource("/jalnovio/view/MainView.fxml"),
                    ResourceBundle.getBundle("properties/language_en"));
            Parent root = loader.load();
            MainViewController.setLanguage(Language.ENGLISH);
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.show();
            return new MainWindow(loader, stage);
        });
    }

    @SuppressWarnings("unchecked")
    <T> T node(String id) {
        return (T) loader.getNamespace().get(id);
    }

    private static void fireNode(Object node) {
        if (node instanceof MenuItem) {
            ((MenuItem) node).fire();
        } else {
            ((ButtonBase) node).fire();
        }
    }

    void fire(String id) throws Exception {
        Fx.call(() -> {
            fireNode(node(id));
            return null;
        });
    }

    /** Fires a control that opens a modal window, without waiting for it. */
    void fireLater(String id) {
        Fx.later(() -> {
            fireNode(node(id));
            return null;
        });
    }

    /** Fires a button of a showing dialog, and waits for what opened the dialog to end. */
    static void press(Stage dialog, String id) throws Exception {
        Fx.call(() -> {
            ((ButtonBase) dialog.getScene().lookup("#" + id)).fire();
            return null;
        });
        Fx.call(() -> null);
    }

    void type(String id, String text) throws Exception {
        Fx.call(() -> {
            ((TextField) node(id)).setText(text);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    void choose(String id, Object value) throws Exception {
        Fx.call(() -> {
            ((ChoiceBox<Object>) node(id)).setValue(value);
            return null;
        });
    }

    String text(String id) throws Exception {
        return Fx.call(() -> ((TextField) node(id)).getText());
    }

    /** Text of a text flow in a window, such as the logical design's or the SQL code's. */
    static String text(Stage stage, String textFlow) throws Exception {
        return Fx.call(() -> ((TextFlow) stage.getScene().lookup("#" + textFlow)).getChildren().stream()
                .map(node -> ((Text) node).getText()).collect(Collectors.joining()));
    }

    Containers containers() throws Exception {
        return Fx.field(controller, "containers");
    }

    Pane canvas() {
        return node("canvas");
    }

    Element element(String name) throws Exception {
        return Fx.call(() -> containers().getElement(name));
    }

    Group view(Element element) throws Exception {
        return Fx.call(() -> containers().getView(element).getGroup());
    }

    private void mouse(Element element, javafx.event.EventType<MouseEvent> type, double x, double y) throws Exception {
        Group group = view(element);
        Fx.call(() -> {
            Event.fireEvent(group, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, true, null));
            return null;
        });
    }

    void click(Element element) throws Exception {
        mouse(element, MouseEvent.MOUSE_CLICKED, 0, 0);
    }

    void drag(Element element, double dx, double dy) throws Exception {
        mouse(element, MouseEvent.MOUSE_PRESSED, 10, 10);
        mouse(element, MouseEvent.MOUSE_DRAGGED, 10 + dx, 10 + dy);
    }

    /** Creates a strong entity through the entity pane. */
    Element strongEntity(String name, String key) throws Exception {
        fire("strongEntityCheckBox");
        type("entityNameTextField", name);
        type("primaryKeyTextField", key);
        choose("entityDomainChoiceBox", jalnovio.control.subcontrollers.Domain.INT);
        fire("createEntityButton");
        return element(name);
    }

    /** Creates a weak entity of a strong entity through the entity pane. */
    Element weakEntity(Element strong, String name, String key) throws Exception {
        fire("weakEntityCheckBox");
        click(strong);
        type("entityNameTextField", name);
        type("primaryKeyTextField", key);
        fire("createEntityButton");
        return element(name);
    }

    /** Creates an attribute of the element through the attribute pane, with the given check boxes ticked. */
    void attribute(Element element, String name, Object domain, String... checkBoxes) throws Exception {
        click(element);
        type("attributeNameTextField", name);
        choose("attributeDomainChoiceBox", domain);
        for (String checkBox : checkBoxes) {
            fire(checkBox);
        }
        fire("createAttributeButton");
    }

    /** Creates a partial disjoint child entity of the parent through the specialization pane. */
    Element child(Element parent, String name) throws Exception {
        click(parent);
        type("childEntityTextField", name);
        fire("partialCheckBox");
        fire("disjointCheckBox");
        fire("createSpecializationButton");
        return element(name);
    }

    /** Creates a relation of the elements clicked, in the relation pane's ticked type. */
    Element relation(String name, String cardinalityA, String cardinalityB, Element... clicked) throws Exception {
        for (Element element : clicked) {
            click(element);
        }
        type("relationNameTextField", name);
        choose("aMaxCardChoiceBox", cardinalityA);
        choose("bMaxCardChoiceBox", cardinalityB);
        fire("createRelationButton");
        return element(name);
    }

    /** Creates a tertiary relation of the three elements clicked. */
    Element tertiary(String name, String cardinalityA, String cardinalityB, String cardinalityC, Element... clicked) throws Exception {
        fire("tertiaryRelationCheckBox");
        choose("cMaxCardChoiceBox", cardinalityC);
        return relation(name, cardinalityA, cardinalityB, clicked);
    }
}
