// Stand-in for Minecraft's WrittenBookItem (not the game's code): opening the book prints its pages to the console (the stand-in's book screen).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Item.Properties properties) { super(properties); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        WrittenBookContent book = player.getItemInHand(hand).get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book == null) {
            System.out.println("[book] (a book without pages)");
            return InteractionResult.SUCCESS;
        }
        System.out.println("[book] " + book.title().raw() + " by " + book.author());
        int number = 1;
        for (Filterable<Component> page : book.pages()) {
            System.out.println("--- page " + number++ + " ---");
            StringBuilder text = new StringBuilder();
            // Only the raw text is used here, whereas the game shows players with text filtering
            // on the filtered variant.
            render(page.raw(), text);
            System.out.println(text);
        }
        return InteractionResult.SUCCESS;
    }

    /** A page link shows where it leads, since the console cannot be clicked. */
    private static void render(Component component, StringBuilder text) {
        text.append(component.contentString());
        if (component.getStyle().getClickEvent() instanceof ClickEvent.ChangePage link) {
            text.append(" [-> page ").append(link.page()).append(']');
        }
        for (Component sibling : component.getSiblings()) render(sibling, text);
    }
}
