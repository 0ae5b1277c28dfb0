/*
 * Closes the about window when its close button is pressed; the injected button is the only state,
 * used just to reach the window that holds it.
 */
package jalnovio.control.dialogController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.stage.Stage;

public class AboutDialogController implements Initializable
{
    @FXML
    private Button closeAboutButton;

    @Override
    public void initialize(URL url, ResourceBundle rb){
    }

    @FXML
    private void closeAboutButtonAction(ActionEvent event)
    {
        // Walks from the button to its scene's window, and the cast needs the dialog to be shown
        // in a Stage.
        Stage stage = (Stage) closeAboutButton.getScene().getWindow();
        stage.close();
    }
}
