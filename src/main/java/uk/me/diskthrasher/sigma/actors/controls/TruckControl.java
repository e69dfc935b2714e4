/*
 * A HUD button that drives one of a truck's controls by touch. Touching it looks up the truck's
 * control under this button's key and either presses a momentary switch, which release lets go, or
 * flips a toggle switch. The control is looked up again on each event, and the key's lowercased
 * name picks the nine-patch image drawn for the button.
 */
package uk.me.diskthrasher.sigma.actors.controls;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import uk.me.diskthrasher.sigma.Control;
import uk.me.diskthrasher.sigma.SwitchControl;
import uk.me.diskthrasher.sigma.ToggleSwitchControl;
import uk.me.diskthrasher.sigma.actors.Truck;

public class TruckControl extends HudControl {

  private final Truck.ControlKey controlKey;

  public TruckControl(final Truck truck, final Truck.ControlKey controlKey, final int cx, final int cy) {
    super(truck.getGame());
    this.controlKey = controlKey;
    setSize(cx, cy);

    addListener(new InputListener() {

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean handled = true;
        Control<?> control = truck.getControls().get(controlKey);

        // The class must match exactly rather than by instanceof, so a subclass of either switch
        // type falls to the unhandled branch.
        if (control.getClass().equals(SwitchControl.class)) {
          ((SwitchControl) control).setSetting(true);
        }
        else if (control.getClass().equals(ToggleSwitchControl.class)) {
          ((ToggleSwitchControl) control).toggleSetting();
        }
        else {
          // Returning false declines the touch, so scene2d will not send the matching touchUp to
          // this listener.
          handled = false;
        }

        return handled;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Control<?> control = truck.getControls().get(controlKey);

        // Only a momentary switch resets on release; a toggle keeps the state it took on touch
        // down.
        if (control.getClass().equals(SwitchControl.class)) {
          ((SwitchControl) control).setSetting(false);
        }
      }

    });
  }

  @Override
  protected String getNinePatchName() {
    // The enum constant's name in lower case, so a constant FOO selects the image named foo.
    return controlKey.name().toLowerCase();
  }

}
