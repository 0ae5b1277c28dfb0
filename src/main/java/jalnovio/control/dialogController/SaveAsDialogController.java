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
 * controls the save as dialog
 * 
 */
public class SaveAsDialogController implements Initializable
{
    @FXML
    private TextField nameFileTextField;
    @FXML
    private Button acceptDialogButton;
    @FXML
    private Label warningDialogLabel;

    /**
     * Null if the dialog closes without accept, and an empty string if accept failed before the
     * window was closed.
     */
    String fileName;
	
	/**
     * initialize the controller class
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    
    /**
     * when accept dialog button is pressed this methos is called
     */
    @FXML 
    public void accept(ActionEvent event)
    {
        this.fileName = (this.nameFileTextField.getText());
        // Only a non-empty name closes the dialog; spaces alone pass.
        if(!this.fileName.equals(""))
        {
            Stage stage = (Stage) acceptDialogButton.getScene().getWindow();
            stage.close();
        }
        else
        {
            this.warningDialogLabel.setText("You must write a name for the diagram!!");
        }
        
    }
    
    /**
     * is called when the cancel button is clicked
     * and close the stage
     * 
     * @param event  the click button event
     */
    @FXML
    private void cancel(ActionEvent event)
    {
        // Both buttons sit in the same window, so the accept button serves to find the stage here
        // too.
        Stage stage = (Stage) acceptDialogButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * is called for get filename
     * 
     * @return 
     */
    public String getFileName()
    {
        return this.fileName;
    }
}
