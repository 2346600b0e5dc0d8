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
            if(GameScreen.worldScreen.layout.getText().equals(""))
                return;

            int i = Integer.parseInt(GameScreen.worldScreen.layout.getText());

            GameScreen.closeDialog();

            if(owner.selected == 0)
            {
                if(GameMidlet.recordStore.getFarmMoney() < i)
                {
                    GameScreen.showMessage("Bạn không đủ tiền");
                    return;
                }
            } else
            if(GameMidlet.recordStore.getMoney() < i)
            {
                GameScreen.showMessage("Bạn không đủ tiền");
                return;
            }

            ServerLink.getInstance().exchange(i, owner.selected);
            GameScreen.showPleaseWait();

            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
