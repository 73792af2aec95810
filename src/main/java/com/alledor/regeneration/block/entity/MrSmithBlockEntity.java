package com.alledor.regeneration.block.entity;

import com.alledor.regeneration.block.MrSmithBlock;
import com.alledor.regeneration.block.RegenerationBlockEntities;
import com.alledor.regeneration.sound.RegenerationSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib block entity for Mr. Smith, tracking its open state, close timer and GUI viewers.
 */
public class MrSmithBlockEntity extends class_2586 implements GeoBlockEntity {

    private static final RawAnimation OPEN_ANIM = RawAnimation.begin()
            .thenPlayAndHold("Open Animation");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Only open and ticksUntilClose are saved. After a reload, guiViewers and openedAtWorldTime
     * read 0 and notifiedPlayers is empty.
     */
    private boolean open = false;
    // Count of players with the Mr. Smith GUI open.
    private int guiViewers = 0;
    // Ticks remaining until the close timer expires. Resets to 1200 on open.
    private int ticksUntilClose = 0;
    // World time recorded when the block was last opened.
    private long openedAtWorldTime = 0;
    // Players already notified — cleared on open.
    private final Set<UUID> notifiedPlayers = new HashSet<>();
    // Kept so predicate can force reset for clean one-shot play
    private AnimationController<MrSmithBlockEntity> controller;
    /**
     * Open state seen on the previous predicate call; used to detect the closed-to-open edge.
     */
    private boolean wasOpenLastFrame = false;

    public MrSmithBlockEntity(class_2338 pos, class_2680 state) {
        super(RegenerationBlockEntities.MR_SMITH_BLOCK_ENTITY, pos, state);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opening always restarts the timer and clears notifiedPlayers, even if the block is already
     * open. The close sound plays only on an open-to-closed change, and only on the server.
     */
    public void setOpen(boolean open) {
        boolean wasOpen = this.open;
        this.open = open;
        if (open) {
            this.ticksUntilClose = MrSmithBlock.OPEN_DURATION_TICKS;
            this.notifiedPlayers.clear();
            // With no world attached, the previous opened time is kept.
            if (this.field_11863 != null) this.openedAtWorldTime = this.field_11863.method_8510();
        } else if (wasOpen && this.field_11863 instanceof class_3218 serverWorld) {
            // Only play the close sound on an actual open → close transition
            serverWorld.method_8465(null,
                    this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 0.5, this.field_11867.method_10260() + 0.5,
                    class_6880.method_40223(RegenerationSounds.MR_SMITH_CLOSE),
                    class_3419.field_15245, 1.0f, 2.0f, this.field_11863.field_9229.method_43055());
        }
        // Marks dirty and, on the server, sends a block update with the unchanged state so clients
        // receive the new fields. This runs even when the value did not change.
        method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    /**
     * Reset the countdown to 1200 ticks (60 s). Does NOT clear notifiedPlayers.
     */
    public void resetCloseTimer() {
        this.ticksUntilClose = MrSmithBlock.OPEN_DURATION_TICKS;
    }

    /**
     * Returns the world time when the block was last opened. 0 = never opened.
     */
    public long getOpenedAtWorldTime() {
        return openedAtWorldTime;
    }

    public Set<UUID> getNotifiedPlayers() {
        return notifiedPlayers;
    }

    /**
     * Decrement the close timer by the given number of ticks.
     */
    public void decreaseTimer(int amount) {
        // There is no clamping, so the timer can go negative. For example, 5 left minus 20 gives
        // -15, which isTimerExpired still treats as expired.
        ticksUntilClose -= amount;
    }

    /**
     * @return true when the close timer has reached 0.
     */
    public boolean isTimerExpired() {
        return ticksUntilClose <= 0;
    }

    /**
     * Call when a player opens the Mr. Smith GUI.
     */
    public void addGuiViewer() {
        guiViewers++;
    }

    /**
     * Call when a player closes the Mr. Smith GUI.
     */
    public void removeGuiViewer() {
        // The guard keeps the count at 0 or above when removes are unmatched.
        if (guiViewers > 0) guiViewers--;
    }

    /**
     * @return true while at least one player has the GUI open.
     */
    public boolean hasGuiViewers() {
        return guiViewers > 0;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 35-tick transition between animation states.
        controller = new AnimationController<>(this, "open_close", 35, this::predicate);
        controllers.add(controller);
    }

    private PlayState predicate(AnimationState<MrSmithBlockEntity> state) {
        if (open) {
            // Start of a new closed→open cycle: force-reset so it always plays from frame 0
            if (!wasOpenLastFrame) {
                // The open animation plays and holds its last frame. Without a reset, reopening
                // would resume at the held end instead of replaying.
                controller.forceAnimationReset();
            }
            wasOpenLastFrame = true;
            return state.setAndContinue(OPEN_ANIM);
        }
        wasOpenLastFrame = false;
        // Returns STOP when closed, so the held open pose is released.
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- NBT save / load ----

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10556("Open", open);
        nbt.method_10569("CloseTimer", ticksUntilClose);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        this.open = nbt.method_10577("Open");
        this.ticksUntilClose = nbt.method_10550("CloseTimer");
    }

    // ---- Client sync ----

    @Override
    public class_2487 method_16887() {
        class_2487 nbt = new class_2487();
        // The update tag reuses the full save data, so clients receive Open and CloseTimer.
        method_11007(nbt);
        return nbt;
    }

    @Nullable
    public class_2622 toUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Nullable
    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
