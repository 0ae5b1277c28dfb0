package jalnovio.control.dialogController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.stage.Stage;

/**
 * controls the confirm remove all dialog
 * 
 */
public class ConfirmRemoveAllDialogController implements Initializable
{
    @FXML
    private Button acceptRemoveAllButton;
    @FXML
    private Button cancelRemoveAllButton;
    
    /**
     * Stays false unless accept was pressed, so closing the window any other way reads as a
     * refusal.
     */
    private boolean acceptRemoveAll;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    /**
     * when accept remove all button is pressed this methos is called
     */
    @FXML public void acceptRemoveAll(ActionEvent event)
    {
        // Set before the stage closes, so the answer is ready when the caller reads it afterwards.
        acceptRemoveAll = true;
        Stage stage = (Stage) acceptRemoveAllButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * when cancel remove all
     */
    @FXML   public void cancelRemoveAll(ActionEvent event)
    {
        acceptRemoveAll = false;
        Stage stage = (Stage) cancelRemoveAllButton.getScene().getWindow();
        stage.close();
    }
    
    /**
     * is called for get if it has accepted to remove all
     * 
     * @return 
     */
    public boolean getAcceptRemoveAll()
    {
        return this.acceptRemoveAll;
    }
}
