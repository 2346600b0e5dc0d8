/*
 * Action for an exchange dialog. It reads an integer amount from the message dialog's text, checks
 * the player's balance for the selected direction, then sends the exchange request and shows a
 * wait notice.
 */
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
            // Empty input returns at once, leaving the dialog open.
            if(GameScreen.messageDialog.layout.getText().equals(""))
                return;

            // Non-numeric text throws here; the catch below only prints it, so the dialog stays
            // open.
            int amount = Integer.parseInt(GameScreen.messageDialog.layout.getText());

            GameScreen.closeDialog();

            // Selection 0 checks farm money; any other value checks regular money.
            if(owner.selected == 0)
            {
                if(GameMidlet.player.getFarmMoney() < amount)
                {
                    GameScreen.showMessage("Bạn không đủ tiền");
                    return;
                }
            } else
            if(GameMidlet.player.getMoney() < amount)
            {
                GameScreen.showMessage("Bạn không đủ tiền");
                return;
            }

            FarmSender.getInstance().exchange(amount, owner.selected);
            GameScreen.showPleaseWait();

            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
