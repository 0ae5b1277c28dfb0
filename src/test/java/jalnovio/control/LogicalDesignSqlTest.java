/*
 * Drives the main window through its controls to build a diagram named Shop, then checks the
 * logical design, SQL code and PDF print made from it. Before each test, strong entities Client
 * (keyed by id) and Product (keyed by code) are joined by the n to n binary relation buys. Tests
 * that need more elements add them through the same panes before firing the logical design menu
 * item. Each result is read as the joined text of the window's text flow.
 */
package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import jalnovio.Fx;
import jalnovio.control.subcontrollers.Domain;
import jalnovio.model.Element;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogicalDesignSqlTest {

    private MainWindow window;

    @BeforeEach
    void open() throws Exception {
        window = MainWindow.open();
        Element client = window.strongEntity("Client", "id");
        Element product = window.strongEntity("Product", "code");
        // The relation pane's type must be ticked before the elements are clicked and the relation
        // is created; here it is binary.
        window.fire("binaryRelationCheckBox");
        window.relation("buys", "n", "n", client, product);
    }

    /** Opens a generated window and gives it with the text of its flow. */
    private Stage show(String menuItem, String textFlow) throws Exception {
        window.fire(menuItem);
        return Fx.windowWith(textFlow);
    }

    @Test
    void nToNRelationGivesAThirdTableKeyedByBothKeys() throws Exception {
        Stage design = show("logicalDesignMenuItem", "logicalDesignTextFlow");
        String text = MainWindow.text(design, "logicalDesignTextFlow");

        assertTrue(text.startsWith("Diagram <Shop >"));
        assertTrue(text.contains("buys ( id: INT, code: INT )"), text);
        assertTrue(text.contains("- PK ( id , code )"), text);
        assertTrue(text.contains("- FK ( id ) -> Client"), text);
        assertTrue(text.contains("- FK ( code ) -> Product"), text);
        // Reads the controller's private field to check the tables behind the text: Client and
        // Product come first, then buys. The key map of buys holds both keys taken from the other
        // tables, and Map.of equality ignores order, so id and code may come in either order.
        LogicalDesignViewController controller = Fx.field(window.controller, "logicalDesignController");
        List<Table> tables = controller.getTables();
        assertEquals(List.of("Client", "Product", "buys"), tables.stream().map(Table::getName).collect(Collectors.toList()));
        assertEquals(Map.of("id", "INT", "code", "INT"), tables.get(2).getPkNameDomain());
    }

    /** The lines of the logical design that a table's head line starts, up to the blank line. */
    private String table(String design, String head) {
        // Searching for a newline, then the head, then " ( " matches only a line that starts with
        // exactly that table name. If none matches, indexOf gives -1 and the start becomes 0, so
        // the text is taken from its beginning. The table must be followed by a blank line;
        // otherwise indexOf gives -1 and substring throws.
        String table = design.substring(design.indexOf("\n" + head + " ( ") + 1);
        return table.substring(0, table.indexOf("\n\n"));
    }

    @Test
    void nToNRelationAttributesComeBeforeItsKeys() throws Exception {
        window.attribute(window.element("buys"), "date", Domain.DATE);
        String text = MainWindow.text(show("logicalDesignMenuItem", "logicalDesignTextFlow"), "logicalDesignTextFlow");

        assertTrue(text.contains("buys ( date: DATE, id: INT, code: INT )"), text);
    }

    @Test
    void weakEntityIsKeyedByItsOwnKeyAndItsOwnersKey() throws Exception {
        Element client = window.element("Client");
        // Order is made a weak entity of Client by clicking Client in the weak entity pane, then
        // joined to it 1 to n by makes.
        Element order = window.weakEntity(client, "Order", "number");
        window.fire("binaryRelationCheckBox");
        window.relation("makes", "1", "n", client, order);
        String text = MainWindow.text(show("logicalDesignMenuItem", "logicalDesignTextFlow"), "logicalDesignTextFlow");

        // Checks the whole Order table: its own key number followed by the owner's key id, both in
        // the primary key, with id as a foreign key to Client.
        assertEquals("Order ( number: INT , id: INT )\n    - PK ( number, id )\n    - FK ( id ) -> Client", table(text, "Order"));
    }

    @Test
    void tertiaryRelationsGiveTablesKeyedByTheirNSides() throws Exception {
        Element teacher = window.strongEntity("Teacher", "t");
        Element subject = window.strongEntity("Subject", "s");
        Element course = window.strongEntity("Course", "c");
        window.attribute(window.tertiary("teaches", "1", "1", "n", teacher, subject, course), "hours", Domain.INT);
        window.tertiary("gives", "1", "n", "1", teacher, subject, course);
        // Student is made a partial disjoint child of the Client built before the test, so id
        // stands for Student in takes and keys Student's own table.
        window.tertiary("takes", "n", "n", "n", window.child(window.element("Client"), "Student"), subject, course);
        String text = MainWindow.text(show("logicalDesignMenuItem", "logicalDesignTextFlow"), "logicalDesignTextFlow");

        String teaches = table(text, "teaches");
        // For teaches (1, 1, n) the expected key is t and c, while s, the other 1 side, becomes
        // NOT NULL and shares a UNIQUE constraint with c. The gives relation (1, n, 1) is keyed by
        // t and s, with c as NOT NULL.
        assertTrue(teaches.startsWith("teaches ( hours: INT, t: INT , s: INT , c: INT )\n    - PK ( t , c )\n"), teaches);
        assertTrue(teaches.endsWith("    - NOT NULL ( s )\n    - UNIQUE ( s, c)"), teaches);
        String gives = table(text, "gives");
        assertTrue(gives.contains("    - PK ( t , s )\n"), gives);
        assertTrue(gives.endsWith("    - NOT NULL ( c )\n    - UNIQUE ( s, c)"), gives);
        assertTrue(table(text, "takes").contains("    - PK ( id , s , c )\n"), text);
        assertTrue(table(text, "Student").contains("    - PK ( id )\n"), text);
    }

    @Test
    void sqlCodeCreatesEachTableWithItsForeignKeys() throws Exception {
        // The logical design is shown first, because asking for SQL code before it only brings a
        // warning, as the next test checks.
        show("logicalDesignMenuItem", "logicalDesignTextFlow");
        String sql = MainWindow.text(show("sqlCodeMenuItem", "sqlTextFlow"), "sqlTextFlow");

        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS Client ("), sql);
        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS Product ("), sql);
        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS buys ("), sql);
        assertTrue(sql.contains("FOREIGN KEY (id) REFERENCES Client (id)"), sql);
        assertTrue(sql.contains("FOREIGN KEY (code) REFERENCES Product (code)"), sql);
        // commas between columns and clauses, none before the closing parenthesis
        assertFalse(sql.contains(")\n   FOREIGN KEY"), sql);
        assertFalse(sql.contains(",\n)"), sql);
    }

    @Test
    void sqlCodeBeforeALogicalDesignIsRefused() throws Exception {
        window.fire("sqlCodeMenuItem");
        // The expected text comes from the same warning key rendered in English, the language
        // MainWindow.load sets.
        assertEquals(new Warning("LOGICAL_DESIGN_FIRST_WARNING", Language.ENGLISH).getText(), Fx.alertText());
    }

    /**
     * Fires the print button with Fx.later rather than Fx.call because it opens a modal dialog,
     * then waits for the window holding the file name field and returns it.
     */
    private Stage printDialog(Stage design) throws Exception {
        Fx.later(() -> {
            ((javafx.scene.control.Button) design.getScene().lookup("#printButton")).fire();
            return null;
        });
        return Fx.windowWith("nameFileTextField");
    }

    @Test
    void printWritesTheLogicalDesignToPdf(@TempDir Path folder) throws Exception {
        Stage design = show("logicalDesignMenuItem", "logicalDesignTextFlow");
        File pdf = folder.resolve("design.pdf").toFile();

        // Accepting with the name field left empty keeps the dialog open and fills its warning
        // label; cancelling then must leave no file written.
        Stage dialog = printDialog(design);
        MainWindow.press(dialog, "acceptDialogButton");
        assertTrue(Fx.<Boolean>call(dialog::isShowing));
        assertFalse(Fx.<String>call(() -> ((Label) dialog.getScene().lookup("#warningDialogLabel")).getText()).isEmpty());
        MainWindow.press(dialog, "cancelDialogButton");
        assertFalse(pdf.exists());

        Stage named = printDialog(design);
        Fx.call(() -> {
            ((TextField) named.getScene().lookup("#nameFileTextField")).setText(folder.resolve("design").toString());
            return null;
        });
        MainWindow.press(named, "acceptDialogButton");
        // Reads page 1 of the written PDF with iText and checks that it holds the same text as the
        // logical design window.
        String printed = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(printed.contains("Diagram <Shop >"), printed);
        assertTrue(printed.contains("buys ( id: INT, code: INT )"), printed);
    }
}
