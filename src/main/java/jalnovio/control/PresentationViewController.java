package jalnovio.control;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.stage.Stage;

/**
 * FXML controller of the presentation view.
 * 
 */
public class PresentationViewController implements Initializable {
    /**
     * Readable names for the values passed to selectedProperty().set.
     */
    private static final boolean IS_SELECTED = true;
    private static final boolean NOT_SELECTED = false;
    
    //radio buttons that sets the language
    @FXML
    private RadioButton spanishRadioButton;
    @FXML
    private RadioButton englishRadioButton;
    
    //button to close this view and start application
    @FXML
    private Button getInButton;
    
    /**
     * Initializes the controller class.
     * 
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //by deafault, spanish is selected
        spanishRadioButton.selectedProperty().set(IS_SELECTED);
    }
    /**
     * If spanish radioButton was selected and is selected again, its value is left
     * unchanged. In the contrary case, the enlish radioButton is selected and, so, 
     * the language of the application is English.
     * 
     * @param event 
     */
    @FXML
    private void spanishRadioButtonAction(ActionEvent event) {
        // The two handlers keep the buttons mutually exclusive: clearing one selects the other.
        if (spanishRadioButton.selectedProperty().getValue()) {
            englishRadioButton.selectedProperty().set(NOT_SELECTED);
        } else {
            englishRadioButton.selectedProperty().set(IS_SELECTED);
        }
    }
    /**
     * If english radioButton was selected and is selected again, its value is left
     * unchanged. In the contrary case, the spanish radioButton is selected and, so, 
     * the language of the application is Spanish.
     * 
     * @param event 
     */
    @FXML
    private void englishRadioButtonAction(ActionEvent event) {
        if (englishRadioButton.selectedProperty().getValue()) {
            spanishRadioButton.selectedProperty().set(NOT_SELECTED);
        } else {
            spanishRadioButton.selectedProperty().set(IS_SELECTED);
        }
    } 
    /**
     * Closes presentation view.
     * 
     * @param event
     * @throws IOException 
     */
    @FXML
    private void getInButtonAction(ActionEvent event) throws IOException {
        // Closing this window ends showAndWait in Main, which then reads the chosen language.
        Stage stage = (Stage) getInButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * Gets the language selected by the user.
     * 
     * @return language
     */
    public Language getLanguage() {
        // Anything other than a selected Spanish button counts as English, so the result is never
        // null.
        if (spanishRadioButton.selectedProperty().getValue()) {
            return Language.SPANISH;
        } else {
            return Language.ENGLISH;
        }
    } 
}
