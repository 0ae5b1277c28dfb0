package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jalnovio.Fx;

import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class MainTest {

    /** Starts as a user does, clicks the given radio buttons and returns the main window's first menu text. */
    private String start(String... clicks) throws Exception {
        Fx.later(() -> {
            new Main().start(new Stage());
            return null;
        });
        Stage presentation = Fx.windowWith("getInButton");
        Fx.call(() -> {
            for (String click : clicks) {
                ((RadioButton) presentation.getScene().lookup("#" + click)).fire();
            }
            ((Button) presentation.getScene().lookup("#getInButton")).fire();
            return null;
        });
        Stage main = Fx.window(s -> "JALNOVIO".equals(s.getTitle()) && s.getScene().lookup("#menuBar") != null);
        return Fx.call(() -> {
            assertEquals(1, main.getIcons().size());
            String text = ((MenuBar) main.getScene().lookup("#menuBar")).getMenus().get(0).getText();
            main.close();
            return text;
        });
    }

    @Test
    void mainWindowTextsFollowTheChosenLanguage() throws Exception {
        // a click on the button already ticked leaves the language as it is
        assertEquals("Diagrama", start("spanishRadioButton"));
        assertEquals("Diagram", start("englishRadioButton", "englishRadioButton"));
    }
}
