package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class TransferAmountCommand
    implements Action
{
    private DepositScreen owner;

    TransferAmountCommand(DepositScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        try
        {
            if(GameScreen.worldScreen.layout.getText().equals(""))
                return;

            int amount = Integer.parseInt(GameScreen.worldScreen.layout.getText());

            GameScreen.closeDialog();

            if(owner.selected == 0)
            {
                if(GameMidlet.recordStore.getLastId() < amount)
                {
                    GameScreen.showMessage("Bạn không đủ tiền");
                    return;
                }
            } else
            if(GameMidlet.recordStore.getTypeId() < amount)
            {
                GameScreen.showMessage("Bạn không đủ tiền");
                return;
            }

            ServerLink.getInstance().exchange(amount, owner.selected);
            GameScreen.showPleaseWait();

            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
