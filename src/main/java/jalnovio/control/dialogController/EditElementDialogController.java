package jalnovio.control.dialogController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class EditElementDialogController implements Initializable
{
    @FXML
    private TextField selectedElementTextField;
    @FXML
    private TextField newNameTextField;
    
    @FXML
    private Button acceptEditElementButton;
    @FXML
    private Button cancelEditElementButton;
    
    /**
     * Stays null until accept is pressed, and cancelling keeps any earlier value, so callers must
     * treat null as no rename.
     */
    private String newElementName;
    
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }

    /**
     * set the name of selected element
     * 
     * @param elementName
     */
    public void setSelectedElement(String elementName)
    {
        // Shows the current name only; the new name is read from the other field.
        this.selectedElementTextField.setText(elementName);
    }
    
    /**
     * when accept edit element button is pressed
     * 
     * @param event 
     */
    @FXML
    private void acceptEditElement(ActionEvent event)
    {
        // Taken as typed, with no check for an empty name.
        this.newElementName = this.newNameTextField.getText();
        Stage stage = (Stage) acceptEditElementButton.getScene().getWindow();
        stage.close();
    }
    /**
     * when cancel edit element button is pressed
     * 
     * @param event 
     */
    @FXML
    private void cancelEditElement(ActionEvent event)
    {
        Stage stage = (Stage) cancelEditElementButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * get the new element name of the selected element
     * 
     * @return 
     */
    public String getNewName()
    {
        return this.newElementName;
    }
}
