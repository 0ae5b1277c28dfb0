package jalnovio.control.dialogController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.stage.Stage;

public class ConfirmClearDialogController implements Initializable
{
    @FXML
    private Button acceptRemoveDiagramButton;
    @FXML
    private Button cancelRemoveDiagramButton;

    /**
     * Stays false unless accept was pressed, so closing the window any other way reads as a
     * refusal.
     */
    private boolean acceptRemove;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    
    /**
     * when accept remove diagram button is pressed this methos is called
     */
    @FXML public void acceptRemoveDiagram(ActionEvent event)
    {
        // Set before the stage closes, so the answer is ready when the caller reads it afterwards.
        acceptRemove = true;
        Stage stage = (Stage) acceptRemoveDiagramButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * when cancel remove diagram
     */
    @FXML   public void cancelRemoveDiagram(ActionEvent event)
    {
        acceptRemove = false;
        Stage stage = (Stage) cancelRemoveDiagramButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * is called for get if it has accepted to remove the diagram
     * 
     * @return 
     */
    public boolean getAcceptRemove()
    {
        return this.acceptRemove;
    }
}
