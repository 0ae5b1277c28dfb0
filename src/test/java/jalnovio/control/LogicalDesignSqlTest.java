package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import jalnovio.Fx;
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
        LogicalDesignViewController controller = Fx.field(window.controller, "logicalDesignController");
        List<Table> tables = controller.getTables();
        assertEquals(List.of("Client", "Product", "buys"), tables.stream().map(Table::getName).collect(Collectors.toList()));
        assertEquals(Map.of("id", "INT", "code", "INT"), tables.get(2).getPkNameDomain());
    }

    @Test
    void sqlCodeCreatesEachTableWithItsForeignKeys() throws Exception {
        show("logicalDesignMenuItem", "logicalDesignTextFlow");
        String sql = MainWindow.text(show("sqlCodeMenuItem", "sqlTextFlow"), "sqlTextFlow");

        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS Client ("), sql);
        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS Product ("), sql);
        assertTrue(sql.contains("CREATE TABLE IF NOT EXISTS buys ("), sql);
        assertTrue(sql.contains("FOREIGN KEY (id) REFERENCES Client (id)"), sql);
        assertTrue(sql.contains("FOREIGN KEY (code) REFERENCES Product (code)"), sql);
    }

    @Test
    void sqlCodeBeforeALogicalDesignIsRefused() throws Exception {
        window.fire("sqlCodeMenuItem");
        assertEquals(new Warning("LOGICAL_DESIGN_FIRST_WARNING", Language.ENGLISH).getText(), Fx.alertText());
    }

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
        String printed = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(printed.contains("Diagram <Shop >"), printed);
        assertTrue(printed.contains("buys ( id: INT, code: INT )"), printed);
    }
}
