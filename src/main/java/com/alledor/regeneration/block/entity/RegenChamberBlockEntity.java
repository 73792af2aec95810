/*
 * Stores a regen chamber's state: left and right door flags, a lock flag, the trapped player's
 * UUID and a lock delay counter. Every mutator except tickLockDelay ends in sync, which marks the
 * entity changed and, on the server, triggers a block update so the client reloads the same fields
 * through method_16887. Two GeckoLib controllers read the door flags each frame and restart a
 * door's open animation whenever that door goes from closed to open. A lock runs in order:
 * beginLockSequence starts the counter, tickLockDelay is called until it returns true, and unlock
 * clears everything.
 */
package com.alledor.regeneration.block.entity;

import com.alledor.regeneration.block.RegenerationBlockEntities;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RegenChamberBlockEntity extends class_2586 implements GeoBlockEntity {

    /**
     * thenPlayAndHold keeps the last frame, so a door stays drawn open for as long as its flag
     * remains true.
     */
    private static final RawAnimation LEFT_OPEN_ANIM = RawAnimation.begin()
            .thenPlayAndHold("Open leftr door");

    private static final RawAnimation RIGHT_OPEN_ANIM = RawAnimation.begin()
            .thenPlayAndHold("Open right door");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private boolean leftDoorOpen = false;
    private boolean rightDoorOpen = false;
    private boolean locked = false;
    @Nullable private UUID trappedPlayer = null;
    /**
     * -1 means no countdown is running. A value of 0 means the next tickLockDelay call will report
     * expiry.
     */
    private int lockDelayTicks = -1;

    /**
     * The controllers are kept in fields so the predicates can call forceAnimationReset on them.
     * Each is assigned in registerControllers before its predicate can run.
     */
    private AnimationController<RegenChamberBlockEntity> leftController;
    private AnimationController<RegenChamberBlockEntity> rightController;
    /**
     * Each flag holds the door state from the previous animation frame, so a predicate can tell a
     * fresh opening from one that is already in progress.
     */
    private boolean wasLeftOpenLastFrame = false;
    private boolean wasRightOpenLastFrame = false;

    public RegenChamberBlockEntity(class_2338 pos, class_2680 state) {
        super(RegenerationBlockEntities.REGEN_CHAMBER_BLOCK_ENTITY, pos, state);
    }

    // ---- Door state ----

    public boolean isLeftDoorOpen() { return leftDoorOpen; }
    public boolean isRightDoorOpen() { return rightDoorOpen; }
    public boolean isAnyDoorOpen() { return leftDoorOpen || rightDoorOpen; }

    /**
     * Changes only one door and does not check the lock state; the lock and the doors are tracked
     * separately.
     */
    public void setLeftDoorOpen(boolean open) {
        this.leftDoorOpen = open;
        sync();
    }

    public void setRightDoorOpen(boolean open) {
        this.rightDoorOpen = open;
        sync();
    }

    public void closeBothDoors() {
        this.leftDoorOpen = false;
        this.rightDoorOpen = false;
        sync();
    }

    /** Force-open both doors. */
    public void openBothDoors() {
        this.leftDoorOpen = true;
        this.rightDoorOpen = true;
        sync();
    }

    // ---- Lock state ----

    public boolean isLocked() { return locked; }

    /** The player currently locked in, or null if not locked. */
    @Nullable
    public UUID getTrappedPlayer() { return trappedPlayer; }

    /** Begin a lock sequence: marks the chamber locked for the player and starts the delay countdown. */
    public void beginLockSequence(UUID playerUuid, int delayTicks) {
        // The UUID and the counter are set together, and unlock clears them together, so
        // trappedPlayer is non-null only while locked is true.
        this.locked = true;
        this.trappedPlayer = playerUuid;
        this.lockDelayTicks = delayTicks;
        sync();
    }

    /**
     * Advance the lock delay countdown.
     * @return true once the countdown has just expired
     */
    public boolean tickLockDelay() {
        // Example: after beginLockSequence(uuid, 2), successive calls return false (2 to 1), false
        // (1 to 0), true (0 to -1), then false from then on. So expiry is reported once, on call
        // delay+1, and a delay of 0 expires on the very first call.
        if (lockDelayTicks > 0) {
            lockDelayTicks--;
            return false;
        }
        if (lockDelayTicks == 0) {
            lockDelayTicks = -1;
            return true;
        }
        return false;
    }

    public void unlock() {
        this.locked = false;
        this.trappedPlayer = null;
        this.lockDelayTicks = -1;
        sync();
    }

    /**
     * method_5431 marks the entity as changed. The update call runs only when the world is not
     * client-side (field_9236 false), and it passes the current state as both old and new with
     * flag 3.
     */
    private void sync() {
        method_5431();
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
        }
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each door has its own controller, so the two doors animate independently. The value 1
        // passed here is far shorter than the 35 used for Mr. Smith.
        leftController = new AnimationController<>(this, "left_door", 1, this::leftPredicate);
        rightController = new AnimationController<>(this, "right_door", 1, this::rightPredicate);
        controllers.add(leftController);
        controllers.add(rightController);
    }

    /**
     * Trace: a closed-to-open change finds wasLeftOpenLastFrame false, resets the controller so
     * the open animation starts from the beginning, then sets the flag. Later frames skip the
     * reset. When the door closes, the predicate returns STOP and clears the flag, so the next
     * opening resets again.
     */
    private PlayState leftPredicate(AnimationState<RegenChamberBlockEntity> state) {
        if (leftDoorOpen) {
            if (!wasLeftOpenLastFrame) leftController.forceAnimationReset();
            wasLeftOpenLastFrame = true;
            return state.setAndContinue(LEFT_OPEN_ANIM);
        }
        wasLeftOpenLastFrame = false;
        return PlayState.STOP;
    }

    /**
     * Mirrors leftPredicate, using the right-door flag, controller and animation.
     */
    private PlayState rightPredicate(AnimationState<RegenChamberBlockEntity> state) {
        if (rightDoorOpen) {
            if (!wasRightOpenLastFrame) rightController.forceAnimationReset();
            wasRightOpenLastFrame = true;
            return state.setAndContinue(RIGHT_OPEN_ANIM);
        }
        wasRightOpenLastFrame = false;
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---- NBT save / load ----

    @Override
    protected void method_11007(class_2487 nbt) {
        // LockDelay is saved, so a countdown in progress survives a reload. TrappedPlayer is
        // written only when it is set.
        super.method_11007(nbt);
        nbt.method_10556("LeftOpen", leftDoorOpen);
        nbt.method_10556("RightOpen", rightDoorOpen);
        nbt.method_10556("Locked", locked);
        nbt.method_10569("LockDelay", lockDelayTicks);
        if (trappedPlayer != null) nbt.method_25927("TrappedPlayer", trappedPlayer);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        this.leftDoorOpen = nbt.method_10577("LeftOpen");
        this.rightDoorOpen = nbt.method_10577("RightOpen");
        this.locked = nbt.method_10577("Locked");
        this.lockDelayTicks = nbt.method_10550("LockDelay");
        // The presence check maps a missing TrappedPlayer tag back to null, which matches how
        // method_11007 skips writing it.
        this.trappedPlayer = nbt.method_25928("TrappedPlayer") ? nbt.method_25926("TrappedPlayer") : null;
    }

    // ---- Client sync ----

    @Override
    public class_2487 method_16887() {
        // Reuses method_11007, so the data sent to clients has exactly the same fields as the
        // saved data, including the trapped player's UUID.
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    @Nullable
    public class_2622 toUpdatePacket() {
        // Builds the packet from this entity. method_38235 returns it.
        return class_2622.method_38585(this);
    }

    @Nullable
    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
