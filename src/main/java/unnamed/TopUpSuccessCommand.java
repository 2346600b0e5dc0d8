/*
 * Action that shows a top-up confirmation message and then sends the chosen deposit option's
 * content, with the player's name appended, to that option's target.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class TopUpSuccessCommand
    implements Action
{
    private final DepositOption pack;

    TopUpSuccessCommand(DepositScreen screen, DepositOption entry)
    {
        pack = entry;
    }

    public final void run()
    {
        GameScreen.showMessage("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");

        NetworkSender.getInstance().sendCredentials((new StringBuffer()).append(pack.content).append(GameMidlet.player.name).toString(), pack.target);
    }
}
