/*
 * Action that shows a "creating character" loading notice and then asks the network sender to send
 * the item list.
 */
package unnamed;

import main.GameScreen;

final class CharacterCreateCommand
    implements Action
{
    private CharacterCreator owner;

    CharacterCreateCommand(CharacterCreator creator)
    {
        owner = creator;
    }

    public final void run()
    {
        GameScreen.showLoading("Đang tạo nhân vật...");
        NetworkSender.getInstance().sendItemList();
    }
}
