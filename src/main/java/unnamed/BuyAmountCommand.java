package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAmountCommand
    implements Action
{
    private DepositScreen owner;

    BuyAmountCommand(DepositScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        try
        {
            if(GameScreen.messageDialog.layout.getText().equals(""))
                return;

            int i = Integer.parseInt(GameScreen.messageDialog.layout.getText());

            GameScreen.closeDialog();

            if(owner.selected == 0)
            {
                if(GameMidlet.player.getLastId() < i)
                {
                    GameScreen.showMessage("Bạn không đủ tiền");
                    return;
                }
            } else
            if(GameMidlet.player.getTypeId() < i)
            {
                GameScreen.showMessage("Bạn không đủ tiền");
                return;
            }

            FarmSender.getInstance().exchange(i, owner.selected);
            GameScreen.showPleaseWait();

            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
