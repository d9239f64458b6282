/* Stand-in for the loader's FOV modifier event, posted by the camera's FOV update. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) {
        this.newFovModifier = fovModifier;
    }

    public float getNewFovModifier() {
        return newFovModifier;
    }

    public void setNewFovModifier(float newFovModifier) {
        this.newFovModifier = newFovModifier;
    }
}
