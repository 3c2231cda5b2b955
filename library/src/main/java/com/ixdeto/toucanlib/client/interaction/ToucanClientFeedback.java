/*
 * Gives short client-side feedback: a message on the action bar and a UI sound played through the
 * client's sound manager. `confirm` and `reject` both call `actionBar` and then play a fixed
 * sound, and the `Holder` overload unwraps its sound and delegates to the plain `SoundEvent`
 * version.
 */
package com.ixdeto.toucanlib.client.interaction;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class ToucanClientFeedback {
    private ToucanClientFeedback() {
    }

    /**
     * Returns false and shows nothing when there is no local player; the `true` flag sends the
     * message to the action bar rather than chat.
     */
    public static boolean actionBar(Component message) {
        Objects.requireNonNull(message, "message");
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return false;
        }
        minecraft.player.displayClientMessage(message, true);
        return true;
    }

    public static void playUiSound(SoundEvent sound, float volume, float pitch) {
        Objects.requireNonNull(sound, "sound");
        // Pitch is passed before volume here because `forUI` takes them in that order, while this
        // method takes volume first.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    public static void playUiSound(Holder<SoundEvent> sound, float volume, float pitch) {
        Objects.requireNonNull(sound, "sound");
        playUiSound(sound.value(), volume, pitch);
    }

    public static void confirm(Component message) {
        // The sound still plays when `actionBar` returns false for lack of a player.
        actionBar(message);
        playUiSound(SoundEvents.UI_BUTTON_CLICK, 1.0F, 1.0F);
    }

    public static void reject(Component message) {
        actionBar(message);
        // Plays at 0.8 volume, slightly quieter than the confirm click.
        playUiSound(SoundEvents.VAULT_INSERT_ITEM_FAIL, 0.8F, 1.0F);
    }
}
