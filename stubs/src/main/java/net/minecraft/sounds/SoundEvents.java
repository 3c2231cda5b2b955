// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK =
            Holder.direct(new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click")));
    public static final SoundEvent VAULT_INSERT_ITEM_FAIL =
            new SoundEvent(ResourceLocation.withDefaultNamespace("block.vault.insert_item_fail"));

    private SoundEvents() {
    }
}
