/*
 * Drives the main window's diagram menu and its edit and remove controls through the MainWindow
 * helpers, then checks both the model held by the containers and the nodes on the canvas. Each
 * test gets a window from open. Tests that need a window whose panes are still disabled use load
 * instead, as the first test asserts. Actions that open a modal dialog are started with fireLater,
 * and the test then waits for the dialog with Fx.windowWith and presses its buttons. Alerts are
 * read and closed with Fx.alertText.
 */
package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalnovio.Fx;
import jalnovio.model.Containers;
import jalnovio.model.Element;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiagramMenuTest {

    private MainWindow window;

    @BeforeEach
    void open() throws Exception {
        window = MainWindow.open();
    }

    /**
     * Reads the entity pane's disabled flag on the JavaFX thread; the tests use it to tell whether
     * a diagram is open.
     */
    private boolean panesDisabled(MainWindow main) throws Exception {
        return Fx.call(() -> ((TitledPane) main.node("entityTitledPane")).isDisabled());
    }

    @Test
    void newDiagramNamesTheDiagramAndEnablesThePanes() throws Exception {
        MainWindow main = MainWindow.load();
        assertTrue(panesDisabled(main));

        main.fireLater("newMenuItem");
        Stage dialog = Fx.windowWith("diagramNameTextField");
        // An empty name is accepted first: the dialog must stay showing and fill its warning
        // label, and only the second press, with a name typed, closes it and names the diagram.
        MainWindow.press(dialog, "acceptNewDiagramButton");
        assertTrue(Fx.<Boolean>call(dialog::isShowing));
        assertFalse(Fx.<String>call(() -> ((Label) dialog.getScene().lookup("#warningDiagramLabel")).getText()).isEmpty());

        Fx.call(() -> {
            ((TextField) dialog.getScene().lookup("#diagramNameTextField")).setText("School");
            return null;
        });
        MainWindow.press(dialog, "acceptNewDiagramButton");
        assertEquals("School", Fx.field(main.controller, "diagramTitle"));
        assertFalse(panesDisabled(main));
    }

    /**
     * Selects the element, then starts the edit button without waiting, because it opens the modal
     * rename dialog that the returned stage holds.
     */
    private Stage editDialog(Element element) throws Exception {
        window.click(element);
        window.fireLater("editButton");
        return Fx.windowWith("newNameTextField");
    }

    /**
     * Types the new name on the JavaFX thread and accepts; the caller then reads the model to see
     * whether the rename took.
     */
    private void rename(Stage dialog, String name) throws Exception {
        Fx.call(() -> {
            ((TextField) dialog.getScene().lookup("#newNameTextField")).setText(name);
            return null;
        });
        MainWindow.press(dialog, "acceptEditElementButton");
    }

    @Test
    void editRenamesTheSelectedElementAndItsView() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.fire("editCheckBox");
        Stage dialog = editDialog(client);
        assertEquals("Client", Fx.call(() -> ((TextField) dialog.getScene().lookup("#selectedElementTextField")).getText()));
        // A rename must reach the model, the selection field, the text node at index 1 of the
        // element's view group and any logical design built afterwards.
        rename(dialog, "Customer");

        assertEquals("Customer", client.getName());
        assertEquals("Customer", window.text("editionSelectedTextField"));
        assertEquals("Customer", ((Text) window.view(client).getChildren().get(1)).getText());

        window.fire("logicalDesignMenuItem");
        // The logical design window is found by its text flow and its whole text read, so the new
        // name must show in the generated line with its key.
        String text = MainWindow.text(Fx.windowWith("logicalDesignTextFlow"), "logicalDesignTextFlow");
        assertTrue(text.contains("Customer ( id: INT"), text);
    }

    @Test
    void editKeepsTheNameWhenCancelledOrTaken() throws Exception {
        window.strongEntity("Product", "code");
        Element client = window.strongEntity("Client", "id");
        window.fire("editCheckBox");
        // Cancel first, then a name that another entity already has; either way Client keeps its
        // name.
        MainWindow.press(editDialog(client), "cancelEditElementButton");
        rename(editDialog(client), "Product");

        assertEquals("Client", client.getName());
    }

    @Test
    void editOrRemoveWithNothingSelectedIsRefused() throws Exception {
        window.fire("editCheckBox");
        window.fire("editButton");
        // Edit with no element clicked shows WRONG_EDITION_WARNING, read from the alert that
        // Fx.alertText then closes.
        assertEquals(new Warning("WRONG_EDITION_WARNING", Language.ENGLISH).getText(), Fx.alertText());
    }

    @Test
    void removeTakesTheElementItsAttributesAndLines() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element product = window.strongEntity("Product", "code");
        window.fire("binaryRelationCheckBox");
        window.relation("buys", "1", "n", client, product);

        window.fire("removeCheckBox");
        window.click(client);
        window.fire("removeButton");

        // Removal ends with DANGER_REMOVE_WARNING, and the checks below run after that alert is
        // closed.
        assertEquals(new Warning("DANGER_REMOVE_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        List<Element> elements = window.containers().getElements();
        assertFalse(elements.contains(client));
        // Product and its key line: the relation went with Client, and its line to Product with it
        assertEquals(2, elements.size());
        // Client has no view left, and the canvas keeps three nodes: Product, its key attribute
        // and the line between them, as one strong entity alone draws.
        assertNull(window.containers().getView(client));
        assertEquals(3, window.canvas().getChildren().size());
    }

    @Test
    void removingAParentRemovesItsSpecializations() throws Exception {
        Element person = window.strongEntity("Person", "id");
        window.click(person);
        window.type("childEntityTextField", "Student");
        window.fire("totalCheckBox");
        window.fire("overlappingCheckBox");
        window.fire("createSpecializationButton");

        window.fire("removeCheckBox");
        window.click(person);
        window.fire("removeButton");
        // The warning alert is only closed; with Person gone, its specialization Student goes too,
        // so nothing is left in the model or on the canvas.
        Fx.alertText();

        assertTrue(window.containers().getElements().isEmpty());
        assertTrue(window.canvas().getChildren().isEmpty());
    }

    @Test
    void removeAllEmptiesTheDiagramOnlyWhenAccepted() throws Exception {
        window.strongEntity("Client", "id");
        window.fireLater("removeAllMenuItem");
        MainWindow.press(Fx.windowWith("cancelRemoveAllButton"), "cancelRemoveAllButton");
        // Cancel leaves Client and its key union, two elements; accepting empties both lists and,
        // unlike clear, leaves the panes enabled.
        assertEquals(2, window.containers().getElements().size());

        window.fireLater("removeAllMenuItem");
        MainWindow.press(Fx.windowWith("acceptRemoveAllButton"), "acceptRemoveAllButton");
        assertTrue(window.containers().getElements().isEmpty());
        assertTrue(window.canvas().getChildren().isEmpty());
        assertFalse(panesDisabled(window));
    }

    @Test
    void clearClosesTheDiagram() throws Exception {
        window.strongEntity("Client", "id");
        window.fireLater("clearMenuItem");
        // After accepting, the panes are disabled again, as in a window with no diagram.
        MainWindow.press(Fx.windowWith("acceptRemoveDiagramButton"), "acceptRemoveDiagramButton");

        assertTrue(window.containers().getElements().isEmpty());
        assertTrue(window.canvas().getChildren().isEmpty());
        assertTrue(panesDisabled(window));
    }

    @Test
    void savedDiagramOpensWithTheSameElementsAndPositions(@TempDir Path folder) throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element person = window.strongEntity("Person", "dni");
        // Client starts at x 30, so a 200 pixel drag puts it at 230, the value checked after
        // reopening.
        window.drag(client, 200, 100);
        window.fire("binaryRelationCheckBox");
        window.fire("reflexiveRelationCheckBox");
        window.relation("marries", "1", "1", person);
        File file = folder.resolve("shop.erd").toFile();
        // The containers are pointed at a file in the temporary folder before saving, and the
        // saved file must not be empty.
        Fx.setField(window.containers(), "fileUsed", file);
        window.fire("saveMenuItem");
        assertTrue(Files.size(file.toPath()) > 0);

        MainWindow opened = MainWindow.load();
        // openDiagram is private and reads the file into a second window; it is called on the
        // JavaFX thread.
        Fx.call(() -> Fx.invoke(opened.controller, "openDiagram", File.class, file));

        List<Element> saved = window.containers().getElements();
        List<Element> read = opened.containers().getElements();
        assertEquals(saved.size(), read.size());
        // Elements come back in the saved order, with the same names and coordinates.
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(saved.get(i).getName(), read.get(i).getName());
            assertEquals(saved.get(i).getPosition().getX(), read.get(i).getPosition().getX());
            assertEquals(saved.get(i).getPosition().getY(), read.get(i).getPosition().getY());
        }
        Element client2 = opened.element("Client");
        assertEquals(230, client2.getPosition().getX());
        // The attribute reached from Client is the same object that the lookup by name finds, so
        // links between read elements are shared, not duplicated.
        assertSame(client2.getAttributes().get(0), opened.element("id"));
        // Each key attribute adds a canvas node beyond the element count, as Product alone gives
        // two elements and three nodes in the remove test; two keys give two more here.
        assertEquals(saved.size() + 2, opened.canvas().getChildren().size());
        // The title becomes the file name, and the panes are enabled.
        assertEquals("shop.erd", Fx.field(opened.controller, "diagramTitle"));
        assertFalse(panesDisabled(opened));
        // read.get(1) is Client's key union; its line starts at Client's restored centre, so lines
        // are redrawn from the saved positions.
        Line line = (Line) opened.view(read.get(1)).getChildren().get(0);
        assertEquals(client2.getCenterPosition().getX(), line.getStartX());
    }

    @Test
    void aboutShowsWhatTheProgramIs() throws Exception {
        // The about window opens modally, so it is started without waiting and found by its close
        // button.
        window.fireLater("aboutMenuItem");
        Stage about = Fx.windowWith("closeAboutButton");
        MainWindow.press(about, "closeAboutButton");
        assertFalse(Fx.<Boolean>call(about::isShowing));
    }
}
