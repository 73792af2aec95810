// Stand-in for GeckoLib 4's PlayState (software.bernie.geckolib.core.object.PlayState), enough for this mod to run.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
