/*
 * Action that only shows a message saying the top-up text message could not be sent.
 */
package unnamed;

import main.GameScreen;

final class TopUpFailedCommand
    implements Action
{
    TopUpFailedCommand(DepositScreen screen) { }

    public final void run()
    {
        GameScreen.showMessage("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
