/*
 * Exit with a changed diagram and a file already set in the containers shows the FILE_NOT_SAVED
 * alert. Pressing its Save button writes the file, and the toolkit then ends.
 */
package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalnovio.Fx;

import java.io.File;
import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exit ends the JavaFX toolkit, so this class runs alone in its test JVM. */
class ExitTest {

    @Test
    void exitOffersToSaveAChangedDiagramAndEnds(@TempDir Path folder) throws Exception {
        MainWindow window = MainWindow.open();
        window.strongEntity("Client", "id");
        File file = folder.resolve("shop.erd").toFile();
        Fx.setField(window.containers(), "fileUsed", file);

        window.fireLater("exitMenuItem");
        Stage alert = Fx.window(s -> s.getScene().getRoot() instanceof DialogPane);
        DialogPane pane = (DialogPane) alert.getScene().getRoot();
        assertEquals(new Warning("FILE_NOT_SAVED", Language.ENGLISH).getText(), Fx.call(pane::getContentText));
        // The Save button is fired with Fx.later, not Fx.call, since ending the toolkit would
        // leave no result to wait for.
        Fx.later(() -> {
            for (ButtonType type : pane.getButtonTypes()) {
                if (type.getText().equals("Save")) {
                    ((Button) pane.lookupButton(type)).fire();
                }
            }
            return null;
        });

        // Waits up to 100 rounds of 100 ms, ten seconds in all, for the JavaFX application thread
        // to be gone, then checks that the file was written and that the thread really ended.
        for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("JavaFX Application Thread")); i++) {
            Thread.sleep(100);
        }
        assertTrue(file.length() > 0);
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("JavaFX Application Thread")));
    }
}
