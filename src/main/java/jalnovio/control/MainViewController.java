package jalnovio.control;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;

/**
 * FXML controller of the main view: the menus and the canvas where the
 * diagram is drawn.
 * 
 */
public class MainViewController implements Initializable {
    /**
     * Static, as Main sets it after the main view is loaded.
     */
    private static Language language;
    
    @FXML
    private MenuBar menuBar;
    //canvas where the views of the elements are drawn
    @FXML
    private Pane canvas;
    //texts of the chosen language
    private ResourceBundle resources;
    
    /**
     * Initializes the controller class.
     * 
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        resources = rb;
    }
    
    /**
     * Sets the language of the warnings.
     * 
     * @param languageUsed 
     */
    public static void setLanguage(Language languageUsed) {
        language = languageUsed;
    }
}
