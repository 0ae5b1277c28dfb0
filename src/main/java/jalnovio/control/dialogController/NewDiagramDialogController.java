/*
 * Collects a diagram name in a modal-style dialog: acceptNewDiagram reads the text field and
 * closes the window only for a non-empty name, otherwise it shows a warning and keeps the dialog
 * open. The caller reads the result through getDiagramName once the window has closed.
 */
package jalnovio.control.dialogController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * controls the new diagram dialog
 * 
 */
public class NewDiagramDialogController implements Initializable
{
    @FXML
    private TextField diagramNameTextField;
    @FXML
    private Label warningDiagramLabel;
    @FXML
    private Button acceptNewDiagramButton;
    
    private String diagramName;
    
    @Override
    public void initialize(URL url, ResourceBundle rb){
    }
    /**
     * when accept new diagram button is pressed this methos is called
     */
    @FXML 
    private void acceptNewDiagram(ActionEvent event)
    {
        this.diagramName = (this.diagramNameTextField.getText());
        // Compared exactly with the empty string, so a name of only spaces such as "  " is
        // accepted and closes the dialog.
        if(!this.diagramName.equals(""))
        {
            Stage stage = (Stage) acceptNewDiagramButton.getScene().getWindow();
            stage.close();
        }
        else
        {
            this.warningDiagramLabel.setText("You must write a name for the diagram!!");
        }
        
    }

    /**
     * is called for get diagram name
     * 
     * @return 
     */
    public String getDiagramName()
    {
        // Null if the window was closed before accept was ever pressed, and an empty string if the
        // last attempt was rejected.
        return this.diagramName;
    }
}
